/*
 * Shows the detail page of a single feed whose id comes from the `feedId` query parameter of the
 * launching intent's data URI, and finishes at once when that id is missing. The feed is loaded
 * through `HeadlineService`. On success, `onFeedLoaded` fetches like and comment counts, records a
 * view, and checks favorite state when the session is valid, while `showFeed` sets the title and
 * comment hint and loads the feed's page into a lazily inflated web view. Bottom-bar clicks go
 * through `onClick` to liking, comment pages, sharing or retry, and options-menu items drive
 * favoriting and reporting. The fields `feed`, `favourCount`, `commentCount`, `favourStatus` and
 * `likeRequestPending` are written by network callbacks and rendered by the refresh methods.
 * Favorite results return through `CollectionListener`, and `onDestroy` cancels the requests held
 * in fields.
 */
package com.taobao.headline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.MenuItemCompat;
import android.taobao.util.m;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.business.detail.FeedDetailData;
import com.taobao.headline.business.interact.CountAndStatusResponse;
import com.taobao.headline.business.interact.CountAndStatusResponseData;
import com.taobao.headline.business.mtop.HeadlineService;
import com.taobao.headline.util.NetworkUtils;
import com.taobao.headline.util.TimeUtils;
import com.taobao.login4android.api.Login;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.BaseActivity;
import com.taobao.tao.Globals;
import com.taobao.tao.favorite.aidl.IFavContentCallBack;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.feature.view.TLikeButton;
import com.ut.mini.UTAnalytics;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;
import com.ut.share.business.StartShareMenuJsBrige;
import com.ut.share.business.WWMessageType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Serves as the one click listener for the bottom-bar views and for the error view's retry button;
 * the final else branch of `onClick` is what handles that retry.
 */
public class HeadlineDetailActivity extends BaseActivity implements View.OnClickListener {

    private WVUCWebView webView;
    private View maskLayout;
    private TBErrorView errorView;
    /**
     * Each request kind that is kept in a field is created lazily and reused across calls, so
     * `onDestroy` can cancel each one.
     */
    private HeadlineService feedRequest;
    private HeadlineService addLikeRequest;
    private HeadlineService cancelLikeRequest;
    private HeadlineService spareRequest;
    private HeadlineService countRequest;

    /**
     * Stays null until the detail request returns a non-empty feed list; the like, comment, share,
     * collect and report actions do nothing while it is null.
     */
    Feed feed;

    String feedId;
    /**
     * `favourCount` is set from the count response, raised by one on a successful like, and
     * lowered only while it is at least 1.
     */
    int favourCount = 0;
    int commentCount = 0;
    /**
     * Decides whether `toggleLike` sends an add or a cancel request, and is the value the like
     * button is synced to.
     */
    boolean favourStatus;
    /**
     * Set in `toggleLike` before a like or cancel request is sent, and cleared in that request's
     * success or error callback; while it is set, further taps are ignored.
     */
    private boolean likeRequestPending;

    /**
     * Its checked state stands for "already favorited"; `onOptionsItemSelected` reads it and
     * `updateFavorMenu` writes it together with the icon title.
     */
    MenuItem collectMenuItem;

    private View favorLayout;
    TLikeButton favorButton;
    private TextView favorCountView;
    private View commentLayout;
    private TextView commentCountView;
    private TextView commentEditView;
    private View shareView;

    @Override
    public Bundle pageUserInfo() {
        // Nests the page name and feed id under the "ZSUserHelper" key; `feedId` is null if this
        // runs before `onCreate` has read the intent.
        Bundle args = new Bundle();
        Bundle record = new Bundle();
        args.putString("pageName", "n_toutiao_detail");
        args.putString("feedId", feedId);
        record.putBundle("ZSUserHelper", args);
        return record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        contentView.setBackgroundColor(0xffffffff);
        // Must run before the emptiness check below. For example, a data URI whose query is
        // `?feedId=123` yields "123", while a missing intent, URI or parameter leaves `feedId`
        // null.
        readFeedIdFromIntent();

        // Without an id the layout is never inflated and the activity finishes, so every view
        // field stays null; the null checks in `onDestroy` cover that path.
        if (!TextUtils.isEmpty(feedId)) {
            LayoutInflater.from(this).inflate(
                    R.layout.headline_activity_detail,
                    contentView,
                    true);
            initViews();
            loadFeedDetail();
        } else {
            finish();
        }

    }

    /**
     * Reads only the URI's query parameter; intent extras are not consulted.
     */
    private void readFeedIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                feedId = uri.getQueryParameter("feedId");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(
                R.menu.headline_detail_menu,
                menu);

        // The item is kept in a field so favorite callbacks can later change its title and checked
        // state.
        collectMenuItem = menu.findItem(
                R.id.headline_menu_collect);
        MenuItemCompat.setShowAsAction(collectMenuItem,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Collect is ignored before the feed loads, and its checked
        // state selects removal (checked) or addition (unchecked).
        switch (item.getItemId()) {
            case R.id.headline_menu_goback:
                openMainActivity();
                break;
            case R.id.headline_menu_collect:
                if (feed == null) {
                    return true;
                }
                if (item.isChecked()) {
                    removeFromFavorite();
                } else {
                    addToFavorite();
                }
                break;
            case R.id.headline_menu_report:
                if (feed != null) {
                    report();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void openMainActivity() {
        Intent intent = new Intent(this,
                HeadlineMainActivity.class);
        // With `CLEAR_TOP`, an existing main activity in the task is brought forward and the
        // activities above it, including this one, are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view exists only after a feed with a non-empty `openUrl` has been shown, hence
        // the null check here and in `onPause`.
        if (webView != null) {
            webView.onResume();
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(
                HeadlineDetailActivity.this,
                "Page_HeadlineDetail");
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        // Page properties are attached before `super.onPause()` so they belong to this page's
        // tracking record.
        Map<String, String> props = new HashMap<>();
        props.put("feed_id", feedId);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(
                HeadlineDetailActivity.this, props);
        super.onPause();

    }

    /**
     * Must run after the layout is inflated. The like button and the count views are looked up
     * inside their own containers. Both the favor container and the like button route to the same
     * branch of `onClick`.
     */
    private void initViews() {
        maskLayout = findViewById(R.id.mask_layout);
        commentEditView = (TextView) findViewById(R.id.tv_comment_edit);

        commentLayout = findViewById(R.id.fl_comment);
        shareView = findViewById(R.id.tv_share);
        favorLayout = findViewById(R.id.fl_favor);
        favorButton = (TLikeButton) favorLayout.findViewById(R.id.tv_favor);
        favorCountView = (TextView) favorLayout.findViewById(R.id.tv_favor_num);
        commentCountView = (TextView) commentLayout.findViewById(R.id.tv_comment_num);

        commentEditView.setOnClickListener(this);
        favorButton.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareView.setOnClickListener(this);
        favorLayout.setOnClickListener(this);

    }

    /**
     * A `ViewStub` can be inflated only once, so the error view is inflated on the first failure
     * and only made visible after that. Its positive button uses this activity as listener, so its
     * click reaches `retryLoad` through `onClick`.
     */
    void showErrorView() {
        if (errorView == null) {
            errorView = (TBErrorView) ((ViewStub) findViewById(R.id.network_error_stub)).inflate();
            errorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "重新加载", this);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showMask() {
        if (maskLayout != null) {
            maskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on every failure path and when the feed has no URL to load.
     */
    void hideMask() {
        if (maskLayout != null) {
            maskLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Every action is tracked with the feed id only after the action itself runs, and only
        // while `feed` is non-null.
        if (v.getId() == R.id.fl_favor
                || v.getId() == R.id.tv_favor) {
            if (feed != null) {
                toggleLike();
                TBS.a.ctrlClicked(CT.Button,
                        "Like",
                        new String[]{"feed_id=" + feedId});
            }
        } else if (v.getId() == R.id.fl_comment) {
            if (feed != null) {
                openCommentList();
                TBS.a.ctrlClicked(CT.Button,
                        "Comment",
                        new String[]{"feed_id=" + feedId});
            }

        } else if (v.getId() == R.id.tv_share) {
            if (feed != null) {
                share();
                TBS.a.ctrlClicked(CT.Button,
                        "Share",
                        new String[]{"feed_id=" + feedId});
            }

        } else if (v.getId() == R.id.tv_comment_edit) {
            if (feed != null) {
                openCommentEditor();
                TBS.a.ctrlClicked(CT.Button,
                        "WriteComment",
                        new String[]{"feed_id=" + feedId});
            }
        } else {
            // Any click whose id matches none of the above, which here is the error view's button,
            // triggers a reload.
            retryLoad();
        }
    }

    private void retryLoad() {
        // When offline, a toast is shown and the error view stays up. Otherwise the view is hidden
        // and the whole detail load starts again, mask included.
        if (!NetworkUtils.isOnline(Globals.getApplication())) {
            Toast.makeText(
                    Globals.getApplication(),
                    "亲，网络状况不好哟~",
                    Toast.LENGTH_SHORT).show();
        } else {
            errorView.setVisibility(View.GONE);
            loadFeedDetail();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the web view core and clears the click listeners. Then each request held in a
        // field is cancelled and its reference dropped before `super.onDestroy()`.
        if (webView != null) {
            webView.coreDestroy();
            webView = null;
        }
        if (commentLayout != null) {
            commentLayout.setOnClickListener(null);
        }
        if (favorLayout != null) {
            favorLayout.setOnClickListener(null);
        }
        if (shareView != null) {
            shareView.setOnClickListener(null);
        }

        if (countRequest != null) {
            countRequest.cancel();
            countRequest = null;
        }
        if (spareRequest != null) {
            spareRequest.cancel();
            spareRequest = null;
        }

        if (addLikeRequest != null) {
            addLikeRequest.cancel();
            addLikeRequest = null;
        }
        if (cancelLikeRequest != null) {
            cancelLikeRequest.cancel();
            cancelLikeRequest = null;
        }
        if (feedRequest != null) {
            feedRequest.cancel();
            feedRequest = null;
        }

        super.onDestroy();
    }

    private void loadFeedDetail() {
        // The mask covers the page while loading; the feed callbacks hide it on failure, on empty
        // data, or when the feed has no URL.
        showMask();
        if (feedRequest == null) {
            feedRequest = new HeadlineService();
        }
        feedRequest.getFeedDetail(feedId, new FeedDetailListener());
    }

    /**
     * System errors are forwarded to `onError`, so both failure kinds show the error view.
     */
    private class FeedDetailListener implements IRemoteBaseListener {

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            onError(i, mtopResponse, o);
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // An empty `feedList` is treated like a failure; only the first entry is used, so a
            // list of two feeds shows index 0.
            FeedDetailData feedDetailData = (FeedDetailData) baseOutDo.getData();
            if (feedDetailData != null
                    && feedDetailData.feedList != null
                    && feedDetailData.feedList.size() > 0) {
                feed = feedDetailData.feedList.get(0);
                onFeedLoaded();
            } else {
                hideMask();
                showErrorView();
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            hideMask();
            showErrorView();
        }
    }

    /**
     * The count request is sent before `showFeed` starts loading the page; neither step waits for
     * the other.
     */
    void onFeedLoaded() {
        loadInteractInfo();
        showFeed();
    }

    /**
     * The title is replaced only when the feed has a non-empty name, and the comment box text is
     * replaced only when `feed.comment` is non-empty.
     */
    private void showFeed() {
        if (!TextUtils.isEmpty(feed.name)) {
            getSupportActionBar().a(feed.name);
        }

        if (!TextUtils.isEmpty(feed.comment)
                && commentEditView != null) {
            commentEditView.setText(feed.comment);
        }

        if (!TextUtils.isEmpty(feed.openUrl)) {
            initWebView();
            if (webView != null) {
                webView.loadUrl(feed.openUrl);
            }
        } else {
            // With no page to load there is nothing left to wait for, so the mask is removed right
            // away.
            hideMask();
        }
    }

    /**
     * Lazily inflates the web view from its stub on first use. The UC library is initialised
     * before inflation, and the JS object and web view client are attached before `showFeed` calls
     * `loadUrl`.
     */
    private void initWebView() {
        if (webView == null) {
            WVUCWebView.initUCLIb(Globals.getApplication());
            webView = (WVUCWebView) ((ViewStub) findViewById(R.id.headline_detail_webview_stub)).inflate();
            // 添加分享JsBridge
            webView.addJsObject("TBSharedModule", new StartShareMenuJsBrige(this));
            webView.setWebViewClient(new DetailWebViewClient(this, Globals.getApplication()));
        }
    }

    /**
     * The count service is reused across retries, but each view record uses a new service with a
     * null listener, so its result is ignored. Favorite state is queried only for a valid session;
     * otherwise the menu item keeps its inflated state.
     */
    private void loadInteractInfo() {
        if (countRequest == null) {
            countRequest = new HeadlineService();
        }
        countRequest.getCountAndStatus(feedId, new InteractCountAndStatusListener());
        HeadlineService viewService = new HeadlineService();
        viewService.addFeedView(feedId, null);

        if (Login.checkSessionValid()) {
            checkFavorite();
        }
    }

    /**
     * Both outcomes end in `refreshFavorState`. On failure the counts become 0 and the status
     * false, so both count labels are hidden and the like button is shown unchecked.
     */
    private class InteractCountAndStatusListener implements IRemoteBaseListener {
        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            onError(i, mtopResponse, o);
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // Casts the response object itself, not `getData()` as the detail listener does, and
            // copies its three fields.
            CountAndStatusResponseData countAndStatus = ((CountAndStatusResponse) baseOutDo).data;
            commentCount = countAndStatus.commentCount;
            favourCount = countAndStatus.favourCount;
            favourStatus = countAndStatus.favourStatus;
            refreshFavorState();
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            commentCount = 0;
            favourCount = 0;
            favourStatus = false;
            refreshFavorState();
        }
    }

    /**
     * A toast replaces the request when the network check fails, and in that case
     * `likeRequestPending` is left untouched.
     */
    private void toggleLike() {
        if (!m.isNetworkAvailable(HeadlineDetailActivity.this)) {
            Toast.makeText(HeadlineDetailActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // A second tap while a request is in flight is dropped, so a quick double tap sends one
        // request.
        if (likeRequestPending) {
            return;
        }
        likeRequestPending = true;
        if (!favourStatus) {
            addLike();
        } else {
            cancelLike();
        }
    }

    /**
     * Opens the comment list through `Nav` with the feed id as `targetId` plus fixed type and
     * title parameters; `appendQueryParameter` encodes each value.
     */
    private void openCommentList() {
        Uri uri = Uri.parse("https://h5.m.taobao.com/weapp/commentList.htm");
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("targetId", feedId)
                .appendQueryParameter("title", "评论")
                .appendQueryParameter("snsId", "0")
                .appendQueryParameter("targetType", "5")
                .appendQueryParameter("subType", "0");
        uri = builder.build();

        Nav.from(this).a(uri);
    }

    /**
     * Same target as `openCommentList`, with `isShowKeyboard=1` added in front.
     */
    private void openCommentEditor() {
        Uri uri = Uri.parse("https://h5.m.taobao.com/weapp/commentList.htm");
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("isShowKeyboard", "1")
                .appendQueryParameter("targetId", feedId)
                .appendQueryParameter("title", "评论")
                .appendQueryParameter("snsId", "0")
                .appendQueryParameter("targetType", "5")
                .appendQueryParameter("subType", "0");
        uri = builder.build();

        Nav.from(this).a(uri);
    }

    /**
     * Only success changes state. `favourStatus` becomes false, the count drops without going
     * below zero, and the button is toggled. An error just clears the pending flag and shows a
     * toast.
     */
    private void cancelLike() {
        if (cancelLikeRequest == null) {
            cancelLikeRequest = new HeadlineService();
        }
        cancelLikeRequest.removeFavour(feedId, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                onError(i, mtopResponse, o);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                likeRequestPending = false;
                favourStatus = false;
                // For example, a count of 5 becomes 4, while a count of 0 stays 0.
                if (favourCount >= 1) {
                    favourCount--;
                }
                // `toggle` flips the button's current look, so it relies on the button already
                // matching the old `favourStatus`, as `refreshFavorState` sets it.
                favorButton.toggle();
                refreshFavorCount();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                likeRequestPending = false;
                Toast.makeText(getActivity(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This mirrors `cancelLike`. Success sets `favourStatus` true, raises the count by one and
     * flips the button. System errors also arrive here through `onSystemError`.
     */
    private void addLike() {
        if (addLikeRequest == null) {
            addLikeRequest = new HeadlineService();
        }

        addLikeRequest.addFavour(feedId, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                onError(i, mtopResponse, o);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                likeRequestPending = false;
                favourStatus = true;
                favourCount++;
                favorButton.toggle();
                refreshFavorCount();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                likeRequestPending = false;
                // An expired session gets its own toast asking the user to log in; every other
                // code gets the generic retry message.
                if ("FAIL_SYS_SESSION_EXPIRED".equals(mtopResponse.getRetCode())) {
                    Toast.makeText(getActivity(), "请先登录哦！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a text-type share whose description is a fixed tag followed by the feed name, and
     * whose link carries `feedId`.
     */
    private void share() {
        ShareContent shareContent = new ShareContent();
        shareContent.wwMsgType = WWMessageType.WWMessageTypeText;
        shareContent.shareScene = "淘宝头条";
        shareContent.title = "又发生了新鲜事！快上淘宝头条去瞅瞅~";
        shareContent.businessId = "33";
        shareContent.description = "#淘宝头条# " + feed.name;

        // The image falls back from `imageUrl` to the first picture in `itemPicList`. For example,
        // an empty `imageUrl` with the list [a, b] gives a, and both empty leaves no image.
        if (TextUtils.isEmpty(feed.imageUrl)) {
            if (!NetworkUtils.isEmpty(feed.itemPicList)) {
                shareContent.imageUrl = feed.itemPicList.get(0);
            }
        } else {
            shareContent.imageUrl = feed.imageUrl;
        }

        shareContent.url = "https://h5.m.taobao.com/hd/headline_forward.html?feedId=" + feedId;

        ShareBusiness.share(HeadlineDetailActivity.this, "最新活动资讯尽在淘宝头条", shareContent);
    }

    /**
     * Uses a throwaway service; only success gives feedback (a toast), and both error callbacks do
     * nothing.
     */
    private void report() {
        HeadlineService reportService = new HeadlineService();
        reportService.reportFeed(feedId, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                Toast.makeText(getActivity(), "已举报", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
            }
        });

    }

    /**
     * Identifies the feed as favorite content by app name, item type 3, biz id 1 and `feedId`; the
     * answer comes back to a listener of type 0.
     */
    private void checkFavorite() {
        Bundle parameters = new Bundle();
        parameters.putString("com.taobao.tao.mytaobao.favContent.appName", "taobao");
        parameters.putInt("com.taobao.tao.mytaobao.favContent.itemType", 3);
        parameters.putInt("com.taobao.tao.mytaobao.favContent.bizId", 1);
        parameters.putString("com.taobao.tao.mytaobao.favContent.bizoutitemid", feedId);
        com.taobao.tao.favorite.a.c.isFavoriteCollection(this, parameters,
                new CollectionListener(0, this));
    }

    /**
     * Logs the click, then sends the same identifying keys plus title, note, content URL and
     * picture. The picture uses the same `imageUrl`/`itemPicList` fallback as `share`, and the
     * result goes to a listener of type 1.
     */
    private void addToFavorite() {
        TBS.a.ctrlClicked(CT.Button,
                "collect",
                new String[]{"feed_id=" + feedId});
        Bundle parameters = new Bundle();
        parameters.putString("com.taobao.tao.mytaobao.favContent.appName", "taobao");
        parameters.putInt("com.taobao.tao.mytaobao.favContent.itemType", 3);
        parameters.putInt("com.taobao.tao.mytaobao.favContent.bizId", 1);
        parameters.putString("com.taobao.tao.mytaobao.favContent.bizoutitemid", feedId);
        parameters.putString("com.taobao.tao.mytaobao.favContent.title", feed.name);
        parameters.putString("com.taobao.tao.mytaobao.favContent.note", feed.description);
        parameters.putString("com.taobao.tao.mytaobao.favContent.contentUrl", "https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=" + feedId);

        if (TextUtils.isEmpty(feed.imageUrl)) {
            if (!NetworkUtils.isEmpty(feed.itemPicList)) {
                parameters.putString("com.taobao.tao.mytaobao.favContent.picUrl", feed.itemPicList.get(0));
            }
        } else {
            parameters.putString("com.taobao.tao.mytaobao.favContent.picUrl", feed.imageUrl);
        }

        com.taobao.tao.favorite.a.c.addToFavoriteCollection(this, parameters,
                new CollectionListener(1, this));
    }

    /**
     * Sends only the identifying keys; the result goes to a listener of type 2.
     */
    private void removeFromFavorite() {
        Bundle parameters = new Bundle();
        parameters.putString("com.taobao.tao.mytaobao.favContent.appName", "taobao");
        parameters.putInt("com.taobao.tao.mytaobao.favContent.itemType", 3);
        parameters.putInt("com.taobao.tao.mytaobao.favContent.bizId", 1);
        parameters.putString("com.taobao.tao.mytaobao.favContent.bizoutitemid", feedId);

        com.taobao.tao.favorite.a.c.deleteFavoriteCollection(this, parameters,
                new CollectionListener(2, this));
    }

    /**
     * A binder callback stub that holds the activity weakly, so a pending favorite call does not
     * keep a destroyed page alive. Because the callback may arrive on a binder thread, the update
     * is posted with `runOnUiThread`.
     */
    static class CollectionListener extends IFavContentCallBack.Stub {

        private WeakReference<HeadlineDetailActivity> mPageRef = null;
        /**
         * Takes the values 0, 1 or 2, matching the `type` argument of `updateFavorMenu`.
         */
        int mType = 0;

        public CollectionListener(int type, HeadlineDetailActivity page) {
            mType = type;
            mPageRef = new WeakReference<HeadlineDetailActivity>(page);
        }

        public void onResult(Map map) throws RemoteException {
            HeadlineDetailActivity page = mPageRef.get();
            // Nothing is posted if the activity is already gone or the result map is null.
            if (page != null) {
                if (map != null) {
                    String code = (String) map.get("com.taobao.tao.mytaobao.favContent.data");
                    page.runOnUiThread(
                            new CollectionUpdateTask(this, page, code));

                }
            }
            // Runs in every case, so a second `onResult` on the same listener finds no page and
            // does nothing.
            mPageRef.clear();
        }
    }

    // type: 0 = query state, 1 = add, 2 = delete
    static void updateFavorMenu(HeadlineDetailActivity detailActivity, int type, boolean status) {
        // For add or delete, `status` true means success and shows an OK toast. On failure, the
        // item is put back to its prior look: a failed add shows unfavorited, a failed delete
        // shows favorited. A query just mirrors `status` without a toast, and any other `type`
        // changes nothing.
        if (detailActivity != null) {
            MenuItem menu = detailActivity.collectMenuItem;
            if (type == 1) {
                if (status) {
                    menu.setTitle(R.string.uik_icon_favor_fill);
                    menu.setChecked(true);
                    Toast.makeText(Globals.getApplication(),
                            R.string.headline_collection_add_ok, Toast.LENGTH_SHORT).show();
                } else {
                    menu.setTitle(R.string.uik_icon_favor);
                    menu.setChecked(false);
                    Toast.makeText(Globals.getApplication(),
                            R.string.headline_collection_add_error, Toast.LENGTH_SHORT).show();
                }
            } else if (type == 2) {
                if (status) {
                    menu.setTitle(R.string.uik_icon_favor);
                    menu.setChecked(false);
                    Toast.makeText(Globals.getApplication(),
                            R.string.headline_collection_delete_ok, Toast.LENGTH_SHORT).show();
                } else {
                    menu.setTitle(R.string.uik_icon_favor_fill);
                    menu.setChecked(true);
                    Toast.makeText(Globals.getApplication(),
                            R.string.headline_collection_delete_error, Toast.LENGTH_SHORT).show();
                }
            } else if (type == 0) {
                if (status) {
                    menu.setTitle(R.string.uik_icon_favor_fill);
                    menu.setChecked(true);
                } else {
                    menu.setTitle(R.string.uik_icon_favor);
                    menu.setChecked(false);
                }
            }
        }
    }

    /**
     * Called after the count response: it syncs the like button to `favourStatus`, then redraws
     * both counts.
     */
    void refreshFavorState() {
        favorButton.setChecked(favourStatus);
        refreshFavorCount();
        refreshCommentCount();
    }

    /**
     * The label shows only for positive counts, formatted by `TimeUtils.formatCount`; a count of 0
     * hides it instead of showing "0".
     */
    void refreshFavorCount() {
        if (favourCount > 0) {
            favorCountView.setVisibility(View.VISIBLE);
            favorCountView.setText(TimeUtils.formatCount(favourCount));
        } else {
            favorCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same rule as the like count: a positive `commentCount` is formatted and shown, and
     * zero or less hides the label.
     */
    void refreshCommentCount() {
        if (commentCount > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(TimeUtils.formatCount(commentCount));
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

}
