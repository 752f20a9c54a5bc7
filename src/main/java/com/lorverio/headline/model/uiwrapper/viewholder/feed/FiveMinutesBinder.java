/*
 * Binds article rows that show a banner image, a two-digit sequence number with an optional
 * caption, a category, title, summary, view count, and share and favourite buttons. The binder
 * checks the holder type, delegates to the base binder, then fills the holder, while initViewState
 * looks up the read flag in FeedStatusManager and applies read or unread colours. Each holder
 * builds one FeedDetailClick, ShareActClick and FavActClick for its column and reattaches them on
 * every bind, handing them the feed through view tags. Tagging the item view with a WeakReference
 * to the holder lets FeedDetailClick recolour the row right after a click through
 * switchFeedStatus.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.event.FavoriteFeedEvent;
import com.lorverio.headline.model.uiwrapper.event.ShareFeedEvent;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.lorverio.headline.model.uiwrapper.viewholder.IFeedStatusHelper;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.status.FeedStatusManager;
import com.taobao.headline.usertrack.TBSUserTracker;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class FiveMinutesBinder extends AbstractFeedViewBinder<FiveMinutesBinder.FiveMinutesViewHolder> {

    public FiveMinutesBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_fiveminutes_article;
    }

    @Override
    protected FiveMinutesViewHolder createHolderImpl(View v, ViewGroup parent) {
        return new FiveMinutesViewHolder(v, columnId);
    }

    @Override
    public void bindView(Feed data, RecyclerView.ViewHolder holder, int position) {
        // The holder type is checked before super.bindView, so a mismatched holder fails before
        // any base binding runs.
        if (!(holder instanceof FiveMinutesViewHolder)) {
            throw new IllegalArgumentException("holder is not a FiveMinutesViewHolder." + holder);
        }
        super.bindView(data, holder, position);

        ((FiveMinutesViewHolder) holder).bindView(data, position);
    }

    @Override
    protected void initViewState(Feed data, RecyclerView.ViewHolder holder, int position) {
        // Read state comes from FeedStatusManager, not from the Feed's own isRead field.
        boolean isRead = FeedStatusManager.getInstance().isFeedRead(data);

        if (!(holder instanceof FiveMinutesViewHolder)) {
            throw new IllegalArgumentException("holder is not a FiveMinutesViewHolder." + holder);
        }
        ((FiveMinutesViewHolder) holder).initViewState(isRead);
    }

    /**
     * Posts a FavoriteFeedEvent for the tapped feed on the default EventBus and logs the click
     * with the column and feed ids; the Feed comes from the icon's tag set in bindView, and other
     * tags are ignored.
     */
    static class FavActClick implements View.OnClickListener {
        private int columnId;

        FavActClick(int columnId) {
            this.columnId = columnId;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Feed) {
                Feed feed = (Feed) tag;
                EventBus.getDefault().post(new FavoriteFeedEvent(feed));

                TBSUserTracker.clickButton("Page_Headline", "MyFavorite",
                		"tab_id=" + columnId,
                        "feed_id=" + feed.feedId);
            }
        }
    }

    /**
     * Works like FavActClick but posts a ShareFeedEvent on the bus from EventCenter and logs it as
     * a Share click.
     */
    static class ShareActClick implements View.OnClickListener {
        private int columnId;

        ShareActClick(int columnId) {
            this.columnId = columnId;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Feed) {
                Feed feed = (Feed) tag;
                EventCenter.getEventBus().post(new ShareFeedEvent(feed));

                TBSUserTracker.clickButton("Page_Headline", "Share",
                		"tab_id=" + columnId,
                        "feed_id=" + feed.feedId);
            }
        }
    }

    public static class FiveMinutesViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private SimpleDraweeView banner;
        private TextView seqTitleView;
        private TextView seqTextView;
        private TextView categoryView;
        private TextView title;
        private TextView content;
        private TextView numOfView;
        private ImageView shareIcon;
        private ImageView favIcon;
        private View bannerContainer;
        private View span;

        /**
         * Listeners are built once per holder and reused across rebinds, since the feed they act
         * on travels in view tags rather than in the listener.
         */
        private FeedDetailClick detailClick;
        private FavActClick favClick;
        private ShareActClick shareClick;

        FiveMinutesViewHolder(View itemView, int columnId) {
            super(itemView);
            banner = (SimpleDraweeView) itemView.findViewById(R.id.fm_article_banner);
            seqTitleView = (TextView) itemView.findViewById(R.id.fm_article_seq_title);
            seqTextView = (TextView) itemView.findViewById(R.id.fm_article_seq);
            categoryView = (TextView) itemView.findViewById(R.id.fm_article_category);
            title = (TextView) itemView.findViewById(R.id.fm_article_title);
            content = (TextView) itemView.findViewById(R.id.fm_article_content);
            numOfView = (TextView) itemView.findViewById(R.id.fm_article_num_of_views);
            shareIcon = (ImageView) itemView.findViewById(R.id.fm_article_share);
            favIcon = (ImageView) itemView.findViewById(R.id.fm_article_fav);
            bannerContainer = itemView.findViewById(R.id.fm_banner_container);
            span = itemView.findViewById(R.id.fm_article_span);
            seqTextView.setIncludeFontPadding(false);

            detailClick = new FeedDetailClick(columnId);
            shareClick = new ShareActClick(columnId);
            favClick = new FavActClick(columnId);
        }

        /**
         * Applies one of two fixed colours to title, summary, divider and both sequence views.
         * Both branches set every view, so a recycled holder never keeps the previous feed's
         * colours.
         */
        private void initViewState(boolean isRead) {
            if (isRead) {
                title.setTextColor(0xFF666666);
                content.setTextColor(0xFF666666);

                span.setBackgroundColor(0xFF666666);
                seqTitleView.setTextColor(0xFF666666);
                seqTextView.setTextColor(0xFF666666);
            } else {
                title.setTextColor(0xFF051B28);
                content.setTextColor(0xFF051B28);

                span.setBackgroundColor(0xFF051B28);
                seqTitleView.setTextColor(0xFF051B28);
                seqTextView.setTextColor(0xFF051B28);
            }
        }

        void bindView(Feed data, int position) {
            // 背景图
            ViewBinderHelper.setDraweeViewUrl(banner, ImageUtil.adjustImageQuality(data.imageUrl, null,
                    ImageUtil.Quality.Q75));
            // One-digit positions get a leading zero: position 3 shows "03", while 12 shows "12".
            String seq;
            if (position < 10) {
                seq = "0" + String.valueOf(position);
            } else {
                seq = String.valueOf(position);
            }
            seqTextView.setText(seq);
            seqTextView.setVisibility(View.VISIBLE);
            // The caption comes from the extendInfo key fiveMinsTag. It is cleared otherwise so a
            // recycled row does not show a stale caption.
            if (data.extendInfo != null && data.extendInfo.containsKey("fiveMinsTag")) {
                seqTitleView.setText(String.valueOf(data.extendInfo.get("fiveMinsTag")));
            } else {
                seqTitleView.setText("");
            }
            // 设置分类
            if (data.tagList == null || data.tagList.isEmpty() || TextUtils.isEmpty(data.tagList.get(0)
                    .name)) {
                // Only the first tag is shown; a missing list, an empty list or a blank first name
                // hides the view and clears its text.
                categoryView.setVisibility(View.GONE);
                categoryView.setText("");
            } else {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(data.tagList.get(0).name);
            }
            // 标题
            title.setText(data.title);
            // 简介
            content.setText(TextUtils.isEmpty(data.description) ? "" : data.description.trim());
            // 阅读数
            int viewCount = 0;
            // Without interact data the view count shows as 0.
            if (data.interact != null) {
                viewCount = data.interact.viewNum;
            }
            numOfView.setText(itemView.getContext().getString(R.string.view_nums,
                    ViewBinderHelper.formatCount(viewCount)));
            // 分享图标
            shareIcon.setTag(data);
            // The feed goes in the icon's tag because the shared ShareActClick reads it from
            // there; the favourite icon works the same way.
            shareIcon.setOnClickListener(shareClick);
            // 收藏
            if (data.interact != null && data.interact.collected) {
                // 已经收藏，显示实心
                favIcon.setImageResource(R.drawable.icon_favor_fill);
            } else {
                // 显示空心
                favIcon.setImageResource(R.drawable.icon_favor);
            }
            favIcon.setTag(data);
            favIcon.setOnClickListener(favClick);

            itemView.setTag(data);
            // FeedDetailClick.getFeedHelper unwraps this reference to reach switchFeedStatus on
            // this holder.
            itemView.setTag(R.id.holder_manager_key, new WeakReference(this));
            itemView.setOnClickListener(detailClick);
        }

        @Override
        public void switchFeedStatus(boolean isRead) {
            // Called by FeedDetailClick after navigation. It recolours the row to the given state
            // and invalidates the item view so the change is redrawn at once.
            this.initViewState(isRead);
            itemView.invalidate();
        }
    }
}
