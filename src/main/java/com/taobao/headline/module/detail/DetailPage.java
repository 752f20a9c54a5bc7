/*
 * Shows one headline feed in a web view, with a bar for likes, comments, sharing and moving to the
 * next feed, plus an action-bar icon that adds the feed to or removes it from the favorites
 * collection. onCreateDelegate copies the arguments into fields. onLoad then either uses the
 * passed feed directly or first fetches its detail, and both paths end in loadData. loadData
 * starts the view-count, page, interaction-count and collection-status requests, whose callbacks
 * write the shared mFeed, isFavour, mFavourCount and isCollected fields and refresh the views.
 * Actions that need a session start login and record an event code in onLoginSuccessEvent, which
 * FrameMessageHandler replays when the login message arrives.
 */
package com.taobao.headline.module.detail;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.MenuItemCompat;
import android.taobao.util.m;
import android.taobao.util.r;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.headline.AFrame;
import com.taobao.headline.APage;
import com.taobao.headline.R;
import com.taobao.headline.util.CollectionUtils;
import com.taobao.headline.util.CountFormatter;
import com.taobao.headline.util.UserIdProvider;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.FeedAddView;
import com.taobao.headline.bean.pojo.GetFeedDetail;
import com.taobao.headline.bean.pojo.GetNextData;
import com.taobao.headline.bean.pojo.InteractCountAndStatus;
import com.taobao.headline.mtop.MtopServiceFactory;
import com.taobao.headline.module.broadcast.FavorFeedChangeBroadcast;
import com.taobao.headline.module.broadcast.ViewNumChangeBroadcast;
import com.taobao.headline.module.detail.browser.DetailWebViewHelper;
import com.taobao.headline.module.detail.browser.HeadlineWebViewClient;
import com.taobao.headline.module.list.favor.FavorFrame;
import com.taobao.headline.module.list.home.HeadlineMainActivity;
import com.taobao.headline.ui.webview_container.ScrollableView;
import com.taobao.login4android.api.Login;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.favorite.aidl.IFavContentCallBack;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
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

public class DetailPage extends APage {

    /**
     * Returns a page with no arguments; onCreateDelegate then finds no bundle, so mFeed stays null
     * and every id keeps its default of 0.
     */
    public static  DetailPage newInstance(){
        return new DetailPage();
    }

    private static final String TAG = "taobao_headline_" + DetailPage.class.getSimpleName();

    /**
     * Codes stored in onLoginSuccessEvent by the login-gated actions and matched in
     * FrameMessageHandler. Final fields with constant initializers are compile-time constants, so
     * they can serve as switch case labels.
     */
    private final int EVENT_ADD_FAVOR = 1;
    private final int EVENT_ENTER_FAVOR_PAGE = 2;
    private final int EVENT_REPORT = 3;
    private final int EVENT_COMMENT = 4;

    /**
     * Passed to Login.login and to DetailWebViewHelper. It holds the frame only through a weak
     * reference, and onDestroy clears its queue and destroys it.
     */
    private r mHandler = new FrameMessageHandler(getFrame());
    /**
     * Page size sent with feed_GetFeedDetail; FeedDetailListener uses only the first feed of the
     * returned list.
     */
    private int mPageSize = 10;

    TextView mTvFavorNum;
    private TextView mTvCommentNum;

    TLikeButton mIconFavorView;
    WVWebView mWebView;
    ScrollableView mWebViewContainer;

    /**
     * The feed on screen. The arguments, the feed-detail result or the next-feed result can each
     * replace it, and every click handler and request reads the feed id from it, so it must be
     * non-null once loading starts.
     */
    Feed mFeed;
    /**
     * Filled by LoadIntractDataIListener and changed locally after a successful add or remove.
     * handleOnFavour reads isFavour to choose between adding and removing.
     */
    boolean isFavour;
    long mFavourCount = 0;
    private long mCommentCount = 0;

    private View.OnClickListener onClickListener = new ButtonClickListener();

    /**
     * Holds only the latest gated action, because each gated branch overwrites it before login
     * completes. The initial 0 matches no case, so a login message with nothing pending does
     * nothing.
     */
    private int onLoginSuccessEvent;
    /**
     * Context for feed_GetNextData. getLong returns 0 for a missing key, which matches these
     * defaults.
     */
    private Long mBizSourceId = Long.valueOf(0);
    private Long mColumnId = Long.valueOf(0);
    private String mSubMenu = null;
    private Long mSpecialTopicId = Long.valueOf(0);
    /**
     * Set from mFeed.getId() in loadData, so the next-feed request is relative to the feed last
     * loaded.
     */
    private Long mPublishId = Long.valueOf(0);
    private Boolean mFromNative = false;
    /**
     * onLoad clears it, so isNeedLoad() reports true only until the first load begins.
     */
    private boolean isNeedLoad = true;
    /**
     * Mirrors the favorites-collection state reported by the collection callbacks. The collection
     * menu click deletes when it is true and adds when it is false.
     */
    private boolean isCollected = false;
    /**
     * Keep the Binder callback stubs referenced while a collection call is pending; onDestroy sets
     * them to null.
     */
    private AddToFavoriteCollectionListener mAddToFavoriteCollectionListener;
    private IsFavoriteCollectionListener mIsFavoriteCollectionListener;
    private DeleteFavoriteCollectionListener mDeleteFavoriteCollectionListener;
    /**
     * Weak reference to the collection menu item, so a late callback does not keep the menu alive.
     * After onDestroy it wraps null, and get() then returns null.
     */
    private WeakReference<MenuItem> mWeakReferenceMenuItem;
    @Override
    protected void onCreateDelegate(Bundle savedInstanceState) {
        // Without this flag the host does not call onCreateOptionsMenu, and the collection icon
        // never exists.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if(bundle!= null){
            // The feed may be null; a missing long key gives 0, which is autoboxed into the Long
            // fields.
            mFeed = (Feed)bundle.getSerializable("key_feed");
            mBizSourceId = bundle.getLong("key_biz_source_id");
            mColumnId = bundle.getLong("key_column_id");
            mSubMenu = bundle.getString("key_sub_menu");
            mSpecialTopicId = bundle.getLong("key_special_topic_id");
            mFromNative = bundle.getBoolean("key_from_native");
            if(mFeed != null){
                // Sets the title early from the argument feed; loadData sets it again for each
                // feed it loads.
                setTitle(mFeed.getName());
            }
        }
        super.onCreateDelegate(savedInstanceState);
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.headline_activity_detail_h5, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // init webView
        mWebView = (WVWebView) rootView.findViewById(R.id.wv_detail_h5);
        // The share bridge is registered under "TBSharedModule" in initViews, before any loadUrl
        // call, so pages loaded later can reach it from script.
        StartShareMenuJsBrige startShareMenuJsBrige = new StartShareMenuJsBrige(getFrame());
        mWebView.addJsObject("TBSharedModule", startShareMenuJsBrige);

        // init scrollView
        mWebViewContainer = (ScrollableView) rootView.findViewById(R.id.sv_webview_container);
        mWebViewContainer.setmPullListener(new DetailPullListener(this));

        // The comment, share and next views, and the like button below, share one
        // ButtonClickListener, which dispatches on the view id.
        rootView.findViewById(R.id.ll_comment).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.tv_share).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.tv_next).setOnClickListener(onClickListener);

        // init intract view
        mIconFavorView = (TLikeButton) rootView.findViewById(R.id.tv_favor);
        mIconFavorView.setOnClickListener(onClickListener);
        mTvFavorNum = (TextView) rootView.findViewById(R.id.tv_favor_num);
        mTvCommentNum = (TextView) rootView.findViewById(R.id.tv_comment_num);
    }

    @Override
    protected void onResumeDelegate() {
        super.onResumeDelegate();
        if(mWebView != null) {
            // Forwards the resume to the web view, paired with onPause in onPauseDelegate.
            mWebView.onResume();
        }
    }

    /*
     * load favor count etc from net
     */
    private void loadIntractData() {
        // The response goes to LoadIntractDataIListener, which sets the comment count, like count
        // and like status and then calls initIntractView.
        MtopServiceFactory.getInteractService().countAndStatus(new LoadIntractDataIListener(), mFeed);
    }

    @Override
    protected boolean isNeedLoad() {
        return isNeedLoad;
    }

    @Override
    protected void onLoad() {
        // Cleared before any request, so isNeedLoad() reports false while these requests are still
        // in flight.
        isNeedLoad = false;
        // load comment count and favor count info
        if(mFromNative){
            loadData();
        }else{
            loadContentData();
        }

    }

    /**
     * Requires mFeed to be non-null. Each call fires four independent requests, so the counts,
     * page and collection icon can arrive in any order.
     */
    private void loadData() {
        setTitle(mFeed.getName());
        // send add view count request
        addViewCount();
        hideNoContentPanel();
        // When the open URL is empty this fetches the detail again rather than loading a page.
        loadH5Data();
        loadIntractData();
        // Uses getId(), not getFeedId(), because that is the value the next-feed request takes as
        // the publish id.
        mPublishId = mFeed.getId();
        // Queries the collection status, so the action-bar icon shows whether this feed is already
        // collected.
        isFavoriteCollection();
    }

    public void setTitle(String title){
        getFrame().getSupportActionBar().a(title);
    }

    /*
     * add view count
     */
    private void addViewCount() {
        MtopServiceFactory.getHeadLineService().feed_AddView(mFeed.getFeedId(), new AddViewCountCallBack(mFeed.getFeedId()));
    }

    private void loadContentData(){
        getFeedDetail();
    }

    /**
     * Chooses between the two sources: an empty open URL triggers a detail fetch, and a present
     * URL gets a fresh client, the loading mask and a direct load. This cannot loop, because
     * FeedDetailListener only calls loadData when the first feed has a non-empty open URL.
     */
    private void loadH5Data() {
        mWebViewContainer.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(mFeed.getOpenUrl())){
            getFeedDetail();
        }else{
            // Runs before loadUrl so that onPageFinished, which hides the mask, belongs to the
            // client that handles this load.
            initWebView();
            showLoadingMaskLayout();
            // The good-shop flag is computed from the same URL that is about to be loaded.
            mWebViewContainer.setFromGoodShop(isFeedFromGoodShop(mFeed.getOpenUrl()));
            mWebView.loadUrl(mFeed.getOpenUrl());
        }
    }

    private void getFeedDetail(){
        showLoadingMaskLayout();
        // Sends the feed id, -1 and mPageSize with the old user id; FeedDetailListener hides the
        // mask this method shows.
        MtopServiceFactory.getHeadLineService().feed_GetFeedDetail(mFeed.getFeedId(), -1, mPageSize, UserIdProvider.getOldUserId(), new FeedDetailListener());
    }

    // this method must be call before loadUrl()
    private void initWebView() {
        // A new helper and client are created on every call, and each replaces the web view's
        // previous client.
        DetailWebViewHelper webViewHelper = new DetailWebViewHelper(getActivity(), mHandler, mWebView);
        mWebView.setWebViewClient(new HeadlineWebViewClient(DetailPage.this, getActivity(), webViewHelper) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the mask that loadH5Data showed just before loadUrl.
                hideLoadingMaskLayout();
            }

            // Returns whatever the Nav chain returns for the URL. By WebView rules, true stops the
            // web view from loading the URL itself and false lets it load normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // open openUrl by native action
                return Nav.from(getFrame()).d().b(url);
            }

        });
    }

    private boolean isFeedFromGoodShop(String openUrl) {
        // Returns false for an empty URL. Otherwise it tests the feed's open URL, the same value
        // loadH5Data passes in, for the good-shop page path.
        return TextUtils.isEmpty(openUrl) ? false : mFeed.getOpenUrl().contains("h5.m.taobao.com/findgoodshop/goodshop.html");
    }

    /*
     * init intract info
     */
    private void initIntractView(){
        // Copies the three interaction fields into the views; every outcome of
        // LoadIntractDataIListener ends here.
        mIconFavorView.setChecked(isFavour);
        mTvFavorNum.setText(CountFormatter.formatCount(mFavourCount));
        mTvCommentNum.setText(CountFormatter.formatCount(mCommentCount));
    }

    /**
     * Errors are ignored. On success it broadcasts the counted feed id together with the
     * response's result value.
     */
    class AddViewCountCallBack implements IRemoteBaseListener {

        private long fId;

        public AddViewCountCallBack(long fId) {
            this.fId = fId;
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

        }

        @Override
        public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
            FeedAddView.Response feedAddViewResponse = (FeedAddView.Response) outDo;
            ViewNumChangeBroadcast.sendBroadcast(fId, feedAddViewResponse.data.result, getActivity());
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {

        }
    }

    /**
     * handle on load next data event
     */
    final void handleOnLoadNextPage() {
        // When the guard on the activity fails, a toast is shown and no request or mask is
        // started.
        if(!m.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingMaskLayout();
        // Combines the argument context (topic, source, column, sub menu) with mPublishId of the
        // current feed.
        MtopServiceFactory.getHeadLineService().feed_GetNextData(UserIdProvider.getOldUserId(), mSpecialTopicId, mBizSourceId, mColumnId, mSubMenu, mPublishId, new GetNextFeedListener());
    }

    class GetNextFeedListener implements IRemoteBaseListener {
        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            hideLoadingMaskLayout();
            Toast.makeText(getActivity(), "系统错误请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
            hideLoadingMaskLayout();
            GetNextData.Response getNextFeedResponse = (GetNextData.Response) outDo;
            Feed feed = (Feed)getNextFeedResponse.data;
            // Accepts a feed that is non-null and has either a non-zero id or a non-empty open
            // URL. For example, id 0 with an empty URL shows the "no more" toast and leaves mFeed
            // and the page unchanged.
            if(feed != null && (0L != feed.getId() || !TextUtils.isEmpty(feed.getOpenUrl()))){
                mFeed = getNextFeedResponse.data;
                loadData();
                isFavoriteCollection();
            }else{
                Toast.makeText(getActivity(), "没有下一条了", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            hideLoadingMaskLayout();
            Toast.makeText(getActivity(), "系统错误请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private class FeedDetailListener implements IRemoteBaseListener {
        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            hideLoadingMaskLayout();
            showNoContentPanel();
        }

        @Override
        public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
            hideLoadingMaskLayout();
            // The response data is cast to GetFeedDetail.Data, and the condition below checks it
            // for null.
            GetFeedDetail.Data feedDetailList = (GetFeedDetail.Data) outDo.getData();
            // Only the first feed is used. A null or empty list, or a first feed without an open
            // URL, shows the no-content panel instead.
            if(feedDetailList != null && feedDetailList.feedList != null && feedDetailList.feedList.size() > 0
                    && !TextUtils.isEmpty(feedDetailList.feedList.get(0).getOpenUrl())){
                mFeed = feedDetailList.feedList.get(0);
                ((DetailFrame)getFrame()).setFeedName(mFeed.getName());
                // The fetched feed has a non-empty open URL, so loadData goes on to load the page
                // instead of fetching again.
                loadData();
            }else{
                hideLoadingMaskLayout();
                showNoContentPanel();
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            hideLoadingMaskLayout();
            showNoContentPanel();
        }
    }

    /*
     * check if user login, if not start login
     */
    private void checkLogin() {
        if(!m.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a valid session it starts login and records EVENT_COMMENT, and the handler opens
        // the comments after login. With a valid session the comments open at once.
        if(!Login.checkSessionValid()){
            Login.login(mHandler, true);
            onLoginSuccessEvent = EVENT_COMMENT;
        }else{
            handleOnComment();
        }
    }

    private void handleOnComment() {
        // Builds the comment-list URL with the feed id as targetId, plus fixed title, type and
        // flag parameters, and hands it to Nav.
        Uri uri = Uri.parse("http://h5.m.taobao.com/weapp/commentList.htm").buildUpon()
                .appendQueryParameter("targetId", "" + mFeed.getFeedId())
                .appendQueryParameter("title", "评论")
                .appendQueryParameter("snsId", "0")
                .appendQueryParameter("targetType", "5")
                .appendQueryParameter("subType", "0")
                .appendQueryParameter("needsImage", "0").build();
       Nav.from(getActivity()).a(uri);
    }

    private class ButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Each branch sends a click event tagged with the feed id before running its action,
            // so mFeed must be non-null when any bar button is tapped.
            if(v.getId() == R.id.tv_favor){
                // do UT tracker
                TBS.a.ctrlClicked(CT.Button, "Like", new String[]{"feed_id=" + mFeed.getFeedId()});
                handleOnFavour();
            }else if(v.getId() == R.id.ll_comment){
                // do UT tracker
                TBS.a.ctrlClicked(CT.Button, "Comment", new String[]{"feed_id=" + mFeed.getFeedId()});
                checkLogin();
            }else if(v.getId() == R.id.tv_share){
                // do UT tracker
                TBS.a.ctrlClicked(CT.Button, "Share", new String[]{"feed_id=" + mFeed.getFeedId()});
                handleOnShare();
            }else if(v.getId() == R.id.tv_next){
                // do UT tracker
                TBS.a.ctrlClicked(CT.Button, "Next", new String[]{"feed_id=" + mFeed.getFeedId()});
                handleOnLoadNextPage();
            }
        }
    }

    /**
     * handle favour event
     */
    private void handleOnFavour() {
        if(!m.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same gate as comments. After login, FrameMessageHandler calls handleOnAddFavour for
        // EVENT_ADD_FAVOR.
        if (!Login.checkSessionValid()) {
            Login.login(mHandler, true);
            onLoginSuccessEvent = EVENT_ADD_FAVOR;
        } else {
            // isFavour comes from the last interaction load or the last successful toggle.
            if (!isFavour) {
                handleOnAddFavour();
            } else {
                handleOnCancelFavour();
            }
        }
    }

    /**
     * The local state changes only after the remove succeeds; both failure paths show a toast and
     * leave the count and button as they were.
     */
    private void handleOnCancelFavour(){
        IRemoteBaseListener iRemoteBaseListener = new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Toast.makeText(getActivity(), "系统错误请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                isFavour = false;
                // The count never goes below zero: 5 becomes 4, and 0 stays 0.
                if (mFavourCount >= 1) {
                    mFavourCount -= 1;
                }
                mIconFavorView.setChecked(isFavour);
                mTvFavorNum.setText(CountFormatter.formatCount(mFavourCount));
                // Broadcasts the feed, the new status and the new count, so other screens can show
                // the same like state.
                FavorFeedChangeBroadcast.sendBroadcast(mFeed, isFavour, mFavourCount, getActivity());
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                Toast.makeText(getActivity(), "系统错误请重试", Toast.LENGTH_SHORT).show();
            }
        };
        MtopServiceFactory.getInteractService().favour_Remove(iRemoteBaseListener, mFeed);
    }

    private void handleOnAddFavour(){
        IRemoteBaseListener iRemoteBaseListener = new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Toast.makeText(getActivity(), "系统错误请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                isFavour = true;
                // The count goes up only after the server accepts the add; for example, 4 becomes
                // 5.
                mFavourCount += 1;
                if (isFavour) {
                    // isFavour is true at this point, so the button is toggled. A toggle flips the
                    // current checked state rather than setting it, so the button ends checked
                    // only if it was unchecked before.
                    mIconFavorView.toggle();
                }
                mTvFavorNum.setText(CountFormatter.formatCount(mFavourCount));
                FavorFeedChangeBroadcast.sendBroadcast(mFeed, isFavour, mFavourCount, getActivity());


            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                Toast.makeText(getActivity(), "系统错误请重试", Toast.LENGTH_SHORT).show();

            }
        };
        MtopServiceFactory.getInteractService().favour_Add(iRemoteBaseListener, mFeed);
    }

    private void handleOnShare() {
        ShareContent shareContent = new ShareContent();
        shareContent.wwMsgType = WWMessageType.WWMessageTypeText;
        shareContent.shareScene = "淘宝头条";
        shareContent.title = "又发生了新鲜事！快上淘宝头条去瞅瞅~";
        shareContent.businessId = "33";
        shareContent.description = "#淘宝头条# " + mFeed.getName();
        // Image choice: the feed image if present, else the first item picture, else no image at
        // all.
        if(TextUtils.isEmpty(mFeed.getImageUrl())){
            if(!CollectionUtils.isEmpty(mFeed.getItemPicList())){
                shareContent.imageUrl = mFeed.getItemPicList().get(0);
            }
        }else{
            shareContent.imageUrl = mFeed.getImageUrl();
        }

        // The shared link carries only the feed id.
        shareContent.url = "http://h5.m.taobao.com/hd/headline_forward.html?feedId=" + mFeed.getFeedId();
        ShareBusiness.share(getActivity(), "最新活动资讯尽在淘宝头条", shareContent);
    }

    private void report(){
        // All three outcomes show the same toast, so the user sees the same message whether or not
        // the server accepted the report.
        IRemoteBaseListener iRemoteBaseListener = new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Toast.makeText(getActivity(), "已举报", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                Toast.makeText(getActivity(), "已举报", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                Toast.makeText(getActivity(), "已举报", Toast.LENGTH_SHORT).show();
            }
        };
        MtopServiceFactory.getInteractService().report(iRemoteBaseListener, mFeed.getFeedId());
    }

    // menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Four items are added. Only the collection item is always shown in the bar, and its title
        // is an icon string that the collection callbacks switch between empty and filled.
        MenuItem backItem = menu.add(Menu.NONE, R.id.options_menu_item_goback_hlhome, 0, R.string.headline_menu_hl_homepage);
        MenuItem favorItem = menu.add(Menu.NONE, R.id.options_menu_item_favor_id, 0, R.string.headline_mi_my_favor);
        MenuItem reportItem = menu.add(Menu.NONE, R.id.options_menu_item_report_id, 0, R.string.headline_menu_hl_report);
        MenuItem addFavoriteCollectionMenuItem = menu.add(Menu.NONE, R.id.headline_collection_action_bar_menu_id, 0, R.string.uik_icon_favor);
        MenuItemCompat.setShowAsAction(backItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        MenuItemCompat.setShowAsAction(favorItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        MenuItemCompat.setShowAsAction(reportItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        MenuItemCompat.setShowAsAction(addFavoriteCollectionMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemClickListener menuItemClickListener = new MenuItemClickListener();
        backItem.setOnMenuItemClickListener(menuItemClickListener);
        favorItem.setOnMenuItemClickListener(menuItemClickListener);
        reportItem.setOnMenuItemClickListener(menuItemClickListener);
        addFavoriteCollectionMenuItem.setOnMenuItemClickListener(menuItemClickListener);
        // Stores the item that IsFavoriteCollectionListener later updates.
        setWeakReferenceMenuItem(addFavoriteCollectionMenuItem);
    }

    public void setWeakReferenceMenuItem(MenuItem addFavoriteCollectionMenuItem) {
        mWeakReferenceMenuItem = new WeakReference<MenuItem>(addFavoriteCollectionMenuItem);
    }

    public WeakReference<MenuItem> getWeakReferenceMenuItem() {
        return mWeakReferenceMenuItem;
    }

    public  AFrame getWeakReferenceActivity() {
        // The reference is read at once and not kept, so this returns the same value as
        // getFrame(), which may be null.
        return  new WeakReference<AFrame>(getFrame()).get();
    }


    /**
     * The four bundle keys here identify the feed in the favorites service and match those used by
     * the add and delete calls. The call is skipped when there is no frame.
     */
    private void isFavoriteCollection() {
        Bundle bundle = new Bundle();
        bundle.putString("com.taobao.tao.mytaobao.favContent.appName", "taobao");
        bundle.putInt("com.taobao.tao.mytaobao.favContent.itemType", 3);
        bundle.putInt("com.taobao.tao.mytaobao.favContent.bizId", 1);
        bundle.putString("com.taobao.tao.mytaobao.favContent.bizoutitemid", "" + mFeed.getFeedId());
        mIsFavoriteCollectionListener = new IsFavoriteCollectionListener();
        AFrame messageActivity = getWeakReferenceActivity();
        if (messageActivity != null){
            com.taobao.tao.favorite.a.a.isFavoriteCollection(messageActivity, bundle, mIsFavoriteCollectionListener);
        }
    }

    private class IsFavoriteCollectionListener extends IFavContentCallBack.Stub {
        @Override
        public void onResult(Map result) throws RemoteException {
            // The result map is cast to HashMap, so the service must return that type.
            HashMap<String, String> hashMap = (HashMap) result;
            String taoBaoResultStatus = hashMap.get("com.taobao.tao.mytaobao.favContent.result");
            // Only a "success" status changes anything; any other status leaves isCollected and
            // the title unchanged.
            if ("success".equals(taoBaoResultStatus)) {
                String taoBaoResultData = hashMap.get("com.taobao.tao.mytaobao.favContent.data");
                // Relies on onCreateOptionsMenu having stored the reference. After onDestroy get()
                // returns null, so only isCollected is updated.
                MenuItem addFavoriteCollectionMenuItem = getWeakReferenceMenuItem().get();
                if ("true".equals(taoBaoResultData)) {
                    isCollected = true;
                    if (addFavoriteCollectionMenuItem != null) {
                        addFavoriteCollectionMenuItem.setTitle(R.string.uik_icon_favor_fill);
                    }
                } else {
                    isCollected = false;
                    if (addFavoriteCollectionMenuItem != null) {
                        addFavoriteCollectionMenuItem.setTitle(R.string.uik_icon_favor);
                    }
                }
            }

        }
    }

    private class AddToFavoriteCollectionListener extends IFavContentCallBack.Stub {
        /**
         * Holds the exact item that was clicked, independent of the page-level reference.
         */
        private WeakReference<MenuItem> mWeakReferenceMenuItem;

        public AddToFavoriteCollectionListener(MenuItem addFavoriteCollectionMenuItem) {
            mWeakReferenceMenuItem = new WeakReference<MenuItem>(addFavoriteCollectionMenuItem);
        }

        @Override
        public void onResult(Map result) throws RemoteException {
            HashMap<String, String> hashMap = (HashMap) result;
            String taoBaoResultStatus = hashMap.get("com.taobao.tao.mytaobao.favContent.result");
            MenuItem addFavoriteCollectionMenuItem = mWeakReferenceMenuItem.get();

            // Outcomes: success with "true" shows the filled icon and a success toast and marks
            // the feed collected. Anything else shows the empty icon and an error toast and marks
            // it not collected. In every branch isCollected changes only while the item is still
            // reachable.
            if ("success".equals(taoBaoResultStatus)) {
                String taoBaoResultData = hashMap.get("com.taobao.tao.mytaobao.favContent.data");
                if ("true".equals(taoBaoResultData)) {
                    if (addFavoriteCollectionMenuItem != null) {
                        addFavoriteCollectionMenuItem.setTitle(R.string.uik_icon_favor_fill);
                        Toast.makeText(DetailPage.this.getActivity(), R.string.headline_collection_add_ok, Toast.LENGTH_SHORT).show();
                        isCollected = true;
                    }
                } else {
                    if (addFavoriteCollectionMenuItem != null) {
                        addFavoriteCollectionMenuItem.setTitle(R.string.uik_icon_favor);
                        Toast.makeText(DetailPage.this.getActivity(), R.string.headline_collection_add_error, Toast.LENGTH_SHORT).show();
                        isCollected = false;
                    }
                }
            } else {
                String taoBaoResulComment = hashMap.get("com.taobao.tao.mytaobao.favContent.data");
                if (addFavoriteCollectionMenuItem != null) {
                    addFavoriteCollectionMenuItem.setTitle(R.string.uik_icon_favor);
                    Toast.makeText(DetailPage.this.getActivity(), R.string.headline_collection_add_error, Toast.LENGTH_SHORT).show();
                    isCollected = false;
                }
            }
        }
    }

    private class DeleteFavoriteCollectionListener extends IFavContentCallBack.Stub {
        private WeakReference<MenuItem> mWeakReferenceMenuItem;

        public DeleteFavoriteCollectionListener(MenuItem addFavoriteCollectionMenuItem) {
            mWeakReferenceMenuItem = new WeakReference<MenuItem>(addFavoriteCollectionMenuItem);
        }

        @Override
        public void onResult(Map result) throws RemoteException {
            HashMap<String, String> hashMap = (HashMap) result;
            String taoBaoResultStatus = hashMap.get("com.taobao.tao.mytaobao.favContent.result");
            MenuItem addFavoriteCollectionMenuItem = mWeakReferenceMenuItem.get();

            // Mirror of the add callback: only success with "true" counts as removed and shows the
            // empty icon. Every other result restores the filled icon and keeps the feed
            // collected. Here isCollected is updated even when the item is gone.
            if ("success".equals(taoBaoResultStatus)) {
                String taoBaoResultData = hashMap.get("com.taobao.tao.mytaobao.favContent.data");
                if ("true".equals(taoBaoResultData)) {
                    if (addFavoriteCollectionMenuItem != null) {
                        addFavoriteCollectionMenuItem.setTitle(R.string.uik_icon_favor);
                    }
                    Toast.makeText(DetailPage.this.getActivity(), R.string.headline_collection_delete_ok, Toast.LENGTH_SHORT).show();
                    isCollected = false;
                } else {
                    if (addFavoriteCollectionMenuItem != null) {
                        addFavoriteCollectionMenuItem.setTitle(R.string.uik_icon_favor_fill);
                    }
                    Toast.makeText(DetailPage.this.getActivity(), R.string.headline_collection_delete_error, Toast.LENGTH_SHORT).show();
                    isCollected = true;
                }
            } else {
                if (addFavoriteCollectionMenuItem != null) {
                    addFavoriteCollectionMenuItem.setTitle(R.string.uik_icon_favor_fill);
                }
                Toast.makeText(DetailPage.this.getActivity(), R.string.headline_collection_delete_error, Toast.LENGTH_SHORT).show();
                isCollected = true;
            }
        }
    }

    private class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int menuItemId = menuItem.getItemId();
            // The home item always navigates. The favorites-page and report items are gated by
            // login and replayed via onLoginSuccessEvent. The collection item toggles on
            // isCollected. Every path returns true, so the click counts as handled.
            if (menuItemId == R.id.options_menu_item_goback_hlhome) {
                HeadlineMainActivity.forwardAndClearTopActivity(getFrame());
            } else if (menuItemId == R.id.options_menu_item_favor_id) {
                if (Login.checkSessionValid()) {
                    FavorFrame.forward(getFrame());
                } else {
                    Login.login(mHandler, true);
                    onLoginSuccessEvent = EVENT_ENTER_FAVOR_PAGE;
                }
            } else if (menuItemId == R.id.options_menu_item_report_id) {
                if (Login.checkSessionValid()) {
                    report();
                } else {
                    Login.login(mHandler, true);
                    onLoginSuccessEvent = EVENT_REPORT;
                }
            } else if (menuItemId == R.id.headline_collection_action_bar_menu_id) {
                // toggle favorite collection
                if (isCollected){
                    deleteFavoriteCollection(menuItem);
                }else {
                    addToFavoriteCollection(menuItem);
                }
            }
            return true;
        }
    }

    /**
     * add to favorite collection
     *
     * @param addFavoriteCollectionMenuItem
     */
    private void addToFavoriteCollection(MenuItem addFavoriteCollectionMenuItem) {
        // Sends a tracking event with the feed id before the collection request is built.
        com.ut.mini.a.a customEvent = new com.ut.mini.a.a("Page_HeadlineDetail", "Button-collect");
        customEvent.setProperty("feed_id", "" + mFeed.getFeedId());
        UTAnalytics.getInstance().getDefaultTracker().send(customEvent.build());
        Bundle bundle = new Bundle();
        bundle.putString("com.taobao.tao.mytaobao.favContent.appName", "taobao");
        bundle.putInt("com.taobao.tao.mytaobao.favContent.itemType", 3);
        bundle.putInt("com.taobao.tao.mytaobao.favContent.bizId", 1);
        bundle.putString("com.taobao.tao.mytaobao.favContent.bizoutitemid", "" + mFeed.getFeedId());
        bundle.putString("com.taobao.tao.mytaobao.favContent.title", mFeed.getName());

        // The feed's form picks the picture: one set of form values uses the feed image, forms 3
        // and 10 use the first item picture when the list is non-empty, and any other form sends
        // no picture.
        if (mFeed.getForm() == 1
                || mFeed.getForm() == 12
                || mFeed.getForm() == 11
                || mFeed.getForm() == 2
                || mFeed.getForm() == 13
                || mFeed.getForm() == 14
                || mFeed.getForm() == 8
                || mFeed.getForm() == 9) {
            bundle.putString("com.taobao.tao.mytaobao.favContent.picUrl", mFeed.getImageUrl());
        } else if (mFeed.getForm() == 3 || mFeed.getForm() == 10) {
            if (mFeed.getItemPicList() != null && !mFeed.getItemPicList().isEmpty()) {
                bundle.putString("com.taobao.tao.mytaobao.favContent.picUrl", mFeed.getItemPicList().get(0));
            }
        }
        bundle.putString("com.taobao.tao.mytaobao.favContent.note", mFeed.getDescription());
        // The collected entry links to the detail page by feed id.
        bundle.putString("com.taobao.tao.mytaobao.favContent.contentUrl",  "http://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=" + mFeed.getFeedId());
        mAddToFavoriteCollectionListener = new AddToFavoriteCollectionListener(addFavoriteCollectionMenuItem);
        AFrame messageActivity = getWeakReferenceActivity();
        if (messageActivity != null){
            com.taobao.tao.favorite.a.a.addToFavoriteCollection(messageActivity, bundle, mAddToFavoriteCollectionListener);
        }
    }

    /**
     * remove from favorite collection
     *
     * @param addFavoriteCollectionMenuItem
     */
    private void deleteFavoriteCollection(MenuItem addFavoriteCollectionMenuItem) {
        Bundle bundle = new Bundle();
        bundle.putString("com.taobao.tao.mytaobao.favContent.appName", "taobao");
        bundle.putInt("com.taobao.tao.mytaobao.favContent.itemType", 3);
        bundle.putInt("com.taobao.tao.mytaobao.favContent.bizId", 1);
        bundle.putString("com.taobao.tao.mytaobao.favContent.bizoutitemid", "" + mFeed.getFeedId());

        // Stored in a field so the stub stays referenced until the service answers.
        mDeleteFavoriteCollectionListener = new DeleteFavoriteCollectionListener(addFavoriteCollectionMenuItem);
        AFrame messageActivity = getWeakReferenceActivity();
        if(messageActivity!= null){
            com.taobao.tao.favorite.a.a.deleteFavoriteCollection(messageActivity,bundle,mDeleteFavoriteCollectionListener);
        }
    }
    /**
     * Expose the base class's loading mask to code outside this class.
     */
    public void showLoadingView() {
        showLoadingMaskLayout();
    }

    public void hideLoadingView() {
        hideLoadingMaskLayout();
    }

    private class LoadIntractDataIListener implements IRemoteBaseListener{

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            // The error paths reset the counts and status to zero and false, so the bar does not
            // keep the previous feed's numbers.
            mCommentCount = 0;
            mFavourCount = 0;
            isFavour = false;
            initIntractView();
        }

        @Override
        public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            InteractCountAndStatus.Response interactCountAndStatusResponse = (InteractCountAndStatus.Response) baseOutDo;
            InteractCountAndStatus.Data interactCountAndStatusData = interactCountAndStatusResponse.data;
            // Takes all three values from the response data, replacing any local changes made
            // since.
            mCommentCount = interactCountAndStatusData.commentCount;
            mFavourCount = interactCountAndStatusData.favourCount;
            isFavour = interactCountAndStatusData.favourStatus;
            initIntractView();
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            mCommentCount = 0;
            mFavourCount = 0;
            isFavour = false;
            initIntractView();
        }
    }

    private class FrameMessageHandler extends r {

        /**
         * A weak reference, so a queued message does not keep the frame alive; the favorites page
         * opens only if the frame still exists.
         */
        private final WeakReference<AFrame> frameRef;

        public FrameMessageHandler(AFrame frame){
            frameRef = new WeakReference<AFrame>(frame);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String logString = "msg.what="+message.what +",Login.NOTIFY_LOGINSUCCESS=911101";
            // 911101: login success notification
            if(911101 == message.what) {
                // The event recorded by the last gated action is run once login succeeds.
                // EVENT_COMMENT has no break, but it falls into default, which only breaks.
                switch (onLoginSuccessEvent) {
                    case EVENT_ADD_FAVOR:
                        handleOnAddFavour();
                        break;
                    case EVENT_ENTER_FAVOR_PAGE:
                        if(frameRef.get() != null)
                         FavorFrame.forward(frameRef.get());
                        break;
                    case EVENT_REPORT:
                        report();
                        break;
                    case EVENT_COMMENT:
                        handleOnComment();
                    default:
                        break;
                }
            } else {
                // Any other message clears the like button's checked state if it is set.
                if(mIconFavorView.isChecked()){
                    mIconFavorView.setChecked(false);
                }
            }
        }
    }

    @Override
    protected void onPauseDelegate() {
        super.onPauseDelegate();
        if(mWebView != null)
            mWebView.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler != null){
            // Pending messages are removed before destroy, so no queued login message can replay
            // an action after the page is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.destroy();
        }
        if(mWebView != null) {
            // The web view is destroyed here because the page owns it; onPause and onResume have
            // already been forwarded to it.
            mWebView.destroy();
        }
        if(mWebViewContainer !=null){
            mWebViewContainer = null;
        }
        if (mIsFavoriteCollectionListener != null){
            // Swaps the menu reference for one that wraps null, so a status callback that arrives
            // later updates no menu item.
            setWeakReferenceMenuItem(null);
            mIsFavoriteCollectionListener = null;
        }
        if (mDeleteFavoriteCollectionListener != null){
            mDeleteFavoriteCollectionListener = null;
        }
        if (mAddToFavoriteCollectionListener != null){
            mAddToFavoriteCollectionListener = null;
        }
    }

}
