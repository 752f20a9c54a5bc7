/*
 * Binds "topic of today" cards: the topic tag as the title, a centred heading built from the same
 * tag, a participant count, a cover image and an optional description. The binder creates a
 * TopicsOfTodayViewHolder, checks the holder type on each bind and delegates to the holder's
 * bindView. Read state, taken from FeedStatusManager in initViewState or pushed through
 * switchFeedStatus, recolours only the title. The item view carries the feed as its tag and a weak
 * reference to the holder under holder_manager_key.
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
import com.taobao.android.headline.home.util.FeedFooterUtil;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;

public class TopicsOfTodayFeedBinder extends AbstractFeedViewBinder<TopicsOfTodayFeedBinder.TopicsOfTodayViewHolder> {

    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_topcis_of_today_feed;
    }

    @Override
    protected TopicsOfTodayViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new TopicsOfTodayViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TopicsOfTodayViewHolder)) {
            throw new IllegalArgumentException("holder is not a TopicsOfTodayViewHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((TopicsOfTodayViewHolder) holder).bindView(feed, position);
    }


    public static class TopicsOfTodayViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private AnyImageView feedImg;
        private TextView titleTxt;
        private TextView attendCountTxt;
        private TextView centerTitleTxt;
        private TextView centerDescTxt;
        private View divider;
        private FeedDetailClick detailClick;

        TopicsOfTodayViewHolder(View itemView, int columnId) {
            super(itemView);

            feedImg = (AnyImageView) itemView.findViewById(R.id.iv_feed_image);
            titleTxt = (TextView) itemView.findViewById(R.id.tv_feed_title);
            attendCountTxt = (TextView) itemView.findViewById(R.id.tv_attend_count);
            centerTitleTxt = (TextView) itemView.findViewById(R.id.tv_topic_base_title);
            centerDescTxt = (TextView) itemView.findViewById(R.id.tv_topic_base_desc);
            divider = itemView.findViewById(R.id.v_center_divider);
        }

        /**
         * Returns an empty string, never null, when the feed, its extendInfo or its topic tag is
         * missing or empty. This gives the title and the formatted heading a value in every case.
         */
        public static String getTopicTag(Feed feed) {
            if (feed == null || feed.extendInfo == null || TextUtils.isEmpty(feed.extendInfo.topicTag)) {
                return "";
            } else {
                return feed.extendInfo.topicTag;
            }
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

        void bindView(Feed feed, int position) {
            ViewBinderHelper.setViewHolderText(titleTxt, getTopicTag(feed));
            // The same tag is inserted into the topic_title string resource to form the centred
            // heading.
            ViewBinderHelper.setViewHolderText(centerTitleTxt, centerTitleTxt.getContext().getString(R.string.topic_title, getTopicTag(feed)));
            // A feed without interact data shows a count of 0. Otherwise its uv value goes through
            // formatCount and is inserted into the num_of_people string.
            int readCount = 0;
            if (feed.interact != null) {
                readCount = feed.interact.uv;
            }

            ViewBinderHelper.setViewHolderText(attendCountTxt, attendCountTxt.getContext().getString(R.string.num_of_people, ViewBinderHelper.formatCount(readCount)));

            ViewBinderHelper.setAnyImageViewUrl(feedImg, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));
            feedImg.setTag(feed);

            // With no description, both the divider and the description text are hidden; with one,
            // both are shown. Setting visibility on each bind keeps a recycled holder from keeping
            // the previous feed's layout.
            if (TextUtils.isEmpty(feed.description)) {
                divider.setVisibility(View.GONE);
                centerDescTxt.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
                ViewBinderHelper.setViewHolderText(centerDescTxt, feed.description);
                centerDescTxt.setVisibility(View.VISIBLE);
            }
            FeedFooterUtil.bind(itemView, feed, position);
            itemView.setTag(feed);
            // The holder is stored as a WeakReference, so code that reads this tag must handle a
            // cleared reference.
            itemView.setTag(R.id.holder_manager_key, new WeakReference(this));
            // Rebuilt on each bind so the click carries the current position.
            detailClick = new FeedDetailClick(columnId, position);
            itemView.setOnClickListener(detailClick);
        }

    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // Looks up the feed's read state before the type check, then colours the title. A holder
        // of another type throws instead of being skipped.
        boolean isReadFeed = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof TopicsOfTodayViewHolder)) {
            throw new IllegalArgumentException("holder is not a TopicsOfTodayViewHolder." + holder);
        }
        ((TopicsOfTodayViewHolder) holder).initViewState(isReadFeed);

    }
}
