/*
 * Shows a pull-to-refresh list of subscribed-account feeds and lets the user subscribe or
 * unsubscribe from list items. Refresh and load-more both send a parameter map to
 * SubscribeListService. A SubscribeListANCallback then resets or appends adapter data, updates
 * hasMore and calls loadWindUp to settle the footer, empty panel and loading state. Load-more uses
 * the publishId of the last adapter item as its cursor and sends no request once hasMore is false.
 * Subscription clicks arrive as bus events, are routed by container type, and end in callbacks
 * that flip the clicked feed's subscribed flag and redraw the list.
 */
package com.taobao.android.headline.home.tab.newsubscribe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.handmark.pulltorefresh.library.base.PullToRefreshRecyclerView;
import com.squareup.otto.Subscribe;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.CommonUtil;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.SubscriptionFeedEvent;
import com.taobao.android.headline.home.home.ColumnDataResp;
import com.taobao.android.headline.home.home.RecyclerViewFragment;
import com.taobao.android.headline.home.tab.subscribe.mtop.SubscribeListService;
import com.taobao.android.headline.home.util.FeedDataFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountSubscribeFragment extends RecyclerViewFragment implements RefreshAdapter, OnTabClick{


    /**
     * 是否第一次加载
     */
    private boolean mFirstLoad = true;
    /**
     * 是否第一次
     */
    private boolean mIsFirst = true;


    /**
     * feed lists
     */
    private ArrayList<Feed> mFeedLists = new ArrayList<Feed>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getMainRecyclerViewResId() {
        return R.layout.subscribe_account_recycler_view;
    }

    /**
     * The first call sends action 1 and every later call sends action 2, because mIsFirst is
     * cleared after the request goes out. The callback is built with refresh set to true, so the
     * reply replaces the adapter data.
     */
    @Override
    protected void onRefresh() {
        showLoadingMaskLayout();

        // 下拉刷新
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("app",MTopUtil.getMtopKeyApp());
        dataMap.put("version",MTopUtil.getSubscribeListVersion());
        dataMap.put("userType", 1);

        int action = mIsFirst ? 1 : 2;
        dataMap.put("action", action);
        dataMap.put("extendParam", getExternParam());


        SubscribeListANCallback callback = new SubscribeListANCallback(true);
        SubscribeListService.get().subscribeList(dataMap, callback);

        mIsFirst = false;
    }

    /**
     * When hasMore is true, requests the next page with action 3 and the last item's publishId as
     * cursor, and the reply is appended. Otherwise no request is sent, and loadWindUp only settles
     * the footer into its no-more state.
     */
    @Override
    protected void onLoadMore() {

        if(hasMore){
            // 加载更多
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("app", MTopUtil.getMtopKeyApp());
            dataMap.put("version",MTopUtil.getSubscribeListVersion());
            dataMap.put("userType", 1);
            dataMap.put("action", 3);
            dataMap.put("publishId", getLasPublishId());
            dataMap.put("extendParam",getExternParam());


            SubscribeListANCallback callback = new SubscribeListANCallback(false);
            SubscribeListService.get().subscribeList(dataMap, callback);

        }else{
            loadWindUp();
        }

    }


    @Override
    protected void initData() {
        super.initData();
        initFeedList();
        initRecyclerListener();
    }




    /**
     * Builds the extendParam value from a one-entry map with type set to "1", turned into text by
     * BaseUtil.mapToString.
     */
    private String getExternParam(){
        Map<String,String> map = new HashMap<>();
        map.put("type","1");
        return BaseUtil.mapToString(map);
    }


    /**
     * 获取最后publishId
     */
    private long getLasPublishId(){
        // Falls back to -1 when the adapter has no last item, so a load-more on an empty list
        // still sends a cursor value.
        long iRet = -1L;
        Feed feed = (Feed) mAdapter.getLastItemData();
        if(feed!=null){
            iRet = feed.publishId;
        }
        return iRet;
    }

    /**
     * The first initData call issues no request here and only clears mFirstLoad; each later call
     * runs onRefresh.
     */
    private void initFeedList() {
        if (!mFirstLoad) {
            onRefresh();
        }

        mFirstLoad = false;
    }


    private void initRecyclerListener(){
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setOnLastItemVisibleListener(lastItemVisibleListener);
        }
    }


    /**
     * Attached in initRecyclerListener, so scrolling to the last item calls onLoadMore, which
     * itself checks hasMore.
     */
    private PullToRefreshRecyclerView.OnLastItemVisibleListener lastItemVisibleListener =
            new PullToRefreshRecyclerView.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    onLoadMore();
                }
            };

    /**
     * Goes through goTopRefreshing rather than calling onRefresh directly.
     */
    @Override
    public void refreshFromStart() {

        goTopRefreshing();
    }

    @Override
    public void refreshFromEnd() {
        onLoadMore();
    }

    @Override
    public void onTabClick(){
        TBSUserTracker.commitClickEvent("Page_Headline","Page_Headline_Button-Account2");
    }

    /**
     * Settles the UI after a list reply, or after a load-more with nothing left. It stops the
     * loading indicators. With hasMore false it shows the no-more text and hides the footer; with
     * hasMore true it clears the text and shows the footer. An empty adapter swaps the list for
     * the no-content panel.
     */
    private void loadWindUp(){
        onLoadComplete();
        hideLoadingMaskLayout();
        hideErrorView();
        if (mAdapter != null) {
            showFooterLoadMoreStr(!hasMore);
            showFooter(hasMore);
            if (!mAdapter.isEmpty()) {
                hideNoContentPanel();
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                showNoContentPanel();
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 显示没有更多 字符串
     *
     * @param bShow
     */
    private void showFooterLoadMoreStr(boolean bShow) {

        if (bShow) {
            if (mRecyclerViewContainer != null) {
                String str = BaseUtil.getResourcesString(getContext(),R.string.subscribe_not_has_more);
                mRecyclerViewContainer.setDisableEndLoadingStateChange(true,str);
            }
        } else {
            mRecyclerViewContainer.setDisableEndLoadingStateChange(false,"");
        }
    }

    private void showFooter(boolean bShow) {
        if (mRecyclerViewContainer != null) {
            if (bShow) {
                mRecyclerViewContainer.getRecyclerFooterLoadingView().showAllViews();
            } else {
                mRecyclerViewContainer.getRecyclerFooterLoadingView().hideAllViews();
            }
        }
    }

    /**
     * Handles subscribe-button events from feed items. Feeds whose biz source id is -1 are
     * ignored, and so are container types other than app and bundle.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionFeedEvent event) {
        final Feed feed = event.getFeed();
        int iSourceId = FeedUtil.getBizSourceId(feed);
        if(iSourceId != -1){
            int type = AppInfoProviderProxy.getContainerType();
            switch (type){
                case AppInfoProvider.CONTAINER_TYPE_APP:
                    onSubscriptionApp(event,iSourceId);
                    break;
                case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                    onSubscriptionBundle(event,iSourceId);
                    break;
                default:break;
            }

        }

    }
    /**
     * app 点击事件
     */
    private void onSubscriptionApp(SubscriptionFeedEvent event,int iSourceId) {

        boolean subscribed = event.getSubscribed();

        // In the app container, an unsubscribed item is subscribed, while a subscribed item opens
        // its detail page instead of unsubscribing. location_id is 1-based, so position 0 is
        // reported as 1.
        if (!subscribed) {
            subscribeOn(event.getPosition(),iSourceId);
        } else {
            if (!TextUtils.isEmpty(event.getFeed().detailUrl)) {
                NavHelper.nav(getActivity(),event.getFeed().detailUrl);
                TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Account", "source_id=" + event.getFeed().bizSource.id, "location_id=" + (event.getPosition()+1));
            }

        }
    }
    /**
     * bundle 点击事件
     */
    private void onSubscriptionBundle(SubscriptionFeedEvent event,int iSourceId) {
        boolean subscribed = event.getSubscribed();

        // In the bundle container the click toggles: it subscribes when unsubscribed and
        // unsubscribes otherwise. subscribeOn and subscribeOff also commit an event, so each click
        // here records two tracking events.
        if (!subscribed) {
            subscribeOn(event.getPosition(),iSourceId);
            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-AccountBtn", "source_id=" + iSourceId, "location_id=" + (event.getPosition()+1), "tab_id=" + mColumnId, "state=onReconmmend");
        } else {
            subscribeOff(event.getPosition(),iSourceId);
            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-AccountBtn", "source_id=" + iSourceId, "location_id=" + (event.getPosition()+1), "tab_id=" + mColumnId, "state=offReconmmed");
        }
    }

    /**
     * Sends the request and records the click at once, before any reply. The callback captures the
     * item at position now.
     */
    private void subscribeOn(int position, int bizSourceId) {
        SubscribeOnANCallback callback = new SubscribeOnANCallback(position);
        SubscribeService.get().subscribeOn(
                MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeVersion(),
                MTopUtil.getUserType(), bizSourceId, 1, callback);
        TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-AccountBtn", "source_id=" + bizSourceId, "location_id=" +(position+1),"state=2");
    }

    private void subscribeOff(int position, int bizSourceId) {
        SubscribeOffANCallback callback = new SubscribeOffANCallback(position);
        SubscribeService.get().subscribeOff(
                MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeVersion(),
                MTopUtil.getUserType(), bizSourceId, 1, callback);
        TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-AccountBtn", "source_id=" + bizSourceId, "location_id=" +(position+1),"state=1");
    }

    /**
     * Handles list replies for both refresh and load-more; mIsRefresh chooses between replacing
     * and appending adapter data.
     */
    private class SubscribeListANCallback implements IANCallback<ColumnDataResp> {

        private final boolean mIsRefresh;

        public SubscribeListANCallback(boolean bRefresh) {
            mIsRefresh = bRefresh;
        }

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnDataResp data) {

            // Drops the reply if the activity is already gone, so no views are touched after
            // destruction.
            if (CommonUtil.checkDestroy(getActivity())) {
                return;
            }


            if (mAdapter != null) {
                if (data != null) {
                    if (data.feeds != null && !data.feeds.isEmpty()) {
                        // Unsupported feed types are removed first, so the counts below come from
                        // the filtered list, which may be shorter than data.feeds.
                        ArrayList<Feed> feeds = FeedDataFilter.filterSupportedFeed(data.feeds);

                        if (mIsRefresh) {
                            mAdapter.resetData(feeds);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Insertion starts after the headers and the existing items. With 2
                            // headers, 10 items and 5 filtered new feeds, this gives
                            // notifyItemRangeInserted(12, 5). It must be read before appendData
                            // changes the count.
                            int position = mRecyclerViewContainer.getHeadersCount() + mAdapter.getItemCount();
                            mAdapter.appendData(feeds);
                            mAdapter.notifyItemRangeInserted(position, feeds.size());
                        }

                        mFeedLists = mAdapter.getData();
                    }

                    // hasMore is updated even when the page has no feeds, but it keeps its old
                    // value when data is null.
                    hasMore = data.hasMore;
                }

                loadWindUp();

                // Clears the pull-down flag and announces the end of the refresh after each reply
                // handled with an adapter present.
                isPullDownRefreshing=false;
                postRefreshEndEvent();

            }

        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {
            if (CommonUtil.checkDestroy(getActivity())) {
                return;
            }

            hideLoadingMaskLayout();
            onLoadComplete();
            if (mAdapter != null) {
                // An empty list shows the error view for errCode. A list that already has items
                // keeps them and only shows a short toast.
                if (mAdapter.isEmpty()) {
                	showErrorView(errCode);
                } else {
                    Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
                }

                isPullDownRefreshing=false;
                postRefreshEndEvent();
            }
        }

        /**
         * Cancellation has no destroyed-activity check and does not call loadWindUp. It only stops
         * the loading state and ends the refresh.
         */
        @Override
        public void onCancel() {
            hideLoadingMaskLayout();
            onLoadComplete();
            isPullDownRefreshing=false;
            postRefreshEndEvent();
        }
    }

    /**
     * Marks the feed at the captured position as subscribed once the server accepts. The feed is
     * the one taken at click time, not looked up again.
     */
    private class SubscribeOnANCallback extends ANCallbackEx<SubscribeResp> {
        private int mPostion;
        private final Feed mFeed;
        public SubscribeOnANCallback(int position) {
            mPostion = position;
            mFeed = mAdapter != null ? (Feed) mAdapter.getItemData(position) : null;
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp data) {
            if (CommonUtil.checkDestroy(getActivity())) {
                return;
            }
            if (mAdapter != null){
                // Uses the item taken when the request was sent.
                Feed feed = mFeed;
                if (feed != null && feed.bizSource != null)
                    feed.bizSource.subScribed = true;

                // Rebinds the whole list, since the flag was changed on the captured Feed rather
                // than at a tracked position.
                mAdapter.notifyDataSetChanged();

                BaseUtil.showResourceShortToast(getContext(), R.string.subscribe_on_success);
            }
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            if (CommonUtil.checkDestroy(getActivity())) {
                return;
            }

            // On failure the subscribed flag is left unchanged and only a toast is shown.
            BaseUtil.showResourceShortToast(getContext(), R.string.subscribe_on_failed);
        }

        /**
         * A cancelled request leaves the item and the UI untouched.
         */
        @Override
        public void onCancelEx() {

        }
    }

    /**
     * Works like SubscribeOnANCallback but for unsubscribing. It captures the Feed at the clicked
     * position when built and clears its subscribed flag once the server accepts.
     */
    private class SubscribeOffANCallback extends ANCallbackEx<SubscribeResp> {
        private int mPostion;
        private final Feed mFeed;
        public SubscribeOffANCallback(int position) {
            mPostion = position;
            mFeed = mAdapter != null ? (Feed) mAdapter.getItemData(position) : null;
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp data) {
            if (CommonUtil.checkDestroy(getActivity())) {
                return;
            }
            if (mAdapter != null){
                Feed feed = mFeed;
                if (feed != null && feed.bizSource != null)
                    feed.bizSource.subScribed = false;

                mAdapter.notifyDataSetChanged();

                BaseUtil.showResourceShortToast(getContext(), R.string.subscribe_off_success);
            }
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            if (CommonUtil.checkDestroy(getActivity())) {
                return;
            }

            BaseUtil.showResourceShortToast(getContext(), R.string.subscribe_off_failed);
        }

        @Override
        public void onCancelEx() {

        }
    }
}
