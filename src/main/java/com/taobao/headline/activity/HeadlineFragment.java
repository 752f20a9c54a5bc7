/*
 * Shows one feed column as a scrolling list with a search header, loading the first page on
 * refresh and further pages on load-more through one lazily created network service. Each request
 * gets its own callback that records whether it was a refresh and then hands the response to this
 * fragment's onSuccess, onError or onCancel. A successful refresh replaces the list and caches it,
 * a load-more appends, and both advance mLastId, the cursor sent with the next load-more. The
 * cursor is also kept in the saved instance state, and the service is cancelled when the view is
 * destroyed.
 */
package com.taobao.headline.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.headline.R;
import com.taobao.headline.activity.home.ColumnDataResp;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;
import com.taobao.headline.activity.home.RecyclerViewFragment;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.mtop.ApiService;
import com.taobao.headline.mtop.IANHomeService;
import com.taobao.headline.mtop.LastTimestampStore;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.utils.FeedDataFilter;
import com.taobao.headline.utils.FirstPageRecycler;
import com.taobao.leopard.component.env.EnvConfig;

import java.util.ArrayList;
import java.util.List;

public class HeadlineFragment extends RecyclerViewFragment implements IANCallback<ColumnDataResp>{

    /**
     * One listener, reused for the search header; a tap opens the search page for the current
     * environment.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startSearch();
        }
    };

    /**
     * Puts the column into the arguments bundle under "Column", which Android keeps across
     * fragment recreation, instead of passing it through a constructor.
     */
    public static HeadlineFragment newInstance(FeedColumnStatusWrapper column) {
        HeadlineFragment hp = new HeadlineFragment();
        Bundle args = new Bundle();
        args.putParcelable("Column", column);
        hp.setArguments(args);
        return hp;
    }

    /**
     * Publish id of the last feed received, sent as the cursor for the next load-more; refresh
     * requests send 0 instead.
     */
    private long mLastId;
    /**
     * Set by each request's own callback just before onSuccess, which reads it to choose replace
     * or append.
     */
    private boolean mIsRefresh;
    private String mFeedIds;
    /**
     * Created by the first refresh or load-more and reused by both; set back to null in
     * onDestroyView so a later request builds a new one.
     */
    private IANHomeService service;

    @Override
    protected void onRestoreDataAfterOnCreate(Bundle savedInstanceState) {
        super.onRestoreDataAfterOnCreate(savedInstanceState);
        if (savedInstanceState != null){
            // Reads the cursor under the same key that onSaveInstanceState writes, so paging
            // resumes after the fragment is recreated.
            mLastId = savedInstanceState.getLong("mLastId");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        List<Feed> adapterData = mAdapter.getData();
        // When the adapter already holds feeds at startup, the cursor is taken from its last item,
        // so the first load-more continues after them rather than from 0.
        if (adapterData != null && !adapterData.isEmpty()) {
            mLastId = adapterData.get(adapterData.size() - 1).publishId;
        }

        // The bar must be added as a header before hideSearchBar runs, because that method scrolls
        // to the position just past all headers.
        addSearchBar();
        hideSearchBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mLastId", mLastId);
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        if (service == null){
            service = ApiService.create(IANHomeService.class);
        }
        // Passes 0 as the cursor so the first page is fetched, along with the timestamp stored for
        // this column from the last non-empty response.
        service.queryColumnData(mColumnId, action, 0, mFeedIds, null, LastTimestampStore.instance(getContext()).getLastQueryTimestamp(mColumnId), newCallback(true));
    }

    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        if (service == null){
            service = ApiService.create(IANHomeService.class);
        }
        // Sends the cursor from the last response; 3 is passed where onRefresh passes the
        // inherited action value.
        service.queryColumnData(mColumnId, 3, mLastId, mFeedIds, null, LastTimestampStore.instance(getContext()).getLastQueryTimestamp(mColumnId), newCallback(false));
        TBSUserTracker.clickButton("Page_Headline", "Slide", "tab_id=" + mColumnId);
    }

    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnDataResp data) {
        // If the view is gone the response is dropped, but the pull flag is still cleared.
        if (mAdapter == null || mRecyclerView == null){
            isPullDownRefreshing = false;
            return;
        }
        // An empty or missing feed list leaves the timestamp, cursor and list untouched;
        // loadWindUp below still runs to end the loading state.
        if (data != null && data.feeds != null && !data.feeds.isEmpty()){
            LastTimestampStore.instance(getContext()).saveLastQueryTimestamp(mColumnId, data.timestamp);
            final ArrayList<Feed> feeds = FeedDataFilter.filterSupportedFeed(data.feeds);
            // The cursor comes from the unfiltered list: if 10 feeds arrive and 2 are unsupported,
            // 8 are shown, but mLastId is the 10th feed's publish id, so the next page starts
            // after the skipped items too.
            mLastId = data.feeds.get(data.feeds.size() - 1).publishId;
            if (mIsRefresh){

                // Only refreshes are cached, keyed by column id and holding the filtered feeds;
                // release is called after the asynchronous save is started.
                FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());
                recycler.saveAsynchronous("column_id_" + mColumnId, feeds, null);
                recycler.release();
                mAdapter.resetData(feeds);
                mAdapter.notifyDataSetChanged();
            }else{
                // Computed before appending: with one header and 20 items, the new feeds are
                // announced from position 21.
                final int position = mRecyclerViewContainer.getHeaderCount() + mAdapter.getItemCount();
                mAdapter.appendData(feeds);
                mAdapter.notifyItemRangeInserted(position, feeds.size());
            }
            if (mTips != null) {
                mTips.update(data.tips, data.refreshBgColor);
            }

        }
        loadWindUp();
        postRefreshEndEvent();
        isPullDownRefreshing = false;
    }

    @Override
    public void onError(ANResponse orgData, ANRequest annotation, int errCode) {
        if (mAdapter != null) {
            hideLoadingMaskLayout();
            onLoadComplete();
            // An empty list gets the full error view for the code; a list that already shows
            // content keeps it and only gets a short toast.
            if (mAdapter.isEmpty()) {
                showErrorView(errCode);
            } else {
                Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
            }
        }
        isPullDownRefreshing = false;
        postRefreshEndEvent();
    }

    @Override
    public void onCancel() {
        isPullDownRefreshing = false;
        postRefreshEndEvent();
    }

    /**
     * Each request captures its own isRefresh, so a response is handled as the kind of request
     * that produced it, even if a later onRefresh or onLoadMore has since changed mIsRefresh;
     * errors and cancels need no flag and are forwarded directly.
     */
    private IANCallback<ColumnDataResp> newCallback(final boolean isRefresh) {
        return new IANCallback<ColumnDataResp>() {
            @Override
            public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnDataResp data) {
                mIsRefresh = isRefresh;
                HeadlineFragment.this.onSuccess(orgData, annotation, data);
            }

            @Override
            public void onError(ANResponse data, ANRequest annotation, int errCode) {
                HeadlineFragment.this.onError(data, annotation, errCode);
            }

            @Override
            public void onCancel() {
                HeadlineFragment.this.onCancel();
            }
        };
    }

    private void loadWindUp(){
        if (mAdapter == null || mRecyclerView == null){
            return;
        }
        onLoadComplete();
        hideLoadingMaskLayout();
        hideErrorView();

        // An empty adapter ends on the no-content panel with the list hidden.
        if (!mAdapter.isEmpty()){
            hideNoContentPanel();
            mRecyclerView.setVisibility(View.VISIBLE);
        }else{
            showNoContentPanel();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Hands the service to ApiService.cancel before the base teardown and drops the reference,
        // so the next request creates a fresh service.
        if (service != null){
            ApiService.cancel(service);
            service = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        TBSUserTracker.clickButton("Page_Headline", "PullDown", "tab_id=" + mColumnId);

    }

    private void addSearchBar(){
        View searchView = UIUtil.inflaterViewFromRes(getContext(), R.layout.headline_search_bar,null);
        if (searchView != null){
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            searchView.setLayoutParams(layoutParams);
            searchView.setOnClickListener(searchClickListener);
            addHeaderView(searchView);
        }
    }

    /**
     * 隐藏搜索条
     */
    private void hideSearchBar() {
        // Scrolling to the first position after the headers leaves the search bar just above the
        // visible area until the user scrolls up.
        if (mRecyclerViewContainer != null && mRecyclerView != null) {
            int headCount = mRecyclerViewContainer.getHeaderCount();
            mRecyclerView.scrollToPosition(headCount);
        }
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        String url = getSearchUrlFromEnv();
        NavHelper.navNoSocialBar(getContext(), url);
    }

    /**
     * 读取开关 获取当前环境的搜索页地址
     */
    private String getSearchUrlFromEnv(){
        // Stays null when none of the three environment checks match, and that null is passed on
        // to NavHelper.
        String url = null;
        if (EnvConfig.isDaily()) {
            url = "http://daily.search.example/kg/contentSearch4ToutiaoClient/index.html";
        } else if (EnvConfig.isPreRelease()) {
            url = "http://pre.search.example/kg/contentSearch4ToutiaoClient/index.html";
        } else if (EnvConfig.isRelease()) {
            url = "http://search.example/kg/contentSearch4ToutiaoClient/index.html";
        }
        return url;
    }

}
