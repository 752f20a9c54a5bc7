/*
 * Binds a banner-style feed item: a title, a large image, an optional tag image, the source name
 * and a formatted view count. The whole item opens the feed's detail on click. Read or unread
 * state only changes the title colour. It is set in initViewState from FeedStatusManager, and
 * switchFeedStatus can change it later. bindView stores the feed and a weak reference to the
 * holder as view tags, so code holding only the item view can reach both.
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

public class BannerFeedBinder extends AbstractFeedViewBinder<BannerFeedBinder.FeedWithBannerHolder> {

    public BannerFeedBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_banner_feed;
    }

    @Override
    protected FeedWithBannerHolder createHolderImpl(View view, ViewGroup parent) {
        return new FeedWithBannerHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FeedWithBannerHolder)) {
            throw new IllegalArgumentException("holder is not a FeedWithBannerHolder." + holder);
        }

        super.bindView(feed, holder, position);
        ((FeedWithBannerHolder) holder).bindView(feed);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // Read state is looked up before the holder type is checked.
        boolean isRead = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof FeedWithBannerHolder)) {
            throw new IllegalArgumentException("holder is not a FeedWithBannerHolder." + holder);
        }
        ((FeedWithBannerHolder) holder).initViewState(isRead);
    }

    public static class FeedWithBannerHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private TextView titleTxt;
        private SimpleDraweeView feedImg;
        private SimpleDraweeView tagImg;
        private TextView bizSourceTxt;
        private TextView readCountTxt;
        private FeedDetailClick detailClick;

        FeedWithBannerHolder(View itemView, int columnId) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.tv_feed_title);
            feedImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_image);
            tagImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_tag_image);
            bizSourceTxt = (TextView) itemView.findViewById(R.id.tv_feed_biz_source);
            readCountTxt = (TextView) itemView.findViewById(R.id.tv_feed_readCount);
            detailClick = new FeedDetailClick(columnId);
        }

        private void initViewState(boolean isRead) {
            // Read titles are shown in grey and unread ones in a dark blue.
            if (isRead) {
                titleTxt.setTextColor(0xff666666);
            } else {
                titleTxt.setTextColor(0xff051B28);
            }
        }

        void bindView(Feed feed) {
            ViewBinderHelper.setViewHolderText(titleTxt, feed.title);
            // The banner image keeps its own size, since none is passed, and is requested at Q75
            // quality.
            ViewBinderHelper.setDraweeViewUrl(feedImg, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));
            // Each optional field is shown or hidden on every bind, so a recycled holder never
            // keeps the previous feed's tag, source or count.
            if (feed.tagList != null && !feed.tagList.isEmpty()) {
                ViewBinderHelper.setDraweeViewUrl(tagImg, feed.tagList.get(0).imageUrl);
                tagImg.setVisibility(View.VISIBLE);
            } else {
                tagImg.setVisibility(View.GONE);
            }

            if (feed.bizSource != null) {
                bizSourceTxt.setText(feed.bizSource.name);
                bizSourceTxt.setVisibility(View.VISIBLE);
            } else {
                bizSourceTxt.setVisibility(View.GONE);
            }

            if (feed.interact != null) {
                readCountTxt.setText(itemView.getContext().getString(R.string.view_nums, ViewBinderHelper.formatCount(feed.interact.viewNum)));
                readCountTxt.setVisibility(View.VISIBLE);
            } else {
                readCountTxt.setVisibility(View.GONE);
            }

            itemView.setTag(feed);
            // The holder is stored under holder_manager_key as a WeakReference, so the view's tag
            // does not keep the holder alive.
            itemView.setTag(R.id.holder_manager_key, new WeakReference<IFeedStatusHelper>(FeedWithBannerHolder.this));
            itemView.setOnClickListener(detailClick);
        }

        @Override
        public void switchFeedStatus(boolean isRead) {
            initViewState(isRead);
            // Recolours the title in place and redraws, without a full rebind.
            itemView.invalidate();
        }
    }
}
