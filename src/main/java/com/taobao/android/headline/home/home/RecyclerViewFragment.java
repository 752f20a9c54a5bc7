/*
 * A base fragment that shows a column's feed in a pull-to-refresh RecyclerView and leaves the
 * actual refresh and load-more work to subclasses. The column comes from saved state or fragment
 * arguments in onCreate. When the view is created, the list is filled from the first-page cache,
 * then from any saved feed list, and a network refresh runs only if the fragment is visible and
 * nothing was restored. Pull-down and pull-up gestures set the action code and call the abstract
 * hooks. All views in this class share one static RecycledViewPool, counted up when a view is
 * created and down when it is destroyed.
 */
package com.taobao.android.headline.home.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PtrRecyclerView;
import com.handmark.pulltorefresh.library.base.PullToRefreshBase;
import com.squareup.otto.Subscribe;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.ui.fragment.lce.LCEFragment;
import com.taobao.android.headline.common.ui.ocx.tip.TipsViewHelper;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.RereshEndEvent;
import com.taobao.android.headline.home.event.ShareFeedEvent;
import com.taobao.android.headline.home.event.SubmitFeedbackEvent;
import com.taobao.android.headline.home.home.adapter.FeedAdapter;
import com.taobao.android.headline.home.util.FirstPageRecycler;
import com.taobao.android.headline.home.util.Utils;
import com.taobao.android.headline.home.util.ViewFinder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewFragment extends LCEFragment implements IGetColumnId,
        PullToRefreshBase.OnRefreshListener  {

    /**
     * Hashes the string's bytes in the platform default charset and returns the lowercase hex
     * digest. It returns null only if the MD5 algorithm is unavailable.
     */
    public static String getMD5(String val) {
        String strDes = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();
            strDes = getString(m);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return strDes;
    }

    /**
     * Each byte is appended as two lowercase hex digits, so the digest is the usual 32-character
     * hex string. For example, bytes 0x0A, 0xFF give "0aff".
     */
    private static String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            sb.append(String.format("%02x", b[i] & 0xff));
        }
        return sb.toString().toLowerCase();
    }

    protected static final String CACHE_KEY_COLUMN_ID_PREFIX = "column_id_";

    protected static final String SAVE_STATE_KEY_FEED_LIST = "feedList";

    protected static final String SAVE_STATE_KEY_COLUMN = "Column";
    protected static final String SAVE_STATE_KEY_COLUMN_ID = "columnId";
    protected static final String SAVE_STATE_KEY_HAS_MORE = "mHasMore";

    /**
     * Whether the column can page further; it is saved and restored and decides the footer state
     * in onRestoreCacheData.
     */
    protected boolean hasMore = true;

    /**
     * Column descriptor from arguments or saved state; when present, its id overrides mColumnId.
     */
    protected FeedColumnStatusWrapper mColumn;

    /**
     * Request kind for the abstract hooks: onLoad sets 1, a pull-down sets 2 and a pull-up sets 3.
     */
    protected int action = 1;
    protected int mColumnId;

    protected FeedAdapter mAdapter;

    protected volatile PtrRecyclerView mRecyclerViewContainer;

    protected RecyclerView mRecyclerView;
    /**
     * True when a non-empty feed list was saved or restored; it blocks the lazy first load and
     * keeps onDestroyView from clearing the adapter's local cache.
     */
    protected boolean isDataRestored;

    private boolean hasLazyLoad;
    protected boolean isPullDownRefreshing;

    protected TipsViewHelper mRefreshTips;
    protected TipsViewHelper mFloatTips;

    private View view;

    View mGoTopView;
    /**
     * Tracks the go-top button state, so the fade animation starts only on a change and not on
     * every scroll event.
     */
    boolean isOnTopNow = true;
    private Animation mFadeIn;
    private Animation mFadeOut;

    protected abstract void onLoadMore();

    protected abstract void onRefresh();

    @Override
    public int getColumnId() {
        return mColumnId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVE_STATE_KEY_COLUMN, mColumn);
        outState.putInt(SAVE_STATE_KEY_COLUMN_ID, mColumnId);
        outState.putBoolean(SAVE_STATE_KEY_HAS_MORE, hasMore);
        // Only a non-empty adapter list is saved, and the flag records whether it was.
        if(mAdapter != null && mAdapter.getItemCount() != 0) {
            isDataRestored = true;
            outState.putParcelableArrayList(SAVE_STATE_KEY_FEED_LIST, mAdapter.getData());
        } else {
            isDataRestored = false;
        }
    }

    /**
     * 主动下拉刷新
     */
    public void goTopRefreshing() {
        // Jumps to the first item before triggering the refresh indicator, so the header is on
        // screen.
        mRecyclerView.scrollToPosition(0);
        mRecyclerViewContainer.setRefreshing();
    }


    @Override
    protected void onLoad() {
        // Retry path: nothing happens before the view has built the adapter.
        if(mAdapter != null) {
            showLoadingMaskLayout();
            action = 1;
            onRefresh();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            lazyLoadDataOnce();
        }
    }

    /**
     * Runs the first refresh at most once per instance, since nothing here resets hasLazyLoad. It
     * is called from both setUserVisibleHint and onCreateViewDelegate because the visibility hint
     * can arrive before or after the view exists. mInited is what waits for the view.
     */
    private void lazyLoadDataOnce() {
        if(mInited && getUserVisibleHint() && !isDataRestored && !hasLazyLoad) {
            hasLazyLoad = true;
            showLoadingMaskLayout();
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // Saved state takes priority over the original arguments, so a recreated fragment keeps
        // the column and paging state it had.
        if(savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }
        if(bundle != null) {
            onRestoreDataAfterOnCreate(bundle);
        }

    }

    protected void onRestoreDataAfterOnCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            mColumnId = savedInstanceState.getInt(SAVE_STATE_KEY_COLUMN_ID);
            mColumn = savedInstanceState.getParcelable(SAVE_STATE_KEY_COLUMN);
            // A missing key defaults to true, so fresh arguments allow paging.
            hasMore = savedInstanceState.getBoolean(SAVE_STATE_KEY_HAS_MORE, true);
            // The column's own id wins over the stored integer. For example, an argument columnId
            // of 0 with a column whose id is 7 gives mColumnId 7.
            if(mColumn != null) {
                mColumnId = mColumn.id;
            }
        }
    }

    /**
     * True between view creation and onDestroyView.
     */
    private boolean mInited;

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here. The pool must exist before initView attaches it. The view field
        // is set before initView because the tips lookup reads it. The cache is applied after
        // initView has created mAdapter. Saved feeds are applied after the cache, so they replace
        // it. The lazy load runs last, when isDataRestored is final.
        mInited = true;
        initRecyclerViewPool();
        view = inflater.inflate(getMainRecyclerViewResId(), container, false);
        initView(view);
        initData();
        initListener();
        onRestoreCacheData(savedInstanceState);
        lazyLoadDataOnce();
        return view;
    }


    public void addHeaderView(View view) {
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.addRefreshHeaderView(view);
        }
    }

    protected int getMainRecyclerViewResId() {
        return R.layout.adapter_fragment_recycler_view;
    }

    /**
     * Replaces the adapter contents with the saved list, if one exists. It also sets the footer:
     * when hasMore is false, end-of-list loading is disabled and the "no more" text is shown.
     */
    protected void onRestoreCacheData(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            ArrayList<Feed> feeds = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_FEED_LIST);
            if(feeds != null && !feeds.isEmpty()) {
                isDataRestored = true;
                mAdapter.resetData(feeds);
                mAdapter.notifyDataSetChanged();
            } else {
                isDataRestored = false;
            }
            if(hasMore){
                mRecyclerViewContainer.setDisableEndLoadingStateChange(false,"");
            }else {
                mRecyclerViewContainer.setDisableEndLoadingStateChange(true,
                                                                              Utils.getResourcesString(getContext(),
                                                                                      R.string.subscribe_not_has_more));
            }
        }
    }

    /**
     * Reference count of live fragment views that use the shared pool. For example, two views give
     * 2; destroying one leaves 1 and keeps the pool, and destroying both drops it.
     */
    private static int sAttachCount;
    private static RecyclerView.RecycledViewPool sPool;


    private void initRecyclerViewPool() {
        if (sPool == null) {
            sAttachCount = 0;
            sPool = new RecyclerView.RecycledViewPool();
        }
        sAttachCount++;
    }

    private void releaseRecyclerViewPool() {
        sAttachCount--;
        if (sAttachCount == 0) {
            sPool = null;
        }
    }

    private void initView(View view) {
        initTips();
        // The go-top button is optional; when the layout lacks it, no click handler or scroll
        // listener is installed.
        mGoTopView = ViewFinder.findViewById(view, R.id.iv_list_gotop, ImageView.class);
        if(mGoTopView != null) {
            mGoTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(0);
                        v.setVisibility(View.GONE);
                        TBSUserTracker.commitClickEvent(
                                "Page_Headline",
                                "Page_Headline_Button-BackTop",
                                "tab_id=" + mColumnId);
                    }
                }
            });
        }


        mRecyclerViewContainer = (PtrRecyclerView) view.findViewById(R.id.recyclerView);

        mRecyclerView = mRecyclerViewContainer.getRefreshableView();
        attachDefaultRecyclerViewPool();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter is built with the column restored in onCreate, so onCreate must run first.
        mAdapter = new FeedAdapter(getActivity(), mColumn);
        // Stable ids are required by the adapter for item animations and are set before the
        // adapter is attached.
        mAdapter.setHasStableIds(true);
        mRecyclerViewContainer.setAdapter(mAdapter);

        initScrollListener();
    }

    private void initScrollListener() {
        mFadeOut =  new AlphaAnimation(1, 0);
        mFadeOut.setDuration(400);
        mFadeOut.setInterpolator(new DecelerateInterpolator());

        mFadeIn = new AlphaAnimation(0, 1);
        mFadeIn.setDuration(400);
        mFadeIn.setInterpolator(new DecelerateInterpolator());
        if(mGoTopView != null) {
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Positions 0 to 5 count as near the top. For example, first visible position
                    // 5 hides the button, and 6 shows it.
                    if (llm.findFirstVisibleItemPosition() <= 5) {
                        if(!isOnTopNow) {
                            isOnTopNow = true;
                            mGoTopView.setVisibility(View.GONE);
                            // The button is made GONE before the fade-out starts, so the fade only
                            // animates the disappearance.
                            mGoTopView.startAnimation(mFadeOut);
                        }
                    } else {
                        if(isOnTopNow) {
                            isOnTopNow = false;
                            mGoTopView.setVisibility(View.VISIBLE);
                            mGoTopView.startAnimation(mFadeIn);
                        }
                    }
                }
            });
        }
    }

    protected void attachDefaultRecyclerViewPool() {
        mRecyclerView.setRecycledViewPool(sPool);
    }

    /**
     * Takes a cached first page keyed by column. For example, column 12 uses "column_id_12". The
     * recycler is released after the lookup. The list is applied only if it is a non-empty
     * ArrayList, because resetData takes that type.
     */
    protected void initData() {
        FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());
        List<Feed> feedList = null;
        if (recycler != null) {
            feedList = recycler.get(CACHE_KEY_COLUMN_ID_PREFIX + mColumnId);
            recycler.release();
        }
        if (feedList != null && !feedList.isEmpty() && feedList instanceof ArrayList) {
            mAdapter.resetData((ArrayList<Feed>) feedList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Event delivery is limited to the resumed period; register and unregister are paired in
        // onResume and onPause.
        EventHelper.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        EventHelper.register(this);
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(ShareFeedEvent event) {
    }

    /**
     * Shows the feedback tip only if its text resource is non-empty, then removes the item at the
     * event's position.
     */
    public void onEventMainThread(SubmitFeedbackEvent event) {
        if (mAdapter == null || event == null) {
            return;
        }
        String tipsText = BaseUtil.getResourcesString(getContext(), R.string.feedback_tips_text);
        int bgColor = BaseUtil.getResourcesColor(getContext(), R.color.feedback_tips_background_color);
        int textColor = BaseUtil.getResourcesColor(getContext(), R.color.feedback_tips_text_color);
        if (!TextUtils.isEmpty(tipsText)) {
            showFloatTips(tipsText, bgColor, textColor);
        }
        animationItemRemoved(event.getPosition());
    }

    /**
     * The position is an index into the adapter's data. It is shifted by the header count to get
     * the list position. For example, with 2 headers, data position 3 becomes list position 5.
     */
    private void animationItemRemoved(int position) {
        if (mRecyclerViewContainer == null || mRecyclerView == null || mAdapter == null) {
            return;
        }

        mAdapter.removeItem(position);

        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        int newIndex = position + mRecyclerViewContainer.getHeadersCount();

        // notifyItemRemoved有动画效果
        mAdapter.notifyItemRemoved(newIndex);

        // The count comes from the adapter attached to the RecyclerView, read after the removal.
        // With newIndex 5 and count 10, itemIndex is 10 - 1 - 5 = 4, so 4 items starting at
        // position 5 are rebound.
        int count = adapter.getItemCount();

        // 后续节点通知数据更新了，但没有动画。
        if ((newIndex + 1) < count) {
            int itemIndex = count - 1 - newIndex;
            mAdapter.notifyItemRangeChanged(newIndex, itemIndex);
        }
    }

    private void initListener() {
        mRecyclerViewContainer.setOnRefreshListener(this);
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshView) {
        // While isPullDownRefreshing is set, further pull-down events are ignored; this class
        // never clears it.
        if (!isPullDownRefreshing) {
            isPullDownRefreshing = true;
            action = 2;
            onRefresh();
            TBSUserTracker.commitClickEvent(
                    "Page_Headline",
                    "Page_Headline_Button-PullDown",
                    "tab_id="+mColumnId);
        }
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase refreshView) {
        // Unlike pull-down, load-more has no re-entry guard here; each pull-up event calls
        // onLoadMore.
        action = 3;
        onLoadMore();
    }

    protected void onLoadComplete() {
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.refreshComplete();
        }
    }

    /**
     * Tells other components over the event bus that a refresh has finished.
     */
    public void postRefreshEndEvent() {
        EventHelper.post(new RereshEndEvent());
    }

    @Override
    public void onDestroyView() {
        mInited = false;
        // Decrements the shared pool count; the last view destroyed drops the pool.
        releaseRecyclerViewPool();
        if(mGoTopView != null) {
            mGoTopView.setOnClickListener(null);
            mGoTopView = null;
        }
        if (mAdapter != null) {
            mAdapter.destroy();
            // When no data was saved for recreation, the adapter's local cache is cleared as well.
            if (!isDataRestored) {
                mAdapter.clearLocalCache();
            }
            mAdapter = null;
        }
        // The container is used inside this check, because both are set together in initView and
        // cleared together here.
        if (mRecyclerView != null) {
            mRecyclerViewContainer.setOnItemClickListener(null);
            mRecyclerViewContainer.setOnLastItemVisibleListener(null);
            mRecyclerView.setAdapter(null);
            mRecyclerViewContainer = null;
            mRecyclerView = null;
        }
        // Tips are released before super.onDestroyView while their parent views still exist.
        unInitTips();
        super.onDestroyView();
    }

    private void initTips(){
        initRefreshTips();
        initFloatTips();
    }

    private void unInitTips(){
        unInitFloatTips();
        unInitRefreshTips();
    }

    private void initRefreshTips(){
        // Reads the inflated view field, so it only works after onCreateViewDelegate has assigned
        // it. When the layout has no tips parent, mRefreshTips stays null and showRefreshTips does
        // nothing.
        ViewGroup parent = (ViewGroup) view.findViewById(R.id.tips_parent);
        if(parent != null) {
            mRefreshTips = new TipsViewHelper();
            mRefreshTips.init(getContext(),parent,R.layout.layout_fresh_tips);
        }
    }

    private void unInitRefreshTips(){
        if(mRefreshTips != null){
            mRefreshTips.unInit();
            mRefreshTips = null;
        }
    }

    public void showRefreshTips(String tips,int bgColor,int textColor) {
        if(mRefreshTips != null){
            mRefreshTips.update(tips, bgColor, textColor);
        }
    }

    private void initFloatTips(){
        // Same pattern as the refresh tips, using the float_tips container. It is optional, and
        // showFloatTips does nothing when it is absent.
        ViewGroup parent = (ViewGroup) view.findViewById(R.id.float_tips);
        if(parent != null) {
            mFloatTips = new TipsViewHelper();
            mFloatTips.init(getContext(), parent, R.layout.layout_float_tips);
        }
    }

    private void unInitFloatTips(){
        if(mFloatTips != null){
            mFloatTips.unInit();
            mFloatTips = null;
        }
    }

    public void showFloatTips(String tips,int bgColor,int textColor) {
        if(mFloatTips != null){
            mFloatTips.update(tips, bgColor, textColor);
        }
    }


}
