/*
 * Shows one column's feed list in a pull-to-refresh RecyclerView and leaves all loading to a
 * RequestListener set by its owner. Pulling down calls queryPrevious, pulling up calls queryNext,
 * and the base class's load hook calls reLoad. The owner then pushes results back through
 * refreshData, setDateTime and onRefreshComplete. The column id comes from arguments or saved
 * state and selects the adapter's view binders, so it is read in onCreate before the adapter is
 * built. A "to today" button forwards clicks to an OnToTodayListener, and show2today and
 * hide2today toggle that button.
 */
package com.taobao.headline.tab.home.fiveminutes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.taobao.headline.R;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedInteract;
import com.taobao.headline.tab.home.fiveminutes.adapter.FiveMinutesAdapter;
import com.taobao.headline.view.LCEFragment;

import java.util.List;

/**
 * 5分钟新媒体List
 */
public class FiveMinutesFragment extends LCEFragment implements
        PullToRefreshBase.OnRefreshListener2, PullToRefreshBase.OnLastItemVisibleListener{
    /**
     * The same key is used for the arguments bundle and for saved state, so either source restores
     * the column id.
     */
    private static final String COLUMN_ID = "columnId";
    /**
     * Holds -1 when neither bundle contains the key.
     */
    private int mColumnId;
    private FiveMinutesAdapter minutesAdapter;
    private View toToday ,main;
    private RequestListener mListener;
    private OnToTodayListener mToTodayListener;
    private RecyclerView mainRecycler;
    private PullToRefreshRecyclerView mRecyclerViewContainer;
    public interface OnToTodayListener {
        void onToTodayClicked();
    }
    /**
     * These are called from the refresh gestures and from onLoad; results are expected to come
     * back through refreshData and onRefreshComplete.
     */
    public interface RequestListener {
         void queryPrevious();

         void queryNext();

         void reLoad();
    }


    /**
     * Stores the column id in the fragment arguments so that onCreate can read it even after the
     * framework recreates the fragment.
     */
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

        // Saved state takes priority over arguments. After recreation, the id comes from the value
        // onSaveInstanceState wrote.
        Bundle bundle = savedInstanceState != null?savedInstanceState:getArguments();
        if (bundle != null){
            onRestoreDataAfterOnCreate(bundle);
        }

        // The adapter starts with no items, so it reports zero rows until refreshData supplies a
        // list.
        minutesAdapter = new FiveMinutesAdapter(mColumnId,null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putInt(COLUMN_ID, mColumnId);
    }

    private void onRestoreDataAfterOnCreate(Bundle bundle){
        mColumnId = bundle.getInt(COLUMN_ID, -1);
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.fragment_fiveminutes, container ,false);
        //滑动到今天
        toToday = main.findViewById(R.id.tv_five_min_to_today);
        // The click has an effect only if a listener has been set; otherwise it is ignored.
        toToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToTodayListener != null) {
                    mToTodayListener.onToTodayClicked();
                }
            }
        });

        mRecyclerViewContainer = (PullToRefreshRecyclerView)main.findViewById(R.id.fm_recycler);
        // Layout settings go on the inner RecyclerView, while the adapter and the refresh
        // listeners go on the pull-to-refresh container.
        mainRecycler = mRecyclerViewContainer.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        // 数据加载方式 layoutManager 也可以卸载xml中
        mainRecycler.setHasFixedSize(true); //如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mainRecycler.setLayoutManager(layoutManager);

        // The adapter is set through the container. updateCollectionFeed checks whether the
        // RecyclerView ends up holding a HeaderViewAdapter and shifts positions by its header
        // count.
        mRecyclerViewContainer.setAdapter(minutesAdapter);
        mRecyclerViewContainer.setOnRefreshListener(this);
        mRecyclerViewContainer.setOnLastItemVisibleListener(this);
        // Footer state and reset changes are turned off in the container; the footer loading view
        // is made visible in onLastItemVisible instead.
        mRecyclerViewContainer.setDisableFooterStateChange(true);
        mRecyclerViewContainer.setDisableFooterResetChange(true);
        return main;
    }

    @Override
    protected void onLoad() {
        // onLoad is the base class's loading hook, and all reloading is handed to the listener.
        if (mListener != null){
            mListener.reLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (minutesAdapter != null){
            // Recounts read feeds each time the fragment resumes, so the footer progress matches
            // FeedStatusManager.
            minutesAdapter.refreshReadCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (minutesAdapter != null){
            minutesAdapter = null;
        }
        // Detaches the adapter from the RecyclerView before dropping the view references.
        if (mainRecycler != null){
            mainRecycler.setAdapter(null);
            mRecyclerViewContainer = null;
            mainRecycler = null;
        }
    }

    public void show2today() {
        // Only switches GONE to VISIBLE; a button that is INVISIBLE is left as it is.
        if (toToday != null && toToday.getVisibility() == View.GONE) {
            toToday.setVisibility(View.VISIBLE);
        }
    }

    public void hide2today() {
        if (toToday != null && toToday.getVisibility() == View.VISIBLE) {
            toToday.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a timestamp in milliseconds, which the adapter formats as yyyy.MM.dd for the header's
     * month and day text.
     */
    public void setDateTime(long data){
        if (minutesAdapter != null){
            minutesAdapter.setDateTime(data);
        }
    }
    
    public void refreshData(List<Feed> items) {
        if (minutesAdapter != null){
            // Replaces the adapter's list (kept by reference) and recounts read feeds.
            minutesAdapter.replaceAll(items);
        }
    }

    public void onLoading() {
        showLoadingMaskLayout();
    }

    public void onRefreshComplete() {
        // Ends both the full-screen loading mask and any pull-to-refresh that is in progress.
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

    /**
     * 状态回调，通知UI层条目的变化，更新UI
     *
     * @param feedId id
     * @param isCollected 是否收藏
     */
    public void updateCollectionFeed(long feedId, boolean isCollected){
        // Stays 0 when the RecyclerView holds minutesAdapter directly rather than the header
        // wrapper.
        int offset = 0;
        if (minutesAdapter != null && mainRecycler != null && minutesAdapter.getData() != null && !minutesAdapter.getData().isEmpty()){
            List<Feed> feeds = minutesAdapter.getData();
            int size = feeds.size();
            for (int i=0;i<size;i++){
                Feed feed = feeds.get(i);
                // Only the first feed with a matching id is updated; the loop stops after it.
                if (feed != null && feedId == feed.feedId){
                    // Creates the interaction object on demand so the collected flag has somewhere
                    // to be stored.
                    if (feed.interact == null){
                        feed.interact = new FeedInteract();
                    }
                    feed.interact.collected = isCollected;
                    RecyclerView.Adapter realAdapter = mainRecycler.getAdapter();
                    // The notified position is shifted by the wrapper's header count. For example,
                    // with one header, the feed at index 2 is notified at position 3.
                    if (realAdapter instanceof PullToRefreshRecyclerView.HeaderViewAdapter){
                        PullToRefreshRecyclerView.HeaderViewAdapter headerViewAdapter = (PullToRefreshRecyclerView.HeaderViewAdapter)realAdapter;
                        offset = headerViewAdapter.getHeaderCount();
                    }
                    minutesAdapter.notifyItemChanged(i+offset);
                    break;
                }
            }
        }
    }

    @Override
    public void onLastItemVisible() {
        // While a refresh is running, nothing happens. Otherwise the footer loading view is shown
        // and the list scrolls to the last row of whatever adapter the RecyclerView holds.
        if (!mRecyclerViewContainer.isRefreshing()) {
            mRecyclerViewContainer.getFooterLoadingView().setVisibility(View.VISIBLE);
            mainRecycler.smoothScrollToPosition(mainRecycler.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A page is requested only while the container is alive and a request listener has been
        // set.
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

    public void setRequestListener(RequestListener mListener){
        this.mListener = mListener;
    }

    public void setToTodayListener(OnToTodayListener mToTodayListener){
        this.mToTodayListener = mToTodayListener;
    }
}
