/*
 * Binds a special-topic card (image, title and description) and tints its text by whether
 * FeedStatusManager reports the feed as read. bindView checks the holder type, runs the base
 * bindView, then fills the views and attaches a FeedDetailClick. initViewState looks up the read
 * state and recolors the text. The holder also implements IFeedStatusHelper and leaves a weak
 * reference to itself on its item view, so a later status change can recolor the card through
 * switchFeedStatus without a full rebind.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.IFeedStatusHelper;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;

public class SpecialTopicFeedBinder extends AbstractFeedViewBinder<SpecialTopicFeedBinder.SpecialTopicViewHolder> {

    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_special_topic_feed;
    }

    @Override
    protected SpecialTopicViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new SpecialTopicViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder viewHolder, int position) {
        // Rejects holders of another type before casting; the base bindView runs before the holder
        // fills its views.
        if (!(viewHolder instanceof SpecialTopicViewHolder)) {
            throw new IllegalArgumentException("holder is not a SpecialTopicViewHolder." + viewHolder);
        }

        super.bindView(feed, viewHolder, position);

        ((SpecialTopicViewHolder) viewHolder).bindView(feed, position);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder viewHolder, int position) {

        // The read state is looked up on each call, so the colors follow FeedStatusManager at the
        // moment of binding.
        boolean isRead = FeedStatusManager.getInstance().isFeedRead(feed);

        if (!(viewHolder instanceof SpecialTopicViewHolder)) {
            throw new IllegalArgumentException("holder is not a SpecialTopicViewHolder." + viewHolder);
        }

        ((SpecialTopicViewHolder)viewHolder).initViewState(isRead);
    }

    public static class SpecialTopicViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {
        private AnyImageView feedImg;
        private TextView titleTxt;
        private TextView descTxt;

        /**
         * Replaced on every bind, so the click carries the latest position.
         */
        private FeedDetailClick detailClick;

        public SpecialTopicViewHolder(final View itemView, int columnId) {
            super(itemView);
            feedImg = itemView.findViewById(R.id.iv_feed_image);
            titleTxt = itemView.findViewById(R.id.tv_feed_title);
            descTxt = itemView.findViewById(R.id.tv_feed_des);
        }

        private void initViewState(boolean isRead) {

            // Read feeds use the grey 0xFF666666 for both title and description, and unread feeds
            // use 0xFF051B28. Both colors are fully opaque.
            if (isRead) {
                titleTxt.setTextColor(0xFF666666);
                descTxt.setTextColor(0xFF666666);
            } else {
                titleTxt.setTextColor(0xFF051B28);
                descTxt.setTextColor(0xFF051B28);
            }
        }

        void bindView(Feed feed, int position) {
            ViewBinderHelper.setViewHolderText(titleTxt, feed.title);
            // The URL passes through ImageUtil.adjustImageQuality with Quality.Q75 before it is
            // loaded.
            ViewBinderHelper.setAnyImageViewUrl(feedImg, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));

            feedImg.setTag(feed);

            // A null or empty description shows as empty text; any other is trimmed, so "  Topic
            // " shows as "Topic".
            ViewBinderHelper.setViewHolderText(descTxt, TextUtils.isEmpty(feed.description)?"":feed.description.trim());

            itemView.setTag(feed);
            // The tag holds a weak reference, so the tag alone does not keep the holder reachable.
            itemView.setTag(R.id.holder_manager_key, new WeakReference<IFeedStatusHelper>(this));
            detailClick = new FeedDetailClick(columnId, position);
            itemView.setOnClickListener(detailClick);
        }

        @Override
        public void switchFeedStatus(boolean isRead) {
            initViewState(isRead);
            itemView.invalidate();
        }
    }

}
