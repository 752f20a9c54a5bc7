/*
 * Binds a subscription card with three parts: a header for the feed's bizSource account (icon,
 * name, follower count), a subscribe button, and a vertical list of sub-feed rows built from
 * feed.subFeeds. A click on the header or on a sub-feed row reaches the shared detail listener,
 * with that view tagged by its own feed. A click on the button reads the SubscribeClickTag made at
 * bind time, and SubscriptionClick turns it into a SubscriptionFeedEvent posted on the event bus.
 * The sub-feed rows are removed and rebuilt on every bind, and the card has no read or unread
 * styling.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.event.SubscriptionFeedEvent;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedTag;
import com.taobao.headline.widget.DynamicLineTextView;

/**
 * 作为订阅卡片,可以展示多篇订阅的文章
 */
public class SubscriptionCardBinder extends AbstractFeedViewBinder<SubscriptionCardBinder.SubscriptionCardViewHolder> {

    public SubscriptionCardBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long layout) {
        // The layout argument is ignored, so every subscription card uses the same layout.
        return R.layout.item_subscription_card_feed;
    }

    @Override
    protected SubscriptionCardViewHolder createHolderImpl(View rootView, ViewGroup parent) {
        return new SubscriptionCardViewHolder(rootView, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SubscriptionCardViewHolder)) {
            // The check runs before the base binding, so a holder of another type fails before the
            // base class handles it.
            throw new IllegalArgumentException("type cast error. should be SubscriptionCardViewHolder, but " + holder);
        }
        super.bindView(feed, holder, position);
        ((SubscriptionCardViewHolder) holder).bindView(feed, position);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Holds what the button needs when it is clicked. A new instance is made on every bind, so
     * subscribed and position are copied at that moment and do not follow later changes to
     * feed.bizSource.subScribed.
     */
    public static class SubscribeClickTag {
        private Feed feed;
        private boolean subscribed;
        private int position;

        public boolean getSubscribed() {
            return subscribed;
        }

        public void setSubscribed(boolean attendedByMe) {
            this.subscribed = attendedByMe;
        }

        public Feed getFeed() {
            return feed;
        }

        public void setFeed(Feed feed) {
            this.feed = feed;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Keeps no state, so one instance per holder is enough. It acts only when the clicked view's
     * tag is a SubscribeClickTag and ignores any other tag, including null.
     */
    static class SubscriptionClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof SubscribeClickTag) {
                SubscribeClickTag tag = (SubscribeClickTag) object;
                SubscriptionFeedEvent event = new SubscriptionFeedEvent();
                // The event carries the subscribed flag as it was when the button was bound, plus
                // the position given to bindView; that position is not updated unless the card is
                // bound again.
                event.setSubscribed(tag.getSubscribed());
                event.setFeed(tag.feed);
                event.setPosition(tag.position);
                // This listener only posts the event; it does not itself change the button's text
                // or selected state.
                EventCenter.getEventBus().post(event);
            }
        }
    }

    public static class SubscriptionCardViewHolder extends RecyclerView.ViewHolder {

        /**
         * The header area; it gets the feed tag and the detail listener only when the feed has a
         * bizSource.
         */
        private View itemParent;
        private SimpleDraweeView feedImg;
        private TextView accountNameTxt;
        private TextView subscribeNumTxt;
        private TextView subscribeTimeTxt;
        private TextView subscribeActTxt;
        /**
         * Holds the sub-feed rows, each one followed by a separator view.
         */
        private LinearLayout subFeedLayout;
        private FeedDetailClick detailClick;
        private SubscriptionClick subscriptionClick;

        SubscriptionCardViewHolder(View itemView, int columnId) {
            super(itemView);
            this.itemParent = itemView.findViewById(R.id.subscription_item_parent);
            this.feedImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_image);
            this.accountNameTxt = (TextView) itemView.findViewById(R.id.tv_account_name);
            this.subscribeNumTxt = (TextView) itemView.findViewById(R.id.subscribe_add_number);
            this.subscribeTimeTxt = (TextView) itemView.findViewById(R.id.subscribe_add_time);
            this.subscribeActTxt = (TextView) itemView.findViewById(R.id.tv_subscribe_btn);
            this.subFeedLayout = (LinearLayout) itemView.findViewById(R.id.subscription_list);
            this.detailClick = new FeedDetailClick(columnId);
            this.subscriptionClick = new SubscriptionClick();
        }

        void bindView(Feed feed, int position) {
            // The header is filled only for a feed with a bizSource. For a null bizSource, the
            // header is cleared and its click is removed.
            if (feed.bizSource != null) {
                ViewBinderHelper.setDraweeViewUrl(feedImg, feed.bizSource.icon);
                ViewBinderHelper.setViewHolderText(accountNameTxt, feed.bizSource.name);
                // The follower count goes through formatCount before it is placed into the
                // attend_nums string.
                ViewBinderHelper.setViewHolderText(subscribeNumTxt, itemView.getContext().getString(R.string.attend_nums, ViewBinderHelper.formatCount(feed.bizSource.subScribeCount)));

                itemParent.setTag(feed);
                itemParent.setOnClickListener(detailClick);
            } else {
                // Holders are recycled, so the header is cleared here; without this, a card with
                // no bizSource would show the account and click target of the card bound before
                // it.
                feedImg.setController(null);
                accountNameTxt.setText("");
                subscribeNumTxt.setText("");
                itemParent.setTag(null);
                itemParent.setOnClickListener(null);
            }
            // The button and the sub-feed list are bound on both branches, whether or not a
            // bizSource exists.
            bindSubscriptionAction(feed, position);
            bindSubFeedLayout(feed);
        }

        private void bindSubFeedLayout(Feed feed) {
            // Clearing the old rows first keeps a recycled card from piling up rows from earlier
            // binds.
            if (subFeedLayout.getChildCount() > 0) {
                subFeedLayout.removeAllViews();
            }
            if (feed.subFeeds != null) {
                LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                int size = feed.subFeeds.size();
                for (int i = 0; i < size; i++) {
                    Feed subFeed = feed.subFeeds.get(i);
                    // A null entry is skipped together with its separator. Example: for [a, null],
                    // a is at index 0 and gets the normal separator, and index 1 is skipped, so no
                    // last-style separator is added at all.
                    if (subFeed != null) {
                        int layoutResId = R.layout.item_subscribe_feed;
                        if (layoutResId > 0) {
                            // The row is inflated without attaching and then added by hand,
                            // because the returned view must be the row itself to pass to
                            // bindChildView. The separator below is attached during inflation,
                            // since no reference to it is needed.
                            View subView = inflater.inflate(layoutResId, subFeedLayout, false);
                            subFeedLayout.addView(subView);
                            bindChildView(subFeed, subView);
                        }
                        int splitResId = R.layout.item_subscription_feed_split_normal;
                        // Only the entry at the final index gets the last-style separator; all
                        // earlier entries get the normal one.
                        if (i == size - 1) {
                            splitResId = R.layout.item_subscription_feed_split_last;
                        }
                        inflater.inflate(splitResId, subFeedLayout, true);
                    }
                }
            }
        }

        private void bindSubscriptionAction(Feed feed, int position) {
            if (feed.bizSource == null) {
                // INVISIBLE keeps the button's space in the header, where GONE would let the
                // neighboring views move.
                subscribeActTxt.setVisibility(View.INVISIBLE);
            } else {
                subscribeActTxt.setVisibility(View.VISIBLE);
                // An unsubscribed account shows "+" with selected false, and a subscribed one
                // shows ">" with selected true, so the selected state always matches the text.
                if (!feed.bizSource.subScribed) {
                    subscribeActTxt.setText("+");
                    subscribeActTxt.setSelected(false);
                } else {
                    subscribeActTxt.setText(">");
                    subscribeActTxt.setSelected(true);
                }
                SubscribeClickTag tag = new SubscribeClickTag();
                tag.setSubscribed(feed.bizSource.subScribed);
                tag.setFeed(feed);
                tag.setPosition(position);

                subscribeActTxt.setTag(tag);
                // The content description holds getAdapterPosition() as text, separately from the
                // position stored in the tag.
                subscribeActTxt.setContentDescription("" + (getAdapterPosition()));
                subscribeActTxt.setOnClickListener(subscriptionClick);
            }
        }

        private void bindChildView(Feed feed, View childMain) {
            ViewBinderHelper.setText(childMain, R.id.tv_feed_title, feed.title);
            DynamicLineTextView dynamicLineTextView = (DynamicLineTextView) childMain.findViewById(R.id.tv_feed_title);
            dynamicLineTextView.setHideSiblingViewsLineThreshold(1);

            // A null or empty description becomes "", and anything else is trimmed, just as the
            // card's rows expect plain text.
            String desc = TextUtils.isEmpty(feed.description) ? "" : feed.description.trim();
            ViewBinderHelper.setText(childMain, R.id.tv_feed_des, desc);
            if (feed.bizSource != null) {
                ViewBinderHelper.setText(childMain, R.id.tv_feed_biz_source, feed.bizSource.name);
                ViewBinderHelper.setVisibility(childMain, R.id.tv_feed_biz_source, View.VISIBLE);
            } else {
                ViewBinderHelper.setVisibility(childMain, R.id.tv_feed_biz_source, View.GONE);
            }

            // 阅读量
            int readCount = 0;
            // A missing interact shows a read count of 0 rather than hiding the field.
            if (feed.interact != null) {
                readCount = feed.interact.viewNum;
            }
            ViewBinderHelper.setText(childMain, R.id.tv_feed_readCount, childMain.getContext().getString(R.string.view_nums, ViewBinderHelper.formatCount(readCount)));

            // 标签
            FeedTag tag = ViewBinderHelper.getFirstTag(feed);
            // Only the tag returned by getFirstTag is shown; a null result hides the tag image.
            if (tag != null) {
                ViewBinderHelper.setDraweeViewUrl(childMain, R.id.iv_feed_tag_image, tag.imageUrl);
                ViewBinderHelper.setVisibility(childMain, R.id.iv_feed_tag_image, View.VISIBLE);
            } else {
                ViewBinderHelper.setVisibility(childMain, R.id.iv_feed_tag_image, View.GONE);
            }

            /* 图片 */
            ViewBinderHelper.setDraweeViewUrl(childMain, R.id.iv_feed_image, ImageUtil.adjustImageQuality(feed.imageUrl, "230x230", ImageUtil.Quality.Q75));

            // Each row is tagged with its own sub-feed and shares the card's detail listener, so a
            // row click reaches that listener with the sub-feed as the view's tag, while the
            // header carries the card's own feed.
            childMain.setTag(feed);
            childMain.setOnClickListener(detailClick);
        }
    }
}
