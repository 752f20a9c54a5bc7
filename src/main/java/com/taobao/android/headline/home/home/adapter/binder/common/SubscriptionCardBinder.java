/*
 * Binds subscription cards that show a content source's icon, name and description, plus a
 * subscribe button. Tapping the button makes no network call here. Instead, postSubscribeEvent
 * publishes a SubscriptionFeedEvent through EventHelper, carrying the feed, its position and its
 * current subscribed flag. Tapping the card goes through FeedDetailClick with a SubscribeUTHandler
 * for tracking. The holder is an inner, non-static class so it can use the binder's columnId and
 * postSubscribeEvent.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.SubscriptionFeedEvent;

public class SubscriptionCardBinder extends AbstractFeedViewBinder<SubscriptionCardBinder.SubscriptionCardViewHolder> {


    @Override
    protected int getLayoutResId(long type) {
        return R.layout.adapter_item_subscription_feed;
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected SubscriptionCardViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new SubscriptionCardViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed data, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SubscriptionCardViewHolder)) {
            throw new IllegalArgumentException("type cast error. should be SubscriptionCardViewHolder, but " + holder);
        }

        super.bindView(data, holder, position);
        ((SubscriptionCardViewHolder) holder).bindView(data, position);
    }


    /**
     * The event carries the subscribed state as it was at the tap, read from bizSource. This
     * method changes neither the flag nor the button drawable.
     */
    private void postSubscribeEvent(Feed data, int position) {
        SubscriptionFeedEvent event = new SubscriptionFeedEvent();
        event.setSubscribed(data.bizSource.subScribed);
        event.setFeed(data);
        event.setPosition(position);

        EventHelper.post(event);
    }

    public class SubscriptionCardViewHolder extends RecyclerView.ViewHolder {

        private View itemParent;
        private FeedDetailClick detailClick;

        SubscriptionCardViewHolder(View itemView, int id) {
            super(itemView);

            itemParent = itemView.findViewById(R.id.subscription_item_parent);
        }


        void bindView(final Feed feed, final int position) {
            // A feed without bizSource gets a cleared card with no icon, button or detail click,
            // so a recycled holder does not keep the feed it showed before.
            boolean hasSource = feed.bizSource != null;
            UIUtil.setViewVisibleFromId(itemView, R.id.iv_feed_image, hasSource);
            UIUtil.setViewVisibleFromId(itemView, R.id.tv_subscribe_btn, hasSource);
            if (!hasSource) {
                UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_description, "");
                UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_name, "");
                itemParent.setTag(feed);
                itemParent.setOnClickListener(null);
                return;
            }
            // The divider under the card is shown by default and hidden only when extendInfo sets
            // need_down_line to false.
            boolean bNeedLine = true;
            if (feed != null && feed.extendInfo != null) {
                bNeedLine = feed.extendInfo.need_down_line;
            }
            UIUtil.setViewVisibleFromId(itemView, R.id.line_subscription, bNeedLine);

            UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_description, feed.description);
            UIUtil.setAnyImageViewFromId(itemView, R.id.iv_feed_image, feed.bizSource.icon);
            UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_name, feed.bizSource.name);

            // The button drawable follows bizSource.subScribed on every bind: unsubscribed sources
            // get adapter_subscribe_true and subscribed ones get adapter_subscribe_false.
            if (!feed.bizSource.subScribed) {
                UIUtil.setImageViewFromResource(itemView, R.id.tv_subscribe_btn, R.drawable.adapter_subscribe_true);
            } else {
                UIUtil.setImageViewFromResource(itemView, R.id.tv_subscribe_btn, R.drawable.adapter_subscribe_false);
            }
            // The listener captures the feed and position from this bind, so a tap reports the
            // position the row had when it was bound.
            UIUtil.setViewOnClickListenerFromId(itemView, R.id.tv_subscribe_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postSubscribeEvent(feed, position);
                }
            });
            detailClick = new FeedDetailClick(columnId, position, new SubscribeUTHandler());
            itemParent.setTag(feed);
            itemParent.setOnClickListener(detailClick);
        }

    }

    /**
     * Tracks card taps with the source id, a one-based location and the tab id; for example,
     * position 0 is sent as location_id=1. It reads feed.bizSource without a null check, and
     * bindView attaches the detail click only when bizSource is present.
     */
    static class SubscribeUTHandler implements FeedDetailClick.DetailUTHandler {
        @Override
        public void trackUTInfo(int columnId, Feed feed, int position) {
            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Account", "source_id=" + feed.bizSource.id, "location_id=" + (position + 1), "tab_id=" + columnId);
        }
    }
}
