/*
 * Shows the home screen as a strip of subscribed-column tabs above a ViewPager with one child page
 * per column, plus a column-edit panel opened from a toggle button. Columns arrive first from a
 * local cache, then from saved instance state, and last from a network request whose success
 * replaces them. Each source ends in setTabs, which rebuilds the tab views and the pager adapter.
 * mColumns, mCurrSelectedPos and mCurrTabId are the shared state that tab taps, swipes and the
 * edit panel update. Event-bus handlers open video details, show sharing and forward refresh ends,
 * but only while the fragment is resumed.
 */
package com.taobao.headline.tab.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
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
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.android.headline.utility.location.LocationManager;
import com.taobao.android.headline.utility.util.DeviceUtils;
import com.taobao.android.share.ShareManager;
import com.taobao.guide.GuideManager;
import com.taobao.headline.GlobalApplication;
import com.taobao.headline.R;
import com.taobao.headline.activity.home.ColumnTabListReadResp;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;
import com.taobao.headline.activity.home.RecyclerViewFragment;
import com.taobao.headline.activity.home.TabEditFragment;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.db.DatabaseHelper;
import com.taobao.headline.model.resp.column.ColumnTabListResp;
import com.taobao.headline.model.status.FeedStatusManager;
import com.taobao.headline.mtop.ApiService;
import com.taobao.headline.mtop.IANHomeService;
import com.taobao.headline.tab.home.fiveminutes.FiveMinutesFragmentContainer;
import com.taobao.headline.tab.home.video.detail.VideoDetailActivity;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.utils.Constants;
import com.taobao.headline.utils.FirstPageRecycler;
import com.taobao.headline.utils.Utils;
import com.taobao.headline.view.LCEFragment;
import com.taobao.headline.view.SlidingTabLayout;
import com.taobao.headline.view.adapter.ViewPagerAdapter;
import com.taobao.headline.widget.player.RichVideoView;
import com.taobao.leopard.component.env.EnvConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends LCEFragment {
    /*
     * 首页顶部tab栏显示滑动到左边时，该值为true
     */
    private boolean mIsDragFromLeft = true;
    private View mView;
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabStrip;
    /**
     * Called through onEnd when a RereshEndEvent arrives; it may stay null, and then the event is
     * ignored.
     */
    private IRefreshListener mRefreshListener;
    /**
     * Built from the last successful column response, and handed to the edit panel only when that
     * panel is first created.
     */
    private ColumnTabListReadResp mTabEditData;//用于存放用户面板数据
    private TabEditFragment mTabEditFragment;//当前tab选择视图

    /*
     * 当前选中栏目的id值
     */
    private int mCurrTabId;

    private View tabToggle;//栏目编辑面板的开关

    /**
     * Subscribed columns in tab order. It is null until the cache, saved state or network supplies
     * them, and every tab and pager page is built from it.
     */
    private ArrayList<FeedColumnStatusWrapper> mColumns;

    /**
     * Created lazily in loadData and reused for retries; cancelled and cleared in onDestroy.
     */
    private IANHomeService service;

    private ViewPagerAdapter mPagerAdapter; //fragment 适配器

    /**
     * Same key for writing the subscribed columns after a successful response and for reading them
     * back in initData on the next start.
     */
    private static final String CACHE_KEY_COLUMN_SUM = "column_sum";

    private static final String SAVE_STATE_KEY_SELECTED_COLUMN_ID = "mCurrTabId";
    private static final String SAVE_STATE_KEY_COLUMN_SET = "mColumnsSet";
    private static final String SAVE_STATE_KEY_SELECTED_POSITION = "mCurrSelectedPos";
    /**
     * Index of the selected tab. saveNewPosInfo keeps it in step with mCurrTabId, and setTabs
     * recomputes it from mCurrTabId whenever it rebuilds the tabs.
     */
    private int mCurrSelectedPos;
    /**
     * Set when columns came from saved state, so that an empty network result does not replace the
     * restored tabs with the no-content panel.
     */
    private boolean isRestoreState;

    public void setListener(IRefreshListener listener) {
        this.mRefreshListener = listener;
    }

    /**
     * Handles a repeat activation of the home tab. A feed list scrolls to the top and refreshes,
     * the five-minutes container jumps to today, and any other child page is left alone.
     */
    public void onDoubleActive() {
        if (mPagerAdapter != null) {
            Fragment frgChild = mPagerAdapter.getCurrentFragment();
            if (frgChild instanceof RecyclerViewFragment) {
                ((RecyclerViewFragment) frgChild).goTopRefreshing();
            } else if (frgChild instanceof FiveMinutesFragmentContainer) {
                ((FiveMinutesFragmentContainer) frgChild).goToday();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All three values are read back by onRestoreInstanceState when the view is created again.
        outState.putParcelableArrayList(SAVE_STATE_KEY_COLUMN_SET, mColumns);
        outState.putInt(SAVE_STATE_KEY_SELECTED_POSITION, mCurrSelectedPos);
        outState.putInt(SAVE_STATE_KEY_SELECTED_COLUMN_ID, mCurrTabId);
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bundle_fragment_news_list, container, false);
        initView(mView);

        // Order matters here. Cached columns show first, saved state then overrides them, and the
        // network request started last replaces both if it succeeds. initListener must follow
        // initView because it uses the views found there.
        initData();
        initListener();
        onRestoreInstanceState(savedInstanceState);
        loadData();

        return mView;
    }

    @Override
    protected void onLoad() {
        // Retry from the error view. When offline, the error view stays and only a toast is shown;
        // otherwise the error view is hidden and the request is sent again.
        if (!Utils.isOnline(getActivity())) {
            Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
        } else {
            hideErrorView();
            loadData();
        }
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isRestoreState = true;
            // This replaces any columns taken from the cache in initData. The tab id is restored
            // too, so setTabs can find the position of the column that was selected.
            mColumns = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_COLUMN_SET);
            mCurrSelectedPos = savedInstanceState.getInt(SAVE_STATE_KEY_SELECTED_POSITION, 0);
            mCurrTabId = savedInstanceState.getInt(SAVE_STATE_KEY_SELECTED_COLUMN_ID, 0);
            setTabs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Old read records are pruned on every creation. The delete goes through the asynchronous
        // DAO, so creation does not wait for it.
        if (getContext() != null) deleteExpiredFeed(getContext());
        // Counterpart of FeedStatusManager.saveAndClearCache in onDestroy.
        FeedStatusManager.init(GlobalApplication.getContext());
    }

    private void deleteExpiredFeed(Context context) {

        AsynchronousRuntimeExceptionDao<Feed, Long> dao =
                OpenHelperManager.getHelper(context, DatabaseHelper.class)
                        .getFeedAsynchronousRuntimeDao();
        try {
            // Uses SQLite date arithmetic to remove read records whose last_read_time is more than
            // two months before the current date.
            String sql =
                    "delete from read_feed_table where (last_read_time < date('now','-2 month'))";
            dao.queryRaw(sql,
                    new AsynchronousBaseDaoImpl.OnResultCallback<GenericRawResults<String[]>>() {
                        @Override
                        public void onReturn(GenericRawResults<String[]> data) {
                            try {
                                // The raw results are closed once the statement has run, which
                                // releases the underlying database cursor.
                                data.close();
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GuideManager guideManager = new GuideManager(getActivity());
        guideManager.showGuide(DeviceUtils.getAppVersionCode(getActivity()));
    }

    @Override
    public void onPause() {
        // Registration lasts only from onResume to onPause, so the onEventMainThread handlers
        // below run only while this fragment is in the foreground.
        EventCenter.getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        EventCenter.getEventBus().register(this);
        super.onResume();
    }

    /**
     * Returns true when the back press was used here. The first press leaves edit mode, the next
     * hides the panel, and only after that does false let the host handle it.
     */
    public boolean onBackPressed() {
        if (mTabEditFragment != null) {
            if (mTabEditFragment.isEditing()) {
                // 正在编辑状态，则取消编辑状态
                mTabEditFragment.switchEdit();
                return true;
            }
            if (mTabEditFragment.isShowing()) {
                mTabEditFragment.toggleView(false);
                return true;
            }
        }
        return false;
    }

    /**
     * True only while the first page is selected, as set in onPageSelected.
     */
    public boolean isDragFromLeft() {
        return mIsDragFromLeft;
    }

    /**
     * Opens the video detail screen, passing the feed id and both URLs from the event as extras.
     */
    public void onEventMainThread(VideoClickEvent event) {
        // 监听并获取包含的数据
        Long videoId = event.feedId;
        String videoUrl = event.videoUrl;
        String thumbUrl = event.thumbUrl;
        Intent detailIntent = new Intent(getActivity(), VideoDetailActivity.class);
        detailIntent.putExtra(Constants.EVENT_VIDEO_FEED_ID, videoId);
        detailIntent.putExtra(Constants.EVENT_VIDEO_URL, videoUrl);
        detailIntent.putExtra(Constants.EVENT_VIDEO_THUMB_URL, thumbUrl);
        getActivity().startActivity(detailIntent);
    }

    /**
     * Builds share content from the feed and asks for a 200x200 image at quality Q50; an event
     * without a feed is ignored.
     */
    public void onEventMainThread(ShareFeedEvent event) {
        Feed sharedFeed = event.feed;
        if (sharedFeed != null) {
            ShareInfo info = new ShareInfo();
            info.mContent = sharedFeed.description;
            info.mImageUrl = ImageUtil.adjustImageQuality(sharedFeed.imageUrl, "200x200",
                    ImageUtil.Quality.Q50);
            info.mTitle = sharedFeed.title;
            info.mUrl = sharedFeed.detailUrlForShare;
            info.mVideoUrl = sharedFeed.videoUrl;
            ShareManager.intance().show(getActivity(), info);
        }
    }

    public void onEventMainThread(RereshEndEvent event) {
        if (mRefreshListener != null) {
            mRefreshListener.onEnd();
        }
    }

    protected void onLazyProcess() {
    }

    /**
     * Every lookup needs the layout inflated in onCreateViewDelegate. The edit panel is bound
     * again here because it may already exist in the activity.
     */
    private void initView(View view) {
        if (null != view) {
            tabToggle = view.findViewById(R.id.tab_toggle);
            mSlidingTabStrip = (SlidingTabLayout) view.findViewById(R.id.slide_tab_bar);
            // The strip and HomeTabStateRender both find each tab's label by this id.
            mSlidingTabStrip.setTextViewId(R.id.tv);
            mSlidingTabStrip.setTabStateRender(new HomeTabStateRender());
            mViewPager = (ViewPager) view.findViewById(R.id.vp);
            initTabEditFragment();
        }
    }

    private void initTips() {
    }

    /**
     * After the activity is recreated, the fragment manager may already hold the edit panel under
     * this tag. It is hidden and given the listener field of this fragment instance, so edits
     * reach this fragment.
     */
    private void initTabEditFragment() {
        mTabEditFragment =
                (TabEditFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                        "TabEditFragment");
        if (mTabEditFragment != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.hide(mTabEditFragment).commitAllowingStateLoss();
            mTabEditFragment.setOnEditComplete(editCompleteListener);
        }
    }

    private void initData() {
        //读取缓存数据
        FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());

        List<FeedColumnStatusWrapper> cacheColumns = null;
        if (recycler != null) {
            cacheColumns = recycler.get(CACHE_KEY_COLUMN_SUM);
            recycler.release();
        }

        // Only a non-empty ArrayList is accepted, because mColumns is an ArrayList and is saved as
        // a parcelable list. Otherwise mColumns is left as is, and setTabs does nothing while it
        // is null.
        if (cacheColumns != null && !cacheColumns.isEmpty()
                && cacheColumns instanceof ArrayList<?>) {
            mColumns = (ArrayList<FeedColumnStatusWrapper>) cacheColumns;
        }
        setTabs();
    }

    private void loadData() {
        // Every outcome of columnResponseCallback (success, error or cancel) hides this mask
        // again.
        showLoadingMaskLayout();
        if (service == null) {
            service = ApiService.create(IANHomeService.class);
        }
        String cityCode = LocationManager.getInstance().getCityCode();
        service.queryColumnTabs(cityCode, 0.0F, 0.0F, columnResponseCallback);
    }

    private SlidingTabLayout.OnTabFocusListener tabFocusListener =
            new SlidingTabLayout.OnTabFocusListener() {
                @Override
                public void onTabFocused(int pos, View tabV) {
                    // Taps on the tab that is already selected are ignored. The position is saved
                    // before the page switch, so onPageSelected then finds the same position and
                    // neither refocuses the strip nor logs a second, slide-mode event.
                    if (pos != mCurrSelectedPos) {
                        saveNewPosInfo(pos);
                        mViewPager.setCurrentItem(pos, false);
                        TBSUserTracker.clickButton("Page_Headline", "Tab", "tab_id=" + mCurrTabId,
                                "mode=click");
                    }

                }
            };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Forwards the drag offset so the strip can move its indicator along with the swipe.
            mSlidingTabStrip.onPageScrolled(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                mIsDragFromLeft = true;
            } else {
                mIsDragFromLeft = false;
            }

            // Tab taps, the edit panel and adapter updates set mCurrSelectedPos before moving the
            // pager, so this branch handles swipes.
            if (mCurrSelectedPos != position) {
                saveNewPosInfo(position);
                mSlidingTabStrip.setFocusedPosition(position);
                TBSUserTracker.clickButton("Page_Headline", "Tab", "tab_id=" + mCurrTabId,
                        "mode=slide");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void initListener() {
        tabToggle.setOnClickListener(clickListener);
        mSlidingTabStrip.setOnTabFocusListener(tabFocusListener);
        // setOrUpdateViewPagerAdapter sets this same listener again each time it runs.
        mViewPager.setOnPageChangeListener(pageChangeListener);
        if (!"release".equals("release")) {
            // 测试环境下的切换
            tabToggle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(getActivity(), getString(R.string.sys_switch_env),
                            Toast.LENGTH_SHORT).show();
                    EnvConfig.switchEnvironment(getActivity());
                    return true;
                }
            });
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the edit-panel toggle is handled.
            switch (v.getId()) {
                case R.id.tab_toggle:
                    FragmentTransaction ft =
                            getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(0, 0);
                    // The panel is created on first use and added over the whole activity content,
                    // under the tag that initTabEditFragment looks up after recreation.
                    // mTabEditData may still be null if no response has arrived yet.
                    if (mTabEditFragment == null) {
                        mTabEditFragment = new TabEditFragment();
                        mTabEditFragment.setOnEditComplete(editCompleteListener);
                        mTabEditFragment.setTabEditData(mTabEditData);
                        ft.add(android.R.id.content, mTabEditFragment, "TabEditFragment");
                    }
                    // 然后，toggle(显示/隐藏)
                    if (!mTabEditFragment.isVisible()) {
                        // The current column ids are passed in tab order so the panel can mark
                        // them. ids stays null when there are no columns, and a null column is
                        // sent as -1: columns [3, null, 7] give {3, -1, 7}.
                        int[] ids = null;
                        if (mColumns != null && mColumns.size() != 0) {
                            ids = new int[mColumns.size()];
                            int len = mColumns.size();
                            FeedColumnStatusWrapper o;
                            for (int i = 0; i < len; i++) {
                                o = mColumns.get(i);
                                if (o != null) {
                                    ids[i] = o.id;
                                } else {
                                    ids[i] = -1;
                                }
                            }
                        }
                        mTabEditFragment.setSelectTabId(ids, mCurrTabId);
                        ft.show(mTabEditFragment).commitAllowingStateLoss();
                        TBSUserTracker.clickButton("Page_Headline", "PanelDown");
                    } else {
                        // A second tap hides the panel again.
                        ft.hide(mTabEditFragment).commitAllowingStateLoss();
                    }
            }
        }
    };

    /**
     * 用于回显/刷新
     */
    private TabEditFragment.OnEditCompleteListener editCompleteListener =
            new TabEditFragment.OnEditCompleteListener() {
                @Override
                public void onComplete(ArrayList<FeedColumnStatusWrapper> data, int selectedId) {
                    // The selection defaults to the first column. If selectedId matches a column,
                    // that column's index and id are used instead: for ids [3, 5, 7] and
                    // selectedId 7, the position becomes 2.
                    if (data != null) {
                        mCurrSelectedPos = 0;
                        mCurrTabId = data.get(0).id;
                        for (FeedColumnStatusWrapper s : data) {
                            if (selectedId == s.id) {
                                mCurrSelectedPos = data.indexOf(s);
                                mCurrTabId = selectedId;
                                break;
                            }
                        }
                        // A changed list is copied into the existing mColumns object and all tabs
                        // and pages are rebuilt. An unchanged list only moves the pager, and only
                        // when the selection differs.
                        if (needUpdateTab(data)) {
                            if (mColumns != null) {
                                mColumns.clear();
                            } else {
                                mColumns = new ArrayList<>();
                            }
                            mColumns.addAll(data);
                            hideErrorView();
                            setTabs();
                        } else if (mCurrSelectedPos != mViewPager.getCurrentItem()) {
                            mSlidingTabStrip.setFocusedPosition(mCurrSelectedPos);
                            mViewPager.setCurrentItem(mCurrSelectedPos, false);
                            // 非点击顶部tab栏切换
                            TBSUserTracker.clickButton("Page_Headline", "ClickTab",
                                    "tab_id=" + mCurrTabId);
                        }
                    }
                }
            };

    /**
     * 获取栏目列表的回调
     */
    private IANCallback<ColumnTabListResp> columnResponseCallback =
            new IANCallback<ColumnTabListResp>() {
                @Override
                public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnTabListResp data) {
                    hideLoadingMaskLayout();
                    if (data != null) {
                        mTabEditData = new ColumnTabListReadResp(data);
                        // An empty subscription list keeps any tabs already on screen.
                        if (!Utils.isEmpty(data.subscribedList)) {
                            mColumns = mTabEditData.subscribedList;
                            FirstPageRecycler recycler =
                                    FirstPageRecycler.getInstance(getActivity());
                            if (recycler != null) {
                                // Saved in the background, so the next start can show these tabs
                                // through initData before the network answers.
                                recycler.saveAsynchronous(CACHE_KEY_COLUMN_SUM, mColumns, null);
                                recycler.release();
                            }
                            setTabs();
                        } else if (!isRestoreState) {
                            //栏目数量为0，并且没有恢复的状态数据
                            //那么加载页面为空
                            showNoContentPanel();
                        }
                    }
                }

                @Override
                public void onError(ANResponse data, ANRequest annotation, int errCode) {
                    hideLoadingMaskLayout();
                    // The error view appears only when there are no tabs. Tabs from the cache or
                    // saved state stay on screen after a failed request.
                    if (Utils.isEmpty(mColumns)) {
                        showErrorView(errCode);
                    }
                }

                @Override
                public void onCancel() {
                    hideLoadingMaskLayout();
                }
            };

    /**
     * Does nothing until the columns and both views exist. Existing tab views are taken back and
     * reused in order before new ones are inflated, then the strip focus and the pager are set to
     * mCurrSelectedPos.
     */
    private void setTabs() {
        if (mColumns != null && mSlidingTabStrip != null && mViewPager != null) {
            ArrayList<View> recycleTabViews = null;
            if (mSlidingTabStrip.getTabCount() > 0) {
                recycleTabViews = mSlidingTabStrip.getTabViews();
                mSlidingTabStrip.clearTabs();
            }
            FeedColumnStatusWrapper feedColumn;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            int len = mColumns.size();
            for (int i = 0; i < len; i++) {
                ViewGroup layout;
                if (recycleTabViews != null && recycleTabViews.size() > 0) {
                    layout = (ViewGroup) recycleTabViews.remove(0);

                } else {
                    layout =
                            (ViewGroup) inflater.inflate(R.layout.bundle_sliding_tab_item, null, false);

                }
                feedColumn = mColumns.get(i);
                // The label is taken as the first child of each tab layout.
                TextView tabName = (TextView) layout.getChildAt(0);
                // The position follows the column id, so a column that moved keeps its selection.
                // If id 7 moves from index 2 to 0, the position becomes 0; if mCurrTabId is not in
                // the list, the old index stays.
                if (feedColumn.id == mCurrTabId) {
                    mCurrSelectedPos = i;
                }
                tabName.setText(feedColumn.name);
                mSlidingTabStrip.addTab(i, layout);
            }

            mSlidingTabStrip.setFocusedPosition(mCurrSelectedPos);
            mSlidingTabStrip.setCurrentPosition(mCurrSelectedPos);
            setOrUpdateViewPagerAdapter();
        }
    }

    /**
     * The first call creates the adapter; later calls give it the new columns.
     */
    private void setOrUpdateViewPagerAdapter() {
        if (mPagerAdapter == null) {
            mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
            mPagerAdapter.setData(mColumns);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setOnPageChangeListener(pageChangeListener);
        } else {
            mPagerAdapter.setData(mColumns);
            // The page listener is detached during notifyDataSetChanged. Any selection the pager
            // reports while adjusting to the new data then cannot call saveNewPosInfo and
            // overwrite the position setTabs just computed.
            mViewPager.setOnPageChangeListener(null);
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setOnPageChangeListener(pageChangeListener);
        }
        // The pager then moves without animation to the chosen page, unless it is already there.
        if (mCurrSelectedPos != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(mCurrSelectedPos, false);
        }
    }

    /**
     * Clamps pos into the column range before reading: with 3 columns, pos 5 becomes 2 and pos -1
     * becomes 0. Nothing changes if there are no columns or if the column at that index is null.
     */
    private void saveNewPosInfo(int pos) {
        if (mColumns != null && !mColumns.isEmpty()) {
            int safetyValArea = Math.max(0, Math.min(pos, mColumns.size() - 1));
            FeedColumnStatusWrapper column = mColumns.get(safetyValArea);
            if (column != null) {
                mCurrSelectedPos = safetyValArea;
                mCurrTabId = mColumns.get(safetyValArea).id;
            }
        }
    }

    /**
     * Returns false only when both lists are non-empty, the same size and hold the same ids in the
     * same order. [3, 5, 7] against [3, 5, 7] needs no update, while [3, 7, 5] or any null entry
     * does.
     */
    private boolean needUpdateTab(ArrayList<FeedColumnStatusWrapper> newCols) {
        boolean isUpdate = true;
        if (mColumns != null && mColumns.size() != 0 && newCols != null && !newCols.isEmpty()
                && mColumns.size() == newCols.size()) {
            int index = 0;
            int len = mColumns.size();
            FeedColumnStatusWrapper value1;
            FeedColumnStatusWrapper value2;
            for (int i = 0; i < len; i++) {
                value1 = mColumns.get(i);
                value2 = newCols.get(i);
                if (value1 != null && value2 != null && value1.id == value2.id) {
                    index++;
                } else {
                    break;
                }
            }
            if (index == len) {
                isUpdate = false;
            }
        }
        return isUpdate;
    }

    @Override
    public void onDestroyView() {
        // The adapter and listener are detached and dropped; setTabs builds a new adapter when the
        // view is created again.
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter = null;
        }
        // A video still in full-screen mode is taken out of it when the view goes away.
        RichVideoView vv = ViewBinderHelper.getVideoView();
        if (vv != null && vv.isFullScreen()) {
            ViewBinderHelper.exitFullScreenMode();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The service is cancelled and dropped, so a later loadData would create a new one.
        if (service != null) {
            ApiService.cancel(service);
            service = null;
        }
        FeedStatusManager.saveAndClearCache();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (mPagerAdapter != null) {
            // Only the adapter's cache is cleared; the columns and tabs stay.
            mPagerAdapter.clearCache();
        }
        super.onLowMemory();
    }

    /**
     * Styles a tab by focus. A focused tab gets bold text, the focus text size and the tab_focus
     * background; an unfocused tab gets plain text at the normal size and no background. A tab
     * that is not itself a TextView is searched for the strip's text view id, and nothing changes
     * if none is found.
     */
    static class HomeTabStateRender implements SlidingTabLayout.TabStateRender {
        @Override
        public void renderTab(int position, boolean focus, SlidingTabLayout parent,
                               View tabItemView) {
            if (tabItemView instanceof TextView) {
                TextView txtView = (TextView) tabItemView;
                if (focus) {
                    txtView.setTextSize(parent.getFocusTextSize());
                    txtView.setTypeface(Typeface.DEFAULT_BOLD);
                    txtView.setBackgroundResource(R.drawable.tab_focus);
                } else {
                    txtView.setTextSize(parent.getTextSize());
                    txtView.setTypeface(Typeface.DEFAULT);
                    txtView.setBackgroundDrawable(null);
                }
            } else {
                View sub = tabItemView.findViewById(parent.getTextViewId());
                if (sub instanceof TextView) {
                    TextView txtView = (TextView) sub;
                    if (focus) {
                        txtView.setTextSize(parent.getFocusTextSize());
                        txtView.setTypeface(Typeface.DEFAULT_BOLD);
                        txtView.setBackgroundResource(R.drawable.tab_focus);
                    } else {
                        txtView.setTextSize(parent.getTextSize());
                        txtView.setTypeface(Typeface.DEFAULT);
                        txtView.setBackgroundDrawable(null);
                    }

                }
            }

        }
    }
}
