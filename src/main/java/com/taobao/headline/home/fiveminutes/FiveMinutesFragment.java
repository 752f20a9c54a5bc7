/*
 * Shows a pull-to-refresh vertical list of Feed items for one column and hands all loading to an
 * outside RequestListener: pulling down calls queryPrevious, pulling up calls queryNext, and
 * onLoad calls reLoad. The owner pushes results back through refreshData, setDateTime, onLoading
 * and onRefreshComplete, which act on the adapter and refresh container built in
 * onCreateViewDelegate. The column id must be read before the view is built, because the adapter
 * takes it at construction. The adapter-facing calls check for null, so they are skipped before
 * the view exists and after onDestroy clears it.
 */
package com.taobao.headline.home.fiveminutes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.taobao.headline.R;
import com.taobao.headline.home.fiveminutes.adapter.FiveMinutesAdapter;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.view.LCEFragment;

import java.util.List;

public class FiveMinutesFragment extends LCEFragment implements PullToRefreshBase.OnRefreshListener2, PullToRefreshBase.OnLastItemVisibleListener {

    private static final String COLUMN_ID = "columnId";

    private View main;
    private PullToRefreshRecyclerView mRecyclerViewContainer;
    private RecyclerView mainRecycler;
    private FiveMinutesAdapter minutesAdapter;

    private int mColumnId;

    private RequestListener mListener;

    public static FiveMinutesFragment newInstance(int columnId) {
        FiveMinutesFragment fmf = new FiveMinutesFragment();
        Bundle args = new Bundle();
        args.putInt(COLUMN_ID, columnId);
        fmf.setArguments(args);
        return fmf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the creation arguments, so a recreated fragment keeps
        // the column it last saved.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            onRestoreDataAfterOnCreate(bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(COLUMN_ID, mColumnId);
    }

    private void onRestoreDataAfterOnCreate(Bundle bundle) {
        // A bundle without the key yields -1.
        mColumnId = bundle.getInt(COLUMN_ID, -1);
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in main, so a later call returns the same view without
        // building a new adapter, and mColumnId is read only on the first build.
        if (main == null) {
            main = inflater.inflate(R.layout.fragment_fiveminutes, container, false);
            mRecyclerViewContainer = (PullToRefreshRecyclerView) main.findViewById(R.id.fm_recycler);
            mainRecycler = mRecyclerViewContainer.getRefreshableView();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);
            mainRecycler.setHasFixedSize(true);
            mainRecycler.setLayoutManager(layoutManager);
            // The adapter starts with no items; refreshData fills it later.
            minutesAdapter = new FiveMinutesAdapter(mColumnId, null);
            // The adapter goes to the container, so mainRecycler.getAdapter() may return a
            // wrapping header adapter rather than minutesAdapter.
            mRecyclerViewContainer.setAdapter(minutesAdapter);
            mRecyclerViewContainer.setOnRefreshListener(this);
            mRecyclerViewContainer.setOnLastItemVisibleListener(this);
            mRecyclerViewContainer.setDisableFooterStateChange(true);
            mRecyclerViewContainer.setDisableFooterResetChange(true);
        }
        return main;
    }

    @Override
    protected void onLoad() {
        if (mListener != null) {
            mListener.reLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (minutesAdapter != null) {
            // Read counts are refreshed each time the fragment resumes, for example after
            // returning from a detail screen.
            minutesAdapter.refreshReadCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping these references and detaching the adapter lets the views and adapter be
        // released with the fragment.
        if (minutesAdapter != null) {
            minutesAdapter = null;
        }
        if (mainRecycler != null) {
            mainRecycler.setAdapter(null);
            mRecyclerViewContainer = null;
            mainRecycler = null;
        }
    }

    public void setDateTime(long data) {
        if (minutesAdapter != null) {
            minutesAdapter.setDateTime(data);
        }
    }

    public void refreshData(List<Feed> items) {
        if (minutesAdapter != null) {
            minutesAdapter.replaceAll(items);
        }
    }

    public void onLoading() {
        showLoadingMaskLayout();
    }

    public void onRefreshComplete() {
        hideLoadingMaskLayout();
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.onRefreshComplete();
        }
    }

    public void scrollToZero() {
        if (mainRecycler != null) {
            mainRecycler.scrollToPosition(0);
        }
    }

    public void updateCollectionFeed(Feed feed, int position) {
        if (feed == null || minutesAdapter == null || mainRecycler == null) {
            return;
        }
        Feed adapterFeed = minutesAdapter.getItem(position);
        // The update is skipped when the list has changed and the item at that position is now a
        // different feed.
        if (adapterFeed.feedId != feed.feedId) {
            return;
        }
        // Shift by the header count of the wrapping adapter
        int adjust = 0;
        RecyclerView.Adapter adapter = mainRecycler.getAdapter();
        if (adapter instanceof PullToRefreshRecyclerView.HeaderViewAdapter) {
            adjust = ((PullToRefreshRecyclerView.HeaderViewAdapter) adapter).getHeaderCount();
        }
        // The adapter receives the position in the wrapped list, so with one header the item at
        // position 3 is notified as 4.
        minutesAdapter.notifyItemChanged(position + adjust);
    }

    @Override
    public void onLastItemVisible() {
        // While a refresh is running nothing happens; otherwise the footer is shown and the list
        // scrolls to the last item of the wrapping adapter, whose count includes its headers.
        if (!mRecyclerViewContainer.isRefreshing()) {
            mRecyclerViewContainer.getFooterLoadingView().setVisibility(View.VISIBLE);
            mainRecycler.smoothScrollToPosition(mainRecycler.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull events are ignored until setRequestListener has been called.
        if (mRecyclerViewContainer != null && mListener != null) {
            mListener.queryPrevious();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (mRecyclerViewContainer != null && mListener != null) {
            mListener.queryNext();
        }
    }

    public void setRequestListener(RequestListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the owner, which loads the data and answers through refreshData and
     * onRefreshComplete.
     */
    public interface RequestListener {
        void reLoad();

        void queryNext();

        void queryPrevious();
    }
}
