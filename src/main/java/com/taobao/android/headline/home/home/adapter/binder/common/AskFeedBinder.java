/*
 * Renders a question-and-answer feed card: source icon, feed image, account name, an optional
 * identity line, title, a status or start-time line, and the shared footer. AskFeedBinder checks
 * the holder type, runs the base binding and hands off to AskFeedViewHolder. initViewState colours
 * the title by the read state that FeedStatusManager reports. The holder puts a WeakReference to
 * itself on its item view under holder_manager_key. Code holding that view can then call
 * switchFeedStatus to recolour the title without a rebind.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.ExtendInfo;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.util.CommonUtil;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.ResourceString;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.IFeedStatusHelper;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.util.FeedFooterHolder;
import com.taobao.android.headline.home.util.FeedFooterUtil;

import java.lang.ref.WeakReference;

public class AskFeedBinder extends AbstractFeedViewBinder<AskFeedBinder.AskFeedViewHolder> {


    @Override
    protected int getLayoutResId(long flag) {
        // The same layout is used for every flag.
        return R.layout.item_ask_feed;
    }


    @Override
    protected AskFeedViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new AskFeedViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AskFeedViewHolder)) {
            throw new IllegalArgumentException("holder is not a AskFeedViewHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((AskFeedViewHolder) holder).bindView(feed, position);
    }

    /**
     * Throws IllegalArgumentException for any other holder type, after the read state has been
     * looked up.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        boolean feedRead = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof AskFeedViewHolder)) {
            throw new IllegalArgumentException("holder is not a AskFeedViewHolder." + holder);
        }
        ((AskFeedViewHolder) holder).initViewState(feedRead);
    }

    public static class AskFeedViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private TextView textViewTitle;
        private TextView timeTxt;
        private AnyImageView sourceImg;
        private AnyImageView feedImg;
        private FeedFooterHolder footer;
        private FeedDetailClick detailClick;

        AskFeedViewHolder(View itemView, int columnId) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.tv_feed_ask_title);
            timeTxt = (TextView) itemView.findViewById(R.id.tv_feed_start_time);
            feedImg = (AnyImageView) itemView.findViewById(R.id.iv_feed_image);
            sourceImg = (AnyImageView) itemView.findViewById(R.id.tv_feed_biz_source_image);
            footer = new FeedFooterHolder(itemView);
        }

        /**
         * Read titles are drawn in grey 0xFF666666 and unread ones in the darker 0xFF051B28.
         */
        private void initViewState(boolean isRead) {

            if (isRead) {
                textViewTitle.setTextColor(0xFF666666);
            } else {
                textViewTitle.setTextColor(0xFF051B28);
            }
        }

        void bindView(Feed feed, int position) {
            UIUtil.setAnyImageViewFromUrl(sourceImg, feed.bizSource.icon);
            UIUtil.setAnyImageViewFromUrl(feedImg, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));
            UIUtil.setTextViewTextFromId(itemView, R.id.tv_feed_ask_account, FeedUtil.getBizSourceName(feed));
            String identity = FeedUtil.getBizSourceIdentity(feed);
            // When an identity exists it is written to tv_feed_ask_bizsource. When it does not,
            // tv_feed_ask_identity is hidden instead.
            if (!TextUtils.isEmpty(identity)) {
                UIUtil.setTextViewTextFromId(itemView, R.id.tv_feed_ask_bizsource, FeedUtil.getBizSourceIdentity(feed));
            } else {
                UIUtil.setViewVisibleFromId(itemView, R.id.tv_feed_ask_identity, false);
            }

            UIUtil.setTextViewTextFromId(itemView, R.id.tv_feed_ask_title, feed.title);

            ExtendInfo extendInfo = feed.extendInfo;
            // Status 1 shows the running text, 2 shows the ended text, and 3 shows the formatted
            // start time. Any other status sets a null text. Without extendInfo the time view is
            // cleared.
            if(extendInfo != null){
                String timeTxt = null;
                if (extendInfo.counselingStatus == 1) {
                    timeTxt = ResourceString.getResourcesString(itemView.getContext(), R.string.ask_time_text_running);
                } else if (extendInfo.counselingStatus == 2) {
                    timeTxt = ResourceString.getResourcesString(itemView.getContext(), R.string.ask_time_text_end);
                } else if (extendInfo.counselingStatus == 3) {
                    // The pattern prints two-digit month and day, then hour and minute, each
                    // followed by the literal characters in the pattern.
                    timeTxt = CommonUtil.stringDate2Str(extendInfo.counselingStartTime,
                            "MM月dd日 HH:mm开始");
                }
                UIUtil.setTextViewTextFromId(itemView,R.id.tv_feed_start_time,timeTxt);
            } else {
                // Here timeTxt is the field, because the local String is scoped to the if branch.
                timeTxt.setText(null);
            }
            // The feed is stored on the image view's tag as well as on itemView.
            feedImg.setTag(feed);
            FeedFooterUtil.bind(itemView, feed, position);

            itemView.setTag(feed);
            // The reference is weak, so the tag does not keep this holder alive; a reader may find
            // it cleared.
            itemView.setTag(R.id.holder_manager_key, new WeakReference<IFeedStatusHelper>(this));
            // A new click handler on each bind captures the column and this position.
            detailClick = new FeedDetailClick(columnId,position);
            itemView.setOnClickListener(detailClick);
        }

        @Override
        public void switchFeedStatus(boolean isRead) {
            initViewState(isRead);
            itemView.invalidate();
        }
    }
}
