/*
 * Base fragment that shows a column's feed list in a pull-to-refresh RecyclerView and leaves
 * fetching to subclasses through onRefresh and onLoadMore. onCreate reads the column from saved
 * state or arguments. onCreateViewDelegate then inflates the layout, attaches a RecycledViewPool
 * shared by every instance, fills the adapter from the first-page cache and then from any saved
 * list, and may start a lazy first load. The action field records why the last fetch began. A
 * static count keeps the shared pool alive while any instance has a view, and the fragment is on
 * the event bus only between onResume and onPause.
 */
package com.taobao.headline.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lorverio.headline.model.uiwrapper.event.ShareFeedEvent;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.taobao.android.baseui.ocx.tip.TipsViewHelper;
import com.taobao.headline.R;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.tab.home.RereshEndEvent;
import com.taobao.headline.utils.FirstPageRecycler;
import com.taobao.headline.view.LCEFragment;
import com.taobao.headline.view.adapter.FeedAdapter;
import com.taobao.headline.view.interf.IGetColumnId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * android 扩展类的RecyclerView基础Fragment
 */
public abstract class RecyclerViewFragment extends LCEFragment implements IGetColumnId,
        PullToRefreshBase.OnRefreshListener2,//PTR
        PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreDataAfterOnCreate. The prefix joined
     * with the column id, e.g. "column_id_" + 7, is the first-page cache key.
     */
    protected static final String SAVE_STATE_KEY_COLUMN_ID = "columnId";
    protected static final String CACHE_KEY_COLUMN_ID_PREFIX = "column_id_";
    protected static final String SAVE_STATE_KEY_LAST_ID = "mLastId";
    protected static final String SAVE_STATE_KEY_COLUMN = "Column";
    protected static final String SAVE_STATE_KEY_FEED_LIST = "feedList";

    /**
     * Counts instances whose view was created and not yet destroyed, and sPool is released when
     * this count returns to 0.
     */
    private static int sAttachCount;
    private static RecyclerView.RecycledViewPool sPool;

    /**
     * Never reset in this class, so the lazy first load runs at most once per fragment instance.
     */
    private boolean hasLazyLoad;

    protected int mColumnId;
    protected FeedColumnStatusWrapper mColumn;

    protected FeedAdapter mAdapter;

    protected volatile PullToRefreshRecyclerView mRecyclerViewContainer;

    protected RecyclerView mRecyclerView;

    /**
     * 1: 初始加载, 2: 下拉刷新, 3: 加载更多
     */
    protected int action=1;

    /**
     * isDataRestored : Fragment 状态恢复数据过程中
     * isPullDownRefreshing : PTR 下拉刷新过程中
     */
    protected boolean isDataRestored;
    protected boolean isPullDownRefreshing;

    protected TipsViewHelper mTips;

    @Override
    public int getColumnId() {
        return mColumnId;
    }

    // 计算MD5函数
    public static String getMD5(String val) {
        MessageDigest md5 = null;
        String result=null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();//摘要
            result=getString(m);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // The mask maps the signed byte into 0..255, so -1 prints as "ff" and 10 prints as
            // "0a", always two characters.
            sb.append(String.format("%02x", b[i] & 0xff));
        }
        return sb.toString().toLowerCase();//每个字节两位十六进制
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(SAVE_STATE_KEY_COLUMN, mColumn);
        outState.putInt(SAVE_STATE_KEY_COLUMN_ID, mColumnId);

        // The flag is set only when a non-empty list is saved. onDestroyView then keeps the
        // adapter's local cache, which that saved list goes with.
        if (mAdapter != null && mAdapter.getItemCount() != 0) {
            isDataRestored = true;
            outState.putParcelableArrayList(SAVE_STATE_KEY_FEED_LIST, mAdapter.getData());
        } else {
            isDataRestored = false;
        }
    }


    /**
     * 跳首页顶端自动下拉刷新
     */
    public void goTopRefreshing() {
        // Both fields are null after onDestroyView, so calling this then throws
        // NullPointerException.
        mRecyclerView.scrollToPosition(0);
        mRecyclerViewContainer.setRefreshing();
    }


    /**
     * for LCEFragment
     */
    @Override
    protected void onLoad() {
        // mAdapter exists only from initView to onDestroyView, so this does nothing before the
        // view is built or after it is torn down.
        if (mAdapter != null) {
            showLoadingMaskLayout();
            action=1;
            onRefresh();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. lazyLoadDataOnce then does nothing, and the
        // call at the end of onCreateViewDelegate covers that case.
        if (isVisibleToUser) {
            lazyLoadDataOnce();
        }
    }

    private void lazyLoadDataOnce() {
        // Loads only if the view is built, the page is visible, no saved list was restored and no
        // lazy load has run. For example, a pager page created off-screen skips the load until the
        // user swipes to it.
        if (mInited && getUserVisibleHint() && !isDataRestored && !hasLazyLoad) {
            hasLazyLoad = true;
            showLoadingMaskLayout();
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = null;
        // Saved state wins over arguments, and both are read with the same keys.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }

        if (bundle != null) {
            onRestoreDataAfterOnCreate(bundle);
        }
    }


    protected void onRestoreDataAfterOnCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            mColumnId = savedInstanceState.getInt(SAVE_STATE_KEY_COLUMN_ID);
            mColumn = savedInstanceState.getParcelable(SAVE_STATE_KEY_COLUMN);

            // A restored column's own id overrides the separately stored int id.
            if(mColumn != null) {
                mColumnId = mColumn.id;
            }
        }
    }

    private boolean mInited;

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first so that lazyLoadDataOnce at the end of this method can pass its check.
        mInited = true;
        // Must run before initView, because attachDefaultRecyclerViewPool reads sPool.
        initRecyclerViewPool();
        // The field is assigned before initView because initTips looks up the tips parent through
        // it.
        view = inflater.inflate(getMainRecyclerViewResId(), container, false);

        initView(view);
        initData();
        initListener();
        // Runs after initData, so a saved list replaces whatever the first-page cache supplied.
        onRestoreCacheData(savedInstanceState);
        lazyLoadDataOnce();
        return view;
    }

    private View view;

    /**
     * 添加下拉刷新头部 view
     */
    public void addHeaderView(View view) {
        // The header is registered under its hashCode and is silently dropped when no container
        // exists.
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.addRefreshHeaderView(view, view.hashCode());
        }
    }


    protected int getMainRecyclerViewResId() {
        return R.layout.fragment_recycler_view;
    }

    protected void onRestoreCacheData(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            ArrayList<Feed> feeds = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_FEED_LIST);
            // An empty or missing list counts as not restored, so the lazy load can still fire.
            if(feeds != null && !feeds.isEmpty()) {
                isDataRestored = true;
                mAdapter.resetData(feeds);
                mAdapter.notifyDataSetChanged();
            } else {
                isDataRestored = false;
            }
        }
    }

    private void initRecyclerViewPool() {
        // The first instance creates the pool and resets the count. Later instances only increment
        // it.
        if (sPool == null) {
            sAttachCount = 0;
            sPool = new RecyclerView.RecycledViewPool();
        }
        sAttachCount++;
    }

    private void releaseRecyclerViewPool() {
        // Balanced against initRecyclerViewPool, and the next view creation after this builds a
        // fresh pool.
        sAttachCount--;
        if (sAttachCount == 0) {
            sPool = null;
        }
    }

    private void initView(View view) {
        initTips();
        mRecyclerViewContainer = (PullToRefreshRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView = mRecyclerViewContainer.getRefreshableView();

        attachDefaultRecyclerViewPool();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new FeedAdapter(getActivity(), mColumn);
        mAdapter.setHasStableIds(true);
        mRecyclerViewContainer.setAdapter(mAdapter);
    }

    /**
     * Overridable so that a subclass can attach a different pool.
     */
    protected void attachDefaultRecyclerViewPool() {
        mRecyclerView.setRecycledViewPool(sPool);
    }

    protected void initData() {
        mRecyclerViewContainer.setDisableFooterStateChange(true);
        mRecyclerViewContainer.setDisableFooterResetChange(true);

        List<Feed> feedList = null;

        // getInstance may return null. The recycler is released right after reading this column's
        // entry.
        FirstPageRecycler firstPageRecycler = FirstPageRecycler.getInstance(getActivity());
        if (firstPageRecycler != null) {
            feedList = firstPageRecycler.get(CACHE_KEY_COLUMN_ID_PREFIX + mColumnId);
            firstPageRecycler.release();
        }

        // resetData takes an ArrayList, so a cached list of any other List type is ignored.
        if (feedList != null && !feedList.isEmpty() && feedList instanceof ArrayList) {
            mAdapter.resetData((ArrayList) feedList);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        // Unregistering here means onEventMainThread gets events only while the fragment is
        // resumed.
        EventCenter.getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        EventCenter.getEventBus().register(this);
        super.onResume();
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onEventMainThread(ShareFeedEvent event) {
        // children need to implement those method
    }

    private void initListener() {
        mRecyclerViewContainer.setOnLastItemVisibleListener(this);
        mRecyclerViewContainer.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Later pulls are ignored until isPullDownRefreshing is cleared, and nothing in this class
        // clears it.
        if (!isPullDownRefreshing) {
            isPullDownRefreshing = true;
            action=2;
            onRefresh();
        }

    }


    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        // Unlike pull-down, there is no guard here, so repeated pull-ups each call onLoadMore.
        action=3;
        onLoadMore();
    }


    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    @Override
    public void onLastItemVisible() {
        // While a refresh is running, reaching the last item does nothing. Otherwise the footer is
        // shown and the list scrolls to the final position.
        if (!mRecyclerViewContainer.isRefreshing()) {
            mRecyclerViewContainer.getFooterLoadingView().setVisibility(View.VISIBLE);
            mRecyclerView.smoothScrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
        }
    }

    protected void onLoadComplete() {
        //PTR非空判断再关闭
        if (mRecyclerViewContainer != null) {
            // The container is null after onDestroyView, so a late load result must not touch it.
            mRecyclerViewContainer.onRefreshComplete();
        }
    }


    //发送刷新结束事件
    public void postRefreshEndEvent() {
        EventCenter.getEventBus().post(new RereshEndEvent());
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that a later visibility change cannot start a lazy load without a view.
        mInited = false;
        releaseRecyclerViewPool();
        if (mAdapter != null) {
            mAdapter.destroy();
            // The local cache is kept only when a saved list refers to it.
            if (!isDataRestored) {
                mAdapter.clearLocalCache();
            }
            mAdapter = null;
        }

        if (mRecyclerView != null) {
            // Detaching listeners and the adapter, then dropping both references, lets the old
            // view hierarchy be collected.
            mRecyclerViewContainer.setOnItemClickListener(null);
            mRecyclerViewContainer.setOnLastItemVisibleListener(null);
            mRecyclerView.setAdapter(null);
            mRecyclerViewContainer = null;
            mRecyclerView = null;
        }
        unInitTips();
        super.onDestroyView();
    }

    private void initTips() {
        // Tips are optional: mTips stays null when the layout has no tips_parent.
        ViewGroup tipsParent = (ViewGroup) view.findViewById(R.id.tips_parent);
        if (tipsParent != null) {
            mTips = new TipsViewHelper();
            mTips.init(getContext(), tipsParent);
        }
    }

    private void unInitTips() {
        if (mTips != null) {
            mTips.unInit();
            mTips = null;
        }
    }

}
