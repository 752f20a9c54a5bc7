/*
 * Binds numbered article cards in the five-minutes layout. The binder inflates
 * item_fiveminutes_article and builds a FiveMinutesViewHolder. After the base bind, the holder
 * fills the banner, sequence number, category, title, text, view count and the share and favorite
 * icons. Each icon carries the feed in its tag; ShareActClick and FavActClick read it back, post a
 * share or favorite event and commit a click event. Item clicks go through a per-bind
 * FeedDetailClick, which marks the feed read and calls back switchFeedStatus to recolor the text.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.FavoriteFeedEvent;
import com.taobao.android.headline.home.event.ShareFeedEvent;
import com.taobao.android.headline.home.home.adapter.IFeedStatusHelper;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;

public class FiveMinutesBinder extends AbstractFeedViewBinder<FiveMinutesBinder.FiveMinutesViewHolder> {

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_fiveminutes_article;
    }

    @Override
    protected FiveMinutesViewHolder createHolderImpl(View rootView, ViewGroup parent) {
        return new FiveMinutesViewHolder(rootView, columnId);
    }

    /**
     * Throws IllegalArgumentException for any other holder type before the base bind runs.
     */
    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FiveMinutesViewHolder)) {
            throw new IllegalArgumentException("holder is not a FiveMinutesViewHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((FiveMinutesViewHolder)holder).bindView(feed, position);
    }

    /**
     * Reads the feed's read state, then checks the holder type and applies the matching colors.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        boolean isClicked = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof FiveMinutesViewHolder)) {
            throw new IllegalArgumentException("holder is not a FiveMinutesViewHolder." + holder);
        }
        ((FiveMinutesViewHolder)holder).initViewState(isClicked);
    }

    /**
     * Unlike the holders in the banner and graphic binders, this is a non-static inner class, so
     * each instance keeps a reference to its binder.
     */
    public class FiveMinutesViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {
        private AnyImageView banner;
        private TextView seqTextView, categoryView, title, content, numOfView;
        private ImageView shareIcon, favIcon;

        /**
         * Replaced on every bind so that it carries the current position.
         */
        private FeedDetailClick detailClick;

        /**
         * Created once per holder and reused on every bind. They take the feed from the clicked
         * icon's tag, not from a field.
         */
        private ShareActClick shareClick;
        private FavActClick favClick;


        FiveMinutesViewHolder(View rootView, int columnId) {
            super(rootView);
            this.banner = (AnyImageView)rootView.findViewById(R.id.fm_article_banner);
            this.seqTextView = (TextView)rootView.findViewById(R.id.fm_article_seq);
            this.categoryView = (TextView)rootView.findViewById(R.id.fm_article_category);
            this.title = (TextView)rootView.findViewById(R.id.fm_article_title);
            this.content = (TextView)rootView.findViewById(R.id.fm_article_content);

            this.numOfView = (TextView)rootView.findViewById(R.id.fm_article_num_of_views);
            this.shareIcon = (ImageView)rootView.findViewById(R.id.fm_article_share);
            this.favIcon = (ImageView)rootView.findViewById(R.id.fm_article_fav);

            // Turns off extra font padding on the sequence number view.
            this.seqTextView.setIncludeFontPadding(false);

            // Writes this constructor's columnId into the binder's static columnId field, which is
            // shared by every instance. bindView later passes that field to FeedDetailClick.
            FiveMinutesBinder.columnId = columnId;
            this.shareClick = new ShareActClick(columnId);
            this.favClick = new FavActClick(columnId);
        }

        /**
         * Title, text and sequence number switch together between the read and unread colors.
         */
        private void initViewState(boolean isClicked) {
            if (isClicked) {
                title.setTextColor(0xFF666666);
                content.setTextColor(0xFF666666);
                seqTextView.setTextColor(0xFF666666);
            } else {
                title.setTextColor(0xFF051B28);
                content.setTextColor(0xFF051B28);
                seqTextView.setTextColor(0xFF051B28);
            }
        }

        void bindView(Feed feed, int position) {
            ViewBinderHelper.setAnyImageViewUrl(banner, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));
            banner.setTag(feed);

            String seq;

            // Pads single-digit positions with a leading zero: position 3 shows "03" and position
            // 12 shows "12".
            if (position < 10){
                seq = "0"+String.valueOf(position);
            } else {
                seq = String.valueOf(position);
            }
            seqTextView.setText(seq);
            seqTextView.setVisibility(View.VISIBLE);

            // Only the first tag is shown. With no tags, or an empty first name, the view is
            // hidden and its text cleared, so a recycled holder shows no stale category.
            if (feed.tagList == null || feed.tagList.isEmpty() || TextUtils.isEmpty(feed.tagList.get(0).name)) {
                categoryView.setVisibility(View.GONE);
                categoryView.setText("");
            } else {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(feed.tagList.get(0).name);
            }

            title.setText(feed.title);
            // A null or empty description becomes ""; otherwise leading and trailing whitespace is
            // trimmed.
            content.setText(TextUtils.isEmpty(feed.description) ? "" : feed.description.trim());
            // Missing interaction data counts as zero views. The count is formatted by formatCount
            // and placed into the view_nums string.
            int numOfViews = feed.interact != null ? feed.interact.viewNum : 0;
            numOfView.setText(
                    itemView.getContext().getString(R.string.view_nums, ViewBinderHelper.formatCount(numOfViews)));

            shareIcon.setTag(feed);
            shareIcon.setOnClickListener(shareClick);

            // The filled icon shows only when interaction data exists and marks the feed
            // collected.
            if (feed.interact != null && feed.interact.collected) {
                favIcon.setImageResource(R.drawable.icon_favor_fill);
            } else {
                favIcon.setImageResource(R.drawable.icon_favor_gray);
            }

            favIcon.setTag(feed);
            favIcon.setOnClickListener(favClick);

            // FeedDetailClick reads the feed tag and the weak holder reference from itemView when
            // the card is clicked.
            itemView.setTag(feed);
            itemView.setTag(R.id.holder_manager_key,
                    new WeakReference<IFeedStatusHelper>(FiveMinutesViewHolder.this));
            detailClick = new FeedDetailClick(columnId, position);
            itemView.setOnClickListener(detailClick);
        }

        /**
         * FeedDetailClick passes true after a click, which gives the read colors.
         */
        @Override
        public void switchFeedStatus(boolean shouldAddOffset) {
            initViewState(shouldAddOffset);
            itemView.invalidate();
        }
    }

    /**
     * columnId is fixed when the holder is built and reused for every feed the holder shows.
     */
    static class ShareActClick implements View.OnClickListener {

        private int columnId;

        ShareActClick(int columnId) {
            this.columnId = columnId;
        }

        /**
         * Clicks on a view whose tag is not a Feed are ignored. Otherwise a ShareFeedEvent is
         * posted, then the share click is tracked with the tab and feed id.
         */
        @Override
        public void onClick(View view) {
            Object o = view.getTag();
            if (o instanceof Feed) {
                Feed feed = (Feed)o;
                EventHelper.post(new ShareFeedEvent(feed));
                TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Share",
                        "tab_id="+columnId, "feed_id="+feed.feedId);
            }

        }
    }

    static class FavActClick implements View.OnClickListener {
        private int columnId;

        FavActClick(int columnId) {
            this.columnId = columnId;
        }

        /**
         * Follows the same pattern as sharing but posts a FavoriteFeedEvent. The favorite icon is
         * not changed here; it only changes on the next bind.
         */
        @Override
        public void onClick(View view) {
            Object o = view.getTag();
            if (o instanceof Feed) {
                Feed feed = (Feed)o;
                EventHelper.post(new FavoriteFeedEvent(feed));
                TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Favorate",
                        "tab_id="+columnId, "feed_id="+feed.feedId);
            }
        }
    }
}
