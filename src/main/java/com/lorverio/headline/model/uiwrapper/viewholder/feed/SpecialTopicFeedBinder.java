/*
 * Binds a special-topic feed row made of one image, a title and a trimmed description. The binder
 * checks the holder type and runs the base binding. The holder then fills its views, tags the row
 * with the feed and a weak reference to itself, and attaches the detail click listener. Read state
 * changes only the title and description colors, set either from the FeedStatusManager lookup or
 * through switchFeedStatus.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * 专题类型
 */
public class SpecialTopicFeedBinder extends AbstractFeedViewBinder<SpecialTopicFeedBinder.SpecialTopicViewHolder> {

    public SpecialTopicFeedBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long layout) {
        // The layout argument is ignored, so every feed this binder handles gets the same row
        // layout.
        return R.layout.item_special_topic_feed;
    }

    @Override
    protected SpecialTopicViewHolder createHolderImpl(View rootView, ViewGroup parent) {
        return new SpecialTopicViewHolder(rootView, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // The type check runs before the base binding, so a wrong holder fails before anything is
        // bound; a null holder also fails here and shows as "null" in the message.
        if (!(holder instanceof SpecialTopicViewHolder)) {
            throw new IllegalArgumentException("holder is not a SpecialTopicViewHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((SpecialTopicViewHolder) holder).bindView(feed);
    }

    public static class SpecialTopicViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private SimpleDraweeView feedImg;
        private TextView titleTxt;
        private TextView descTxt;
        /**
         * Created once with the column id and reused on every bind of this holder.
         */
        private FeedDetailClick detailClick;

        public SpecialTopicViewHolder(View itemView, int columnId) {
            super(itemView);
            feedImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_image);
            titleTxt = (TextView) itemView.findViewById(R.id.tv_feed_title);
            descTxt = (TextView) itemView.findViewById(R.id.tv_feed_des);
            detailClick = new FeedDetailClick(columnId);
        }

        /**
         * Both texts switch together between the read and unread color values; no other view
         * depends on read state.
         */
        private void initViewState(boolean readed) {
            // 设置已读/未读颜色
            if (readed) {
                titleTxt.setTextColor(-10066330);//灰色
                descTxt.setTextColor(-10066330);
            } else {
                titleTxt.setTextColor(-16442584);//黑色
                descTxt.setTextColor(-16442584);
            }
        }

        void bindView(Feed feed) {

            ViewBinderHelper.setViewHolderText(titleTxt, feed.title);
            ViewBinderHelper.setDraweeViewUrl(feedImg, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));
            // A null or empty description becomes ""; anything else is trimmed, so "  News \n"
            // shows as "News".
            String desc = TextUtils.isEmpty(feed.description) ? "" : feed.description.trim();
            ViewBinderHelper.setViewHolderText(descTxt, desc);

            // The row tag is replaced on every bind, so a recycled row carries the current feed
            // rather than the one bound before it.
            itemView.setTag(feed);
            // The weak reference under its own key exposes this holder as IFeedStatusHelper
            // without the view holding it strongly.
            itemView.setTag(R.id.holder_manager_key, new WeakReference<IFeedStatusHelper>(this));
            itemView.setOnClickListener(detailClick);
        }

        @Override
        public void switchFeedStatus(boolean isReaded) {
            initViewState(isReaded);
            // Invalidating after the recolor makes the row redraw with the new colors.
            itemView.invalidate();
        }
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // The read lookup runs before the type check, so it happens even when the holder turns out
        // to be the wrong type.
        boolean isRead = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof SpecialTopicViewHolder)) {
            throw new IllegalArgumentException("holder is not a SpecialTopicViewHolder." + holder);
        }
        ((SpecialTopicViewHolder) holder).initViewState(isRead);
    }
}
