/*
 * Shows news channels as a sliding tab strip over a ViewPager, with a side drawer holding a
 * daily-article view. onCreate prunes old read-state rows from the database and initialises
 * FeedStatusManager. onCreateView builds the view once: it restores saved state, shows channels
 * cached by FirstPageRecycler, then asks the network for the channel list, and
 * columnResponseCallback replaces, caches and redraws it. mColumns, mCurrSelectedPos and
 * mCurrTabId are shared by the tab strip, the pager and the channel-edit panel, and are kept in
 * step through saveNewPosInfo and setTabs. Event-bus and drawer listeners are added in onResume
 * and removed in onPause.
 */
package com.taobao.headline.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.ANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.AsynchronousBaseDaoImpl;
import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;
import com.j256.ormlite.dao.GenericRawResults;
import com.lorverio.headline.model.uiwrapper.event.ShareFeedEvent;
import com.lorverio.headline.model.uiwrapper.event.VideoClickEvent;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.lorverio.headline.model.uiwrapper.utils.ImageUtil;
import com.taobao.android.share.ShareManager;
import com.taobao.headline.GlobalApplication;
import com.taobao.headline.R;
import com.taobao.headline.article.viewbuilder.ArticleOfTodayViewCreator;
import com.taobao.headline.home.video.detail.VideoDetailActivity;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.db.DatabaseHelper;
import com.taobao.headline.model.resp.column.ColumnTabListResp;
import com.taobao.headline.model.status.FeedStatusManager;
import com.taobao.headline.mtop.ApiService;
import com.taobao.headline.mtop.IANHomeService;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.utils.FirstPageRecycler;
import com.taobao.headline.utils.Utils;
import com.taobao.headline.view.SlidingTabLayout;
import com.taobao.headline.view.adapter.ViewPagerAdapter;
import com.taobao.headline.widget.DrawerLayout;
import com.taobao.leopard.activity.BaseFragment;
import com.taobao.leopard.activity.BaseLazyFragment;
import com.taobao.leopard.component.env.EnvConfig;
import com.taobao.uikit.extend.component.TBErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表页面
 */
public class HomeFragment extends BaseLazyFragment implements DrawerLayout.DrawerListener {
    /**
     * Bundle keys written by onSaveInstanceState and read by onRestoreInstanceState. Both sides
     * must use the same names, or the saved channel list and selection are lost on recreation.
     */
    private static final String SAVE_STATE_KEY_SELECTED_POSITION = "mCurrSelectedPos";
    private static final String SAVE_STATE_KEY_SELECTED_COLUMN_ID = "mCurrTabId";
    private static final String SAVE_STATE_KEY_COLUMN_SET = "mColumns";

    /**
     * FirstPageRecycler key for the subscribed channel list. initData reads it and the network
     * success callback writes it.
     */
    private static final String CACHE_KEY_COLUMN_SUM = "column_sum";

    private View tabToggle;
    private View mLoadingView;
    private TabEditFragment mTabEditFragment;
    private SlidingTabLayout mSlidingTabStrip;
    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    private ArrayList<FeedColumnStatusWrapper> mColumns; // 当前显示的频道集合
    private ColumnTabListReadResp mTabEditData; // 频道编辑面板的数据
    private View mView;
    private int mCurrSelectedPos; // 当前选中频道所在列表中的位置
    private int mCurrTabId; // 当前选中频道的ID

    private FrameLayout mSplashContainer;
    private DrawerLayout customDrawerLayout;
    private TBErrorView mNetworkView;
    /**
     * Created lazily by loadData, so repeated reloads reuse one instance. onDestroy hands it to
     * ApiService.cancel and clears it.
     */
    private IANHomeService service;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the channel list lets a recreated fragment draw its tabs before the network
        // answers. If mColumns is null, the restored value is null as well, and setTabs then
        // returns without drawing.
        outState.putParcelableArrayList(SAVE_STATE_KEY_COLUMN_SET, mColumns);
        outState.putInt(SAVE_STATE_KEY_SELECTED_POSITION, mCurrSelectedPos);
        outState.putInt(SAVE_STATE_KEY_SELECTED_COLUMN_ID, mCurrTabId);
    }

    /**
     * The inflated view is kept in mView, so a second call while it exists returns it without
     * rerunning setup or resending the request. onDestroyView clears mView, so the next call
     * rebuilds everything.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mView == null) {
            // Restored fields are read before the one-time setup, so initData and setTabs build
            // the tabs from them.
            onRestoreInstanceState(savedInstanceState);
            mView = inflater.inflate(R.layout.bundle_fragment_news_list, container, false);
            initView(mView);
            // initData runs before loadData so cached or restored tabs appear at once. The network
            // result then refreshes them.
            initData();
            loadData();
            initListener();
        }
        return mView;
    }

    /**
     * Missing keys fall back to position 0 and id 0. With a null bundle, all three fields keep
     * their current values.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mColumns = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_COLUMN_SET);
            mCurrSelectedPos = savedInstanceState.getInt(SAVE_STATE_KEY_SELECTED_POSITION, 0);
            mCurrTabId = savedInstanceState.getInt(SAVE_STATE_KEY_SELECTED_COLUMN_ID, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skips the database cleanup when no context is available. FeedStatusManager below is
        // still initialised, using the application context.
        if (getContext() != null) {
            deleteExpiredFeed(getContext());
        }
        // Paired with FeedStatusManager.saveAndClearCache in onDestroy.
        FeedStatusManager.init(GlobalApplication.getContext());
    }

    /**
     * 清除过期的feed状态
     */
    private void deleteExpiredFeed(Context context) {
        // Removes read-state rows whose last read time is more than two months old. The query
        // result is only closed.
        AsynchronousRuntimeExceptionDao<Feed, Long> daoRead =
                OpenHelperManager.getHelper(context, DatabaseHelper.class).getFeedAsynchronousRuntimeDao();
        // The helper obtained above is released in finally, so it is released even when queryRaw
        // throws.
        try {
            daoRead.queryRaw("delete from read_feed_table where (last_read_time < date('now','-2 month'))",
                    new AsynchronousBaseDaoImpl.OnResultCallback<GenericRawResults<String[]>>() {
                        @Override
                        public void onReturn(GenericRawResults<String[]> result) {
                            try {
                                // Closing the raw results is the callback's only task, because a
                                // delete returns no rows worth reading.
                                result.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Override
    public void onPause() {
        // Event handlers below only run between onResume and onPause, because registration is tied
        // to those two calls.
        EventCenter.getEventBus().unregister(this);
        if (customDrawerLayout != null) {
            // Null check needed because customDrawerLayout is only assigned once initView has run.
            customDrawerLayout.removeDrawerListener(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        EventCenter.getEventBus().register(this);
        if (customDrawerLayout != null) {
            customDrawerLayout.addDrawerListener(this);
        }
        super.onResume();
    }

    /**
     * Event-bus handler registered in onResume. It opens VideoDetailActivity and passes the
     * event's feed id, video URL and thumbnail URL under the three extra keys below.
     */
    public void onEventMainThread(VideoClickEvent videoClickEvent) {
        Long feedId = videoClickEvent.feedId;
        String videoUrl = videoClickEvent.videoUrl;
        String thumbUrl = videoClickEvent.thumbUrl;
        Intent detailIntent = new Intent(getActivity(), VideoDetailActivity.class);
        detailIntent.putExtra("video_feed_id", feedId);
        detailIntent.putExtra("video_url", videoUrl);
        detailIntent.putExtra("thumb_url", thumbUrl);
        getActivity().startActivity(detailIntent);
    }

    /**
     * Events with a null feed are ignored. The share image is the feed image requested at 200x200
     * and quality Q50 through ImageUtil.
     */
    public void onEventMainThread(ShareFeedEvent ShareFeedEvent) {
        Feed feed = ShareFeedEvent.feed;

        if (feed != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.mContent = feed.description;
            shareInfo.mImageUrl = ImageUtil.adjustImageQuality(feed.imageUrl, "200x200", ImageUtil.Quality.Q50);
            shareInfo.mTitle = feed.title;
            shareInfo.mUrl = feed.detailUrlForShare;
            shareInfo.mVideoUrl = feed.videoUrl;
            ShareManager.intance().show(getActivity(), shareInfo);
        }
    }

    /**
     * The host activity must implement OnActionBarUpdateListener. Otherwise attaching fails with a
     * ClassCastException that names the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            titleUpdateListener = (BaseFragment.OnActionBarUpdateListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement OnActionBarUpdateListener");
        }
    }

    /**
     * Asks the host to show the home action-bar layout. It does nothing when no listener was
     * captured in onAttach.
     */
    @Override
    protected void onLazyProcess() {
        if (titleUpdateListener != null) {
            titleUpdateListener.onActionBarUpdate(R.layout.actionbar_home);
        }
    }

    /**
     * setTextViewId tells the strip which child holds the tab text. HomeTabStateRender uses that
     * id to find the label when the tab view is a container.
     */
    private void initView(View view) {
        if (view != null) {
            tabToggle = view.findViewById(R.id.tab_toggle);
            mLoadingView = view.findViewById(R.id.mask_layout);
            customDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_main_layout);
            mSplashContainer = (FrameLayout) view.findViewById(R.id.left_drawer);
            mSlidingTabStrip = (SlidingTabLayout) view.findViewById(R.id.slide_tab_bar);
            mSlidingTabStrip.setTextViewId(R.id.tv);
            mSlidingTabStrip.setTabStateRender(new HomeTabStateRender());
            mViewPager = (ViewPager) view.findViewById(R.id.vp);

            initTabEditFragment();
        }
    }

    /**
     * A TabEditFragment may still be registered under this tag, for example after recreation. It
     * is hidden and given this instance's listener, so edit results reach the current fragment.
     * The tag must match the one used in clickListener.
     */
    private void initTabEditFragment() {
        mTabEditFragment = (TabEditFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("TabEditFragment");
        if (mTabEditFragment != null) {
            FragmentTransaction f = getActivity().getSupportFragmentManager().beginTransaction();
            f.hide(mTabEditFragment).commitAllowingStateLoss();
            mTabEditFragment.setOnEditComplete(editCompleteListener);
        }
    }

    /**
     * Cached channels are used only if they form a non-empty ArrayList. Otherwise mColumns keeps
     * any restored value, and setTabs does nothing if that is null.
     */
    private void initData() {
        FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());
        Object cache_result = null;
        if (recycler != null) {
            cache_result = recycler.get(CACHE_KEY_COLUMN_SUM);
            // Each getInstance is followed by release, both here and in the success callback.
            recycler.release();
        }

        @SuppressWarnings("unchecked")
        List<FeedColumnStatusWrapper> result = (List<FeedColumnStatusWrapper>) cache_result;
        if (result != null && !result.isEmpty()) {
            if (result instanceof ArrayList<?>) {
                mColumns = (ArrayList<FeedColumnStatusWrapper>) result;
            }
        }

        setTabs();
        View splash = ArticleOfTodayViewCreator.createArticleOfTodayView(getActivity(), mSplashContainer);
        // The child-count check keeps the daily-article view from being added twice to the drawer.
        if (splash != null && mSplashContainer.getChildCount() <= 0) {
            mSplashContainer.addView(splash);
        }
    }

    /**
     * The loading mask stays visible until one of columnResponseCallback's three methods hides it.
     * The request sends an empty city code and zero coordinates.
     */
    private void loadData() {
        mLoadingView.setVisibility(View.VISIBLE);
        if (service == null) {
            service = ApiService.create(IANHomeService.class);
        }
        String cityCode = "";
        service.queryColumnTabs(cityCode, 0f, 0f, columnResponseCallback);
    }

    private void initListener() {
        mSplashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "splash-clicked");
            }
        });

        // The toggle shares clickListener with the error view's reload button. The listener tells
        // them apart by view id.
        tabToggle.setOnClickListener(clickListener);
        mSlidingTabStrip.setOnTabFocusListener(tabFocusListener);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        if (!"release".equals("release")) {
            tabToggle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(getActivity(), getString(R.string.sys_switch_env), Toast.LENGTH_SHORT).show();
                    EnvConfig.switchEnvironment(getActivity());
                    return true;
                }
            });
        }
    }

    /**
     * 切换按钮监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tab_toggle) {
                FragmentTransaction f = getActivity().getSupportFragmentManager().beginTransaction();
                f.setCustomAnimations(0, 0); // disable anim
                if (mTabEditFragment == null) {
                    mTabEditFragment = new TabEditFragment();
                    mTabEditFragment.setOnEditComplete(editCompleteListener);
                    mTabEditFragment.setTabEditData(mTabEditData);
                    f.add(android.R.id.content, mTabEditFragment, "TabEditFragment");
                }
                if (!mTabEditFragment.isVisible()) {
                    // Stays null when there are no channels. Otherwise it copies ids in tab order;
                    // for example, channels with ids 3, 7, 9 give {3, 7, 9}.
                    int[] channelIdSet = null;
                    if (mColumns != null && mColumns.size() != 0) {
                        channelIdSet = new int[mColumns.size()];
                        for (int i = 0, len = mColumns.size(); i < len; i++) {
                            channelIdSet[i] = mColumns.get(i).id;
                        }
                    }
                    mTabEditFragment.setSelectTabId(channelIdSet, mCurrTabId);
                    // commitAllowingStateLoss lets the toggle work even after state has been
                    // saved, where commit would throw.
                    f.show(mTabEditFragment).commitAllowingStateLoss();

                    TBSUserTracker.clickButton("Page_Headline", "PanelDown");
                } else {
                    f.hide(mTabEditFragment).commitAllowingStateLoss();
                }
            } else {
                // 点击的是重新加载按钮
                if (!Utils.isOnline(getActivity())) {
                    Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
                    return;
                }
                mNetworkView.setVisibility(View.GONE);
                loadData();
            }
        }
    };

    /**
     * 频道编辑回调
     */
    private TabEditFragment.OnEditCompleteListener editCompleteListener = new TabEditFragment.OnEditCompleteListener() {

        @Override
        public void onComplete(ArrayList<FeedColumnStatusWrapper> result, int currColumnId) {
            if (result != null) {
                // 默认选中第一个频道
                mCurrSelectedPos = 0;
                mCurrTabId = result.get(0).id;
                for (FeedColumnStatusWrapper feedColumn : result) {
                    if (currColumnId == feedColumn.id) {
                        mCurrSelectedPos = result.indexOf(feedColumn);
                        mCurrTabId = currColumnId;
                        break;
                    }
                }

                // If the channel ids changed, the tabs and pager are rebuilt, and setTabs also
                // moves the pager to the new selection. Otherwise only the page is switched below.
                if (needUpdateTab(result)) {
                    // 频道改变，需要刷新tab
                    if (mColumns != null) {
                        mColumns.clear();
                    } else {
                        mColumns = new ArrayList<FeedColumnStatusWrapper>();
                    }
                    mColumns.addAll(result);
                    hideErrorView();    // 重新设置tab,需要先隐藏错误提示界面
                    setTabs();
                    return;
                }

                // Reached only when the channels are unchanged. It moves strip and pager only if
                // the chosen channel differs from the current page.
                if (mCurrSelectedPos != mViewPager.getCurrentItem()) { // 选中频道改变
                    mSlidingTabStrip.setFocusedPosition(mCurrSelectedPos);
                    mViewPager.setCurrentItem(mCurrSelectedPos, false);
                    TBSUserTracker.clickButton("Page_Headline", "ClickTab", "tab_id=" + mCurrTabId);
                }
                return;
            }
        }
    };

    /**
     * 频道选择监听器
     */
    private SlidingTabLayout.OnTabFocusListener tabFocusListener = new SlidingTabLayout.OnTabFocusListener() {
        @Override
        public void onTabFocused(int index, View tabView) {
            // 用户选择了不同的频道
            if (index != mCurrSelectedPos) {
                saveNewPosInfo(index);
                mViewPager.setCurrentItem(index, false);
                TBSUserTracker.clickButton("Page_Headline", "Tab", "tab_id=" + mCurrTabId, "mode=click");
            }
        }
    };

    /**
     * 滑动监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Forwards the fractional scroll so the strip's indicator follows the finger.
            mSlidingTabStrip.onPageScrolled(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // The left drawer's edge tracking gets 1 on the first page and 0 on every other page.
            if (position == 0) {
                customDrawerLayout.setLeftDrawerEdgeTrackingEnabled(1);
            } else {
                customDrawerLayout.setLeftDrawerEdgeTrackingEnabled(0);
            }
            // 用户滑动到不同的频道
            if (mCurrSelectedPos != position) {
                saveNewPosInfo(position);
                mSlidingTabStrip.setFocusedPosition(position);
                TBSUserTracker.clickButton("Page_Headline", "Tab", "tab_id=" + mCurrTabId, "mode=slide");
            }
        }
    };

    /**
     * 设置或刷新顶部的滑动Tab
     */
    private void setTabs() {
        if (mColumns == null)
            return;
        ArrayList<View> tabs = null;
        if (mSlidingTabStrip.getTabCount() > 0) {
            tabs = mSlidingTabStrip.getTabViews();
            mSlidingTabStrip.clearTabs();
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0, len = mColumns.size(); i < len; i++) {
            ViewGroup v = null;
            if (tabs != null && tabs.size() > 0) {
                // 尝试重用已有的view
                v = (ViewGroup) tabs.remove(0);
            } else {
                v = (ViewGroup) inflater.inflate(R.layout.bundle_sliding_tab_item, null, false);
            }
            FeedColumnStatusWrapper feedColumnStatusWrapper = mColumns.get(i);
            // Assumes the tab layout's first child is its TextView.
            TextView tv = (TextView) v.getChildAt(0);
            if (feedColumnStatusWrapper.id == mCurrTabId) {
                // 记录当前选中的tab
                mCurrSelectedPos = i;
            }

            tv.setText(feedColumnStatusWrapper.name);
            mSlidingTabStrip.addTab(i, v);
        }

        mSlidingTabStrip.setFocusedPosition(mCurrSelectedPos);
        mSlidingTabStrip.setCurrentPosition(mCurrSelectedPos);
        setOrUpdateViewPagerAdapter();
    }

    /**
     * 设置或刷新Pager页面
     */
    private void setOrUpdateViewPagerAdapter() {
        if (mPagerAdapter == null) {
            mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
            mPagerAdapter.setData(mColumns);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setOnPageChangeListener(pageChangeListener);
        } else {
            mPagerAdapter.setData(mColumns);
            mViewPager.setOnPageChangeListener(null);
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setOnPageChangeListener(pageChangeListener);
        }
        if (mCurrSelectedPos != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(mCurrSelectedPos, false);
        }
    }

    /**
     * 保存选择的 新的 位置和频道信息
     */
    private void saveNewPosInfo(int selectedPos) {
        mCurrSelectedPos = selectedPos;
        mCurrTabId = mColumns.get(selectedPos).id;
    }

    /**
     * 监听返回按钮，判断是否需要关闭频道编辑面板
     *
     * @return 与父Activity协商是否由本Fragment消化掉本次按返回键操作
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;

        boolean bFlag = false;
        if (mTabEditFragment != null && mTabEditFragment.isShowing()) {
            // 当频道编辑面板展开时，覆盖返回按钮的点击事件
            mTabEditFragment.toggleView(false);
            bFlag = true;
        }
        return bFlag;
    }

    /**
     * 网络错误，显示重新加载按钮
     */
    private void showErrorView() {
        if (mNetworkView == null) {
            ViewStub stub = (ViewStub) getActivity().findViewById(R.id.network_error_stub);
            mNetworkView = (TBErrorView) stub.inflate();
            mNetworkView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "重新加载", clickListener);
        }
        mNetworkView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏错误提示界面
     */
    private void hideErrorView() {
        if (mNetworkView != null)
            mNetworkView.setVisibility(View.GONE);
    }

    /**
     * 是否需要更新频道
     */
    private boolean needUpdateTab(ArrayList<FeedColumnStatusWrapper> result) {
        // 判断本地数据有效性
        if (mColumns == null || mColumns.size() == 0) {
            return true;
        }
        if (mColumns.size() != result.size()) { // 频道不一致
            return true;
        }

        // 检查频道编号
        for (int i = 0, len = mColumns.size(); i < len; i++) {
            if (mColumns.get(i).id != result.get(i).id) { // 频道不一致
                return true;
            }
        }
        return false;
    }

    /**
     * On success with null data, only the mask is hidden. A non-empty subscribed list replaces
     * mColumns, is cached, and redraws the tabs. An empty one shows the error view. On error, the
     * error view appears only when no tabs exist, so cached channels stay usable offline.
     */
    private ANCallback<ColumnTabListResp> columnResponseCallback = new ANCallback<ColumnTabListResp>() {
        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnTabListResp data) {
            mLoadingView.setVisibility(View.GONE);

            if (data != null) {
                // Kept for the edit panel, which receives it when clickListener first creates the
                // panel.
                mTabEditData = new ColumnTabListReadResp(data);
                if (!Utils.isEmpty(data.subscribedList)) {
                    mColumns = mTabEditData.subscribedList;

                    FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());
                    if (recycler != null) {
                        recycler.saveAsynchronous(CACHE_KEY_COLUMN_SUM, mColumns, null);
                        recycler.release();
                    }
                    setTabs();
                } else {
                    showErrorView();
                }
            }
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {
            mLoadingView.setVisibility(View.GONE);
            if (Utils.isEmpty(mColumns)) {
                showErrorView();
            }
        }

        @Override
        public void onCancel() {
            mLoadingView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDestroyView() {
        // Drops the adapter, listeners and view references. Clearing mView makes the next
        // onCreateView rebuild from scratch.
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.destroy();
            mPagerAdapter = null;
        }
        if (mSlidingTabStrip != null) {
            mSlidingTabStrip.setOnTabFocusListener(null);
            mSlidingTabStrip = null;
        }

        if (mNetworkView != null) { // 解除重新加载按钮的监听器
            // Removes clickListener from the retained error view's button, so the button no longer
            // points at this fragment.
            mNetworkView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "", null);
        }
        mView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (service != null) {
            ApiService.cancel(service);
            service = null;
        }

        // Paired with FeedStatusManager.init in onCreate.
        FeedStatusManager.saveAndClearCache();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (mPagerAdapter != null) {
            // On low memory, only the pager adapter's cache is cleared.
            mPagerAdapter.clearCache();
        }
        super.onLowMemory();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Logs each drawer opening together with the id of the day's feed shown in the drawer.
        TBSUserTracker.clickButton("Page_DailyFeed", "ShowDailyFeed",
                "feed_id=" + ArticleOfTodayViewCreator.getFeedIdOfToday(getActivity()));
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Focused tabs get the strip's focus text size, bold type and the tab_focus background.
     * Unfocused tabs get the normal size, default type and no background. The tab view is styled
     * directly if it is a TextView; otherwise its label is looked up by the strip's text view id.
     */
    static class HomeTabStateRender implements SlidingTabLayout.TabStateRender {
        @Override
        public void renderTab(int index, boolean focus, SlidingTabLayout slidingTabLayout, View v) {
            if (v instanceof TextView) {
                TextView txtView = (TextView) v;
                if (focus) {
                    txtView.setTextSize(slidingTabLayout.getFocusTextSize()); // 字体放大
                    txtView.setTypeface(Typeface.DEFAULT_BOLD); // 字体加粗
                    txtView.setBackgroundResource(R.drawable.tab_focus);
                } else {
                    txtView.setTextSize(slidingTabLayout.getTextSize());
                    txtView.setTypeface(Typeface.DEFAULT);
                    txtView.setBackgroundDrawable(null);
                }
            } else {
                View tv = v.findViewById(slidingTabLayout.getTextViewId());
                if (tv instanceof TextView) {
                    TextView txtView = (TextView) tv;
                    if (focus) {
                        txtView.setTextSize(slidingTabLayout.getFocusTextSize());
                        txtView.setTypeface(Typeface.DEFAULT_BOLD); // 字体加粗
                        txtView.setBackgroundResource(R.drawable.tab_focus);
                    } else {
                        txtView.setTextSize(slidingTabLayout.getTextSize());
                        txtView.setTypeface(Typeface.DEFAULT);
                        txtView.setBackgroundDrawable(null);
                    }
                }
            }
        }
    }
}
