/*
 * Binds feed cards that show a title and up to three thumbnails. The binder creates a
 * ThreePicViewHolder, checks the holder type on each bind, and calls the holder's bindView to fill
 * the title, images, footer and source bar. Read state is looked up in FeedStatusManager by
 * initViewState, or pushed later through switchFeedStatus; either way it changes only the title
 * colour. The holder also stores a weak reference to itself on its item view under
 * holder_manager_key.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.IFeedStatusHelper;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.util.FeedFooterHolder;
import com.taobao.android.headline.home.util.FeedFooterUtil;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;

/**
 * 三张图片
 */
public class ThreePicFeedBinder extends AbstractFeedViewBinder<ThreePicFeedBinder.ThreePicViewHolder> {

    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_three_pic_feed;
    }

    @Override
    protected ThreePicViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new ThreePicViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ThreePicViewHolder)) {
            throw new IllegalArgumentException("holder is not a ThreePicViewHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((ThreePicViewHolder) holder).bindView(feed, position);
    }


    public static class ThreePicViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private TextView titleTxt;
        private AnyImageView feedImgLeft;
        private AnyImageView feedImgMid;
        private AnyImageView feedImgRight;
        private FeedFooterHolder footer;
        private FeedDetailClick detailClick;

        ThreePicViewHolder(View itemView, int columnId) {
            super(itemView);

            titleTxt = (TextView) itemView.findViewById(R.id.tv_feed_title);
            feedImgLeft = (AnyImageView) itemView.findViewById(R.id.iv_feed_image_left);
            feedImgMid = (AnyImageView) itemView.findViewById(R.id.iv_feed_image_middle);
            feedImgRight = (AnyImageView) itemView.findViewById(R.id.iv_feed_image_right);
            footer = new FeedFooterHolder(itemView);
        }

        @Override
        public void switchFeedStatus(boolean read) {
            this.initViewState(read);
            itemView.invalidate();
        }

        /**
         * Only the title changes colour: 0xFF666666 when read and 0xFF051B28 when unread.
         */
        private void initViewState(boolean isRead) {
            if (isRead) {
                titleTxt.setTextColor(0xFF666666);
            } else {
                titleTxt.setTextColor(0xFF051B28);
            }

        }

        /**
         * Images are taken in list order, and any slot past the list's size gets a null URL. For
         * example, a two-image list fills left and middle and leaves right null. A list longer
         * than three uses only its first three entries. A null or empty list passes null to all
         * three slots.
         */
        void bindView(Feed feed, int position) {
            ViewBinderHelper.setViewHolderText(titleTxt, feed.title);
            String leftUrl = null;
            String midUrl = null;
            String rightUrl = null;
            if (feed.imageList != null && !feed.imageList.isEmpty()) {
                int count = feed.imageList.size();
                if (1 == count) {
                    leftUrl = feed.imageList.get(0);
                } else if (2 == count) {
                    leftUrl = feed.imageList.get(0);
                    midUrl = feed.imageList.get(1);
                } else if (count >= 3) {
                    leftUrl = feed.imageList.get(0);
                    midUrl = feed.imageList.get(1);
                    rightUrl = feed.imageList.get(2);
                }
            }
            // Every slot, including one with a null URL, goes through setAnyImageViewUrl on each
            // bind. Each is requested at 230x230 and quality Q75 and tagged with the feed.
            ViewBinderHelper.setAnyImageViewUrl(feedImgLeft, ImageUtil.adjustImageQuality(leftUrl, "230x230", ImageUtil.Quality.Q75));
            feedImgLeft.setTag(feed);

            ViewBinderHelper.setAnyImageViewUrl(feedImgMid, ImageUtil.adjustImageQuality(midUrl, "230x230", ImageUtil.Quality.Q75));
            feedImgMid.setTag(feed);

            ViewBinderHelper.setAnyImageViewUrl(feedImgRight, ImageUtil.adjustImageQuality(rightUrl, "230x230", ImageUtil.Quality.Q75));
            feedImgRight.setTag(feed);

            FeedFooterUtil.bind(itemView, feed, position);

            itemView.setTag(feed);
            // The holder is stored as a WeakReference, so code that reads this tag must handle a
            // cleared reference.
            itemView.setTag(R.id.holder_manager_key, new WeakReference(this));
            // Rebuilt on each bind so the click carries the current position.
            detailClick = new FeedDetailClick(columnId, position);
            itemView.setOnClickListener(detailClick);

            ViewBinderHelper.handleTheSourceBar(itemView, feed, position);
        }

    }

    /**
     * Looks up the feed's read state before the type check, then colours the title. A holder of
     * another type throws instead of being skipped.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        boolean isReadFeed = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof ThreePicViewHolder)) {
            throw new IllegalArgumentException("holder is not a ThreePicViewHolder." + holder);
        }
        ((ThreePicViewHolder) holder).initViewState(isReadFeed);
    }
}
