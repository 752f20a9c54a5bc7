/*
 * Fragment that puts a pull-to-refresh ListView inside the LCEFragment container and turns list
 * gestures into paging callbacks. On first build it shows the loading mask and calls onFirst; a
 * pull from the top calls onRefresh, a pull from the bottom calls onNext, and reaching the last
 * item calls onLastVisible. Subclasses feed a TListViewAdapter, then call refreshListView and
 * refreshListViewComplete when data arrives; click positions are reported without header rows.
 */
package com.taobao.android.headline.common.ui.fragment.listview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.base.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.base.PullToRefreshBase;
import com.handmark.pulltorefresh.library.base.PullToRefreshListView;
import com.taobao.android.headline.common.R;
import com.taobao.android.headline.common.ui.fragment.loading.ResultStatusFragment;

/**
 * 功能：Listview
 *
 */

public abstract class TListViewFragment extends ResultStatusFragment {
    /**
     * Refresh gestures offered to subclasses, mapped onto the library's modes by tranlateMode;
     * MANUAL_REFRESH_ONLY has no case there and ends up as BOTH.
     */
    public enum PullRefreshMode {
        PullRefreshMode_DISABLED, // 禁用刷新
        PullRefreshMode_FROM_START, // 顶部下拉刷新
        PullRefreshMode_FROM_END, // 底部上拉刷新
        PullRefreshMode_BOTH, // 两者都支持
        PullRefreshMode_MANUAL_REFRESH_ONLY,
    }

    private View view;
    private PullToRefreshListView mRecyclerViewContainer;
    private TListViewAdapter mAdapter;

    private PullRefreshMode mMode = PullRefreshMode.PullRefreshMode_BOTH;
    private ListView mListView;

    /**
     * May be called before the view exists; the stored adapter is then attached when
     * onCreateViewDelegate builds the list.
     */
    public void setAdapter(TListViewAdapter adapter) {
        mAdapter = adapter;
        if(mListView!=null){
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Applies at once if the list exists, otherwise when it is created.
     */
    public void setPullRefreshMode(PullRefreshMode mode) {
        mMode = mode;
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setMode(tranlateMode());
        }
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned on later view creations, so setup and
        // loadFirst run once per fragment instance; LCEFragment.onDestroyView detaches it from the
        // old container so it can be added to the new one.
        if (view == null) {
            view = inflater.inflate(R.layout.recyclerview_list_fragment, container, false);
            mRecyclerViewContainer = (PullToRefreshListView)view.findViewById(R.id.recyclerView);
            mRecyclerViewContainer.setMode(tranlateMode());
            mListView = mRecyclerViewContainer.getRefreshableView();
            mListView.setDividerHeight(0);
            mRecyclerViewContainer.setOnLastItemVisibleListener(lastItemVisibleListener);
            mRecyclerViewContainer.setOnRefreshListener(refreshListener);
            mRecyclerViewContainer.setAdapter(mAdapter);
            mListView.setOnItemClickListener(onItemClickListener);
            mListView.setOnItemLongClickListener(onLongClickListener);

            // The optional head view goes into a separate container in this layout, not into the
            // ListView's header rows, so it does not shift click positions.
            ViewGroup headViewParent = (ViewGroup)view.findViewById(R.id.recyclerView_head);
            View headView = onCreateHeadView(inflater, headViewParent);
            if (headView != null) {
                headViewParent.addView(headView);
            }
            loadFirst();
        }
        return view;
    }

    public View onCreateHeadView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public void refreshListViewComplete() {
        if (mRecyclerViewContainer != null) {
            // Ends the pull-to-refresh state; call after a refresh or next-page load finishes.
            mRecyclerViewContainer.refreshComplete();
        }
    }

    public void refreshListView() {
        if (mAdapter != null) {
            // Only notifies the adapter; the data must already have been changed through the
            // adapter.
            mAdapter.notifyDataSetChanged();
        }
    }

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onPullStartToRefresh(PullToRefreshBase refreshView) {
            loadRefresh();
        }

        @Override
        public void onPullEndToRefresh(PullToRefreshBase refreshView) {
            loadNext();
        }
    };
    private PullToRefreshAdapterViewBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshAdapterViewBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            onLastVisible();
        }
    };

    private void loadFirst() {
        showLoadingMaskLayout();
        onFirst();
    }

    public void loadRefresh() {
        onRefresh();
    }

    private void loadNext() {
        onNext();
    }

    /**
     * Starts the bottom refreshing state from code rather than by a user gesture.
     */
    public void refreshFromEnd() {
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END, false);
        }
    }

    /**
     * Unlike LCEFragment.showErrorView(int), this hands the given view to the pull-to-refresh
     * container instead of using the page overlay.
     */
    public void showErrorView(View view) {
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setErrorView(view);
            mRecyclerViewContainer.showErrorView();
        }
    }

    public void showEmptyView(View view) {
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setEmptyView(view);
            mRecyclerViewContainer.showEmptyView();
        }
    }

    public void showContentView() {
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.showContentView();
        }
    }

    public void setEndLoadingStateChange(boolean disableEndLoadingStateChange, CharSequence disableLabel) {
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setDisableEndLoadingStateChange(disableEndLoadingStateChange, disableLabel);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are shifted by the ListView header count so subclasses index the adapter
            // data: with one header, a tap at list position 3 reports 2, and the header itself
            // reports -1.
            int pos = position - mListView.getHeaderViewsCount();
            onListItemClick(view, pos, id);
        }
    };

    private AdapterView.OnItemLongClickListener onLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            int pos = position - mListView.getHeaderViewsCount();
            // The return value tells the list whether the long press was consumed.
            return OnListItemLongClick(view, pos, id);
        }
    };

    /**
     * 底部准备显示的时候回调
     */
    public abstract void onLastVisible();

    /**
     * 第一次加载
     */
    public abstract void onFirst();

    /**
     * 刷新重新加载
     */
    public abstract void onRefresh();

    /**
     * 下一页
     */
    public abstract void onNext();

    public abstract void onListItemClick(View view, int position, long id);

    public abstract boolean OnListItemLongClick(View view, int position, long id);

    //获取listview对象
    public ListView getListView() {
        return mListView;
    }

    /**
     * Starts from BOTH, so any value without a case, such as MANUAL_REFRESH_ONLY, maps to BOTH.
     */
    private PullToRefreshBase.Mode tranlateMode() {
        PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.BOTH;
        switch (mMode) {
            case PullRefreshMode_DISABLED:
                mode = PullToRefreshBase.Mode.DISABLED;
                break;
            case PullRefreshMode_FROM_START:
                mode = PullToRefreshBase.Mode.PULL_FROM_START;
                break;
            case PullRefreshMode_FROM_END:
                mode = PullToRefreshBase.Mode.PULL_FROM_END;
                break;
            case PullRefreshMode_BOTH:
                mode = PullToRefreshBase.Mode.BOTH;
                break;
        }
        return mode;
    }
}
