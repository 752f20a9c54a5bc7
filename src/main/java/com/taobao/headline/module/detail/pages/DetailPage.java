/*
 * Shows one headline feed in detail. The feed is shown either as a web page inside the scrollable
 * WebView container or, for hot-goods feeds, as a native goods list laid out two per row. A bottom
 * bar offers favour, comment, share and next-feed actions. Loading starts in onLoad, which resets
 * paging and the title, reports a view, picks the web or native path and fetches the favour and
 * comment counts; the counts are fetched again on every resume. Remote replies arrive in listener
 * objects built with this page, and the pull-to-refresh feature drives reloading and paging.
 * Actions that need a session call Login.login with mHandler and store the pending action in
 * onLoginSuccessEvent, so the handler can run it after login succeeds.
 */
package com.taobao.headline.module.detail.pages;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.taobao.util.NetWork;
import android.taobao.util.SafeHandler;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.headline.APage;
import com.taobao.headline.R;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.ItemDetail;
import com.taobao.headline.bean.pojo.MtopTaobaoFiveminFeedAddVeiwResponse;
import com.taobao.headline.module.broadcast.ViewNumChangeBroadcast;
import com.taobao.headline.module.detail.adapter.GoodsAdapter;
import com.taobao.headline.module.detail.browser.HeadlineWebViewClient;
import com.taobao.headline.ui.webview_container.ScrollableWebView;
import com.taobao.login4android.api.Login;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.feature.features.PullToRefreshFeature;
import com.taobao.uikit.feature.view.TListView;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;
import com.ut.share.business.WWMessageType;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DetailPage extends APage implements PullToRefreshFeature.OnPullToRefreshListener {

    WVWebView mWebView;
    ScrollableWebView mWebViewContainer;
    TListView mListView;
    /**
     * One-based page number for the native goods list; loadData resets it to 1, and each pull-up
     * pre-increments it before requesting the next page.
     */
    private int mPageIndex = 1;
    /**
     * 每页显示的宝贝个数
     */
    private int mPageSize = 10;
    /**
     * Rows for the goods adapter, each row an array of two items whose second slot may be null;
     * loadData sets it to null and fillDoubleItemList recreates it when needed.
     */
    List<ItemDetail[]> doubleItemList = new ArrayList<ItemDetail[]>();
    PullToRefreshFeature mFeature;

    Feed mFeed;
    /**
     * 从哪里进入的
     */
    private long mTypeId;
    /**
     * Passed with mTypeId to feed_GetNextFeed, so the next feed is chosen from the same context
     * the page was opened from.
     */
    private int mType;

    TextView mIconFavorView;
    TextView mTvFavorNum;
    private TextView mTvCommentNum;
    
    /**
     * Either PAGE_H5 or PAGE_NATIVE; onPullUpToRefresh reads it to decide between paging goods and
     * moving to the next feed.
     */
    private int mCurrPage = 0;

    String mFavourIcon;
    String mFavouredIcon;
    
    BaseAdapter mAdapter;
    public final static int PAGE_H5 = 0;
    public final static int PAGE_NATIVE = 1;
    private View viewParent;

    private final int EVENT_ADD_FAVOR = 1;
    private final int EVENT_ENTER_FAVOR_PAGE = 2;
    private final int EVENT_REPORT = 3;
    
    /**
     * Holds one of the EVENT_ constants for the action that was waiting on a login, and is read by
     * mHandler when the login succeeds.
     */
    int onLoginSuccessEvent;
    SafeHandler mHandler = new SafeHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Only a successful login is handled, so any other message is ignored and a cancelled
            // login leaves the action unrun.
            case Login.DEFAULT_LOGIN_SUCCEED:
                switch (onLoginSuccessEvent) {
                case EVENT_ADD_FAVOR:
                    // After login the favour action always adds and does not check isFavour,
                    // unlike handleOnFavour, which toggles when a session already exists.
                    handleOnAddFavour();
                    break;
                case EVENT_ENTER_FAVOR_PAGE:
                    Intent intent = null;
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(FavorPage.URL));
                    startActivity(intent);
                    // The current activity is finished after starting the favourites page, so
                    // going back does not return to this detail page.
                    getActivity().finish();
                    break;
                case EVENT_REPORT:
                    report();
                default:
                    break;
                }
                break;
            default:
                break;
            }
        }
    };
    /**
     * These counts and isFavour are read by initIntractView to fill the interaction bar.
     */
    long mFavourCount = 0;
    long mCommentCount = 0;
    boolean isFavour;

    @Override
    protected void onCreateDelegate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // Missing arguments leave mFeed null, and loadData and loadIntractData both dereference
        // it, so callers must pass "key_feed".
        if (bundle != null) {
            mFeed = (Feed) bundle.getSerializable("key_feed");
            mType = bundle.getInt("key_type");
            mTypeId = bundle.getLong("key_type_id");
            if(mFeed!=null){
                setTitle(mFeed.getName());
            }
        }
        // The arguments are read before the base call, so mFeed and the title are already set
        // while the base class runs its own create step.
        super.onCreateDelegate(savedInstanceState);
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.headline_activity_detail_h5, container, false);
        // Loads the favour label strings before initViews, so initIntractView always has both
        // strings ready.
        initRes();
        initViews(v);

        viewParent = v;
        return v;
    }
    
    @Override
    protected void onResumeDelegate() {
        super.onResumeDelegate();
        // Reloads the counts on every resume, which picks up favour or comment changes made on
        // other screens.
        loadIntractData();
        if(mWebView!=null)
            mWebView.onResume();
    }
    @Override
    protected void onPauseDelegate() {
        super.onPauseDelegate();
        if(mWebView!=null)
            mWebView.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the handler so a login result delivered after this page is gone is not
        // dispatched to it.
        mHandler.destroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    private boolean isNeedLoad = true;
    @Override
    protected boolean isNeedLoad() {
        return isNeedLoad;
    }

    @Override
    protected void onLoad() {
        // The flag is cleared before loading, so a repeat query during the load already sees
        // false.
        isNeedLoad = false;
        loadData();
    }

    private void initRes() {
        Resources res = getResources();
        mFavourIcon = res.getString(R.string.headline_detail_favor);
        mFavouredIcon = res.getString(R.string.headline_detail_favored);
    }

    private void initViews(View v) {
        mWebView = (WVWebView) v.findViewById(R.id.wv_detail_h5);

        mWebViewContainer = (ScrollableWebView) v.findViewById(R.id.sv_webview_container);
        mWebViewContainer.setmPullListener(new g(this));

        mListView = (TListView) v.findViewById(R.id.lv_h5);
        mListView.setBackgroundColor(Color.WHITE); 
        // Pull-down reloads the whole feed, while pull-up is handled manually rather than
        // triggered automatically at the list end; see onPullUpToRefresh.
        mFeature = new PullToRefreshFeature(getActivity());
        mFeature.setOnPullToRefreshListener(this);
        mFeature.enablePullDownToRefresh(true);
        mFeature.enablePullUpToRefresh(true);
        mFeature.setPullUpToRefreshAuto(false);
        mFeature.setPullUpRefreshTips(new String[] { "正在加载下一页" });
        mListView.addFeature(mFeature);
        // The adapter receives the list object that exists at this point, so rows reach it only
        // while doubleItemList still refers to that object.
        mAdapter = new GoodsAdapter(getActivity(), getImagePoolBinder(),
                doubleItemList);
        mListView.setAdapter(mAdapter);

        v.findViewById(R.id.ll_favor).setOnClickListener(onClickListener);
        v.findViewById(R.id.ll_comment).setOnClickListener(onClickListener);
        v.findViewById(R.id.tv_share).setOnClickListener(onClickListener);
        v.findViewById(R.id.tv_next).setOnClickListener(onClickListener);

        mIconFavorView = (TextView) v.findViewById(R.id.tv_favor);
        mTvFavorNum = (TextView) v.findViewById(R.id.tv_favor_num);
        mTvCommentNum = (TextView) v.findViewById(R.id.tv_comment_num);
    }

    /**
     * 加载资讯数据
     */
    final void loadData() {
        // Restarts native paging at page 1 and drops the collected rows before the content is
        // fetched again.
        mPageIndex = 1;
        doubleItemList = null;
        setTitle(mFeed.getName());
        // Each full load, including a pull-down refresh, reports one more view of the feed.
        addViewCount();
        hideNoContentPanel();        
        loadContentData();
        loadIntractData();
    }
    
    public void setTitle(String title){
        getFrame().getSupportActionBar().setTitle(title);
    }

    private void addViewCount() {
        com.taobao.headline.mtop.c.getHeadLineService().feed_AddView(mFeed.getFeedId(),
                new ViewCountListener(mFeed.getFeedId()));
    }

    private void loadContentData() {
        // Only a feed with type 1 and subType 1 uses the native goods list, and all other feeds
        // use the web page.
        if (isHotGoodsFeed(mFeed)) {
            loadNativeData();
        } else {
            loadH5Data();
        }
    }

    private void loadNativeData() {
        // The native path replaces the feed name set by loadData with a fixed title and shows the
        // list in place of the web container.
        setTitle("今日热门宝贝");
        mCurrPage = PAGE_NATIVE;
        mListView.setVisibility(View.VISIBLE);
        mWebViewContainer.setVisibility(View.GONE);
        handleOnLoadFirstGoods();
    }

    /**
     * A new client is installed on every URL load, and its onPageFinished hides the mask that
     * loadH5Data shows just before loadUrl.
     */
    private void initWebView() {
        com.taobao.headline.module.detail.browser.b bv =
                new com.taobao.headline.module.detail.browser.b(getActivity(), mHandler, mWebView);
        mWebView.setWebViewClient(new HeadlineWebViewClient(this, getActivity(), bv) {
            @Override
            public void onPageFinished(WebView view, String url) {  
                super.onPageFinished(view, url);
                hideLoadingMaskLayout();
            }            
        });
    }

    private void loadH5Data() {
        mCurrPage = PAGE_H5;
        mListView.setVisibility(View.GONE);
        mWebViewContainer.setVisibility(View.VISIBLE);
        // Without an open URL the page content is requested from the feed-detail service instead
        // of being loaded directly in the WebView.
        if (TextUtils.isEmpty(mFeed.getOpenUrl())) {
            getFeedDetail();
        } else {
            initWebView();
            showLoadingMaskLayout();
            mWebView.loadUrl(mFeed.getOpenUrl());
        }
    }

    private void loadIntractData() {
        com.taobao.headline.mtop.c.getInteractService().countAndStatus(
                new h(this),
                mFeed);
    }
    /**
     * 初始化互动相关的视图。
     */
    final void initIntractView() {
        mIconFavorView.setText(isFavour ? mFavouredIcon : mFavourIcon);
        mTvFavorNum.setText(com.taobao.headline.utils.g.formatCount(mFavourCount));
        mTvCommentNum.setText(com.taobao.headline.utils.g.formatCount(mCommentCount));
    }

    private boolean isHotGoodsFeed(Feed feed) {
        // For example, type 1 with subType 2 returns false, so that feed takes the web path.
        return feed.getType() == 1 && feed.getSubType() == 1;
    }

    private View.OnClickListener onClickListener = new ClickListener();

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each click first logs a control event tagged with the feed id and then runs the
            // matching action.
            if (v.getId() == R.id.ll_favor) {
                TBS.Adv.ctrlClicked(CT.Button, "Like",
                        "feed_id=" + mFeed.getFeedId());
                handleOnFavour();
            } else if (v.getId() == R.id.ll_comment) {
                TBS.Adv.ctrlClicked(CT.Button, "Comment",
                        "feed_id=" + mFeed.getFeedId());
                handleOnComment();
            } else if (v.getId() == R.id.tv_share) {
                TBS.Adv.ctrlClicked(CT.Button, "Share",
                        "feed_id=" + mFeed.getFeedId());
                handleOnShare();
            } else if (v.getId() == R.id.tv_next) {
                TBS.Adv.ctrlClicked(CT.Button, "Next",
                        "feed_id=" + mFeed.getFeedId());
                handleOnLoadNextPage();
            }
        }

    }

    @Override
    public void onPullDownToRefresh() {
        // The refresh indicator is closed at once, before the reload, so it does not wait for the
        // network replies.
        mFeature.onPullRefreshComplete();
        handleOnRefresh();
    }

    @Override
    public void onPullUpToRefresh() {
        // In native mode the indicator is not closed here, and in web mode a pull-up moves to the
        // next feed instead of paging.
        if (mCurrPage == PAGE_NATIVE) {
            handleOnLoadNextGoods();
        } else {
            mFeature.onPullRefreshComplete();
            handleOnLoadNextPage();
        }
    }

    private void handleOnRefresh() {
        loadData();
    }

    /**
     * 获取指定资讯的内容
     */
    private void getFeedDetail() {
        showLoadingMaskLayout();
        // Page index -1 is passed in web mode, whereas the native path asks for page 1 and later
        // pages.
        com.taobao.headline.mtop.c.getHeadLineService().feed_GetFeedDetail(
                mFeed.getFeedId(), -1, mPageSize,
                new i(this));
    }

    /**
     * 加载下一个资讯。
     */
    final void handleOnLoadNextPage() {
        // Without a network, only a toast is shown and no request or loading mask is started.
        if (!NetWork.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingMaskLayout();
        // The next feed is looked up from the current feed's id, entry type, type id and
        // timestamp.
        com.taobao.headline.mtop.c.getHeadLineService().feed_GetNextFeed(
                mFeed.getId(),
                mType, mTypeId,
                mFeed.getTimeStamp(),
                new j(this));
    }

    /**
     * 第一次加载宝贝。
     */
    private void handleOnLoadFirstGoods() {
        com.taobao.headline.mtop.c.getHeadLineService().feed_GetFeedDetail(
                mFeed.getFeedId(), 1, mPageSize,
                new k(this));
    }

    /**
     * 将获取到的宝贝的信息，添加到宝贝列表中。 业务接口返回的数据为每一个宝贝的信息。
     * 每一个View中显示2个宝贝，这里先做构造。
     */
    final void fillDoubleItemList(List<ItemDetail> goodsList) {
        if (doubleItemList == null) {
            doubleItemList = new ArrayList<ItemDetail[]>();
        }
        for (int i = 0; i < goodsList.size(); i++) {
            ItemDetail[] itemArray = new ItemDetail[2];
            // Inside the loop i is always in range, so only the null check can skip this slot.
            if (i < goodsList.size() && goodsList.get(i) != null) {
                itemArray[0] = goodsList.get(i);
            }
            i++;
            if (i < goodsList.size() && goodsList.get(i) != null) {
                itemArray[1] = goodsList.get(i);
            }
            doubleItemList.add(itemArray);
        }
    }

    /**
     * 加载下一页的宝贝
     */
    private void handleOnLoadNextGoods() {
        com.taobao.headline.mtop.c.getHeadLineService().feed_GetFeedDetail(
                mFeed.getFeedId(), ++mPageIndex, mPageSize,
                new l(this));
    }

    private void handleOnComment() {

        // Opens the shared comment list page for this feed, using the feed id as the target id
        // together with fixed type parameters.
        Uri dataUri = Uri.parse("http://h5.m.taobao.com/weapp/commentList.htm")
                .buildUpon().appendQueryParameter("targetId", mFeed.getFeedId() + "")
                .appendQueryParameter("title", "评论").appendQueryParameter("snsId", "0")
                .appendQueryParameter("targetType", "5").appendQueryParameter("subType", "0")
                .build();
        Nav.from(getActivity()).toUri(dataUri);
    }

    private void handleOnFavour() {
        if (!NetWork.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a valid session the login is started and the add is deferred; otherwise the
        // favour state is toggled according to isFavour.
        if (!Login.checkSessionValid()) {
            Login.login(mHandler, true);
            onLoginSuccessEvent = EVENT_ADD_FAVOR;
        } else {
            if (!isFavour) {
                handleOnAddFavour();
            } else {
                handleOnCancelFavour();
            }
        }
    }

    private void handleOnCancelFavour() {
        com.taobao.headline.mtop.c.getInteractService().favour_Remove(new m(this), mFeed);
    }

    final void handleOnAddFavour() {
        com.taobao.headline.mtop.c.getInteractService().favour_Add(
                new b(this), mFeed);
    }


    private void handleOnShare() {
        ShareContent content = new ShareContent();
        content.wwMsgType = WWMessageType.WWMessageTypeText;
        content.shareScene = "淘宝头条";
        content.title = "又发生了新鲜事！快上淘宝头条去瞅瞅~";
        content.description = "#淘宝头条# "+mFeed.getName();
        // The share image is the feed image when set, else the first item picture when that list
        // is non-empty, else no image.
        if(TextUtils.isEmpty(mFeed.getImageUrl())){    
            if(!com.taobao.headline.utils.a.isEmpty(mFeed.getItemPicList())){
                content.imageUrl = (String) mFeed.getItemPicList().get(0);
            }
        }else{
            content.imageUrl = mFeed.getImageUrl();
        }
        
        // The shared link carries the feed id, type and subType, which are the same fields
        // isHotGoodsFeed uses to choose the display mode.
        content.url = "http://h5.m.taobao.com/hd/headline_forward.html?feedId="
                +mFeed.getFeedId()+"&type="+mFeed.getType()+"&subType="+mFeed.getSubType();
        ShareBusiness.share(getActivity(), "最新活动资讯尽在淘宝头条", content);
    }

    final void report() {
        com.taobao.headline.mtop.c.getInteractService()
                .report(new c(this), mFeed.getFeedId());
    }
    
    /**
     * Listener for the view-count request, which broadcasts the updated count so other screens can
     * update their copy.
     */
    class ViewCountListener implements IRemoteBaseListener {

        private long feedId;

        public ViewCountListener(long feedId) {
            // Keeps the feed id from when the request was made instead of reading mFeed later, so
            // the broadcast names the feed that was viewed.
            this.feedId = feedId;
        }

        /**
         * System errors and business errors are ignored, so a failed view report leaves other
         * screens unchanged.
         */
        public void onSystemError(int arg0, MtopResponse arg1, Object arg2) {
        }

        public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo mtopResponse, Object arg3) {
            MtopTaobaoFiveminFeedAddVeiwResponse mViewCountResponse = 
                    (MtopTaobaoFiveminFeedAddVeiwResponse) mtopResponse;
            // Sends the count returned by the server for this feed id.
            ViewNumChangeBroadcast.sendBroadcast(feedId, mViewCountResponse
                    .getData().result, getActivity());

        }

        public void onError(int arg0, MtopResponse arg1, Object arg2) {
        }

    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // 首页
        MenuItem hotItem = menu.add(0,
                R.id.options_menu_item_goback_hlhome, 0,
                R.string.headline_menu_hl_homepage);
        // 收藏
        MenuItem favorItem = menu.add(0, R.id.options_menu_item_favor_id, 
                0, R.string.headline_mi_my_favor);
        // 投诉
        MenuItem reportItem = menu.add(0,
                R.id.options_menu_item_goback_hlhome, 0,
                R.string.headline_menu_hl_report);
        // None of the three items is shown as an action button, so all of them appear only in the
        // overflow menu.
        MenuItemCompat.setShowAsAction(hotItem,
                MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItemCompat.setShowAsAction(favorItem,
                MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItemCompat.setShowAsAction(reportItem,
                MenuItem.SHOW_AS_ACTION_NEVER);
        hotItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns to the headline home page through the hosting frame.
                getFrame().loadDefaultFragment();
                return true;
            }
        });
        favorItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Like the handler path, a valid session opens the favourites page and finishes
                // this activity; without a session the same steps run after login.
                if(!Login.checkSessionValid()){
                    Login.login(mHandler,true);
                    onLoginSuccessEvent = EVENT_ENTER_FAVOR_PAGE;
                }else{
                    Intent intent = null;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FavorPage.URL));
                    startActivity(intent);
                    getActivity().finish();
                }
                return true;
            }
        });
        reportItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A report needs a session, so without one the report is queued as EVENT_REPORT
                // and sent when mHandler sees the login succeed.
                if(!Login.checkSessionValid()){
                    Login.login(mHandler,true);
                    onLoginSuccessEvent = EVENT_REPORT;
                }else{
                    report();
                }
                return true;
            }
        });
    }

    @Override
    public void showLoadingView() {
        // The base class's loading view maps to the same mask used for WebView and feed loads.
        showLoadingMaskLayout();
    }

    @Override
    public void hideLoadingView() {
        hideLoadingMaskLayout();
    }
}
