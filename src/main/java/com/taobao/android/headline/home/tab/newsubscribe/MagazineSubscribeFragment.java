/*
 * Shows a two-column grid of magazine feeds fetched through MagazineService. The user can open a
 * feed or toggle its subscription, and the list is kept across recreation. onCreateViewDelegate
 * builds the RecyclerView, restores any saved feed list into MagazineAdapter, and starts a request
 * whose result arrives in onSuccess, onError or onCancel. Each of those hides the loading mask and
 * posts a RereshEndEvent. Once data arrives, mFeeds and the adapter share the same list. A status
 * click in GridHolder sends an unsubscribe or subscribe request, and its listener flips
 * feed.bizSource.subScribed and restyles the tapped label if that label is still held.
 */
package com.taobao.android.headline.home.tab.newsubscribe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedBizSource;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeIssueResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.ui.fragment.lce.LCEFragment;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.RereshEndEvent;
import com.taobao.android.headline.home.home.ColumnDataResp;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.mtop.IANMagazineService;
import com.taobao.android.headline.home.tab.newsubscribe.mtop.MagazineService;
import com.taobao.android.headline.home.ui.push.PushView;
import com.taobao.android.headline.home.util.UpdateDataUtil;
import com.taobao.android.headline.home.util.Utils;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 订阅页面 - 专刊界面
 */
public class MagazineSubscribeFragment extends LCEFragment implements IANCallback<ColumnDataResp>, RefreshAdapter, OnTabClick {

    /**
     * Bundle keys for saved state and arguments. The column is read in onCreate, and the feed list
     * is written only when the adapter has at least one item.
     */
    protected final static String SAVE_STATE_KEY_COLUMN = "Column";
    protected final static String SAVE_STATE_KEY_FEED_LIST = "feedList";

    /**
     * Column taken from the arguments or saved state; this fragment only carries it and writes it
     * back in onSaveInstanceState.
     */
    private FeedColumnStatusWrapper mColumn;

    /**
     * Set once the view exists. lazyLoadDataOnce checks it, so a visibility hint that arrives
     * before the view is built does not start a refresh.
     */
    private boolean mInited;

    private RecyclerView mRecyclerView;

    private GridLayoutManager mGridManager;

    private MagazineAdapter mAdapter;

    /**
     * True when a non-empty feed list came back from saved state, which stops lazyLoadDataOnce
     * from refreshing; no later load sets it back.
     */
    private boolean isDataRestored;

    /**
     * Null until a restore or a successful load, then the same list object the adapter holds.
     * initView hands it to the new adapter, so a view rebuilt in the same fragment instance starts
     * with the last list.
     */
    private ArrayList<Feed> mFeeds;

    /**
     * Passed to magazineList with every request; it starts at 1 and onLoad sets it back to 1
     * before reloading.
     */
    private int action = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over arguments, so after recreation the column comes from the last
        // onSaveInstanceState rather than the newInstance arguments.
        final Bundle infoSource = savedInstanceState != null ? savedInstanceState : getArguments();
        if (infoSource != null) {
            onRestoreDataAfterOnCreate(infoSource);
        }
    }

    /**
     * Reads only the column. The feed list is restored later in onRestoreCacheData, once the
     * adapter exists.
     */
    protected void onRestoreDataAfterOnCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mColumn = savedInstanceState.getParcelable(SAVE_STATE_KEY_COLUMN);
        }
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marked first so that the lazyLoadDataOnce call at the end of this method sees the view
        // as created.
        mInited = true;
        View view = inflater.inflate(R.layout.fragment_subscribe_magazine, container, false);

        // Order matters here: initView must create mAdapter before onRestoreCacheData writes into
        // it, and the restore must run before lazyLoadDataOnce reads isDataRestored.
        initView(view);

        onRestoreCacheData(savedInstanceState);

        // Requests the list on each view creation. A response with feeds replaces whatever was
        // restored.
        loadData();

        // Refreshes here only if the page is already visible and nothing was restored.
        lazyLoadDataOnce();
        return view;
    }

    private void initView(View view) {
        if (view != null) {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_subscribe_magazine);
            // mFeeds is null on first creation, so the adapter reports zero items until data
            // arrives.
            mAdapter = new MagazineAdapter(mFeeds);
            mRecyclerView.setAdapter(mAdapter);

            // Two spans per row, so ordinary grid cards sit two side by side.
            mGridManager = new GridLayoutManager(getContext(), 2);
            mGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int size;
                    // Items of view type 18, the ones onCreateViewHolder gives a HeaderHolder,
                    // take every span and fill a row; any other type takes one. For example, a
                    // type 18 item followed by three others lays out as one full row, then a row
                    // of two, then a row of one.
                    switch (mAdapter.getItemViewType(position)) {
                        case 18:
                            size = mGridManager.getSpanCount();
                            break;
                        default:
                            size = 1;
                            break;
                    }
                    return size;
                }
            });

            mRecyclerView.setLayoutManager(mGridManager);
        }
    }

    /**
     * Only a non-empty saved list counts as restored; a missing or empty list sets isDataRestored
     * to false so the page fetches. A null bundle leaves the flag unchanged.
     */
    protected void onRestoreCacheData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final ArrayList<Feed> feeds = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_FEED_LIST);
            if (feeds != null && !feeds.isEmpty()) {
                isDataRestored = true;
                mAdapter.setData(feeds);
                mAdapter.notifyDataSetChanged();
                // mFeeds takes the adapter's list so both refer to one object.
                mFeeds = mAdapter.getData();
            } else {
                isDataRestored = false;
            }
        }
    }

    /**
     * Sends the list request with the app key, list version, user type, a fixed type filter and
     * the current action. This fragment is the callback, so the outcome arrives in onSuccess,
     * onError or onCancel.
     */
    private void loadData() {
        MagazineService.get().magazineList(
                MTopUtil.getMtopKeyApp(),
                MTopUtil.getSubscribeListVersion(),
                MTopUtil.getUserType(),
                generateMagazineTypeJson(),
                action,
                this);
    }

    /**
     * Fixed JSON filter sent with each list request.
     */
    private String generateMagazineTypeJson() {
        return "{\"type\":\"3\"}";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The column is saved on every call. The feed list is saved only when the adapter has
        // items, so an empty page is fetched again after recreation.
        outState.putParcelable(SAVE_STATE_KEY_COLUMN, mColumn);
        if (mAdapter != null && mAdapter.getItemCount() != 0) {
            final ArrayList<Feed> feeds = mAdapter.getData();
            outState.putParcelableArrayList(SAVE_STATE_KEY_FEED_LIST, feeds);
        }
    }

    /**
     * When the hint turns visible this may start the first refresh. If it arrives before
     * onCreateViewDelegate, mInited is still false and nothing loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoadDataOnce();
        }
    }

    private void lazyLoadDataOnce() {
        // The view must exist so that the adapter and the loading mask are there, the page must be
        // visible, and no saved list may have been restored.
        if (mInited && getUserVisibleHint() && !isDataRestored) {
            onRefresh();
        }
    }

    @Override
    protected void onLoad() {
        // Does nothing until initView has built the adapter. Otherwise it resets action to 1 and
        // refreshes.
        if (mAdapter != null) {
            showLoadingMaskLayout();
            action = 1;
            onRefresh();
        }
    }

    /**
     * Clears any error or empty panel and shows the loading mask before requesting, so each
     * callback has a mask to hide.
     */
    public void onRefresh() {
        hideErrorView();
        hideNoContentPanel();
        showLoadingMaskLayout();
        loadData();
    }

    /**
     * Posted after success, failure and cancel alike, so whoever started a refresh learns that it
     * has ended.
     */
    public void postRefreshEndEvent() {
        EventHelper.post(new RereshEndEvent());
    }

    @Override
    public void onSuccess(ANResponse anResponse, ANRequest anRequest, ColumnDataResp data) {
        // Only a non-null response with at least one feed replaces the list. A null, feed-less or
        // empty response keeps the current items and shows the no-content panel.
        if (data != null && data.feeds != null && !data.feeds.isEmpty()) {
            // The adapter keeps this list object itself, so the response, the adapter and mFeeds
            // share it.
            mAdapter.setData((ArrayList) data.feeds);
            mAdapter.notifyDataSetChanged();

            mFeeds = mAdapter.getData();

            hideLoadingMaskLayout();
        } else {
            hideLoadingMaskLayout();
            showNoContentPanel();
        }
        postRefreshEndEvent();
    }

    @Override
    public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
        hideLoadingMaskLayout();
        // The error code is handed straight to the base class's error view.
        showErrorView(i);
        postRefreshEndEvent();
    }

    @Override
    public void onCancel() {
        hideLoadingMaskLayout();
        postRefreshEndEvent();
    }

    @Override
    public void refreshFromStart() {
        onRefresh();
    }

    @Override
    public void refreshFromEnd() {
    }

    @Override
    public void onTabClick() {
        // SubscribeFragment calls this when the magazine tab is selected; it only records the
        // click for tracking.
        TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Magazine2");
    }

    /**
     * Holds one feed list by reference. The fragment swaps the list with setData and must call
     * notifyDataSetChanged itself. Each feed's form field serves as its view type.
     */
    private class MagazineAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        private ArrayList<Feed> data;

        public MagazineAdapter(ArrayList<Feed> data) {
            this.data = data;
        }

        public ArrayList<Feed> getData() {
            return data;
        }

        public void setData(ArrayList<Feed> data) {
            this.data = data;
        }

        public Feed getItem(int position) {
            return data.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid can be attached before any data exists.
            return data == null ? 0 : data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // getItem has no bounds or null guard, so callers pass only positions below
            // getItemCount.
            return getItem(position).form;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created from the first parent's context and then reused.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            RecyclerView.ViewHolder holder;
            // Type 18 inflates the text header layout; every other form value falls through to the
            // grid card.
            switch (viewType) {
                case 18:
                    holder = new HeaderHolder(inflater.inflate(R.layout.item_text_magazine, parent, false));
                    break;
                default:
                    holder = new GridHolder(inflater.inflate(R.layout.item_magazine_new, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Feed feed = getItem(position);
            // Dispatches on the holder class, which matches the choice made in onCreateViewHolder.
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).onBindViewHolder(feed, position);
            } else if (holder instanceof GridHolder) {
                ((GridHolder) holder).onBindViewHolder(feed, position);
            }
        }
    }

    /**
     * Full-width row that shows only the feed title.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }

        public void onBindViewHolder(Feed feed, int position) {
            if (feed != null) {
                ViewBinderHelper.setText(itemView, R.id.tv_subscribe_text, feed.title);
            }
        }
    }

    private class GridHolder extends RecyclerView.ViewHolder {

        /**
         * Adapter position from the last bind, sent as a 1-based no_id in click tracking; position
         * 0 goes out as no_id=1.
         */
        private int position;

        private TextView state;

        private ImageView update;

        public GridHolder(View itemView) {
            super(itemView);
            state = (TextView) itemView.findViewById(R.id.iv_magazine_status);
            update = (ImageView) itemView.findViewById(R.id.iv_magazine_update);

            // One listener per holder for its whole life. It reads the feed from the view tag set
            // at bind, so a recycled holder acts on the feed it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof Feed) {
                        Feed feed = (Feed) tag;
                        // Tracks with the magazine id from extendInfo when that id is present and
                        // non-zero, and otherwise with feedId; a magazineId of 0 falls back to
                        // feedId.
                        String magazineId = (feed.extendInfo != null && feed.extendInfo.magazineId != 0)
                                ? String.valueOf(feed.extendInfo.magazineId) : String.valueOf(feed.feedId);
                        Utils.go2WebDetail(v.getContext(), feed);
                        // UpdateDataUtil.get is what bind uses to show the update marker. Here the
                        // feed is recorded with UpdateDataUtil.set, and the marker is hidden now
                        // rather than at the next bind.
                        UpdateDataUtil.set(feed);
                        update.setVisibility(View.GONE);
                        TBSUserTracker.commitClickEvent(
                                "Page_Headline",
                                "Page_Headline_Button-Feed",
                                "magazine_id=" + magazineId,
                                "no_id=" + (position + 1)
                        );
                    }
                }
            });

            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof Feed) {
                        Feed feed = (Feed) tag;
                        String magazineId = (feed.extendInfo != null && feed.extendInfo.magazineId != 0)
                                ? String.valueOf(feed.extendInfo.magazineId) : String.valueOf(feed.feedId);
                        // A feed without bizSource gets an empty one so its subscribed flag can be
                        // read here and set later by the listeners.
                        if (feed.bizSource == null) {
                            feed.bizSource = new FeedBizSource();
                        }
                        // 取消订阅
                        if (feed.bizSource.subScribed) {
                            // Already subscribed, so this asks to unsubscribe by feedId. The label
                            // does not change until the listener gets a successful response.
                            SubscribeService.get().subscribeOff(
                                    MTopUtil.getMtopKeyApp(),
                                    MTopUtil.getSubscribeVersion(),
                                    MTopUtil.getUserType(),
                                    feed.feedId,
                                    3,
                                    new SubscribeOffListener((TextView) v, feed, IANMagazineService.MAGAZINE_SUBSCRIBE_OFF));
                            TBSUserTracker.commitClickEvent(
                                    "Page_Headline",
                                    "Page_Headline_Button-SubscribeMagazine",
                                    "magazine_id=" + magazineId,
                                    "no_id=" + (position + 1),
                                    "state=offSubscribe"
                            );
                        }
                        // 发起订阅
                        else {
                            // Not subscribed, so this asks to subscribe, using the id from
                            // FeedUtil.getFeedId rather than feedId directly.
                            SubscribeService.get().issueSubscribeOn(
                                    MTopUtil.getMtopKeyApp(),
                                    MTopUtil.getIssueSubscribeVersion(),
                                    MTopUtil.getUserType(),
                                    FeedUtil.getFeedId(feed),
                                    new SubscribeOnListener((TextView) v, feed, IANMagazineService.MAGAZINE_SUBSCRIBE_ON));
                            TBSUserTracker.commitClickEvent(
                                    "Page_Headline",
                                    "Page_Headline_Button-SubscribeMagazine",
                                    "magazine_id=" + magazineId,
                                    "no_id=" + (position + 1),
                                    "state=onSubscribe"
                            );
                        }
                    }
                }
            });
        }

        /**
         * Tags both the card and the status label with the feed so the click listeners can find
         * it, then styles the label from the subscribed state. A null feed leaves the old tags and
         * content in place.
         */
        public void onBindViewHolder(Feed feed, int position) {
            if (feed != null) {
                this.position = position;

                itemView.setTag(feed);
                state.setTag(feed);

                // Loads the cover through ImageUtil at its Q75 quality setting.
                ViewBinderHelper.setAnyImageViewUrl(itemView, R.id.iv_feed_image, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));

                /**
                 * 是否订阅
                 */
                if (FeedUtil.isFeedSubscribed(feed)) {
                    //检查数据更新
                    UIUtil.setViewVisibleFromId(itemView, R.id.iv_magazine_update, UpdateDataUtil.get(feed));
                    //设置订阅已点击
                    UIUtil.setTextViewTextFromId(itemView, R.id.iv_magazine_status, "已订阅");
                    UIUtil.setTextViewColorFromId(itemView, R.id.iv_magazine_status, 0xff999999);
                    UIUtil.setViewBackgroundFromId(itemView, R.id.iv_magazine_status, R.drawable.adapter_bg_magazine_subscribe_true);
                } else {
                    //数据不更新
                    UIUtil.setViewVisibleFromId(itemView, R.id.iv_magazine_update, false);
                    //设置未订阅
                    UIUtil.setTextViewTextFromId(itemView, R.id.iv_magazine_status, "订阅专刊");
                    UIUtil.setViewBackgroundFromId(itemView, R.id.iv_magazine_status, R.drawable.adapter_bg_magazine_subscribe_false);
                }
                // 判断容器
                int containerType = AppInfoProviderProxy.getContainerType();
                switch (containerType) {
                    case AppInfoProvider.CONTAINER_TYPE_APP:
                        if (!FeedUtil.isFeedSubscribed(feed)) {
                            UIUtil.setTextViewColorFromId(itemView, R.id.iv_magazine_status, 0xff333333);
                        }
                        break;
                    case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                        if (!FeedUtil.isFeedSubscribed(feed)) {
                            UIUtil.setTextViewColorFromId(itemView, R.id.iv_magazine_status, 0xffffffff);
                        }
                        break;
                }

                ViewBinderHelper.setText(itemView, R.id.tv_magazine_title, feed.title);
                // Builds the summary line from the latest term number and the formatted subscriber
                // count, both read through FeedUtil.
                ViewBinderHelper.setText(itemView, R.id.tv_magazine_view, "更新至" + FeedUtil.getFeedTermNum(feed) + "期/" +
                        ViewBinderHelper.formatCount(FeedUtil.getBizSourceSubscribeNum(feed)) + "人订阅");
            }
        }
    }

    /**
     * 取消订阅回调
     */
    private static class SubscribeOffListener extends ANCallbackEx<SubscribeResp> {

        /**
         * Weak references let the request finish after the row is gone; once the label or the feed
         * is collected, a success does nothing.
         */
        private WeakReference<TextView> stateRef;
        private WeakReference<Feed> item;
        private final int requestType;

        /**
         * Both references are set only when both arguments are non-null. Otherwise both stay null
         * and every callback does nothing.
         */
        public SubscribeOffListener(TextView v, Feed item, int requestType) {
            if (v != null && item != null) {
                this.stateRef = new WeakReference<>(v);
                this.item = new WeakReference<>(item);
            }
            this.requestType = requestType;
        }

        @Override
        public void onSuccessEx(ANResponse anResponse, ANRequest anRequest, SubscribeResp data) {
            if (stateRef != null && stateRef.get() != null && item != null && item.get() != null && data != null) {
                // Only a result of true changes the model; otherwise the flag and the label stay
                // as they were and no message appears.
                if (data.result) {
                    Feed feed = item.get();
                    if (feed.bizSource == null) {
                        feed.bizSource = new FeedBizSource();
                    }
                    // The flag is cleared only for the unsubscribe request type that GridHolder
                    // passes in.
                    if (requestType == IANMagazineService.MAGAZINE_SUBSCRIBE_OFF) {
                        feed.bizSource.subScribed = false;
                        Toast.makeText(stateRef.get().getContext(), "已取消订阅", Toast.LENGTH_SHORT).show();
                    }
                    // Restyles the tapped label as unsubscribed, matching what onBindViewHolder
                    // would draw.
                    if (stateRef != null && stateRef.get() != null && !FeedUtil.isFeedSubscribed(feed)) {
                        UIUtil.setTextViewText(stateRef.get(), "订阅专刊");
                        UIUtil.setTextViewColor(stateRef.get(), 0xff333333);
                        UIUtil.setViewBackground(stateRef.get(), R.drawable.adapter_bg_magazine_subscribe_false);
                    }
                    // 判断容器
                    int containerType = AppInfoProviderProxy.getContainerType();
                    switch (containerType) {
                        case AppInfoProvider.CONTAINER_TYPE_APP:
                            if (!FeedUtil.isFeedSubscribed(feed)) {
                                UIUtil.setTextViewColor(stateRef.get(), 0xff333333);
                            }
                            break;
                        case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                            if (!FeedUtil.isFeedSubscribed(feed)) {
                                UIUtil.setTextViewColor(stateRef.get(), 0xffffffff);
                            }
                            break;
                    }
                }
            }
        }

        @Override
        public void onErrorEx(ANResponse anResponse, ANRequest anRequest, int i) {
            // Failure shows a retry toast if the label is still held; the feed is left unchanged.
            if (stateRef != null && stateRef.get() != null) {
                Toast.makeText(stateRef.get().getContext(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelEx() {

        }
    }

    /**
     * 发起订阅回调
     */
    private static class SubscribeOnListener extends ANCallbackEx<SubscribeIssueResp> {

        /**
         * Same weak holding as SubscribeOffListener, for the subscribe request.
         */
        private WeakReference<TextView> stateRef;
        private WeakReference<Feed> item;
        private final int requestType;

        public SubscribeOnListener(TextView v, Feed item, int requestType) {
            if (v != null && item != null) {
                this.stateRef = new WeakReference<>(v);
                this.item = new WeakReference<>(item);
            }
            this.requestType = requestType;
        }

        @Override
        public void onSuccessEx(ANResponse anResponse, ANRequest anRequest, SubscribeIssueResp data) {
            if (stateRef != null && stateRef.get() != null && item != null && item.get() != null && data != null) {
                // Only a response with success true marks the feed subscribed.
                if (data.success) {
                    Feed feed = item.get();
                    if (feed.bizSource == null) {
                        feed.bizSource = new FeedBizSource();
                    }
                    if (requestType == IANMagazineService.MAGAZINE_SUBSCRIBE_ON) {
                        feed.bizSource.subScribed = true;
                        // When allowPushDone is false, PushView is shown instead of the success
                        // toast.
                        if (!data.allowPushDone) {
                            PushView.showPushView(stateRef.get().getContext());
                        } else {
                            Toast.makeText(stateRef.get().getContext(), "订阅成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Unlike the unsubscribe listener, there is no container-dependent color step
                    // here, because the subscribed color is the same in both containers.
                    if (stateRef != null && stateRef.get() != null && FeedUtil.isFeedSubscribed(feed)) {
                        UIUtil.setTextViewText(stateRef.get(), "已订阅");
                        UIUtil.setTextViewColor(stateRef.get(), 0xff999999);
                        UIUtil.setViewBackground(stateRef.get(), R.drawable.adapter_bg_magazine_subscribe_true);
                    }
                }
            }
        }

        @Override
        public void onErrorEx(ANResponse anResponse, ANRequest anRequest, int i) {
            if (stateRef != null && stateRef.get() != null) {
                Toast.makeText(stateRef.get().getContext(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelEx() {

        }
    }
}
