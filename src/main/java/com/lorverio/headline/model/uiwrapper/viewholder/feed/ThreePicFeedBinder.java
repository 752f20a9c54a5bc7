/*
 * Binds a three-image feed row: a title, up to three thumbnails taken in order from
 * feed.imageList, an optional tag icon, a source name and a read count. The binder checks the
 * holder type and runs the base binding. The holder then fills its views, tags the row with the
 * feed and a weak reference to itself, and attaches the detail click listener. Read state recolors
 * only the title, either from FeedStatusManager in initViewState or later through
 * switchFeedStatus.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.lorverio.headline.model.uiwrapper.viewholder.IFeedStatusHelper;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.status.FeedStatusManager;

import java.lang.ref.WeakReference;

/**
 * 三张图片类型
 */
public class ThreePicFeedBinder extends AbstractFeedViewBinder<ThreePicFeedBinder.ThreePicViewHolder> {

    public ThreePicFeedBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long layout) {
        // The layout argument is ignored, so every three-image feed uses the same row layout.
        return R.layout.item_three_pic_feed;
    }

    @Override
    protected ThreePicViewHolder createHolderImpl(View rootView, ViewGroup parent) {
        return new ThreePicViewHolder(rootView, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // The type check runs before the base binding, so a wrong holder fails before anything is
        // bound.
        if (!(holder instanceof ThreePicViewHolder)) {
            throw new IllegalArgumentException("holder is not a ThreePicViewHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((ThreePicViewHolder) holder).bindView(feed);
    }

    public static class ThreePicViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private TextView titleTxt;
        private SimpleDraweeView feedImgLeft;
        private SimpleDraweeView feedImgMid;
        private SimpleDraweeView feedImgRight;
        private SimpleDraweeView feedImgTag;
        private TextView sourceTxt;
        private TextView readCountTxt;
        /**
         * Created once with the column id and reused for every feed bound to this holder.
         */
        private FeedDetailClick detailClick;

        ThreePicViewHolder(View itemView, int columnId) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.tv_feed_title);
            feedImgLeft = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_image_left);
            feedImgMid = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_image_middle);
            feedImgRight = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_image_right);
            feedImgTag = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_tag_image);
            sourceTxt = (TextView) itemView.findViewById(R.id.tv_feed_biz_source);
            readCountTxt = (TextView) itemView.findViewById(R.id.tv_feed_readCount);
            detailClick = new FeedDetailClick(columnId);
        }

        /**
         * Only the title changes color with read state; the source and read-count texts keep their
         * colors.
         */
        private void initViewState(boolean readed) {
            if (readed) {
                titleTxt.setTextColor(-10066330);//灰色
            } else {
                titleTxt.setTextColor(-16442584);//黑色
            }
        }

        void bindView(Feed feed) {

            ViewBinderHelper.setViewHolderText(titleTxt, feed.title);

            // Each slot starts as null and is passed to its image view as null whenever the list
            // has too few images to fill it.
            String leftImages = null, midImages = null, rightImages = null;
            if (feed.imageList != null && !feed.imageList.isEmpty()) {
                int size = feed.imageList.size();
                // Slots fill from the front. A list of size 2 gives left = item 0, mid = item 1
                // and right = null; a list of size 5 uses only its first three items.
                if(size == 1) {
                    leftImages = feed.imageList.get(0);
                }else if(size == 2) {
                    leftImages = feed.imageList.get(0);
                    midImages = feed.imageList.get(1);
                }else if(size >=3){
                    leftImages = feed.imageList.get(0);
                    midImages = feed.imageList.get(1);
                    rightImages = feed.imageList.get(2);
                }
            }

            // All three thumbnails are requested at the same 230x230 size and Q75 quality.
            ViewBinderHelper.setDraweeViewUrl(feedImgLeft, ImageUtil.adjustImageQuality(leftImages, "230x230", ImageUtil.Quality.Q75));
            ViewBinderHelper.setDraweeViewUrl(feedImgMid, ImageUtil.adjustImageQuality(midImages, "230x230", ImageUtil.Quality.Q75));
            ViewBinderHelper.setDraweeViewUrl(feedImgRight, ImageUtil.adjustImageQuality(rightImages, "230x230", ImageUtil.Quality.Q75));

            // A null or empty tagList hides the tag icon; otherwise only the first tag's image is
            // shown.
            if (feed.tagList != null && !feed.tagList.isEmpty()) {
                // 设置标签
                ViewBinderHelper.setDraweeViewUrl(feedImgTag, feed.tagList.get(0).imageUrl);
                feedImgTag.setVisibility(View.VISIBLE);
            } else {
                feedImgTag.setVisibility(View.GONE);
            }

            // With no bizSource the source view is hidden, and whatever text it had before stays
            // on it, out of sight.
            if (feed.bizSource != null) {
                ViewBinderHelper.setViewHolderText(sourceTxt, feed.bizSource.name);
                sourceTxt.setVisibility(View.VISIBLE);
            } else {
                sourceTxt.setVisibility(View.GONE);
            }

            // With no interact the read count is hidden instead of showing 0.
            if (feed.interact != null) {
                // 设置阅读量
                readCountTxt.setText(itemView.getContext().getString(R.string.view_nums, ViewBinderHelper.formatCount(feed.interact.viewNum)));
                readCountTxt.setVisibility(View.VISIBLE);
            } else {
                readCountTxt.setVisibility(View.GONE);
            }

            // The row tag is replaced on every bind, so a recycled row carries the current feed.
            itemView.setTag(feed);
            // The weak reference under its own key exposes this holder as IFeedStatusHelper
            // without the view holding it strongly.
            itemView.setTag(R.id.holder_manager_key, new WeakReference<IFeedStatusHelper>(this));
            itemView.setOnClickListener(detailClick);
        }

        @Override
        public void switchFeedStatus(boolean isReaded) {
            initViewState(isReaded);
            // Invalidating after the recolor makes the row redraw with the new title color.
            itemView.invalidate();
        }
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // The read lookup runs before the type check, so it happens even for a holder of the wrong
        // type.
        boolean isRead = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof ThreePicViewHolder)) {
            throw new IllegalArgumentException("holder is not a ThreePicViewHolder." + holder);
        }
        ((ThreePicViewHolder) holder).initViewState(isRead);
    }
}
