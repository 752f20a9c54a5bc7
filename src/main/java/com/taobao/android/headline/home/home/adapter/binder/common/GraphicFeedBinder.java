/*
 * Binds image-and-text feed items. The binder inflates item_graphic_feed and creates a
 * GraphicFeedViewHolder. After the base bind, the holder fills a DynamicLineTextView title, a
 * description, a thumbnail, the footer and the source bar. Read state from FeedStatusManager picks
 * the colors of the title and description. The item view is tagged with the feed and a weak holder
 * reference, so FeedDetailClick can open the feed and call switchFeedStatus to show it as read.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.ui.ocx.text.DynamicLineTextView;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.IFeedStatusHelper;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.util.FeedFooterHolder;
import com.taobao.android.headline.home.util.FeedFooterUtil;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;

public class GraphicFeedBinder extends AbstractFeedViewBinder<GraphicFeedBinder.GraphicFeedViewHolder> {

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_graphic_feed;
    }

    @Override
    protected GraphicFeedViewHolder createHolderImpl(View rootView, ViewGroup parent) {
        return new GraphicFeedViewHolder(rootView, columnId);
    }

    /**
     * Throws IllegalArgumentException for any other holder type, then runs the base bind before
     * the holder fills its views.
     */
    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof GraphicFeedViewHolder)) {
            throw new IllegalArgumentException("holder is not a GraphicFeedViewHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((GraphicFeedViewHolder)holder).bindView(feed, position);
    }

    /**
     * Reads the feed's read state first, then checks the holder type and applies the colors.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        boolean isClicked = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof GraphicFeedViewHolder)) {
            throw new IllegalArgumentException("holder is not a GraphicFeedViewHolder." + holder);
        }
        ((GraphicFeedViewHolder)holder).initViewState(isClicked);
    }


    /**
     * Static holder that also serves as the IFeedStatusHelper reached from the item view's tag.
     */
    public static class GraphicFeedViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private DynamicLineTextView dynamicLineTextView;
        private TextView descTxt;
        private AnyImageView feedImg;
        private FeedFooterHolder footer;
        private FeedDetailClick detailClick;

        /**
         * bindView reads the column id from the binder's columnId field, not from this parameter.
         */
        GraphicFeedViewHolder(View rootView, int columnId) {
            super(rootView);
            dynamicLineTextView = (DynamicLineTextView)rootView.findViewById(R.id.tv_feed_title);
            descTxt = (TextView) rootView.findViewById(R.id.tv_feed_des);
            feedImg = (AnyImageView) rootView.findViewById(R.id.iv_feed_image);
            footer = new FeedFooterHolder(rootView);
        }

        /**
         * The title and description always share one color: the read one when isClicked is true,
         * the unread one otherwise.
         */
        private void initViewState(boolean isClicked) {
            if (isClicked) {
                dynamicLineTextView.setTextColor(0xFF666666);
                descTxt.setTextColor(0xFF666666);
            } else {
                dynamicLineTextView.setTextColor(0xFF051B28);
                descTxt.setTextColor(0xFF051B28);
            }
        }

        void bindView(Feed feed, int position) {
            dynamicLineTextView.setText(feed.title);
            // The line threshold is set to 1 right after the title text on every bind.
            dynamicLineTextView.setHideSiblingViewsLineThreshold(1);

            // Passes "230x230" as the size argument with Q75 quality, where the banner binder
            // passes null.
            ViewBinderHelper.setAnyImageViewUrl(feedImg,
                    ImageUtil.adjustImageQuality(feed.imageUrl, "230x230", ImageUtil.Quality.Q75));
            feedImg.setTag(feed);
            ViewBinderHelper.setViewHolderText(descTxt, feed.description);

            FeedFooterUtil.bind(itemView, feed, position);

            // Both tags must be in place before a click, since FeedDetailClick reads them from
            // this view.
            itemView.setTag(feed);
            itemView.setTag(R.id.holder_manager_key,
                    new WeakReference<IFeedStatusHelper>((IFeedStatusHelper) GraphicFeedViewHolder.this));
            // A new listener per bind keeps the tracked position in step with recycling.
            detailClick = new FeedDetailClick(columnId, position);
            itemView.setOnClickListener(detailClick);
            ViewBinderHelper.handleTheSourceBar(itemView, feed, position);
        }

        /**
         * Called with true after a click, which gives the read colors, then invalidates the item
         * so it redraws.
         */
        @Override
        public void switchFeedStatus(boolean shouldAddOffset) {
            initViewState(shouldAddOffset);
            itemView.invalidate();
        }

    }
}
