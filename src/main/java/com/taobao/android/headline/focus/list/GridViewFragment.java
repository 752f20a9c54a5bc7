/*
 * Base fragment for a pull-to-refresh grid of focus keywords backed by a KeywordAdapter.
 * Subclasses supply onRefresh and onLoadMore: a pull from the start calls onRefresh, and a pull
 * from the end calls onLoadMore. onLoadComplete must run when a load ends, because it stops the
 * refresh indicator and is the only place that allows another pull-down refresh. On view creation
 * the fragment restores keywords saved under keywordList and then loads once if the page is
 * visible and nothing was restored. The fragment is registered with EventHelper only between
 * onResume and onPause.
 */
package com.taobao.android.headline.focus.list;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.base.PullToRefreshBase;
import com.handmark.pulltorefresh.library.base.PullToRefreshGridView;
import com.taobao.android.headline.common.ui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.headline.common.ui.fragment.loading.ResultStatusFragment;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.focus.R;
import com.taobao.android.headline.focus.list.adapter.KeywordAdapter;
import com.taobao.android.headline.focus.list.entity.FocusKeyword;

import java.util.ArrayList;

/**
 * 下拉刷新GridView
 */

public abstract class GridViewFragment extends ResultStatusFragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * Bundle and cache keys shared with subclasses; this class reads only
     * SAVE_STATE_KEY_KEYWORD_LIST, in onRestoreCacheData.
     */
    protected static final String CACHE_KEY_COLUMN_ID_PREFIX = "column_id_";
    protected static final String SAVE_STATE_KEY_COLUMN = "Column";
    protected static final String SAVE_STATE_KEY_KEYWORD_LIST = "keywordList";
    protected static final String SAVE_STATE_KEY_LAST_ID = "mLastId";
    protected static final String SAVE_STATE_KEY_COLUMN_ID = "columnId";

    protected KeywordAdapter mAdapter;
    protected volatile PullToRefreshGridView mGridViewContainer;
    protected GridView mGridView;
    /**
     * True when the saved state held a non-empty keyword list; it then suppresses the first
     * automatic load in lazyLoadDataOnce.
     */
    protected boolean isDataRestored;

    private boolean mInited;
    private View view;
    private boolean hasLazyLoad;
    /**
     * Set when a pull from the start triggers onRefresh and cleared only in onLoadComplete; while
     * it is set, further pull-down refreshes are ignored.
     */
    private boolean isPullDownRefreshing;

    public abstract TListViewStatusAdapter getAdapter();

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the fragment arguments, so a recreated fragment
        // restores from what it saved and not from its original arguments.
        Bundle finalArgument;
        if (savedInstanceState != null) {
            finalArgument = savedInstanceState;
        } else {
            finalArgument = getArguments();
        }
        if (finalArgument != null) {
            onRestoreDataAfterOnCreate(finalArgument);
        }
    }

    /**
     * Hook for subclasses to read their keys from the saved state or arguments; the default reads
     * nothing.
     */
    protected void onRestoreDataAfterOnCreate(Bundle finalArgument) {

    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the lazy load below, which checks this flag to decide whether the view is
        // ready.
        mInited = true;
        // The view is inflated and initialised once per view lifecycle; onDestroyView releases it.
        if (view == null) {
            view = inflater.inflate(getMainRecyclerViewResId(), container, false);
            initView(view);
            initData();
            initListener();
        }
        onRestoreCacheData(savedInstanceState);
        lazyLoadDataOnce();
        return view;
    }

    /**
     * Subclasses may return another layout, but initView expects it to contain a
     * PullToRefreshGridView with id gridView.
     */
    protected int getMainRecyclerViewResId() {
        return R.layout.fragment_grid_view;
    }

    public void initView(View view) {
        mGridViewContainer = (PullToRefreshGridView) view.findViewById(R.id.gridView);
        mAdapter = new KeywordAdapter(getActivity());
        mGridViewContainer.setAdapter(mAdapter);
        mGridView = mGridViewContainer.getRefreshableView();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Converts 12dp to pixels for the screen density, for example 36 px at density 3.0; the
        // bottom padding stays 0.
        int tw = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mGridView.setPadding(tw, tw, tw, 0);
    }

    public void initData() {

    }

    public void initListener() {
        mGridViewContainer.setOnRefreshListener(this);
    }

    public void onRestoreCacheData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // A missing key yields null, which counts, like an empty list, as nothing restored.
        ArrayList<FocusKeyword> alist = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_KEYWORD_LIST);
        if (alist != null && !alist.isEmpty()) {
            isDataRestored = true;
            mAdapter.addKeywords(alist, true);
            mAdapter.notifyDataSetChanged();
        } else {
            isDataRestored = false;
        }

    }

    public void lazyLoadDataOnce() {
        // Loads only when the view exists, the page is visible and nothing was restored;
        // hasLazyLoad limits this to once per view lifecycle.
        if (mInited && getUserVisibleHint() && !isDataRestored) {
            // The load is also skipped if the adapter already holds items; setting hasLazyLoad
            // first prevents a second call in the same view lifecycle.
            if (!hasLazyLoad && (mAdapter == null || mAdapter.getCount() == 0)) {
                hasLazyLoad = true;
                showLoadingMaskLayout();
                onRefresh();
            }
        }
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshView) {
        // Pull-down refreshes that arrive before onLoadComplete are dropped, so only one onRefresh
        // from pulling runs at a time.
        if (!isPullDownRefreshing) {
            isPullDownRefreshing = true;
            onRefresh();
        }
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase refreshView) {
        onLoadMore();
    }

    /**
     * The null check covers a load that finishes after onDestroyView has dropped the container.
     */
    protected void onLoadComplete() {
        if (mGridViewContainer != null) {
            mGridViewContainer.refreshComplete();
        }
        isPullDownRefreshing = false;
    }

    @Override
    public void onDestroyView() {
        // Resetting these lets the next onCreateViewDelegate inflate a new view, re-create the
        // adapter and load once again.
        mInited = false;
        view = null;
        hasLazyLoad = false;
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mGridViewContainer != null) {
            // Detaches the listeners and adapter from the container before the reference to it is
            // dropped.
            mGridViewContainer.setOnItemClickListener(null);
            mGridViewContainer.setOnLastItemVisibleListener(null);
            mGridViewContainer.setAdapter(null);
            mGridViewContainer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the fragment stays registered only while it is
        // resumed.
        EventHelper.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventHelper.unregister(this);
    }
}
