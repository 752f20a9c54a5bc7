/*
 * Binds banner-style feed items in a RecyclerView. The binder inflates item_banner_feed and
 * creates a FeedWithBannerHolder. On each bind it runs the base bind first, then fills the title,
 * image, footer and source bar. Read state from FeedStatusManager picks the title color in
 * initViewState. Each bind tags the item view with the feed and a weak reference to the holder,
 * which FeedDetailClick reads on click to open the feed and repaint it as read.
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

public class BannerFeedBinder extends AbstractFeedViewBinder<BannerFeedBinder.FeedWithBannerHolder> {

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_banner_feed;
    }

    @Override
    protected FeedWithBannerHolder createHolderImpl(View rootView, ViewGroup parent) {
        return new FeedWithBannerHolder(rootView, columnId);
    }

    /**
     * Any other holder type is rejected with IllegalArgumentException before the base bind, so a
     * mismatched view type fails here rather than at the cast.
     */
    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FeedWithBannerHolder)) {
            throw new IllegalArgumentException("holder is not a FeedWithBannerHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((FeedWithBannerHolder)holder).bindView(feed, position);
    }

    /**
     * Looks up whether the feed was read before checking the holder type, then gives the holder's
     * title the matching color.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        boolean isClicked = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof  FeedWithBannerHolder)) {
            throw new IllegalArgumentException("holder is not a FeedWithBannerHolder." + holder);
        }
        ((FeedWithBannerHolder)holder).initViewState(isClicked);
    }


    /**
     * Holds the banner item's views. It is also the IFeedStatusHelper that a click reaches through
     * the item view's tag.
     */
    public static class FeedWithBannerHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private TextView titleTxt;
        private AnyImageView feedImg;
        private FeedFooterHolder footer;
        private FeedDetailClick detailClick;

        /**
         * bindView takes the column id from the enclosing binder's columnId field, not from this
         * parameter.
         */
        FeedWithBannerHolder(View rootView, int columnId) {
            super(rootView);
            titleTxt = (TextView) rootView.findViewById(R.id.tv_feed_title);
            feedImg = (AnyImageView) rootView.findViewById(R.id.iv_feed_image);
            footer = new FeedFooterHolder(rootView);
        }

        /**
         * true selects the read color for the title, false the unread one; switchFeedStatus calls
         * this too.
         */
        private void initViewState(boolean isClicked) {
            if (isClicked) {
                titleTxt.setTextColor(0xFF666666);
            } else {
                titleTxt.setTextColor(0xFF051B28);
            }
        }

        void bindView(Feed feed, int position) {
            ViewBinderHelper.setViewHolderText(titleTxt, feed.title);
            ViewBinderHelper.setAnyImageViewUrl(feedImg, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));
            feedImg.setTag(feed);
            FeedFooterUtil.bind(itemView, feed, position);
            // The item view's plain tag must hold the Feed, because FeedDetailClick reads it back
            // with getTag() to learn what was clicked.
            itemView.setTag(feed);
            // Stored as a WeakReference, so if the holder has been collected a click finds nothing
            // and only the in-memory read list is updated.
            itemView.setTag(R.id.holder_manager_key,
                    new WeakReference<IFeedStatusHelper>((IFeedStatusHelper) FeedWithBannerHolder.this));
            // A new listener is made on every bind, so a recycled holder tracks its current
            // position rather than an old one.
            detailClick = new FeedDetailClick(columnId, position);
            itemView.setOnClickListener(detailClick);
            ViewBinderHelper.handleTheSourceBar(itemView, feed, position);
        }

        /**
         * FeedDetailClick calls this with true after a click. The flag goes straight to
         * initViewState as the read state, and invalidate() forces a redraw.
         */
        @Override
        public void switchFeedStatus(boolean shouldAddOffset) {
            initViewState(shouldAddOffset);
            itemView.invalidate();
        }
    }
}
