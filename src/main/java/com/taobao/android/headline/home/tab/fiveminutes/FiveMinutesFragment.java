/*
 * Shows one day of feeds in a pull-to-refresh list and leaves all fetching to a host-supplied
 * RequestListener. Pulling from the start asks for the previous day and pulling from the end asks
 * for the next. Week clicks ask for a chosen day, and the LCE reload asks for a reload. The host
 * pushes results back through setDateTime, refreshData and onRefreshComplete. The column id comes
 * from arguments or saved state. A "to today" view is shown whenever the displayed date is not the
 * current day.
 */
package com.taobao.android.headline.home.tab.fiveminutes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.base.PullToRefreshBase;
import com.handmark.pulltorefresh.library.base.PullToRefreshRecyclerView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedInteract;
import com.taobao.android.headline.common.ui.fragment.lce.LCEFragment;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.tab.fiveminutes.adapter.FiveMinutesAdapter;
import com.taobao.android.headline.home.tab.fiveminutes.adapter.HeaderHolder;

import java.util.Calendar;
import java.util.List;

public class FiveMinutesFragment extends LCEFragment implements PullToRefreshBase.OnRefreshListener, HeaderHolder.WeekClickListener {
    private static final String COLUMN_ID = "columnId";
    private PullToRefreshRecyclerView mRecyclerViewContainer;
    private RecyclerView mainRecycler;
    /**
     * Set to -1 when the bundle has no column id.
     */
    private int mColumnId;
    /**
     * Supplied by the host; while null, pulls, week clicks and reloads do nothing.
     */
    private RequestListener mListener;
    private OnToTodayListener mToTodayListener;
    private FiveMinutesAdapter minutesAdapter;

    public static FiveMinutesFragment newInstance(int columnId) {
        FiveMinutesFragment fmf = new FiveMinutesFragment();
        Bundle args = new Bundle();
        args.putInt(COLUMN_ID, columnId);
        fmf.setArguments(args);
        return fmf;
    }

    /**
     * Saved state is preferred over arguments, so the column id survives recreation. The adapter
     * is built here rather than with the view, so it outlives view recreation until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = null;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }
        if (bundle != null) {
            onRestoreDataAfterOnCreate(bundle);
        }
        minutesAdapter = new FiveMinutesAdapter(mColumnId, null);
        minutesAdapter.setOnWeekClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(COLUMN_ID, mColumnId);
    }

    private void onRestoreDataAfterOnCreate(Bundle bundle) {
        mColumnId = bundle.getInt(COLUMN_ID, -1);
    }

    private View toToday;
    private View main;
    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.fragment_fiveminutes, container, false);
        toToday = main.findViewById(R.id.tv_five_min_to_today);
        toToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToTodayListener != null) {
                    mToTodayListener.onToTodayClicked();
                }
            }
        });
        mRecyclerViewContainer = (PullToRefreshRecyclerView) main.findViewById(R.id.fm_recycler);
        mainRecycler = mRecyclerViewContainer.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mainRecycler.setHasFixedSize(true);
        mainRecycler.setLayoutManager(layoutManager);
        mRecyclerViewContainer.setAdapter(minutesAdapter);
        mRecyclerViewContainer.setOnRefreshListener(this);
        setCustomStyle();
        return main;
    }

    /**
     * Replaces the default loading views at both the top and bottom with this screen's own
     * delegates.
     */
    private void setCustomStyle() {
        mRecyclerViewContainer.setHeaderLoadingDelegate(new FiveMinutesLoadingDelegate());
        mRecyclerViewContainer.setFooterLoadingDelegate(new FiveMinutesEndLoadingDelegate());
    }

    /**
     * The LCE reload is forwarded to the host; without a listener nothing is fetched.
     */
    @Override
    protected void onLoad() {
        if (mListener != null) {
            mListener.reLoad();
        }
    }

    /**
     * Implemented by the host, which does the actual fetching for this fragment.
     */
    public interface RequestListener {
        void queryNext();

        void queryPrevious();

        void querySomeday(long time);

        void reLoad();
    }

    /**
     * Re-reads read counts on each resume, passing the container's header count to the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (minutesAdapter != null) {
            minutesAdapter.refreshReadCount(mRecyclerViewContainer.getHeadersCount());
        }
    }

    /**
     * Drops the adapter and detaches it from the RecyclerView, then clears both view references so
     * the listener checks below treat the view as gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (minutesAdapter != null) {
            minutesAdapter = null;
        }
        if (mainRecycler != null) {
            mainRecycler.setAdapter(null);
            mRecyclerViewContainer = null;
            mainRecycler = null;
        }
    }

    /**
     * Only changes visibility when the view is currently gone, and hide2today only when it is
     * visible.
     */
    private void show2today() {
        if (toToday != null && toToday.getVisibility() == View.GONE) {
            toToday.setVisibility(View.VISIBLE);
        }
    }

    private void hide2today() {
        if (toToday != null && toToday.getVisibility() == View.VISIBLE) {
            toToday.setVisibility(View.GONE);
        }
    }

    /**
     * Also forwards the time to the adapter. The comparison uses year and day of year in the
     * default time zone, so 23:30 yesterday counts as another day and shows the "to today" view.
     */
    public void setDateTime(long data) {
        if(minutesAdapter != null){
            minutesAdapter.setDateTime(data);
        }
        Calendar today = Calendar.getInstance();
        Calendar cal = (Calendar) today.clone();
        cal.setTimeInMillis(data);
        //判断是否同一天
        if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            //同一天
            hide2today();
        } else {
            show2today();
        }
    }

    /**
     * Replaces all items in the adapter with the new list.
     */
    public void refreshData(List<Feed> items){
        if(minutesAdapter != null){
            minutesAdapter.replaceAll(items);
        }
    }

    /**
     * Hides the loading mask even when the list container has already been cleared.
     */
    public void onRefreshComplete() {
        hideLoadingMaskLayout();
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.refreshComplete();
        }
    }

    public void scrollToZero(){
        if(mainRecycler != null){
            mainRecycler.scrollToPosition(0);
        }
    }

    /**
     * Finds the first feed with a matching id, creates its interaction data if missing and sets
     * the flag. It then notifies that row shifted by the header count, so item 4 with one header
     * is notified at 5.
     */
    public void updateCollectionFeed(long feedId, boolean isCollected) {
        if (minutesAdapter != null && mainRecycler != null && minutesAdapter.getData() != null
                && !minutesAdapter.getData().isEmpty()) {
            List<Feed> feeds = minutesAdapter.getData();
            int size = feeds.size();
            for (int i = 0; i < size; i++) {
                Feed feed = feeds.get(i);
                if (feed != null && feedId == feed.feedId) {
                    if (feed.interact == null) {
                        feed.interact = new FeedInteract();
                    }
                    feed.interact.collected = isCollected;
                    //这里需要加上一个headerview的偏移量
                    int adjust = 0;
                    RecyclerView.Adapter adapter = mainRecycler.getAdapter();
                    if (adapter instanceof PullToRefreshRecyclerView.HeaderViewAdapter) {
                        adjust = ((PullToRefreshRecyclerView.HeaderViewAdapter) adapter).getHeadersCount();
                    }
                    minutesAdapter.notifyItemChanged(i + adjust);
                    break;
                }
            }
        }
    }

    @Override
    public void onPullStartToRefresh(final PullToRefreshBase refreshView) {
        if (mRecyclerViewContainer != null && mListener != null) {
            mListener.queryPrevious();
        }
    }

    @Override
    public void onPullEndToRefresh(final PullToRefreshBase refreshView) {
        if (mRecyclerViewContainer != null && mListener != null) {
            mListener.queryNext();
        }
    }

    public void setRequestListener(RequestListener listener) {
        mListener = listener;
    }

    /**
     * A week click from the adapter header asks the host for the chosen day.
     */
    @Override
    public void onWeekClick(long time) {
        if (mListener != null) {
            mListener.querySomeday(time);
        }
    }

    /**
     * Notified when the "to today" view is clicked; the host decides what to load.
     */
    public interface OnToTodayListener {
        void onToTodayClicked();
    }

    public void setToTodayListener(OnToTodayListener mToTodayListener) {
        this.mToTodayListener = mToTodayListener;
    }
}
