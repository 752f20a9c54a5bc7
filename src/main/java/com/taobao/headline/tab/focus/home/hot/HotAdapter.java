/*
 * Backs a RecyclerView of keyword feeds, where each row shows a cover image, a name and a
 * subscribe toggle. Rows are bound from mList. A tap on the row navigates to the feed's detail
 * URL. A tap on the toggle sends a subscribe-on or subscribe-off request through FocusService,
 * chosen by the feed's current flag. On success the matching callback finds the feed again in
 * mList, flips its flag through setFeedSubscribed, which redraws every row, and posts a success
 * event on the default EventBus. Callers fill and empty mList with add and clear and must notify
 * the adapter themselves.
 */
package com.taobao.headline.tab.focus.home.hot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.utility.event.BaseEvent;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.headline.R;
import com.taobao.headline.tab.focus.mtop.FocusService;
import com.taobao.headline.tab.focus.mtop.callback.event.SubscribeOffCallBackEvent;
import com.taobao.headline.tab.focus.mtop.callback.event.SubscribeOnCallBackEvent;
import com.taobao.headline.tab.focus.mtop.resp.FocusHomePageBizResponse;
import com.taobao.headline.tab.focus.mtop.resp.KeyWordFeed;
import com.taobao.headline.tab.focus.util.FocusUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotAdapter extends RecyclerView.Adapter {

    /**
     * Single source of rows for binding, counting and the request callbacks; setFeedSubscribed
     * changes entries in place.
     */
    private List<KeyWordFeed> mList = new ArrayList<>();

    /**
     * Appends without notifying, so the caller must call a notify method afterwards; a null list
     * makes addAll throw.
     */
    public void add(List<KeyWordFeed> pFeedList) {
        mList.addAll(pFeedList);
    }

    /**
     * Empties the list without notifying; callbacks still pending then find no match for their
     * feed and skip the flag update.
     */
    public void clear() {
        mList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = UIUtil.inflaterViewFromRes(parent.getContext(), R.layout.tab_fragment_focus_hot_list_item, null);
        return new HotHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position indexes straight into mList, so it must be below getItemCount; a null entry
        // leaves the recycled view showing its previous binding.
        final KeyWordFeed feed = mList.get(position);
        if (feed != null) {
            HotHolder h = (HotHolder) holder;
            final Context context = h.itemView.getContext();
            if (h.itemView != null) {
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener closes over this feed, so a recycled view navigates to the
                        // feed it was last bound to.
                        NavHelper.nav(context, feed.getDetailUrl());
                    }
                });
            }
            // Only the first row (position 0) shows the left divider; every other row hides it.
            UIUtil.setViewVisibleFromId(h.itemView, R.id.list_item_left_split, position == 0 ? true : false);
            // Asks ImageUtil for a 300x300, Q75 variant of the cover URL before loading it into
            // the image view.
            String imageUrl = ImageUtil.adjustImageQuality(feed.getCoverPicUrl(), "300x300", ImageUtil.Quality.Q75);
            FocusUtil.setAutoScaleSimpleDraweeViewFromId(h.itemView, R.id.list_item_image, imageUrl);
            UIUtil.setTextViewTextFromId(h.itemView, R.id.list_item_text, feed.getName());
            UIUtil.setViewOnClickListenerFromId(h.itemView, R.id.list_item_subscribe, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read when tapped, not when bound, so the request matches the
                    // feed's state at that moment; the position passed is the bind-time one.
                    if (feed.isSubScribed()) {
                        subscribeOff(feed.getKeyId(), position);
                    } else {
                        subscribeOn(feed.getKeyId(), position);
                    }
                }
            });
            // Background and icon mirror the flag; after a callback calls setFeedSubscribed, the
            // full rebind swaps them.
            if (feed.isSubScribed()) {
                UIUtil.setViewBackgroundFromId(h.itemView, R.id.list_item_subscribe, R.drawable.focus_hot_list_item_has_subscribe_bg);
                UIUtil.setImageViewFromResource(h.itemView, R.id.list_item_subscribe, context, R.drawable.icon_subscribed);
            } else {
                UIUtil.setViewBackgroundFromId(h.itemView, R.id.list_item_subscribe, R.drawable.focus_hot_list_item_no_subscribe_bg);
                UIUtil.setImageViewFromResource(h.itemView, R.id.list_item_subscribe, context, R.drawable.icon_plus_13dp);
            }

        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * pos must be a valid index or get throws; the whole data set is redrawn even when the entry
     * is null.
     */
    public void setFeedSubscribed(int pos, boolean b) {
        KeyWordFeed feed = mList.get(pos);
        if (feed != null) {
            feed.setSubScribed(b);
        }
        notifyDataSetChanged();
    }


    public class HotHolder extends RecyclerView.ViewHolder {

        public HotHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Sends fixed app, version and userType fields plus the keyword id; the callback remembers the
     * row so the result can be applied to it.
     */
    private void subscribeOn(long keywordId, int position) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("app", "hl");
        dataMap.put("version", "9.0");
        dataMap.put("userType", 1);
        dataMap.put("keywordId", keywordId);
        // Built before the request is sent, so it captures the feed at position while the list
        // still matches the tap.
        HotSubscribeOnANCallback callback = new HotSubscribeOnANCallback(position);
        FocusService.get().subscribeOn(dataMap, callback);
    }


    /**
     * Same request fields as subscribeOn, routed to the off call with its own callback.
     */
    private void subscribeOff(long keywordId, int position) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("app", "hl");
        dataMap.put("version", "9.0");
        dataMap.put("userType", 1);
        dataMap.put("keywordId", keywordId);
        HotSubscribeOffANCallback callback = new HotSubscribeOffANCallback(position);
        FocusService.get().subscribeOff(dataMap, callback);
    }

    /**
     * Applies a successful subscribe by marking the feed subscribed and posting a success event
     * that carries the tapped position. Errors and cancels change nothing, so the toggle keeps its
     * old look.
     */
    public class HotSubscribeOnANCallback implements IANCallback<FocusHomePageBizResponse> {

        private int mPosition;
        private KeyWordFeed mFeed;

        public HotSubscribeOnANCallback(int position) {
            mPosition = position;
            mFeed = mList.get(position);
        }

        @Override
        public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusHomePageBizResponse focusHomePageBizResponse) {
            // Looks the feed up again by equals instead of trusting mPosition, because the list
            // may have been cleared or refilled while the request ran; -1 means it is gone and the
            // flag update is skipped, though the event is still posted.
            int pos = mList.indexOf(mFeed);
            if (pos >= 0) {
                HotAdapter.this.setFeedSubscribed(pos, true);
            }

            SubscribeOnCallBackEvent event = new SubscribeOnCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
            event.setPosition(mPosition);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Mirror of the on callback that clears the flag instead of setting it and posts the off
     * success event.
     */
    public class HotSubscribeOffANCallback implements IANCallback<FocusHomePageBizResponse> {

        private int mPosition;
        private KeyWordFeed mFeed;

        public HotSubscribeOffANCallback(int position) {
            mPosition = position;
            mFeed = mList.get(position);
        }

        @Override
        public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusHomePageBizResponse focusHomePageBizResponse) {
            int pos = mList.indexOf(mFeed);
            if (pos >= 0) {
                HotAdapter.this.setFeedSubscribed(pos, false);
            }
            SubscribeOffCallBackEvent event = new SubscribeOffCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
            event.setPosition(0);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
        }

        @Override
        public void onCancel() {

        }
    }
}
