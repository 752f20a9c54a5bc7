/*
 * Hosts the home screen's paged column tabs. It first builds the tabs from a cached column list,
 * then requests the current columns from the network and rebuilds the pager when they arrive. The
 * columns live in mColumns, and the selection is tracked as both a column id (mCurrTabId) and a
 * pager index (mCurrSelectedPos); setTabs re-derives the index from the id each time it runs. A
 * tab editor fragment attached to the activity's content view reports edited lists through a
 * completion listener, which either rebuilds the tabs or only moves the pager. A location change,
 * a successful login and a retry all call loadData again, and event bus subscriptions are active
 * only between onResume and onPause.
 */
package com.taobao.android.headline.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.adapt.api.share.AliShareContent;
import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.squareup.otto.Subscribe;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.LocationProvider;
import com.taobao.android.headline.common.provider.LocationProviderProxy;
import com.taobao.android.headline.common.provider.PageCacheProviderProxy;
import com.taobao.android.headline.common.provider.ShareProviderProxy;
import com.taobao.android.headline.common.provider.SwitchEnvironmentProviderProxy;
import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.ui.fragment.ITabFragment;
import com.taobao.android.headline.common.ui.fragment.lce.LCEFragment;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.home.adapter.ViewPagerAdapter;
import com.taobao.android.headline.home.event.RereshEndEvent;
import com.taobao.android.headline.home.event.ShareFeedEvent;
import com.taobao.android.headline.home.event.ShowHotEvent;
import com.taobao.android.headline.home.event.VideoClickEvent;
import com.taobao.android.headline.home.home.ColumnTabListReadResp;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.home.RecyclerViewFragment;
import com.taobao.android.headline.home.home.TabEditFragment;
import com.taobao.android.headline.home.model.column.ColumnTabListResp;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.model.status.UpdateManager;
import com.taobao.android.headline.home.mtop.IANHomeService;
import com.taobao.android.headline.home.tab.HomeService;
import com.taobao.android.headline.home.tab.fiveminutes.FiveMinutesFragmentContainer;
import com.taobao.android.headline.home.tab.h5.H5TabFragment;
import com.taobao.android.headline.home.tab.newsubscribe.SubscribeFragment;
import com.taobao.android.headline.home.tab.video.ui.player.RichVideoView;
import com.taobao.android.headline.home.util.FirstPageRecycler;
import com.taobao.android.headline.home.util.Utils;
import com.taobao.android.headline.home.util.ViewBinderHelper;
import com.taobao.android.nav.Nav;
import com.taobao.android.slidingtablayout.SlidingTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页Fragment
 */
public class HomeFragment extends LCEFragment implements ITabFragment {

    /**
     * Key for the column list in the first-page cache. initData reads it, and a successful network
     * response writes it.
     */
    private static final String CACHE_KEY_COLUMN_SUM = "column_sum";
    /**
     * Bundle keys written in onSaveInstanceState and read back under the same names in
     * onRestoreInstanceState.
     */
    private static final String SAVE_STATE_KEY_COLUMN_SET = "mColumnsSet";
    private static final String SAVE_STATE_KEY_SELECTED_POSITION = "mCurrSelectedPos";
    private static final String SAVE_STATE_KEY_SELECTED_COLUMN_ID = "mCurrTabId";
    /**
     * True only while the selected page is at position 0. onPageSelected updates it, and
     * isDragFromLeft exposes it.
     */
    private boolean mIsDragFromLeft = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. setTabs uses it to defer the
     * tab strip's scroll refresh.
     */
    private Handler mHandler = new Handler();
    private View mView;
    /**
     * Created lazily in loadData, and cancelled and cleared in onDestroy.
     */
    private IANHomeService service;
    /**
     * City code sent with the last column request. HeadlineLocationCallBack compares new codes
     * against it to decide whether to reload.
     */
    private String mCityCode;
    private SlidingTabLayout mSlidingTabStrip;
    private ViewPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Search URL from the latest successful response. setTabs hands it to the pager adapter.
     */
    private String mSearchUrl;
    /**
     * Set through setData and passed to the pager adapter on every setTabs call.
     */
    private String mFeedIds;
    /**
     * The column list behind the tabs. It is filled from the cache, from a restored bundle, from a
     * network response (replaced by reference) or from the editor (cleared and refilled in place).
     */
    private ArrayList<FeedColumnStatusWrapper> mColumns;
    /**
     * Id of the selected column. setTabs looks it up to find the matching pager position.
     */
    private int mCurrTabId;
    /**
     * Pager index of the selected column. It is kept in step with mCurrTabId by setTabs,
     * onPageSelected and the edit listener.
     */
    private int mCurrSelectedPos;
    private View tabToggle;
    /**
     * Either found by its tag when the view is built, or created on the first toggle click.
     */
    private TabEditFragment mTabEditFragment;
    /**
     * Built from the last successful response. It is handed to the editor only when the editor is
     * first created.
     */
    private ColumnTabListReadResp mTabEditData;
    /**
     * Set by setActive. Page appear and disappear tracking happens only while it is true.
     */
    private boolean mIsActive;
    private IRefreshListener mRefreshListener;

    /**
     * Set when the view is rebuilt from a saved bundle. It stops an empty response from replacing
     * the restored tabs with the no-content panel.
     */
    private boolean isRestoreState;

    /**
     * Both values take effect the next time setTabs runs, and mCurrTabId is the column setTabs
     * tries to select. Calling this before the view is created affects the first build.
     */
    public void setData(final String feedIds, final int currTabId) {
        mFeedIds = feedIds;
        mCurrTabId = currTabId;
    }

    public void setListener(final IRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 交给当前子Fragment处理回到顶部/刷新
     */
    public void onDoubleActive() {
        // The adapter is null before the view is built and after onDestroyView, so a double tap at
        // those times does nothing.
        if (mPagerAdapter == null) {
            return;
        }
        // Dispatches on the current page's type. A page of any other type ignores the double tap.
        final Fragment currFragment = mPagerAdapter.getCurrentFragment();
        if (currFragment instanceof RecyclerViewFragment) {
            ((RecyclerViewFragment) currFragment).goTopRefreshing();
        } else if (currFragment instanceof FiveMinutesFragmentContainer) {
            ((FiveMinutesFragmentContainer) currFragment).goToday();
        } else if (currFragment instanceof SubscribeFragment) {
            ((SubscribeFragment) currFragment).goTopRefreshing();
        } else if (currFragment instanceof H5TabFragment) {
            ((H5TabFragment) currFragment).goTopRefreshing();
        }

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Holds null if no columns have been loaded yet. onRestoreInstanceState then reads null
        // and skips setTabs.
        outState.putParcelableArrayList(SAVE_STATE_KEY_COLUMN_SET, mColumns);
        outState.putInt(SAVE_STATE_KEY_SELECTED_POSITION, mCurrSelectedPos);
        outState.putInt(SAVE_STATE_KEY_SELECTED_COLUMN_ID, mCurrTabId);
    }

    @Override
    protected View onCreateViewDelegate(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_news_list, container, false);
        // initView must run first because initData and initListener use its views. Restoring after
        // initData lets saved columns and selection override the cached ones, and loadData then
        // requests fresh columns either way.
        initView(mView);
        initData();
        initListener();
        onRestoreInstanceState(savedInstanceState);
        loadData();
        refreshLocation();
        return mView;
    }

    @Override
    protected void onLoad() {
        // When offline, only a toast is shown and the error view stays in place.
        if (!Utils.isOnline(getActivity())) {
            Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
        } else {
            hideErrorView();
            loadData();
            refreshLocation();
        }
    }

    private void onRestoreInstanceState(final Bundle savedInstanceState) {
        // A null bundle means a fresh creation, so isRestoreState stays false.
        if (savedInstanceState == null) {
            return;
        } else {
            isRestoreState = true;
        }
        mColumns = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_COLUMN_SET);
        mCurrSelectedPos = savedInstanceState.getInt(SAVE_STATE_KEY_SELECTED_POSITION, 0);
        mCurrTabId = savedInstanceState.getInt(SAVE_STATE_KEY_SELECTED_COLUMN_ID, 0);
        // Rebuilds the tabs from the restored columns, selecting the restored tab id if it is
        // still present.
        setTabs();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext can be null before attachment, so the cache cleanup is skipped in that case.
        if (getContext() != null) {
            deleteExpiredFeed(getContext());
        }
        // Both managers are initialised here and saved and cleared in onDestroy.
        FeedStatusManager.init(getContext());
        UpdateManager.init(getContext());
    }

    private void deleteExpiredFeed(final Context context) {
        PageCacheProviderProxy.clearOldCache();
    }

    @Override
    public void onPause() {
        // Unregistering before super stops event delivery while paused. It mirrors the register
        // call in onResume.
        EventHelper.unregister(this);
        super.onPause();
        // Tracked only while setActive(true) is in effect, matching pageAppear in onResume.
        if (mIsActive) {
            UTPageTracker.getInstance().pageDisappear(this);
        }
    }

    @Override
    public void onResume() {
        EventHelper.register(this);
        super.onResume();
        if (mIsActive) {
            UTPageTracker.getInstance().pageAppear(this);
        }
    }

    /**
     * @return whether click back handler hijack event
     */
    public boolean onBackPressed() {
        //如果频道编辑在使用
        if (mTabEditFragment != null) {
            // Back is handled in priority order: leave edit mode, then hide the editor, then exit
            // fullscreen video. It returns false only when none of these apply, so the host
            // handles back itself.
            if (mTabEditFragment.isEditing()) {
                mTabEditFragment.switchEdit();
                return true;
            } else if (mTabEditFragment.isShowing()) {
                mTabEditFragment.toggleView(false);
                return true;
            }
        }

        final RichVideoView videoView = ViewBinderHelper.getVideoView();
        if ((videoView != null) && videoView.isFullScreen()) {
            ViewBinderHelper.exitFullScreenMode();
            return true;
        }
        return false;
    }

    public boolean isDragFromLeft() {
        return mIsDragFromLeft;
    }

    @Subscribe
    public void onEventMainThread(final VideoClickEvent event) {
        Feed feed = event.feed;
        Long feedId = event.feedId;
        String detailUrl = event.detailUrl;
        String videoUrl = event.videoUrl;
        String thumbUrl = event.thumbUrl;
        // In the app container, opens the native video detail page with the feed id and URLs as
        // extras. Otherwise it opens the feed's web detail page.
        if (AppInfoProviderProxy.getContainerType() == AppInfoProvider.CONTAINER_TYPE_APP) {
            Bundle bundle = new Bundle();
            bundle.putLong("video_feed_id", feedId);
            bundle.putString("video_url", videoUrl);
            bundle.putString("thumb_url", thumbUrl);
            Nav.from(getContext()).withExtras(bundle).toUri("http://h5.app.example/headlines/videoDetail.htm");
        } else {
            Utils.go2WebDetail(getContext(), feed);
        }
    }

    @Subscribe
    public void onEventMainThread(final ShareFeedEvent event) {
        Feed feed = event.feed;
        // A share event without a feed is ignored.
        if (feed != null) {
            // Extra data passed to the share provider along with the content. Several entries are
            // fixed empty, zero or boolean values.
            HashMap<String, Object> extInfo = new HashMap<String, Object>();
            extInfo.put("feedId", feed.feedId + "");
            extInfo.put("templateConfig", FeedUtil.getShareTemplateConfig(feed,getContext()));
            extInfo.put("bottomImageResId", R.drawable.headline_taolongpic_logo);
            extInfo.put("headImageResId", R.drawable.headline_taolongpic_logo);
            extInfo.put("mThumbResId", 0);
            extInfo.put("businessId", "");
            extInfo.put("price", "");
            extInfo.put("headUrl", "");
            extInfo.put("imagePath", "");
            extInfo.put("snapshotImages", new ArrayList<String>());
            extInfo.put("disableQrcode", false);
            extInfo.put("disableBackToClient", true);
            final AliShareContent shareContent = new AliShareContent();
            shareContent.setTitle(feed.title);
            shareContent.setContent(feed.description);
            shareContent.setUrl(feed.detailUrlForShare);
            // The share thumbnail is requested at 200x200 with Q50 quality through ImageUtil.
            shareContent.setImgUrl(ImageUtil.adjustImageQuality(feed.imageUrl, "200x200", ImageUtil.Quality.Q50));
            shareContent.setExtraInfo(extInfo);
            ShareProviderProxy.share(getActivity(), shareContent);
        }
    }

    @Subscribe
    public void onEventMainThread(final RereshEndEvent event) {
        // Forwards the end of a refresh to the listener set through setListener, if there is one.
        if (mRefreshListener != null) {
            mRefreshListener.onEnd();
        }
    }

    protected void onLazyProcess() {
    }

    private void initView(final View view) {
        if (view == null) {
            return;
        }
        tabToggle = view.findViewById(R.id.tab_toggle);
        // The toggle stays hidden until setTabs has built the tabs.
        tabToggle.setVisibility(View.GONE);

        mSlidingTabStrip = (SlidingTabLayout) view.findViewById(R.id.slide_tab_bar);
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        // Controls how each tab title is drawn.
        mSlidingTabStrip.setOnTabRenderCallback(new AppOnTabRenderCallback());
        initTabEditFragment();
    }

    class AppOnTabRenderCallback implements SlidingTabLayout.OnTabRenderCallback {

        @Override
        public void onTabRender(final TextView textView, final int position, final boolean selected) {
            // Only in the app container is the selected tab drawn bold and the others drawn in the
            // default typeface.
            if (AppInfoProviderProxy.getContainerType() == AppInfoProvider.CONTAINER_TYPE_APP) {
                if (selected) {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }

    private void initTips() {
    }

    private void initTabEditFragment() {
        // The editor is attached to the activity's fragment manager, so it can outlive this view.
        // An existing one is hidden and rewired to this instance's listener.
        mTabEditFragment = (TabEditFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TabEditFragment");
        if (mTabEditFragment != null) {
            final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction
                    .hide(mTabEditFragment)
                    .commitAllowingStateLoss();

            mTabEditFragment.setOnEditComplete(editCompleteListener);
        }
    }

    private void initData() {
        //设置本地缓存的内容
        final FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());
        List<FeedColumnStatusWrapper> columns = null;
        if (recycler != null) {
            columns = recycler.get(CACHE_KEY_COLUMN_SUM);
            // The recycler is released right after the read, as is also done after the save in the
            // response callback.
            recycler.release();
        }
        // Cached columns are used only if the list is non-empty and an ArrayList, because mColumns
        // is an ArrayList that is stored as parcelables.
        if (columns != null && !columns.isEmpty() && columns instanceof ArrayList) {
            mColumns = (ArrayList<FeedColumnStatusWrapper>) columns;
        }
        setTabs();
        // A successful login calls loadData again. The callback is unregistered in onDestroy.
        UserLoginProviderProxy.registerLoginCallback(mLoginCallback);

    }

    private void loadData() {
        // Every outcome of columnResponseCallback (success, error or cancel) hides this mask.
        showLoadingMaskLayout();
        if (service == null) {
            service = HomeService.create(IANHomeService.class);
        }
        // 获取缓存城市id
        mCityCode = LocationProviderProxy.getCityCode();
        // Latitude and longitude are sent as 0, and the result arrives in columnResponseCallback.
        service.queryColumnTabs(
                MTopUtil.getMtopKeyApp(),
                MTopUtil.getTabsVersion(),
                MTopUtil.getUserType(),
                mCityCode,
                0f,
                0f,
                columnResponseCallback
        );
    }

    private void refreshLocation() {
        // The callback holds the fragment weakly, so a pending location query does not keep a
        // destroyed fragment alive.
        LocationProviderProxy.queryLocation(new HeadlineLocationCallBack(HomeFragment.this));
    }

    public static class HeadlineLocationCallBack implements LocationProvider.LocationCallBack {
        private WeakReference<HomeFragment> wRef;

        public HeadlineLocationCallBack(final HomeFragment homeFragment) {
            if (homeFragment != null) {
                wRef = new WeakReference<>(homeFragment);
            }
        }

        @Override
        public void onLocationChanged(final String cityCode) {
            // Reloads when no city code has been sent yet, or when the new code differs from the
            // sent one. For example, with "A" sent, a callback of "B" reloads, while "A" or null
            // does nothing.
            if (wRef != null && wRef.get() != null) {
                if (wRef.get().mCityCode == null) {
                    wRef.get().loadData();
                } else {
                    if (cityCode != null && !cityCode.equals(wRef.get().mCityCode)) {
                        wRef.get().loadData();
                    }
                }
            }
        }
    }

    private void initListener() {
        tabToggle.setOnClickListener(clickListener);
        mSlidingTabStrip.setOnPageChangeListener(pageChangeListener);
        // In debug builds, a long press on the toggle switches the server environment.
        if (AppInfoProviderProxy.isDebug()) {
            tabToggle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    Toast.makeText(getActivity(), getString(R.string.sys_switch_env), Toast.LENGTH_SHORT).show();
                    SwitchEnvironmentProviderProxy.switchEnvironment(getActivity());
                    return true;
                }
            });
        }
    }


    private void setTabs() {
        if (mColumns == null || mSlidingTabStrip == null || mViewPager == null) {
            // 正常的业务逻辑不应该进入这个分支
            return;
        }
        //防守 当前Id  和当前位置 必须一致
        int selectTabId = mCurrTabId;
        mCurrTabId = 0;
        mCurrSelectedPos = 0;
        int tabSize = mColumns.size();
        for (int i = 0; i < tabSize; i++) {

            FeedColumnStatusWrapper columnStatusWrapper = mColumns.get(i);
            if (selectTabId == columnStatusWrapper.id) {
                mCurrTabId = columnStatusWrapper.id;
                mCurrSelectedPos = i;
                break;
            }
        }
        // The adapter is created once per view and reused on later calls. onDestroyView clears it.
        if (mPagerAdapter == null) {
            mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getContext());
            mViewPager.setAdapter(mPagerAdapter);
        }
        //取消滑动事件,防止在设置数据时执行onPageSelected
        mSlidingTabStrip.setOnPageChangeListener(null);
        mPagerAdapter.setData(mColumns, mSearchUrl, mFeedIds);
        mSlidingTabStrip.setViewPager(mViewPager);
        // Notified after the strip is bound, so both the pager and the strip reflect the new
        // column list.
        mPagerAdapter.notifyDataSetChanged();
        // Jumps straight to the selected page without animation.
        mViewPager.setCurrentItem(mCurrSelectedPos, false);
        mSlidingTabStrip.setOnPageChangeListener(pageChangeListener);

        // 刷新标签栏的滚动状态
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSlidingTabStrip.refreshScrollTab();
            }
        });

        // The toggle becomes visible only once the tabs have been built.
        tabToggle.setVisibility(View.VISIBLE);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            if (position == 0) {
                mIsDragFromLeft = true;
            } else {
                mIsDragFromLeft = false;
            }
            //只有切换TAB才需要保存数据
            if (mCurrSelectedPos != position) {
                // Updates the id and position first, so the tracking event reports the newly
                // selected tab's id.
                saveNewPosInfo(position);
                TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Tab", "tab_id=" + mCurrTabId, "mode=slide");
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };

    private TabEditFragment.OnEditCompleteListener editCompleteListener = new TabEditFragment.OnEditCompleteListener() {
        @Override
        public void onComplete(final ArrayList<FeedColumnStatusWrapper> wrapperList, final int selectColumnId) {
            // A null list from the editor leaves the tabs unchanged.
            if (wrapperList == null) {
                return;
            }
            //判断当前在那个里面,判断当前的tabId在不在
            mCurrSelectedPos = 0;
            mCurrTabId = wrapperList.get(0).id;
            // Defaults to the first column unless selectColumnId is found. For example, ids [4,9]
            // with selection 9 give position 1 and id 9, while selection 2 gives position 0 and id
            // 4.
            for (FeedColumnStatusWrapper wrapper : wrapperList) {
                if (selectColumnId == wrapper.id) {
                    mCurrSelectedPos = wrapperList.indexOf(wrapper);
                    mCurrTabId = selectColumnId;
                    break;
                }
            }
            // Rebuilds the tabs only when the set or order of ids has changed. Otherwise it just
            // moves the pager to the chosen position.
            if (needUpdateTab(wrapperList)) {
                if (mColumns != null) {
                    // The existing list is cleared and refilled in place rather than replaced.
                    mColumns.clear();
                } else {
                    mColumns = new ArrayList<FeedColumnStatusWrapper>();
                }
                mColumns.addAll(wrapperList);
                hideErrorView();
                setTabs();
            } else {
                if (mCurrSelectedPos != mViewPager.getCurrentItem()) {
                    mViewPager.setCurrentItem(mCurrSelectedPos, false);
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tab_toggle) {
                final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                // Zero animation resources, so showing and hiding the editor happen without
                // animation.
                fragmentTransaction.setCustomAnimations(0, 0);

                // Created lazily and attached to the activity's content view under a tag, so
                // initTabEditFragment can find it again after the fragment is recreated.
                if (mTabEditFragment == null) {
                    mTabEditFragment = new TabEditFragment();
                    mTabEditFragment.setOnEditComplete(editCompleteListener);
                    mTabEditFragment.setTabEditData(mTabEditData);
                    fragmentTransaction.add(android.R.id.content, mTabEditFragment, "TabEditFragment");
                }
                if (!mTabEditFragment.isVisible()) {
                    // ids stays null when there are no columns, and null entries become -1. For
                    // example, columns [3, null, 8] give [3, -1, 8].
                    int[] ids = null;
                    if (mColumns != null && mColumns.size() != 0) {
                        ids = new int[mColumns.size()];
                        int size = mColumns.size();
                        for (int i = 0; i < size; i++) {
                            FeedColumnStatusWrapper wrapper = mColumns.get(i);
                            if (wrapper != null) {
                                ids[i] = wrapper.id;
                            } else {
                                ids[i] = -1;
                            }
                        }
                    }

                    // Tells the editor which columns are currently shown and which one is
                    // selected.
                    mTabEditFragment.setSelectTabId(ids, mCurrTabId);

                    fragmentTransaction
                            .show(mTabEditFragment)
                            .commitAllowingStateLoss();
                } else {
                    // A second click while the editor is visible hides it.
                    fragmentTransaction
                            .hide(mTabEditFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
    };

    private IANCallback<ColumnTabListResp> columnResponseCallback = new IANCallback<ColumnTabListResp>() {
        @Override
        public void onSuccess(final ANResponse orgData, final ANRequest request, final ColumnTabListResp result) {
            hideLoadingMaskLayout();
            LogTimber.e("columnResponseCallback onSuccess");
            // A null result leaves the current tabs and the cache unchanged.
            if (result == null) {
                return;
            }
            mSearchUrl = result.findUrl;
            if (!TextUtils.isEmpty(result.hotUrl)) {
                // The hot URL is broadcast on the event bus only when it is non-empty.
                EventHelper.post(new ShowHotEvent(result.hotUrl));
            }
            mTabEditData = new ColumnTabListReadResp(result);
            if (!Utils.isEmpty(result.subscribedList)) {
                // The new columns replace mColumns by reference, taken from the editor data just
                // built.
                mColumns = mTabEditData.subscribedList;
                FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());
                if (recycler != null) {
                    // Saved asynchronously so that initData can show these columns on the next
                    // launch.
                    recycler.saveAsynchronous(CACHE_KEY_COLUMN_SUM, mColumns, null);
                    recycler.release();
                }

                setTabs();
            } else if (!isRestoreState) {
                showNoContentPanel();
            }
        }

        @Override
        public void onError(final ANResponse orgData, final ANRequest request, final int errCode) {
            hideLoadingMaskLayout();
            // The error view appears only when there are no tabs to show. Otherwise the existing
            // tabs stay in place after a failed refresh.
            if (Utils.isEmpty(mColumns)) {
                showErrorView(errCode);

                // In debug builds, a long press on the error view switches the server environment.
                if (AppInfoProviderProxy.isDebug()) {
                    getErrorView().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View v) {
                            Toast.makeText(getActivity(), getString(R.string.sys_switch_env), Toast.LENGTH_SHORT).show();
                            SwitchEnvironmentProviderProxy.switchEnvironment(getActivity());
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public void onCancel() {
            hideLoadingMaskLayout();
        }
    };

    /**
     * Returns true when either list is empty, the sizes differ, or any position differs by id or
     * holds null. It returns false only for the same ids in the same order. For example, [1,2,3]
     * against [1,3,2] gives true.
     */
    private boolean needUpdateTab(final ArrayList<FeedColumnStatusWrapper> wrapperList) {
        boolean needUpdate = true;
        if (mColumns == null || mColumns.size() == 0) {
            return true;
        }
        if (wrapperList == null || wrapperList.isEmpty() || mColumns.size() != wrapperList.size()) {
            return true;
        }
        int size = mColumns.size();
        int i = 0;
        while (i < size) {
            FeedColumnStatusWrapper col1 = mColumns.get(i);
            FeedColumnStatusWrapper col2 = wrapperList.get(i);
            boolean equal = (col1 != null) && (col2 != null) && (col1.id == col2.id);
            if (!equal) {
                return needUpdate;
            }
            i++;
        }
        return false;
    }

    private void saveNewPosInfo(final int position) {
        // Does nothing when no columns are loaded.
        if (mColumns == null || mColumns.isEmpty()) {
            return;
        }
        final int pos = Math.max(0, Math.min(position, mColumns.size()));
        FeedColumnStatusWrapper wrapper = mColumns.get(pos);
        // A null column entry leaves the stored selection unchanged.
        if (wrapper != null) {
            mCurrSelectedPos = pos;
            mCurrTabId = mColumns.get(pos).id;
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter and listener and drops both references. setTabs creates a new
        // adapter for the next view.
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter = null;
        }
        // Exits fullscreen and releases the shared video player before the view is torn down.
        RichVideoView videoView = ViewBinderHelper.getVideoView();
        if ((videoView != null) && videoView.isFullScreen()) {
            ViewBinderHelper.exitFullScreenMode();
        }
        ViewBinderHelper.releaseVideo();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending requests so that no callback reaches a destroyed fragment.
        if (service != null) {
            HomeService.cancel(service);
            service = null;
        }
        LocationProviderProxy.stopQueryLocation();
        UserLoginProviderProxy.unregisterLoginReceiver(mLoginCallback);
        // Persists and clears the caches that onCreate initialised.
        FeedStatusManager.saveAndClearCache();
        UpdateManager.saveAndClearCache();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // Under memory pressure, the adapter's cache is cleared.
        if (mPagerAdapter != null) {
            mPagerAdapter.clearCache();
        }
        super.onLowMemory();
    }

    @Override
    public void setActive(final boolean active) {
        // Read in onResume and onPause to decide whether to report page appear and disappear.
        mIsActive = active;
    }

    /**
     * Only onSuccess acts: a login reloads the columns, which may depend on the user.
     */
    UserLoginProvider.ILoginCallBack mLoginCallback = new UserLoginProvider.ILoginCallBack() {
        @Override
        public void onLogout() {

        }

        @Override
        public void isInLogin() {
        }

        @Override
        public void onSuccess() {
            loadData();
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onCancel() {

        }
    };
}
