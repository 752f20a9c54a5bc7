/*
 * Fragment for a feed column that loads a subscription list into the inherited recycler view and
 * lets the user subscribe to a feed's source. Refresh and load-more requests go through
 * SubscribeService with a shared set of fields. SubscribeListANCallback either replaces or appends
 * the adapter data, then settles the loading, empty and error views. Subscription clicks arrive as
 * SubscriptionFeedEvent; a subscribe request captures the row's feed when it is sent and sets that
 * feed's subScribed flag when the server replies.
 */
package com.taobao.headline.tab.home.subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorverio.headline.model.uiwrapper.event.SubscriptionFeedEvent;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.headline.activity.home.ColumnDataResp;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;
import com.taobao.headline.activity.home.RecyclerViewFragment;
import com.taobao.headline.model.anynetwork.ANCallbackEx;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedBizSource;
import com.taobao.headline.tab.home.subscribe.mtop.SubscribeResponseData;
import com.taobao.headline.tab.home.subscribe.mtop.SubscribeService;
import com.taobao.headline.tab.home.subscribe.util.Constants;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.utils.FeedDataFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubscribeFragment extends RecyclerViewFragment {

    /**
     * True until the first refresh is sent; it makes that refresh use action 1 and every later one
     * action 2.
     */
    private boolean mIsFirst = true;

    /**
     * Stores the column in the arguments bundle under SAVE_STATE_KEY_COLUMN, which Android keeps
     * when the fragment is re-created.
     */
    public static SubscribeFragment newInstance(final FeedColumnStatusWrapper column) {
        final SubscribeFragment fragment = new SubscribeFragment();

        final Bundle bundle = new Bundle();
        bundle.putParcelable(SAVE_STATE_KEY_COLUMN, column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRefresh() {
        final Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
        dataMap.put(Constants.VERSION, Constants.SUBSCRIBE_LIST_VERION);
        dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
        // mIsFirst is cleared right after the request is handed off, not on success, so a failed
        // first refresh still makes the next one use action 2.
        final int action = mIsFirst ? 1 : 2;
        dataMap.put(Constants.ACTION, action);

        // Passing true makes the callback replace the adapter's data instead of appending to it.
        final SubscribeListANCallback callback = new SubscribeListANCallback(true);
        SubscribeService.get().subscribeList(dataMap, callback);
        mIsFirst = false;
    }

    @Override
    protected void onLoadMore() {
        final Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
        dataMap.put(Constants.VERSION, Constants.SUBSCRIBE_LIST_VERION);
        dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
        // Load-more uses action 3 and adds the publishId of the adapter's last item, which is -1
        // when there is no last item.
        dataMap.put(Constants.ACTION, 3);
        dataMap.put(Constants.PUBLISHID, getLasPublishId());

        final SubscribeListANCallback callback = new SubscribeListANCallback(false);
        SubscribeService.get().subscribeList(dataMap, callback);

        // Each load-more is also tracked as a slide on this column.
        TBSUserTracker.clickButton("Page_Headline", "Slide", "tab_id=" + mColumnId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SubscribeService.cancelRequest();
    }

    /**
     * Casts the last item to Feed, so every adapter item must be a Feed; it returns -1 when
     * getLastItemData gives null.
     */
    private long getLasPublishId() {
        long iRet = -1;
        final Feed feed = (Feed) mAdapter.getLastItemData();
        if (feed != null) {
            iRet = feed.publishId;
        }
        return iRet;
    }

    /**
     * An unsubscribed feed triggers subscribeOn for its source; a subscribed one instead opens its
     * detailUrl, if set. A feed or bizSource that is null yields id -1, and the event is then
     * ignored.
     */
    public void onEventMainThread(final SubscriptionFeedEvent event) {
        final int position = event.getPosition();
        final int bizSourceId = getBizSourceId(event.getFeed());
        if (bizSourceId != -1) {
            if (!event.getSubscribed()) {
                subscribeOn(position, bizSourceId);
            } else {
                if (!TextUtils.isEmpty(event.getFeed().detailUrl)) {
                    NavHelper.nav(getActivity(), event.getFeed().detailUrl);
                    TBSUserTracker.clickButton("Page_Headline", "Account", "source_id=" + event.getFeed().bizSource.id);
                }
            }
        }
    }

    /**
     * The feed at the position is captured now. The callback later marks that feed once the
     * response arrives.
     */
    private void subscribeOn(final int postion, final int bizSourceId) {
        final Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
        dataMap.put(Constants.VERSION, Constants.SUBSCRIBE_LIST_VERION);
        dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
        dataMap.put(Constants.BIZSOURCEID, bizSourceId);
        final SubscribeOnANCallback callback = new SubscribeOnANCallback(postion);
        SubscribeService.get().subscribeOn(dataMap, callback);

        // Tracked with state=2 here and state=1 in subscribeOff, which marks the two directions
        // apart.
        TBSUserTracker.clickButton("Page_Headline", "AccountBtn", "source_id=" + bizSourceId, "state=2");
    }

    /**
     * Sends the same fields as subscribeOn to the subscribeOff call; its callback clears the
     * captured feed's subScribed flag.
     */
    private void subscribeOff(final int postion, final int bizSourceId) {
        final Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
        dataMap.put(Constants.VERSION, Constants.SUBSCRIBE_LIST_VERION);
        dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
        dataMap.put(Constants.BIZSOURCEID, bizSourceId);
        final SubscribeOffANCallback callback = new SubscribeOffANCallback(postion);
        SubscribeService.get().subscribeOff(dataMap, callback);
        TBSUserTracker.clickButton("Page_Headline", "AccountBtn", "source_id=" + bizSourceId, "state=1");
    }

    /**
     * Returns the feed's bizSource id, or -1 when the feed or its bizSource is null; the caller
     * treats -1 as no source.
     */
    private int getBizSourceId(final Feed feed) {
        int iRet = -1;
        if (feed != null) {
            final FeedBizSource feedBizSource = feed.bizSource;
            if (feedBizSource != null) {
                iRet = feedBizSource.id;
            }
        }

        return iRet;
    }

    /**
     * On success it marks the captured feed as subscribed and redraws the list. Errors show a
     * retry toast only while the fragment is attached to an activity, and cancellation does
     * nothing.
     */
    private class SubscribeOnANCallback extends ANCallbackEx<SubscribeResponseData> {
        private int mPostion;
        private final Feed mFeed;

        public SubscribeOnANCallback(final int postion) {
            mPostion = postion;
            // If the adapter is null at send time, mFeed stays null and a later success only
            // redraws the list.
            mFeed = mAdapter != null ? (Feed) mAdapter.getItemData(postion) : null;
        }

        @Override
        public void onSuccessEx(final ANResponse orgData, final ANRequest annotation, final SubscribeResponseData data) {
            if (mAdapter != null) {
                // This uses the item taken when the request was sent.
                final Feed feed = mFeed;
                if (feed != null && feed.bizSource != null) {
                    feed.bizSource.subScribed = true;
                }
                // Rebinding the whole list, not just mPostion, updates the captured feed's row
                // wherever it now sits.
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "订阅成功，可在“订阅频道”中查看", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onErrorEx(final ANResponse data, final ANRequest annotation, final int errCode) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelEx() {

        }
    }

    /**
     * Same flow as SubscribeOnANCallback, except that success clears subScribed and shows the
     * unsubscribed toast.
     */
    private class SubscribeOffANCallback extends ANCallbackEx<SubscribeResponseData> {
        private int mPostion;
        private final Feed mFeed;

        public SubscribeOffANCallback(final int postion) {
            mPostion = postion;
            mFeed = mAdapter != null ? (Feed) mAdapter.getItemData(postion) : null;
        }

        @Override
        public void onSuccessEx(final ANResponse orgData, final ANRequest annotation, final SubscribeResponseData data) {
            if (mAdapter != null) {
                final Feed feed = mFeed;
                if (feed != null && feed.bizSource != null) {
                    feed.bizSource.subScribed = false;
                }
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "已取消订阅", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onErrorEx(final ANResponse data, final ANRequest annotation, final int errCode) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelEx() {

        }
    }

    /**
     * Handles one subscribe-list reply; mIsRefresh decides whether the filtered feeds replace the
     * adapter data or are added after it.
     */
    private class SubscribeListANCallback implements IANCallback<ColumnDataResp> {
        private final boolean mIsRefresh;

        public SubscribeListANCallback(final boolean isRefresh) {
            mIsRefresh = isRefresh;
        }

        @Override
        public void onSuccess(final ANResponse org, final ANRequest request, final ColumnDataResp data) {
            if (mAdapter != null) {
                // A null or empty list leaves the data unchanged, but loadWindUp still runs, so an
                // empty first load shows the no-content panel.
                if (data != null && data.feeds != null && !data.feeds.isEmpty()) {
                    // Only feeds that FeedDataFilter supports are kept, and the inserted range
                    // below uses this filtered count.
                    final ArrayList<Feed> feeds = FeedDataFilter.filterSupportedFeed(data.feeds);
                    if (mIsRefresh) {
                        mAdapter.resetData(feeds);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The start position counts header rows plus current items and is taken
                        // before appending: with 1 header and 10 items, the new range starts at
                        // 11.
                        final int position = mRecyclerViewContainer.getHeaderCount() + mAdapter.getItemCount();
                        mAdapter.appendData(feeds);
                        mAdapter.notifyItemRangeInserted(position, feeds.size());
                    }
                }
                // This runs for any reply while the adapter exists; with a null adapter, the
                // pull-down flag and refresh-end event are left untouched.
                loadWindUp();
                isPullDownRefreshing = false;
                postRefreshEndEvent();
            }
        }

        @Override
        public void onError(final ANResponse org, final ANRequest request, final int errCode) {
            // The loading UI is hidden first; an empty adapter then shows the error view, while
            // existing items stay visible and a toast is shown instead.
            hideLoadingMaskLayout();
            onLoadComplete();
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
            // Cancellation only posts the refresh-end event; it leaves isPullDownRefreshing and
            // the loading views as they were.
            postRefreshEndEvent();
        }
    }

    /**
     * Ends the loading and error states, then shows the recycler view if the adapter has items or
     * the no-content panel if it is empty; nothing is toggled when the adapter is null.
     */
    private void loadWindUp() {
        onLoadComplete();
        hideLoadingMaskLayout();
        hideErrorView();

        if (mAdapter != null) {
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
     * Keeps the base pull-down behaviour and adds a tracking event tagged with this column's id.
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        TBSUserTracker.clickButton("Page_Headline", "PullDown", "tab_id=" + mColumnId);
    }
}
