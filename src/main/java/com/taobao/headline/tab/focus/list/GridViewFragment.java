/*
 * Base fragment for a pull-to-refresh grid of keywords backed by a KeywordAdapter. The view is
 * inflated and wired once per view lifetime. It is then either filled from a saved keyword list
 * or, when visible and still empty, loaded through the subclass's onRefresh behind a loading mask.
 * Pull-down calls onRefresh and pull-up calls onLoadMore; subclasses must call onLoadComplete when
 * a request ends, to stop the spinner and allow the next pull-down. The fragment is registered on
 * the event bus only between onResume and onPause.
 */
package com.taobao.headline.tab.focus.list;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.taobao.android.baseui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.baseui.fragment.loading.ResultStatusFragment;
import com.taobao.headline.R;
import com.taobao.headline.tab.focus.list.adapter.KeywordAdapter;
import com.taobao.headline.tab.focus.list.entity.FocusKeyword;

import java.util.ArrayList;

public abstract class GridViewFragment extends ResultStatusFragment implements PullToRefreshBase.OnRefreshListener2 {

    protected static final String SAVE_STATE_KEY_COLUMN = "Column";

    protected static final String SAVE_STATE_KEY_COLUMN_ID = "columnId";

    protected static final String CACHE_KEY_COLUMN_ID_PREFIX = "column_id_";

    protected static final String SAVE_STATE_KEY_LAST_ID = "mLastId";

    /**
     * Bundle key under which onRestoreCacheData reads back a saved ArrayList of FocusKeyword
     * parcelables.
     */
    protected static final String SAVE_STATE_KEY_KEYWORD_LIST = "keywordList";

    protected volatile PullToRefreshGridView mGridViewContainer;

    protected GridView mGridView;

    private View view;

    protected KeywordAdapter mAdapter;

    /**
     * Set when the automatic first load fires; reset in onDestroyView so a new view can load
     * again.
     */
    private boolean hasLazyLoad;

    /**
     * True from view creation until onDestroyView; lazyLoadDataOnce refuses to run while it is
     * false.
     */
    private boolean mInited;

    /**
     * Set when saved keywords were restored, which suppresses the automatic first load;
     * onDestroyView does not reset it.
     */
    protected boolean isDataRestored;

    /**
     * Blocks repeat pull-down refreshes until onLoadComplete clears it.
     */
    private boolean isPullDownRefreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Saved state wins over arguments, so after recreation the original arguments are not
        // passed to the hook.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();

        if (bundle != null) {
            onRestoreDataAfterOnCreate(bundle);
        }
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void onRestoreDataAfterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must be set before lazyLoadDataOnce below, which refuses to run while it is false.
        mInited = true;

        // Setup runs each time the view is inflated; onDestroyView releases it.
        if (view == null) {
            view = inflater.inflate(getMainRecyclerViewResId(), container, false);
            initView(view);
            initData();
            initListener();
        }
        // Runs on every call, after the adapter exists, so restored keywords are in place before
        // the empty-adapter check in lazyLoadDataOnce.
        onRestoreCacheData(savedInstanceState);
        lazyLoadDataOnce();
        return view;
    }

    /**
     * Subclasses may override this; the layout must contain a PullToRefreshGridView with id
     * gridView, because initView casts to it.
     */
    protected int getMainRecyclerViewResId() {

        return R.layout.fragment_grid_view;
    }

    /**
     * Abstract accessor for a status adapter; the grid itself uses mAdapter, created in initView.
     */
    public abstract TListViewStatusAdapter getAdapter();

    public void initView(View view) {

        mGridViewContainer = (PullToRefreshGridView) view.findViewById(R.id.gridView);
        // A fresh adapter is made per inflation; onDestroyView drops it, so callbacks that arrive
        // later see null.
        mAdapter = new KeywordAdapter(getActivity());
        mGridViewContainer.setAdapter(mAdapter);
        mGridView = mGridViewContainer.getRefreshableView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Converts 12dp to pixels for the current density, truncated by the int cast, e.g. 24px at
        // density 2.0; padding goes on left, top and right, and none on the bottom.
        int tw = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mGridView.setPadding(tw, tw, tw, 0);
    }

    public void initData() {

    }

    public void initListener() {

        mGridViewContainer.setOnRefreshListener(this);
    }

    public void onRestoreCacheData(Bundle savedInstanceState) {

        // Only a non-empty saved list counts as restored; a null bundle leaves isDataRestored as
        // it was, and an empty or missing list clears it.
        if (savedInstanceState != null) {

            ArrayList<FocusKeyword> keywords =
                    savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_KEYWORD_LIST);
            if (keywords != null && !keywords.isEmpty()) {
                isDataRestored = true;
                mAdapter.addKeywords(keywords, true);
                mAdapter.notifyDataSetChanged();
            } else {
                isDataRestored = false;
            }
        }
    }

    public void lazyLoadDataOnce() {

        // Fires at most once per view. It needs the view to be ready and visible, with no
        // restored data and no items.
        if (mInited && this.getUserVisibleHint() && !isDataRestored && !hasLazyLoad
                && (mAdapter == null || mAdapter.getCount() == 0)) {
            // Set before the request, so a second call while it runs cannot fire again.
            hasLazyLoad = true;
            showLoadingMaskLayout();
            // This path does not set isPullDownRefreshing, so a pull-down during the first load is
            // still accepted.
            onRefresh();
        }
    }

    /**
     * Subclasses start a first-page request here and must end it with onLoadComplete.
     */
    protected abstract void onRefresh();

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // A pull made while the last refresh is pending is dropped; the flag clears only in
        // onLoadComplete, so a subclass that never calls it blocks pull-down for good.
        if (!isPullDownRefreshing) {
            isPullDownRefreshing = true;
            onRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // Pull-up has no in-flight guard, so repeated pulls can start overlapping load-more
        // requests.
        onLoadMore();
    }

    protected abstract void onLoadMore();

    /**
     * Copes with a destroyed view, where the container is null, and still clears the pull-down
     * guard.
     */
    protected void onLoadComplete() {

        if (mGridViewContainer != null) {
            mGridViewContainer.onRefreshComplete();
        }

        isPullDownRefreshing = false;
    }

    @Override
    public void onDestroyView() {

        mInited = false;
        // Clearing view forces a fresh inflate and setup on the next onCreateViewDelegate;
        // resetting hasLazyLoad lets that view load again.
        view = null;
        hasLazyLoad = false;
        if (mAdapter != null) {
            mAdapter = null;
        }

        if (mGridViewContainer != null) {
            // Detaches listeners and the adapter from the container before dropping the reference
            // to it.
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
        // Events posted while paused are not delivered to this fragment or to its subclasses'
        // handlers.
        EventCenter.getEventBus().register(this);
    }

    @Override
    public void onPause() {

        super.onPause();
        EventCenter.getEventBus().unregister(this);
    }

}
