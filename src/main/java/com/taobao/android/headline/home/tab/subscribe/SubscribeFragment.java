/*
 * Shows the subscription feed list in a pull-to-refresh recycler view and lets the user subscribe
 * to or unsubscribe from a feed's source. onRefresh and onLoadMore send list requests, and
 * SubscribeListANCallback then replaces or appends the adapter data and settles the loading, empty
 * and error views. Subscription taps arrive as SubscriptionFeedEvent on the event bus and are
 * routed by container type to the on or off request. Those callbacks flip the captured feed's
 * subscribed flag and redraw. Pending list requests are cancelled in onDestroyView, and the list
 * callbacks return early once the activity is destroyed.
 */
package com.taobao.android.headline.home.tab.subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.handmark.pulltorefresh.library.base.PullToRefreshBase;
import com.squareup.otto.Subscribe;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.CommonUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.SubscriptionFeedEvent;
import com.taobao.android.headline.home.home.ColumnDataResp;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.home.RecyclerViewFragment;
import com.taobao.android.headline.home.tab.subscribe.mtop.SubscribeListService;
import com.taobao.android.headline.home.util.FeedDataFilter;
import com.taobao.android.headline.home.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubscribeFragment extends RecyclerViewFragment {

    /**
     * True until the first refresh is sent, so the first refresh asks with action 1 and every
     * later refresh with action 2.
     */
    private boolean mIsFirst = true;
    /**
     * Stores the column wrapper as a parcelable argument under the key "Column", so it travels
     * with the fragment's arguments bundle across recreation.
     */
    public static SubscribeFragment newInstance(FeedColumnStatusWrapper column) {
        SubscribeFragment fragment = new SubscribeFragment();
        Bundle args = new Bundle();
        args.putParcelable("Column", column);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onRefresh() {
        // The map keys are the field names sent to the list service, and userType is fixed at 1.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("app", MTopUtil.getMtopKeyApp());
        dataMap.put("version", MTopUtil.getSubscribeListVersion());
        dataMap.put("userType", 1);
        int action;
        if(mIsFirst){
            action = 1;
        }
        else {
            action = 2;
        }
        dataMap.put("action", action);
        // Passing true marks this as a refresh, so a successful response replaces the adapter data
        // instead of appending to it.
        SubscribeListANCallback callback = new SubscribeListANCallback(true);
        SubscribeListService.get().subscribeList(dataMap, callback);
        // Cleared after sending rather than on success, so a failed first refresh still makes the
        // next one use action 2.
        mIsFirst = false;
    }

    @Override
    protected void onLoadMore() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("app", MTopUtil.getMtopKeyApp());
        dataMap.put("version", MTopUtil.getSubscribeListVersion());
        dataMap.put("userType", 1);
        // Action 3 together with the last item's publishId asks for the page after the last shown
        // feed; with an empty list the publishId sent is -1.
        dataMap.put("action", 3);
        dataMap.put("publishId", getLasPublishId());
        SubscribeListANCallback callback = new SubscribeListANCallback(false);
        SubscribeListService.get().subscribeList(dataMap, callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending list requests so their callbacks do not touch a destroyed view;
        // subscribe requests go through SubscribeService and are not cancelled here.
        SubscribeListService.cancelRequest();
    }

    /**
     * Returns the publishId of the adapter's last item, or -1 when there is none; the cast assumes
     * that item is a Feed.
     */
    private long getLasPublishId() {
        long iRet = -1;
        Feed feed = (Feed)mAdapter.getLastItemData();
        if(feed != null) {
            iRet = feed.publishId;
        }
        return iRet;
    }

    /**
     * Events whose feed or biz source is null yield -1 and are dropped, and container types other
     * than app and bundle are ignored.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionFeedEvent event) {
        int bizSourceId = getBizSourceId(event.getFeed());
        if(bizSourceId == -1){
            return;
        }
        int containerType = AppInfoProviderProxy.getContainerType();

        switch (containerType){
            case AppInfoProvider.CONTAINER_TYPE_APP:
                onSubscriptionApp(event, bizSourceId);
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                onSubscriptionBundle(event, bizSourceId);
                break;
        }
    }

    /**
     * In the app container an unsubscribed source gets subscribed, but a subscribed one opens the
     * feed's detail page instead of unsubscribing; an empty detailUrl makes that tap do nothing.
     */
    private void onSubscriptionApp(SubscriptionFeedEvent event, int bizSourceId) {
        if(!event.getSubscribed()) {
            subscribeOn(event.getPosition(), bizSourceId);
            // location_id is 1-based, so a tap at position 0 is reported as 1.
            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-AccountBtn",
                    "source_id=" + bizSourceId,
                    "location_id=" + (event.getPosition() + 1),
                    "state=2");
        }
        else {
            if(!TextUtils.isEmpty(event.getFeed().detailUrl)) {
                NavHelper.nav(getActivity(), event.getFeed().detailUrl);
                TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Account",
                        "source_id=" + event.getFeed().bizSource.id,
                        "location_id=" + (event.getPosition() + 1));
            }
        }
    }
    /**
     * In the bundle container the tap toggles the subscription either way, and both clicks are
     * tracked with the column id.
     */
    private void onSubscriptionBundle(SubscriptionFeedEvent event, int bizSourceId) {
        if(!event.getSubscribed()) {
            subscribeOn(event.getPosition(), bizSourceId);
            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-AccountBtn",
                    "source_id=" + bizSourceId,
                    "location_id=" + (event.getPosition() + 1),
                    "tab_id="+mColumnId,
                    "state=onReconmmend");
        }
        else {
            // subscribeOff also commits its own click event with state=1, so this path records two
            // tracking events.
            subscribeOff(event.getPosition(), bizSourceId);
            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-AccountBtn",
                    "source_id=" + bizSourceId,
                    "location_id=" + (event.getPosition() + 1),
                    "tab_id="+mColumnId,
                    "state=offReconmmed");
        }
    }

    private void subscribeOn(int position, int bizSourceId) {
        SubscribeOnANCallback callback = new SubscribeOnANCallback(position);

        SubscribeService.get().subscribeOn(
                MTopUtil.getMtopKeyApp(),
                MTopUtil.getSubscribeVersion(),
                MTopUtil.getUserType(),
                bizSourceId,
                1,
                callback);
    }

    private void subscribeOff(int position, int bizSourceId) {
        SubscribeOffANCallback callback = new SubscribeOffANCallback(position);

        SubscribeService.get().subscribeOff(
                MTopUtil.getMtopKeyApp(),
                MTopUtil.getSubscribeVersion(),
                MTopUtil.getUserType(),
                bizSourceId,
                1,
                callback);

        TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-AccountBtn",
                "source_id=" + bizSourceId,
                "location_id=" + (position + 1),
                "state=1");

    }

    /**
     * Callers treat the -1 result, returned when the feed or its biz source is null, as a signal
     * to ignore the event.
     */
    private int getBizSourceId(Feed feed) {
        int iRet = -1;
        if (feed != null && feed.bizSource != null) {
            iRet = feed.bizSource.id;
        }
        return iRet;
    }

    /**
     * Ends loading after a successful list response and shows the list or the no-content panel
     * depending on whether the adapter holds items; with a null adapter only the loading mask and
     * error view are hidden.
     */
    private void loadWindUp() {
        onLoadComplete();
        hideLoadingMaskLayout();
        hideErrorView();
        if(mAdapter != null) {
            if(!mAdapter.isEmpty()) {
                hideNoContentPanel();
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            else {
                showNoContentPanel();
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }
    private class SubscribeListANCallback implements IANCallback<ColumnDataResp> {
        private final boolean mIsRefresh;
        public SubscribeListANCallback(boolean bRefresh) {
            mIsRefresh = bRefresh;
        }

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnDataResp data) {
            // Drops late responses once the activity is destroyed or the adapter is gone.
            if(CommonUtil.checkDestroy(getActivity()) || mAdapter == null) {
                return;
            }

            // Feeds are filtered to supported types before display, and a missing or empty list
            // leaves the adapter untouched, so a refresh that returns nothing keeps the old items.
            if (data != null && data.feeds != null && !data.feeds.isEmpty()) {
                ArrayList<Feed> feeds = FeedDataFilter.filterSupportedFeed(data.feeds);
                if(mIsRefresh) {
                    mAdapter.resetData(feeds);
                    mAdapter.notifyDataSetChanged();
                }
                else {
                    // The insert position counts header rows too: with 1 header and 10 items, the
                    // first new feed lands at position 11.
                    int position = mRecyclerViewContainer.getHeadersCount() + mAdapter.getItemCount();
                    mAdapter.appendData(feeds);
                    mAdapter.notifyItemRangeInserted(position, feeds.size());
                }
            }

            if(data != null) {
                // hasMore follows the unfiltered feeds list, so a page whose feeds are all
                // unsupported still counts as having more. An empty list stops end loading and
                // shows the no-more text. When data is null, hasMore keeps its old value.
                if (!Utils.isEmpty(data.feeds)) {
                    hasMore = true;
                    mRecyclerViewContainer.setDisableEndLoadingStateChange(false, "");
                }
                else {
                    hasMore = false;
                    mRecyclerViewContainer.setDisableEndLoadingStateChange(true,
                            Utils.getResourcesString(getContext(), R.string.subscribe_not_has_more));
                }
            }
            loadWindUp();
            // Success and error both clear isPullDownRefreshing and post the refresh end event,
            // while cancel only posts the event.
            isPullDownRefreshing = false;
            postRefreshEndEvent();
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {
            if(CommonUtil.checkDestroy(getActivity())) {
                return;
            }
            hideLoadingMaskLayout();
            onLoadComplete();

            // The full error view appears only when the list is empty; if items are already shown,
            // a short toast appears and the list stays visible.
            if (mAdapter != null) {
                if (mAdapter.isEmpty()) {
                    showErrorView(errCode);
                } else {
                    Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
                }
                isPullDownRefreshing = false;
                postRefreshEndEvent();
            }
        }

        @Override
        public void onCancel() {
            // A cancelled request leaves the loading views and isPullDownRefreshing as they are.
            postRefreshEndEvent();
        }
    }

    /**
     * On success, marks the captured feed's source as subscribed and shows a toast; errors show a
     * retry toast, and cancellation does nothing.
     */
    private class SubscribeOnANCallback extends ANCallbackEx<SubscribeResp> {
        private int mPostion;
        private final Feed mFeed;

        public SubscribeOnANCallback(int position) {
            mPostion = position;
            // Null when the adapter is missing at construction, in which case success only redraws
            // the list.
            mFeed = mAdapter != null ? (Feed) mAdapter.getItemData(position) : null;
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp data) {
            if (CommonUtil.checkDestroy(getActivity()) || mAdapter == null) {
                return;
            }

            // The item was looked up at mPostion at tap time, so a later refresh does not change
            // which feed is marked.
            Feed feed = mFeed;
            if (feed != null && feed.bizSource != null) {
                feed.bizSource.subScribed = true;
            }
            // Redraws every row rather than one index, since the captured feed may no longer sit
            // at the tapped position.
            mAdapter.notifyDataSetChanged();

            Toast.makeText(getActivity(), "订阅成功，可在“订阅频道”中查看", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            if (CommonUtil.checkDestroy(getActivity()) || getActivity() == null) {
                return;
            }

            Toast.makeText(getActivity(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelEx() {
        }
    }

    /**
     * Mirrors the subscribe callback, but clears the subscribed flag on success.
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
            if (CommonUtil.checkDestroy(getActivity()) || mAdapter == null) {
                return;
            }

            Feed feed = mFeed;
            if (feed != null && feed.bizSource != null) {
                feed.bizSource.subScribed = false;
            }
            mAdapter.notifyDataSetChanged();

            Toast.makeText(getActivity(), "已取消订阅", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            if (CommonUtil.checkDestroy(getActivity()) || getActivity() == null) {
                return;
            }

            Toast.makeText(getActivity(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelEx() {
        }
    }
    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshView) {
        super.onPullStartToRefresh(refreshView);
    }

}
