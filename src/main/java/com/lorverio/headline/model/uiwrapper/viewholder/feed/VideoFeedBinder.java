/*
 * Binds video items in a RecyclerView feed and picks one of two layouts by column type.
 * getLayoutResId stores the requested type in the binder's viewType field, and createHolderImpl
 * reads that field, so the two calls must run in that order for each new holder. bindView checks
 * the holder type, calls the base binding, and then has the holder fill its views. The holder also
 * stores the feed as a tag on the item, share and play views, and stores a weak reference to
 * itself on the item view. The click listeners read those tags back: an item click marks the feed
 * read and posts a VideoClickEvent, and a play click starts inline playback that is released once
 * the player scrolls completely out of view.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.event.ShareFeedEvent;
import com.lorverio.headline.model.uiwrapper.event.VideoClickEvent;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.lorverio.headline.model.uiwrapper.viewholder.IFeedStatusHelper;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.status.FeedStatusManager;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.widget.VideoContainer;

import java.lang.ref.WeakReference;

public class VideoFeedBinder extends AbstractFeedViewBinder<VideoFeedBinder.VideoViewHolder> {
    /**
     * Type for which bindView puts a video icon before the title and initViewState recolors only
     * the title; getLayoutResId gives this type, and any type other than VIDEO_COLUMN_TYPE, the
     * headline-column layout.
     */
    public static final int HEADLINE_COLUMN_TYPE = 1;

    /**
     * Type that selects the video-column layout and makes initViewState recolor the title, source
     * and read count together.
     */
    public static final int VIDEO_COLUMN_TYPE = 2;


    /**
     * Each holder creates one item listener and one play listener and reuses them on every rebind.
     * It reacts to read-state changes through IFeedStatusHelper.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private TextView titleTxt;
        private SimpleDraweeView feedImg;
        private SimpleDraweeView tagImg;
        private VideoContainer videoBody;
        private TextView sourceTxt;
        private TextView readCountTxt;
        private ImageView ivShare;
        private ImageView imagePlay;
        private TextView tvDuration;
        private VideoItemClick clickListener;
        private VideoPlayClick videoPlayClick;
        private View itemCoverView;

        /**
         * Overwritten in the constructor with the type the binder held when this holder was
         * created, and never changed after that.
         */
        private long viewType = -1;

        VideoViewHolder(View itemView, long type, int columnId) {
            super(itemView);

            this.viewType = type;
            titleTxt = (TextView) itemView.findViewById(R.id.tv_feed_title);
            feedImg = (SimpleDraweeView) itemView.findViewById(R.id.video_dw_snapshot);
            tagImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_tag_image);
            videoBody = (VideoContainer) itemView.findViewById(R.id.fl_video_body);
            sourceTxt = (TextView) itemView.findViewById(R.id.tv_feed_biz_source);
            readCountTxt = (TextView) itemView.findViewById(R.id.tv_feed_readCount);
            // The share button is optional in the layout. When it is absent, ivShare stays null,
            // and both the listener setup below and bindView skip it.
            View view = itemView.findViewById(R.id.iv_share);
            ivShare = view == null ? null : (ImageView) view;
            imagePlay = (ImageView) itemView.findViewById(R.id.iv_video_play);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            clickListener = new VideoItemClick();
            // Runs after videoBody is looked up, so the play listener weakly holds this holder's
            // container. If the layout has no container, the listener only tracks clicks.
            videoPlayClick = new VideoPlayClick(columnId, videoBody);
            itemCoverView = itemView.findViewById(R.id.view_video_cover);

            if (ivShare != null) {
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The feed comes from the tag set in bindView, so a click before any bind
                        // does nothing.
                        Object tag = v.getTag();
                        if (tag instanceof Feed) {
                            Feed feed = (Feed) tag;
                            EventCenter.getEventBus().post(new ShareFeedEvent(feed));

                            TBSUserTracker.clickButton("Page_Headline", "Share",
                                "tab_id=" + columnId, "feed_id=" + feed.feedId);
                        }
                    }
                });
            }
        }

        /**
         * Video-column holders recolor three views and need sourceTxt and readCountTxt to exist in
         * that layout; other types touch only the title.
         */
        private void initViewState(boolean hasRead) {
            if (hasRead) {
                if (viewType == VIDEO_COLUMN_TYPE) {
                    titleTxt.setTextColor(0xff666666);
                    sourceTxt.setTextColor(0xff666666);
                    readCountTxt.setTextColor(0xff666666);
                } else {
                    titleTxt.setTextColor(0xff666666);
                }
            } else {
                if (viewType == VIDEO_COLUMN_TYPE) {
                    titleTxt.setTextColor(0xFFFFFFFF);
                    sourceTxt.setTextColor(0xFF999999);
                    readCountTxt.setTextColor(0xFF999999);
                } else {
                    titleTxt.setTextColor(0xFF051B28);
                }
            }
        }

        void bindView(Feed feed) {
            if (viewType == HEADLINE_COLUMN_TYPE) {
                // The placeholder word is the run of characters that the ImageSpan below covers,
                // so the icon is drawn in its place. The two spaces then separate the icon from
                // the title.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("videoIcon");
                stringBuilder.append("  ");
                stringBuilder.append(feed.title);


                if (titleTxt != null) {
                    Drawable drawable = titleTxt.getResources().getDrawable(R.drawable.icon_video);
                    if (drawable != null) {
                        // 16dp is converted to pixels for the current screen, for example 48 px at
                        // density 3.0. The drawable needs explicit bounds so that the span gives
                        // it a size.
                        drawable.setBounds(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, titleTxt.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, titleTxt.getResources().getDisplayMetrics()));
                        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                        // The span starts at index 0 and is exactly as long as the placeholder, so
                        // it covers none of the spaces or the title.
                        stringBuilder.setSpan(imageSpan, 0, "videoIcon".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        titleTxt.setText(stringBuilder);
                    }
                }
            } else {
                ViewBinderHelper.setViewHolderText(titleTxt, feed.title);
            }


            ViewBinderHelper.setDraweeViewUrl(feedImg, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));
            if (tagImg != null) {
                // Only the first tag's image is shown. With no tags the view is hidden, so a
                // recycled holder does not keep an older feed's tag.
                if (feed.tagList != null && !feed.tagList.isEmpty()) {
                    ViewBinderHelper.setDraweeViewUrl(tagImg, feed.tagList.get(0).imageUrl);
                    tagImg.setVisibility(View.VISIBLE);
                } else {
                    tagImg.setVisibility(View.GONE);
                }
            }


            // When interaction data is missing, the count shows zero instead of the previous
            // item's value.
            int viewNum = 0;
            if (feed.interact != null) {
                viewNum = feed.interact.viewNum;
            }
            ViewBinderHelper.setViewHolderText(readCountTxt, readCountTxt.getContext().getString(R.string.view_nums, ViewBinderHelper.formatCount(viewNum)));

            // A missing source is set to empty text, again so a recycled holder shows nothing
            // stale.
            if (feed.bizSource != null) {
                ViewBinderHelper.setViewHolderText(sourceTxt, feed.bizSource.name);
            } else {
                ViewBinderHelper.setViewHolderText(sourceTxt, "");
            }


            // The video URL is kept as the container's content description and is left as it was
            // when the feed has none.
            if (!TextUtils.isEmpty(feed.videoUrl)) {
                videoBody.setContentDescription(feed.videoUrl);
            }

            if (tvDuration != null) {
                if (!TextUtils.isEmpty(feed.videoTime)) {
                    tvDuration.setText(feed.videoTime);
                } else {
                    tvDuration.setText("");
                }
            }

            if (ivShare != null) {
                ivShare.setTag(feed);
            }


            // The feed tag is what VideoItemClick reads. The weak holder reference under
            // holder_manager_key lets that listener find this holder to recolor it without keeping
            // the holder alive.
            itemView.setTag(feed);
            itemView.setTag(R.id.holder_manager_key, new WeakReference<>(this));

            itemView.setOnClickListener(clickListener);
            // The play button is expected in both layouts, because it is used here without a null
            // check.
            imagePlay.setOnClickListener(videoPlayClick);
            imagePlay.setTag(feed);
        }

        @Override
        public void switchFeedStatus(boolean hasRead) {
            // Recolors the texts for the given read state, then invalidates the item so it
            // redraws.
            initViewState(hasRead);
            itemView.invalidate();
        }

        /**
         * Starts inline playback in the weakly held container and registers a visibility listener
         * that releases the player when the container becomes completely invisible.
         */
        private static class VideoPlayClick implements View.OnClickListener {

            private WeakReference<VideoContainer> videoGroup;
            private int columnId;

            public VideoPlayClick(int columnId, VideoContainer video) {

                this.columnId = columnId;
                // A null container leaves videoGroup null, and onClick then skips playback.
                if (video != null) {
                    videoGroup = new WeakReference<>(video);
                }
            }

            @Override
            public void onClick(View v) {
                if (videoGroup != null && videoGroup.get() != null) {

                    ViewBinderHelper.playVideo(videoGroup.get());
                    // The listener is attached after playVideo, so the release is tied to the
                    // container that just started playing.
                    videoGroup.get().setOnVisibleStateListener(visibleStateListener);

                }


                Object obj = v.getTag();
                if (obj instanceof Feed) {
                    Feed feed = (Feed) obj;
                    TBSUserTracker.clickButton("Page_Headline", "Video",
                        "tab_id=" + columnId, "feed_id=" + feed.feedId);
                }

            }


            /**
             * COMPLETELY_INVISIBLE releases the video and detaches the listener, so later scrolls
             * do not release it again. The other states only log.
             */
            private VideoContainer.VisibleStateListener visibleStateListener = new VideoContainer.VisibleStateListener() {
                @Override
                public void onViewVisibleState(int state) {
                    switch (state) {
                        case VideoContainer.COMPLETELY_INVISIBLE:
                            Log.e("tag", "completely");
                            ViewBinderHelper.releaseVideo();
                            if (videoGroup != null && videoGroup.get() != null) {
                                videoGroup.get().setOnVisibleStateListener(null);
                            }
                            break;
                        case VideoContainer.PARTIALLY_VISIBLE:
                            Log.e("tag", "partially");
                            break;
                        case VideoContainer.COMPLETELY_VISIBLE:
                            Log.e("tag", "visible");
                            break;
                        default:
                            break;
                    }
                }
            };

        }

        /**
         * Reacts only to a Feed tag with a non-empty video URL. Feeds without a URL neither change
         * color nor post an event.
         */
        private static class VideoItemClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {

                Object tag = v.getTag();
                if (tag instanceof Feed) {
                    Feed feed = (Feed) tag;
                    String url = feed.videoUrl;
                    String snapshot = feed.imageUrl;
                    if (!TextUtils.isEmpty(url)) {
                        // In order, the item is recolored at once, any inline player is released,
                        // the feed is recorded as read in memory, and then the event carries the
                        // id, URL and snapshot to whoever opens the video.
                        IFeedStatusHelper helper = getFeedHelper(v);
                        if (helper != null) {
                            helper.switchFeedStatus(true);
                        }

                        ViewBinderHelper.releaseVideo();

                        FeedStatusManager manager = FeedStatusManager.getInstance();
                        manager.addReadFeedInMemory(feed);

                        VideoClickEvent event = new VideoClickEvent(feed.feedId, url, snapshot);
                        EventCenter.getEventBus().post(event);
                    }
                }
            }

            /**
             * Returns null when the view is null, has no holder reference, the reference was
             * cleared, or the referent is not an IFeedStatusHelper.
             */
            private IFeedStatusHelper getFeedHelper(View view) {
                IFeedStatusHelper helper = null;
                if (view != null) {
                    Object holder = view.getTag(R.id.holder_manager_key);
                    if (holder != null && holder instanceof WeakReference) {
                        if (((WeakReference) holder).get() != null && ((WeakReference) holder).get() instanceof IFeedStatusHelper) {
                            helper = (IFeedStatusHelper) ((WeakReference) holder).get();
                        }
                    }
                }
                return helper;
            }
        }
    }

    public VideoFeedBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long type) {
        // Side effect: stores the type in the binder field that createHolderImpl reads next. Type
        // 2 gets the video-column layout; 1 and any other value get the headline-column layout.
        this.viewType = type;
        return viewType == VIDEO_COLUMN_TYPE ? R.layout.item_video_column_video_feed : R.layout.item_headline_column_video_feed;
    }

    @Override
    protected VideoViewHolder createHolderImpl(View rootView, ViewGroup parent) {
        // Passes the type stored by the latest getLayoutResId call, so each holder is fixed to the
        // layout it was inflated with.
        return new VideoViewHolder(rootView, viewType, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // The check runs before super.bindView, so a holder from another binder fails with
        // IllegalArgumentException before anything is bound.
        if (!(holder instanceof VideoViewHolder)) {
            throw new IllegalArgumentException("holder is not a VideoViewHolder." + holder);
        }
        super.bindView(feed, holder, position);

        ((VideoViewHolder) holder).bindView(feed);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // Read state comes from the shared FeedStatusManager, the same store VideoItemClick adds
        // to.
        boolean hasRead = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof VideoViewHolder)) {
            throw new IllegalArgumentException("holder is not a VideoViewHolder." + holder);
        }
        ((VideoViewHolder) holder).initViewState(hasRead);
    }

    /**
     * Shared by every holder this binder creates; it holds only the most recent type given to
     * getLayoutResId.
     */
    private long viewType = -1;
}
