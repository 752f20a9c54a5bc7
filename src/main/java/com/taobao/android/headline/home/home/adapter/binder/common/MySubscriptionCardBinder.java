/*
 * Binds one row of the subscription list: an account's icon, name, description, last-modified
 * time, an update tag and optional divider lines. A click opens the feed's detail and is logged.
 * bindView checks the holder type, runs the base bindView, then lets the holder fill the row from
 * the feed; a feed without bizSource yields a blanked row. For rows with a source, the click
 * listener records the feed with UpdateDataUtil.set before the click and hides the update tag
 * after it. SubscribeUTHandler, handed to FeedDetailClick, builds the tracking event from the
 * source id, a 1-based position and the tab id.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.util.BizDateUtil;
import com.taobao.android.headline.home.util.UpdateDataUtil;

public class MySubscriptionCardBinder
    extends AbstractFeedViewBinder<MySubscriptionCardBinder.SubscriptionCardViewHolder> {

    /**
     * Left empty: subscription rows have no read or unread styling.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_my_subscription_feed;
    }

    @Override
    protected SubscriptionCardViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new SubscriptionCardViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder viewHolder, int position) {
        // Rejects holders of another type before casting; the base bindView runs first, then the
        // holder binds the feed together with its position.
        if (!(viewHolder instanceof SubscriptionCardViewHolder)) {
            throw new IllegalArgumentException("type cast error. should be SubscriptionCardViewHolder, but " + viewHolder);
        }
        super.bindView(feed, viewHolder, position);
        ((SubscriptionCardViewHolder) viewHolder).bindView(feed, position);
    }

    /**
     * A non-static inner class, so bindView can read the enclosing binder's columnId. The
     * constructor's columnId parameter is not stored.
     */
    public class SubscriptionCardViewHolder extends RecyclerView.ViewHolder {
        private View itemParent;

        SubscriptionCardViewHolder(final View itemView, int columnId) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.subscription_item_parent);
        }

        void bindView(final Feed feed, int position) {
            // A feed without bizSource gets a cleared row with no icon, update tag or detail
            // click, so a recycled holder does not keep the feed it showed before.
            boolean hasSource = feed.bizSource != null;
            // The icon's visibility follows hasSource on both paths, so the early return below
            // leaves it hidden.
            UIUtil.setViewVisibleFromId(itemView, R.id.iv_feed_image, hasSource);
            if (!hasSource) {
                UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_description, "");
                UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_time, "");
                UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_name, "");
                UIUtil.setViewVisibleFromId(itemView, R.id.iv_feed_update_tag, false);
                // The tag still points at this feed, but the click listener is removed, so tapping
                // a source-less row does nothing.
                itemParent.setTag(feed);
                itemParent.setOnClickListener(null);
                return;
            }

            // Without extendInfo, the bottom line shows and the split stays hidden.
            boolean bNeedLine = true;
            if (feed != null && feed.extendInfo != null) {
                bNeedLine = feed.extendInfo.need_down_line;
            }
            UIUtil.setViewVisibleFromId(itemView, R.id.line_subscription, bNeedLine);

            boolean bNeedSplit = false;
            if (feed != null && feed.extendInfo != null) {
                bNeedSplit = feed.extendInfo.need_down_split;
            }
            UIUtil.setViewVisibleFromId(itemView, R.id.subscribe_line_split, bNeedSplit);

            UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_description, feed.description);
            // The localized "yesterday" text goes to BizDateUtil along with lastModifiedTimestamp.
            // Without extendInfo, the time field is blank.
            String strYesterday = BaseUtil.getResourcesString(itemView.getContext(),  R.string.subscribe_date_yesterday);
            UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_time, feed.extendInfo == null ? "" : BizDateUtil.getStringFromDate(feed.extendInfo.lastModifiedTimestamp, strYesterday));
            UIUtil.setAnyImageViewFromId(itemView, R.id.iv_feed_image, feed.bizSource.icon);
            UIUtil.setTextViewTextFromId(itemView, R.id.tv_account_name, feed.bizSource.name);
            // The update tag shows only while UpdateDataUtil.get(feed) returns true.
            UIUtil.setViewVisibleFromId(itemView, R.id.iv_feed_update_tag, UpdateDataUtil.get(feed));

            // A new FeedDetailClick is built on every bind so it carries the current position.
            // onClickEnd hides the tag immediately, without waiting for a rebind.
            FeedDetailClick detailClick = new FeedDetailClick(columnId, position, new SubscribeUTHandler());
            detailClick.setListener(new FeedDetailClick.IFeedDetailClickListener() {
                @Override
                public void onClickBefore(View v) {
                    UpdateDataUtil.set(feed);
                }

                @Override
                public void onClickEnd(View v) {
                    UIUtil.setViewVisibleFromId(itemView, R.id.iv_feed_update_tag, false);
                }
            });

            itemParent.setTag(feed);
            itemParent.setOnClickListener(detailClick);
        }
    }

    /**
     * Logs an account click with a 1-based location: positionOfAll 4 in tab 2 gives
     * "location_id=5" and "tab_id=2". It reads feed.bizSource.id, and only rows whose feed has a
     * bizSource get a click listener.
     */
    static class SubscribeUTHandler implements FeedDetailClick.DetailUTHandler {
        @Override
        public void trackUTInfo(int columnId, Feed feed, int positionOfAll) {
            TBSUserTracker
                .commitClickEvent("Page_Headline", "Page_Headline_Button-Account",
                                  "source_id=" + feed.bizSource.id, "location_id=" + (positionOfAll + 1),
                                  "tab_id=" + columnId);
        }
    }
}
