/*
 * Shows a pull-to-refresh ListView backed by a TListViewAdapter and turns gestures into load calls
 * for the subclass. The view is inflated once and cached. On that first build the fragment applies
 * the chosen pull mode, wires the refresh, last-item and click listeners, adds an optional header
 * and starts the first load. Pull-down leads to onRefresh, while pull-up and reaching the last
 * item both lead to onNext, each shown with the loading mask first. refreshListViewComplete ends
 * the pull indicator and refreshListView tells the adapter its data changed; neither runs on its
 * own. setAdapter and setPullRefreshMode take effect only if called before the view is first
 * created.
 */
package com.taobao.android.baseui.fragment.listview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taobao.android.baseui.R;
import com.taobao.android.baseui.fragment.loading.ResultStatusFragment;

public abstract class TListViewFragment extends ResultStatusFragment {

    public void setAdapter(TListViewAdapter adapter) {
        this.mAdapter = adapter;
    }

    public enum PullRefreshMode {
        PullRefreshMode_DISABLED,
        PullRefreshMode_FROM_START,
        PullRefreshMode_FROM_END,
        PullRefreshMode_BOTH,
        PullRefreshMode_MANUAL_REFRESH_ONLY,
    }

    public void setPullRefreshMode(PullRefreshMode mode) {
        mMode = mode;
    }

    /**
     * Defaults to BOTH, so pulls from both ends are enabled unless the mode is changed before view
     * creation.
     */
    private PullRefreshMode mMode = PullRefreshMode.PullRefreshMode_BOTH;

    /**
     * 最后一个item 显示
     */
    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // Both this listener and pull-up call loadNext, so onNext can be reached by either
            // path.
            TListViewFragment.this.loadNext();
        }
    };

    /**
     * 上下刷新listener
     * 只处理下拉刷新, 上拉加载
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        // pulldown
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            TListViewFragment.this.loadRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            TListViewFragment.this.loadNext();

        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 这里减去头部size
            int pos = position - mListView.getHeaderViewsCount();
            TListViewFragment.this.onListItemClick(view, pos, id);
        }
    };

    private AdapterView.OnItemLongClickListener onLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // 这里减去头部size
            int pos = position - mListView.getHeaderViewsCount();
            // The subclass's return value decides whether the long press is consumed; true keeps
            // it from also counting as a normal click.
            return TListViewFragment.this.OnListItemLongClick(view, pos, id);
        }
    };

    // 点击事件
    public abstract void onListItemClick(View view, int position, long id);

    // 长按事件
    public abstract boolean OnListItemLongClick(View view, int position, long id);

    // 初次加载
    public abstract void onFirst();

    // 刷新动作
    public abstract void onRefresh();

    // 加载更多
    public abstract void onNext();

    private View view;
    // 负责list
    private PullToRefreshListView mRecyclerViewContainer;

    private TListViewAdapter mAdapter;

    private ListView mListView;


    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned as is, so the listeners are not rewired and
        // loadFirst does not run again.
        if (view == null) {
            view = inflater.inflate(R.layout.recyclerview_list_fragment, container, false);
            mRecyclerViewContainer = (PullToRefreshListView) view.findViewById(R.id.recyclerView);

            mRecyclerViewContainer.setMode(tranlateMode());
            mListView = mRecyclerViewContainer.getRefreshableView();
            mListView.setDividerHeight(0);
            mRecyclerViewContainer.setOnLastItemVisibleListener(lastItemVisibleListener);
            mRecyclerViewContainer.setOnRefreshListener(refreshListener);
            // mAdapter must already be set here; a later setAdapter changes only the field, not
            // the list.
            mRecyclerViewContainer.setAdapter(mAdapter);


            mListView.setOnItemClickListener(onItemClickListener);
            mListView.setOnItemLongClickListener(onLongClickListener);

            // 处理head view
            ViewGroup headViewParent = (ViewGroup) view.findViewById(R.id.recyclerView_head);
            // The header goes into the recyclerView_head container rather than through
            // ListView.addHeaderView.
            View headView = onCreateHeadView(inflater, headViewParent);
            if (headView != null) {
                headViewParent.addView(headView);
            }

            // The first load starts during view creation, so onFirst runs before
            // onCreateViewDelegate returns.
            loadFirst();
        }


        return view;
    }

    public View onCreateHeadView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public void refreshListViewComplete() {
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.onRefreshComplete();
        }
    }

    public void refreshListView() {
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadFirst() {
        // Every load shows the loading mask, including those started by pull gestures.
        showLoadingMaskLayout();

        onFirst();
    }

    public void loadRefresh() {
        showLoadingMaskLayout();

        onRefresh();
    }

    private void loadNext() {
        showLoadingMaskLayout();

        onNext();
    }

    /**
     * Maps the fragment's own mode enum onto the library's Mode, with BOTH as the starting value
     * if no case matches.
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
            case PullRefreshMode_MANUAL_REFRESH_ONLY:
                mode = PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY;
                break;
        }

        return mode;
    }
}
