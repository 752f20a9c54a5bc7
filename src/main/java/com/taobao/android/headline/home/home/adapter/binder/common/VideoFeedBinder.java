/*
 * Binds video feed items in a RecyclerView list, choosing between a video-column layout and a
 * headline-column layout and filling in the title, snapshot, footer, interaction counts and click
 * handling. The binder records the view type when it picks a layout and passes that type, with the
 * column id, into each VideoViewHolder. The holder finds its views once and installs listeners
 * that read the current Feed from view tags. bindView refreshes those tags on every bind, so the
 * listeners act on the feed most recently bound. Playback starts from the play button and stops
 * once the container scrolls fully out of view, item clicks mark the feed read and post a
 * VideoClickEvent, and like toggles call SocialService with a callback that adjusts the feed's
 * counts and refreshes the holder if it still shows that feed.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.mtop.social.SocialService;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.ShareFeedEvent;
import com.taobao.android.headline.home.event.VideoClickEvent;
import com.taobao.android.headline.home.home.adapter.IFeedStatusHelper;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.mtop.PVIncrease;
import com.taobao.android.headline.home.util.FeedFooterHolder;
import com.taobao.android.headline.home.util.FeedFooterUtil;
import com.taobao.android.headline.home.util.VideoContainer;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;

/**
 * 视频items
 */
public class VideoFeedBinder extends AbstractFeedViewBinder<VideoFeedBinder.VideoViewHolder> {
    /**
     * Column types compared against viewType; VIDEO_COLUMN_TYPE selects the video-column layout,
     * and any other value, HEADLINE_COLUMN_TYPE included, selects the headline-column layout.
     */
    public static final int HEADLINE_COLUMN_TYPE = 1;
    public static final int VIDEO_COLUMN_TYPE = 2;

    /**
     * Holds the view type passed to the latest getLayoutResId call; createHolderImpl reads it
     * because it receives no view type of its own, so getLayoutResId must run before
     * createHolderImpl for the same item.
     */
    private long viewType;

    @Override
    protected int getLayoutResId(long viewType) {
        this.viewType = viewType;
        return viewType == VIDEO_COLUMN_TYPE ? R.layout.item_video_column_video_feed : R.layout.item_headline_column_video_feed;
    }

    @Override
    protected VideoViewHolder createHolderImpl(View itemView, ViewGroup parent) {
        // The column id goes into the holder so share and play clicks can report it as the tab id
        // in tracking events.
        return new VideoViewHolder(itemView, viewType, columnId);
    }

    @Override
    public void bindView(Feed item, RecyclerView.ViewHolder vh, int position) {
        // The holder type is checked before super.bindView, so a wrong holder fails before any
        // binding work is done.
        if (!(vh instanceof VideoFeedBinder.VideoViewHolder)) {
            throw new IllegalArgumentException("holder is not a VideoViewHolder." + vh);
        }
        super.bindView(item, vh, position);
        VideoViewHolder holder = (VideoViewHolder) vh;
        holder.bindView(item, position);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder vh, int position) {
        // Read state comes from FeedStatusManager; a read feed gets the grey text colours set in
        // the holder's initViewState.
        boolean feedRead = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(vh instanceof VideoViewHolder)) {
            throw new IllegalArgumentException("holder is not a VideoViewHolder." + vh);
        }
        VideoViewHolder holder = (VideoViewHolder) vh;
        holder.initViewState(feedRead);
    }

    /**
     * Holds one item's views, built once, and rebinds them to each feed; it implements
     * IFeedStatusHelper so an item click can recolour it as read through the weak reference stored
     * on itemView.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {
        private View topContainer;

        private TextView titleTxt;
        private AnyImageView feedImg;
        private ImageView ivShare;

        private LinearLayout comment;
        private LinearLayout appreciate;
        private TextView tvComment;
        private TextView tvAppreciate;

        private FeedFooterHolder footer;

        private VideoContainer videoBody;

        private ImageView imagePlay;
        private TextView tvDuration;

        private VideoItemClick clickListener;
        private VideoPlayClick videoPlayClick;

        private View itemCoverView;
        /**
         * Stays -1 only until the constructor copies the binder's view type; it decides the title
         * format, the colours and which footer views are hidden.
         */
        private long viewType = -1;

        VideoViewHolder(View itemView, long viewType, final int columnId) {
            super(itemView);
            this.viewType = viewType;
            topContainer = itemView.findViewById(R.id.ll_video_container);
            titleTxt = (TextView) itemView.findViewById(R.id.tv_feed_title);
            feedImg = (AnyImageView) itemView.findViewById(R.id.video_dw_snapshot);
            videoBody = (VideoContainer) itemView.findViewById(R.id.fl_video_body);

            View share = itemView.findViewById(R.id.iv_share);
            // The share icon is optional in the layout; when absent ivShare stays null and every
            // later use checks for that.
            ivShare = share != null ? (ImageView) share : null;

            imagePlay = (ImageView) itemView.findViewById(R.id.iv_video_play);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);

            clickListener = new VideoItemClick();
            // One play listener per holder, holding the video container only weakly and reused
            // across binds.
            videoPlayClick = new VideoPlayClick(columnId, videoBody);
            itemCoverView = itemView.findViewById(R.id.view_video_cover);

            comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            appreciate = (LinearLayout) itemView.findViewById(R.id.ll_appreciate);
            tvComment = (TextView) itemView.findViewById(R.id.tv_video_comment);
            tvAppreciate = (TextView) itemView.findViewById(R.id.tv_video_appreciate);

            footer = new FeedFooterHolder(itemView);

            if (ivShare != null) {
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the feed set by updateInteractionData, so the share goes to
                        // whichever feed is currently bound; a click before any bind finds no Feed
                        // and does nothing.
                        Object tag = v.getTag();
                        if (tag instanceof Feed) {
                            Feed feed = (Feed) tag;
                            EventHelper.post(new ShareFeedEvent(feed));

                            TBSUserTracker.commitClickEvent(
                                    "Page_Headline",
                                    "Page_Headline_Button-Share",
                                    "tab_id=" + columnId, "feed_id=" + feed.feedId);
                        }
                    }
                });
            }

            if (comment != null) {
                comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if(tag instanceof Feed) {
                            Feed feed = (Feed) tag;
                            // Opens the comment page for the feed stored on this view's tag by
                            // updateInteractionData.
                            FeedUtil.go2CommentDetail(v.getContext(),feed);
                        }
                    }
                });
            }

            if (appreciate != null) {
                appreciate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag instanceof Feed) {
                            Feed feed = (Feed) tag;
                            // Chooses add or remove from the feed's current favour state; the
                            // callback gets FAVOR or HATE so it knows which way to adjust the
                            // counts, and the holder so it can refresh the displayed numbers on
                            // success.
                            if (!FeedUtil.isFeedFavor(feed)) {
                                //没点赞，去点赞
                                SocialService.get().favourAdd(5, 0, feed.feedId, -1L, new FavorCallback(v.getContext(), FavorCallback.FAVOR, feed, VideoViewHolder.this));
                            } else {
                                //取消赞
                                SocialService.get().favourRemove(5, 0, feed.feedId, new FavorCallback(v.getContext(), FavorCallback.HATE, feed, VideoViewHolder.this));
                            }
                        }
                    }
                });
            }

        }

        /**
         * Read feeds get #666666 text: title and footer texts in the video column, title only in
         * the headline column. Unread feeds in the video column depend on the container type, and
         * in the headline column only the title is reset to #051B28. favorCountTxt may be missing
         * from a layout, so it is null-checked each time.
         */
        private void initViewState(boolean feedReaded) {
            boolean readed = feedReaded;
            if (readed) {
                if (viewType == VIDEO_COLUMN_TYPE) {
                    titleTxt.setTextColor(Color.parseColor("#666666"));
                    footer.sourceTxt.setTextColor(Color.parseColor("#666666"));
                    footer.readCountTxt.setTextColor(Color.parseColor("#666666"));
                    if (footer.favorCountTxt != null) {
                        footer.favorCountTxt.setTextColor(Color.parseColor("#666666"));
                    }
                } else {
                    titleTxt.setTextColor(Color.parseColor("#666666"));
                }
            } else {
                if (viewType == VIDEO_COLUMN_TYPE) {
                    // Inside the app container an unread video-column item gets a white title with
                    // #999999 footer text; any other container uses #051B28 with #666666.
                    if (AppInfoProviderProxy.getContainerType() == AppInfoProvider.CONTAINER_TYPE_APP) {
                        titleTxt.setTextColor(Color.WHITE);
                        footer.sourceTxt.setTextColor(Color.parseColor("#999999"));
                        footer.readCountTxt.setTextColor(Color.parseColor("#999999"));
                        if (footer.favorCountTxt != null) {
                            footer.favorCountTxt.setTextColor(Color.parseColor("#999999"));
                        }
                    } else {
                        titleTxt.setTextColor(Color.parseColor("#051B28"));
                        footer.sourceTxt.setTextColor(Color.parseColor("#666666"));
                        footer.readCountTxt.setTextColor(Color.parseColor("#666666"));
                        if (footer.favorCountTxt != null) {
                            footer.favorCountTxt.setTextColor(Color.parseColor("#666666"));
                        }
                    }
                } else {
                    titleTxt.setTextColor(Color.parseColor("#051B28"));
                }
            }
        }

        void bindView(Feed feed, int position) {
            // 设置标题
            if (viewType == HEADLINE_COLUMN_TYPE) {
				// The placeholder word is nine characters long, so the span set below on indices 0
				// to 9 covers exactly it and the image replaces it, leaving two spaces before the
				// title.
				SpannableStringBuilder ssb = new SpannableStringBuilder("videoIcon");
				ssb.append("  ");
				ssb.append(feed.title);
				if (titleTxt != null) {
					Drawable d = titleTxt.getResources().getDrawable(R.drawable.adapter_icon_video);
					if(d != null) {
						// The icon is a 16 dp square converted to pixels; at a display density of
						// 2.0 that is 32 by 32 px.
						d.setBounds(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, titleTxt.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, titleTxt.getResources().getDisplayMetrics()));
						ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
						// The title text is set only inside this branch, when titleTxt and the
						// icon drawable are both present.
						ssb.setSpan(span, 0, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						titleTxt.setText(ssb);
					}
				}
			} else {
                ViewBinderHelper.setViewHolderText(titleTxt, feed.title);
            }

            // The snapshot loads through ImageUtil at Q75 quality rather than the raw image url.
            ViewBinderHelper.setAnyImageViewUrl(feedImg, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));

            FeedFooterUtil.bind(itemView, feed, position);
            // Runs after FeedFooterUtil.bind, so in the video column the tag image and the read
            // and favour counts stay hidden whatever the footer binding showed.
            if (viewType == VIDEO_COLUMN_TYPE) {
                UIUtil.setViewVisibleFromId(itemView, R.id.iv_feed_tag_image, false);
                UIUtil.setViewVisibleFromId(itemView, R.id.tv_feed_readCount_icon, false);
                UIUtil.setViewVisibleFromId(itemView, R.id.tv_feed_readCount, false);
                UIUtil.setViewVisibleFromId(itemView, R.id.tv_feed_favorCount_icon, false);
                UIUtil.setViewVisibleFromId(itemView, R.id.tv_feed_favorCount, false);
            }

            // Both values are set when non-empty and cleared otherwise. The play logic reads the
            // video url from the content description and the snapshot url from the tag.
            if (!TextUtils.isEmpty(feed.videoUrl)) {
                videoBody.setContentDescription(feed.videoUrl);
            } else {
                videoBody.setContentDescription(null);
            }
            if (!TextUtils.isEmpty(feed.imageUrl)) {
                videoBody.setTag(feed.imageUrl);
            } else {
                videoBody.setTag(null);
            }

            if (tvDuration != null) {
                // An empty string clears the duration left by a previous feed when the holder is
                // recycled.
                if (!TextUtils.isEmpty(feed.videoTime)) {
					tvDuration.setText(feed.videoTime);
				} else {
                	tvDuration.setText("");
				}
            }

            // Refreshes the counts and stores the feed on the comment, appreciate and share views
            // that their click listeners read.
            updateInteractionData(feed);

            // The feed tag is what VideoItemClick reads and what FavorCallback compares by
            // identity; the second tag lets getFeedHelper reach this holder without a direct
            // field.
            itemView.setTag(feed);
            itemView.setTag(R.id.holder_manager_key, new WeakReference<IFeedStatusHelper>(this));
            itemView.setOnClickListener(clickListener);
            imagePlay.setOnClickListener(videoPlayClick);
            // The play button's tag supplies the feed id for the page-view count and the tracking
            // event in VideoPlayClick.
            imagePlay.setTag(feed);

            ViewBinderHelper.handleTheSourceBar(itemView, feed, position);
        }

        /**
         * Also called by FavorCallback after a successful like toggle, so it must rebuild every
         * count and tag from the feed alone.
         */
        public void updateInteractionData(Feed feed) {
            if (tvComment != null) {
                // Both counts are run through FeedUtil.formatCount before display.
                tvComment.setText(FeedUtil.formatCount(FeedUtil.getInteractCommentCount(feed)));
            }
            if (tvAppreciate != null) {
                tvAppreciate.setText(FeedUtil.formatCount(FeedUtil.getInteractFavourCount(feed)));
            }
            if (comment != null) {
                comment.setTag(feed);
            }
            if (appreciate != null) {
                appreciate.setTag(feed);
                // The selected state mirrors the feed's favour state and is set both ways, so a
                // recycled holder never keeps the previous feed's state.
                if (FeedUtil.isFeedFavor(feed)) {
                    appreciate.setSelected(true);
                } else {
                    appreciate.setSelected(false);
                }
            }
            if (ivShare != null) {
                ivShare.setTag(feed);
            }
        }

        @Override
        public void switchFeedStatus(boolean feedReaded) {
            initViewState(feedReaded);
            itemView.invalidate();
        }

        private static class VideoItemClick implements View.OnClickListener {
             @Override
             public void onClick(View v) {
                 // Acts only for a feed with a video url; it recolours the holder as read,
                 // releases any playing video, records the feed as read in memory, then posts the
                 // event with the feed's ids and urls.
                 if (v.getTag() instanceof Feed) {
                     Feed tag = (Feed) v.getTag();
                     String videoUrl = tag.videoUrl;
                     String thumbUrl = tag.imageUrl;
                     if (!TextUtils.isEmpty(videoUrl)) {
                         IFeedStatusHelper helper = getFeedHelper(v);
                         if (helper != null) {
                             helper.switchFeedStatus(true);
                         }
                         ViewBinderHelper.releaseVideo();
						 FeedStatusManager.getInstance().addReadFeedInMemory(tag);
                         EventHelper.post(
                             new VideoClickEvent(tag, tag.feedId, tag.detailUrl, videoUrl, thumbUrl));
                     }
                 }
             }

             /**
              * Returns null when the view has no holder tag, the tag is not a WeakReference, its
              * referent was cleared, or the referent is not an IFeedStatusHelper.
              */
             private IFeedStatusHelper getFeedHelper(View view) {
                 IFeedStatusHelper helper = null;
                 if (view != null) {
                     Object ref = view.getTag(R.id.holder_manager_key);
                     if (ref != null && ref instanceof WeakReference && ((WeakReference) ref).get() != null && ((WeakReference) ref).get() instanceof IFeedStatusHelper) {
                         helper = (IFeedStatusHelper) ((WeakReference) ref).get();
                     }
                 }
                 return helper;
             }
         }

        private static class VideoPlayClick implements View.OnClickListener {
             private int columnId;
             /**
              * Stays null when the constructor gets a null container, and onClick then skips
              * playback but still counts the view and records the click.
              */
             private WeakReference<VideoContainer> videoGroup;

             public VideoPlayClick(int columnId, VideoContainer videoGroup) {
                 this.columnId = columnId;
                 if (videoGroup != null) {
                     this.videoGroup = new WeakReference<VideoContainer>(videoGroup);
                 }
             }

             /**
              * Registered on the container when playback starts; on COMPLETELY_INVISIBLE it
              * releases the video and unregisters itself, so a later visibility change does not
              * release again, while the other two states only log.
              */
             private VideoContainer.VisibleStateListener visibleStateListener = new VideoContainer.VisibleStateListener() {
                 @Override
                 public void onViewVisibleState(int visibleState) {
                     switch (visibleState) {
                         case VideoContainer.COMPLETELY_INVISIBLE:
                             LogTimber.e("completely");
                             ViewBinderHelper.releaseVideo();
                             if (videoGroup != null && videoGroup.get() != null) {
                                 videoGroup.get().setOnVisibleStateListener(null);
                             }
                             break;
                         case VideoContainer.PARTIALLY_VISIBLE:
                             LogTimber.e("partially");
                             break;
                         case VideoContainer.COMPLETELY_VISIBLE:
                             LogTimber.e("visible");
                             break;
                     }
                 }
             };

             @Override
             public void onClick(View v) {
                 // 开始播放视频
                 if (videoGroup != null && videoGroup.get() != null) {
                     // The listener is attached right after playback starts, so visibility is
                     // watched only while this container is playing.
                     ViewBinderHelper.playVideo(videoGroup.get());
                     videoGroup.get().setOnVisibleStateListener(visibleStateListener);
                 }

                 Object data = v.getTag();
                 if (data instanceof Feed) {
                     Feed feed = (Feed) data;
                     // Each play click sends a page-view increase for the feed through a new
                     // PVIncrease task.
                     new PVIncrease().newTask().pvIncrease(feed.feedId);

                     TBSUserTracker.commitClickEvent(
                             "Page_Headline",
                             "Page_Headline_Button-Video",
                             "tab_id=" + columnId, "feed_id=" + feed.feedId);
                 }
             }
         }

        /**
         * Holds the context, feed and holder through weak references, each created only when its
         * argument is non-null, so every use checks both the reference and its referent.
         */
        private static class FavorCallback extends ANCallbackEx {
            public static final int FAVOR = 1;//赞
            public static final int HATE = 2;//取消赞

            private int type;

            public FavorCallback(Context context, int type, Feed feed, VideoViewHolder holder) {
                this.type = type;
                if (context != null) {
                    this.contextRef = new WeakReference<Context>(context);
                }
                if (feed != null) {
                    this.feedRef = new WeakReference<Feed>(feed);
                }
                if (holder != null) {
                    this.holderRef = new WeakReference<VideoViewHolder>(holder);
                }
            }

            private WeakReference<Context> contextRef;
            private WeakReference<Feed> feedRef;
            private WeakReference<VideoViewHolder> holderRef;

            @Override
            public void onSuccessEx(ANResponse orgData, ANRequest annotation, Object data) {
                // Success changes the local feed by one step: a favourCount of 10 becomes 11 with
                // liked set true for FAVOR, or 9 with liked set false for HATE; nothing changes if
                // the feed was collected or has no interact data.
                switch (type) {
                    case FAVOR:
                        if (feedRef != null && feedRef.get() != null && feedRef.get().interact != null) {
                            feedRef.get().interact.liked = true;
                            feedRef.get().interact.favourCount++;
                        }
                        break;
                    case HATE:
                        if (feedRef != null && feedRef.get() != null && feedRef.get().interact != null) {
                            feedRef.get().interact.liked = false;
                            feedRef.get().interact.favourCount--;
                        }
                        break;
                }

                // Refreshes the holder only while both the holder and the feed are still
                // reachable and the holder is still bound to this feed.
                if (holderRef != null && holderRef.get() != null && feedRef != null && feedRef.get() != null
                        && holderRef.get().itemView.getTag() == feedRef.get()) {
                    holderRef.get().updateInteractionData(feedRef.get());
                }
            }

            @Override
            public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
                // Failure only shows a toast chosen by type; the feed and its counts are left
                // unchanged, so the view keeps its previous state.
                switch (type) {
                    case FAVOR:
                        if (contextRef != null) {
                            BaseUtil.showShortToast(contextRef.get(), "点赞失败");
                        }
                        break;
                    case HATE:
                        if (contextRef != null) {
                            BaseUtil.showShortToast(contextRef.get(), "取消点赞失败");
                        }
                        break;
                }
            }

            @Override
            public void onCancelEx() {}
        }
    }
}
