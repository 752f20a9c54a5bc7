/*
 * Binds a "topic of today" row. The title and a centered heading both come from the "topicTag"
 * entry of the feed's extendInfo, shown next to a participant count from interact.uv, a main
 * image, an optional description with its divider, an optional tag icon, a source name and a read
 * count. The binder checks the holder type and runs the base binding. The holder then fills its
 * views, tags the row with the feed and a weak reference to itself, and attaches the detail click
 * listener. Read state recolors only the title.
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
 * 今日话题类型
 */
public class TopicsOfTodayFeedBinder extends AbstractFeedViewBinder<TopicsOfTodayFeedBinder.TopicsOfTodayViewHolder> {

    public TopicsOfTodayFeedBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long layout) {
        // The layout argument is ignored, so every topic row uses the same layout.
        return R.layout.item_topcis_of_today_feed;
    }

    @Override
    protected TopicsOfTodayViewHolder createHolderImpl(View rootView, ViewGroup parent) {
        return new TopicsOfTodayViewHolder(rootView, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // The type check runs before the base binding, so a wrong holder fails before anything is
        // bound.
        if (!(holder instanceof TopicsOfTodayViewHolder)) {
            throw new IllegalArgumentException("holder is not a TopicsOfTodayViewHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((TopicsOfTodayViewHolder) holder).bindView(feed);
    }

    public static class TopicsOfTodayViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private SimpleDraweeView feedImg;
        private SimpleDraweeView tagImg;
        private TextView titleTxt;
        private TextView attendCountTxt;
        private TextView centerTitleTxt;
        private TextView centerDescTxt;
        private TextView sourceTxt;
        private TextView readCountTxt;
        /**
         * Shown or hidden together with the centered description.
         */
        private View divider;
        private FeedDetailClick detailClick;

        TopicsOfTodayViewHolder(View itemView, int columnId) {
            super(itemView);
            feedImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_image);
            tagImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_tag_image);
            titleTxt = (TextView) itemView.findViewById(R.id.tv_feed_title);
            attendCountTxt = (TextView) itemView.findViewById(R.id.tv_attend_count);
            centerTitleTxt = (TextView) itemView.findViewById(R.id.tv_topic_base_title);
            centerDescTxt = (TextView) itemView.findViewById(R.id.tv_topic_base_desc);
            sourceTxt = (TextView) itemView.findViewById(R.id.tv_feed_biz_source);
            readCountTxt = (TextView) itemView.findViewById(R.id.tv_feed_readCount);
            divider = itemView.findViewById(R.id.v_center_divider);
            detailClick = new FeedDetailClick(columnId);
        }

        /**
         * Only the title changes color with read state; the centered texts keep their colors.
         */
        private void initViewState(boolean readed) {
            if (readed) {
                titleTxt.setTextColor(-10066330);//灰色
            } else {
                titleTxt.setTextColor(-16442584);//黑色
            }
        }

        /**
         * Returns "" for a null feed, a null extendInfo or a missing key; any other value becomes
         * its toString(), so an Integer 5 gives "5".
         */
        private String getTopicTag(Feed feed) {
            if (feed != null && feed.extendInfo != null) {
                Object object = feed.extendInfo.get("topicTag");
                return object != null ? object.toString() : "";
            }
            return "";
        }

        void bindView(Feed feed) {

            ViewBinderHelper.setViewHolderText(titleTxt, getTopicTag(feed));
            // getTopicTag is called a second time here, so the same extendInfo entry feeds both
            // the title and the topic_title heading.
            ViewBinderHelper.setViewHolderText(centerTitleTxt, centerTitleTxt.getContext().getString(R.string.topic_title, getTopicTag(feed)));
            // 参与话题的人数
            int attendCount = 0;
            if (feed.interact != null) {
                // A null interact leaves the participant count at 0, and that 0 is still formatted
                // and shown.
                attendCount = feed.interact.uv;
            }
            ViewBinderHelper.setViewHolderText(attendCountTxt, attendCountTxt.getContext().getString(R.string.num_of_people, ViewBinderHelper.formatCount(attendCount)));
            ViewBinderHelper.setDraweeViewUrl(feedImg, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));

            // A null or empty description hides both the divider and the description. A non-empty
            // one is shown as given, without trimming.
            if (TextUtils.isEmpty(feed.description)) {
                divider.setVisibility(View.GONE);
                centerDescTxt.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
                ViewBinderHelper.setViewHolderText(centerDescTxt, feed.description);
                centerDescTxt.setVisibility(View.VISIBLE);
            }

            if (feed.tagList != null && !feed.tagList.isEmpty()) {
                // 设置标签
                ViewBinderHelper.setDraweeViewUrl(tagImg, feed.tagList.get(0).imageUrl);
                tagImg.setVisibility(View.VISIBLE);
            } else {
                tagImg.setVisibility(View.GONE);
            }

            if (feed.bizSource != null) {
                ViewBinderHelper.setViewHolderText(sourceTxt, feed.bizSource.name);
            } else {
                // With no bizSource the source text is set to "" but the view stays visible.
                ViewBinderHelper.setViewHolderText(sourceTxt, "");
            }

            // 设置阅读量
            int readCount = 0;
            // The read count and the participant count both come from the same interact object,
            // and both default to 0 when it is null.
            if (feed.interact != null) {
                readCount = feed.interact.viewNum;
            }
            ViewBinderHelper.setViewHolderText(readCountTxt, readCountTxt.getContext().getString(R.string.view_nums, ViewBinderHelper.formatCount(readCount)));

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
        if (!(holder instanceof TopicsOfTodayViewHolder)) {
            throw new IllegalArgumentException("holder is not a TopicsOfTodayViewHolder." + holder);
        }
        ((TopicsOfTodayViewHolder) holder).initViewState(isRead);
    }
}
