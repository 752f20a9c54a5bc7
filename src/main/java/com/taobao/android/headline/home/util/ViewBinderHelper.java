/*
 * Collects static helpers for binding feed list items: inline video playback, the source bar,
 * count formatting, text and image setters, vote totals and time parsing. Video playback uses
 * shared state: one RichVideoView and a weak reference to its container are held in static fields,
 * so only one inline video plays at a time. playVideo releases any earlier video before attaching
 * a player to the given container, and releaseVideo detaches and clears both fields. The video
 * callbacks choose between returning to the saved container and releasing the player. The other
 * helpers keep no state.
 */
package com.taobao.android.headline.home.util;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedVoteDetail;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.tab.video.ui.player.RichVideoView;
import com.taobao.android.nav.Nav;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * View工具类
 *
 */

public final class ViewBinderHelper {

    /**
     * The container is held weakly so the static field does not keep it alive; get() may return
     * null once it is collected.
     */
    private static WeakReference<ViewGroup> videoContainerWeakReference;
    /**
     * The single shared player; it is null before any video starts and after releaseVideo.
     */
    private static RichVideoView videoView;

    private ViewBinderHelper(){
    }

    public static RichVideoView getVideoView(){
        return videoView;
    }

    public static ViewGroup getPreviousVideoParent(){
        // Returns null when no video was started, after a release, or once the container has been
        // collected.
        return videoContainerWeakReference!=null ? videoContainerWeakReference.get() : null;
    }

    public static void exitFullScreenMode(){
        if(videoView!=null){
            // Passes the saved container so the player can go back into it; that parent may be
            // null.
            videoView.exitFullScreen(getPreviousVideoParent());
        }
    }

    /**
     * Both callbacks return the ViewGroup the player should go back to, or null once the player
     * has been released.
     */
    private static void initVideoViewListener(final RichVideoView videoView){
        if(videoView!=null){
            videoView.setOnVideoCloseCallback(new RichVideoView.OnVideoCloseCallback() {
                @Override
                public ViewGroup onClose() {
                    if(videoView!=null){
                        //if it is in full mode and not release, return to small mode
                        if(videoView.isFullScreen()&&!videoView.isInReleaseState()){
                            return getPreviousVideoParent();
                        }else{
                            releaseVideo();
                        }
                    }
                    return null;
                }
            });
            videoView.setOnVideoModeCallback(new RichVideoView.OnVideoModeCallback() {
                @Override
                public ViewGroup onModeChanged(boolean fullmode) {
                    // Only a change out of full-screen mode is handled here; entering full screen
                    // returns null without releasing anything.
                    if(!fullmode && videoView!=null){
                        // A player that is not yet released goes back to the saved container; a
                        // released one is fully torn down.
                        if(videoView.isInReleaseState() == false){
                            return getPreviousVideoParent();
                        }else{
                            releaseVideo();
                        }
                    }
                    return null;
                }
            });
        }
    }

    public static void playVideo(final ViewGroup videoContainer){
        if(videoContainer==null){
            return;
        }
        if(videoContainerWeakReference!=null){
            ViewGroup previousContainer = videoContainerWeakReference.get();
            // Asking to play in the container that already holds the player does nothing, so
            // repeated calls do not restart the video.
            if(videoContainer==previousContainer){
                return;
            }
        }
        // releaseVideo always leaves both static fields null, so the checks below always create a
        // new player and a new weak reference for this container.
        releaseVideo();
        if(videoView==null){
            videoView = new RichVideoView(videoContainer.getContext());
            initVideoViewListener(videoView);
        }
        if(videoContainerWeakReference==null){
            videoContainerWeakReference = new WeakReference<>(videoContainer);
        }
        videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The video URL is read from the container's content description and the cover URL from
        // its tag, so both must be set before this call; without a description, no playback
        // starts.
        CharSequence videoUrl = videoContainer.getContentDescription();
        if(videoUrl!=null){
            videoView.getSetting().enableFullScreen = true;
            videoView.getSetting().enableVolumeSwitcher = false;
            videoView.startPlayVideo(videoUrl.toString());
        }
        Object coverUrl = videoContainer.getTag();
        // Only a String tag is used as the cover; any other tag is ignored.
        if(coverUrl!=null &&coverUrl instanceof String){
            videoView.setCoverUrl((String)coverUrl);
        }
    }

    public static void releaseVideo(){
        if(videoContainerWeakReference!=null){
            ViewGroup container = videoContainerWeakReference.get();
            // The old container's visible-state listener is removed together with the player.
            if(container instanceof VideoContainer){
                ((VideoContainer)container).setOnVisibleStateListener(null);
            }
            if(container!=null){
                container.removeView(videoView);
            }
            // The reference is cleared and dropped, so getPreviousVideoParent returns null from
            // here on.
            videoContainerWeakReference.clear();
            videoContainerWeakReference = null;
        }
        if(videoView!=null){
            // The player is released and all its callbacks and listeners are unset before the
            // field is nulled; the next playVideo builds a new player.
            videoView.releaseVideoView();
            videoView.setOnVideoCloseCallback(null);
            videoView.setOnVideoModeCallback(null);
            videoView.setOnScreenChangeCallback(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnSeekCompleteListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnBufferingUpdateListener(null);
            videoView.setOnInfoListener(null);
            videoView = null;
        }
    }


    /**
     * 处理来源栏区域，如果没有设定则隐藏
     * @param itemView 列表项的itemView
     * @param feed 列表项的数据
     */
    public static void handleTheSourceBar(View itemView, final Feed feed,final int binderPosition){

        // itemView must be non-null. A missing bar leaves the item untouched, and a null feed
        // returns before any change, so the bar keeps its previous visibility.
        final View sourceTopicBar = itemView.findViewById(R.id.fl_source_topic_bar);
        if(sourceTopicBar != null){

            if(feed == null)
                return;

            // The bar is shown only when the feed has a tail name; otherwise it is hidden and no
            // listener is set.
            if(!TextUtils.isEmpty(feed.tailName)){
                sourceTopicBar.setVisibility(View.VISIBLE);
                // The feed is stored as the tag. The click listener below reads the feed from the
                // tag rather than capturing it.
                sourceTopicBar.setTag(feed);
            }else{
                sourceTopicBar.setVisibility(View.GONE);
                return;
            }

            final View view = sourceTopicBar.findViewById(R.id.tv_source_topic_bar);
            if((view instanceof TextView)){
                ((TextView) view).setText(feed.tailName);
            }

            {
                // A new listener is set on each bind; it captures binderPosition but reads the
                // feed from the tag.
                sourceTopicBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Object tag = v.getTag();
                        if(tag != null && tag instanceof Feed){
                            Feed feed = (Feed)tag;
                            final String termId;
                            if(feed.extendInfo != null){
                                // termId is the theme id when extendInfo exists, and an empty
                                // string otherwise.
                                termId = String.valueOf(feed.extendInfo.themeId);
                            }else{
                                termId = "";
                            }
                            final String magazineId;
                            // magazineId falls back to the feed id when extendInfo is missing or
                            // its magazineId is 0; e.g. magazineId 0 and feedId 42 give "42".
                            if (feed.extendInfo != null && feed.extendInfo.magazineId != 0) {
                                magazineId = String.valueOf(feed.extendInfo.magazineId);
                            } else {
                                magazineId = String.valueOf(feed.feedId);
                            }
                            // Navigation happens only with a non-empty tail URL, but the click is
                            // tracked in either case.
                            if(!TextUtils.isEmpty(feed.tailUrl)){
                                Nav.from(v.getContext()).toUri(feed.tailUrl);
                            }
                            // position_id is 1-based: binderPosition 0 is sent as "position_id=1".
                            TBSUserTracker.commitClickEvent("Page_Headline","Page_Headline_Button-Feed", "term_id="+termId,"feed_id="+feed.feedId,"magazine_id="+magazineId, "position_id=" + (binderPosition + 1));
                        }
                    }
                });
            }

        }
    }

    /**
     * 格式化数字：小于0返回null；小于1万，直接返回数字，如123
     *                       大于等于1万，小于1千万，保留一位小数，如1.2万
     *                       大于等于1千万，小于1亿，取整，如2000万
     *                       大于等于1亿，保留一位小数，如1.2亿
     */
    public static String formatCount(long input){
        if(input < 0){
            return null;
        }else if (input < 10000) {
            return String.valueOf(input);
        }else if (input < 10000 * 1000) {
            // The integer division comes first, so digits are cut off rather than rounded: 19999 /
            // 1000 = 19, then / 10f = 1.9, giving "1.9万".
            float result = (float)(input / 1000) / 10f;
            return String.valueOf(result) + "万";
        }else if (input < 10000 * 10000) {
            // For example, 25000000 / 10000 = 2500, which gives "2500万" with no decimal.
            long result = input / 10000;
            return String.valueOf(result) + "万";
        }else{
            // For example, 123456789 / 10000 / 1000 = 12, then / 10f = 1.2, giving "1.2亿".
            float result = (float)(input / 10000 / 1000) / 10f ;
            return String.valueOf(result) + "亿";
        }
    }

    /**
     * 设置ViewHolder中TextView的CharSequence内容
     * @param tv TextView
     * @param content CharSequence
     */
    public static void setViewHolderText(TextView tv, CharSequence content){
        if(tv != null){
            // Emptiness is tested before trimming, so content made only of whitespace sets empty
            // text on a view that stays visible.
            if(!TextUtils.isEmpty(content)){
                tv.setText(content.toString().trim());
                tv.setVisibility(View.VISIBLE);
            }else{
                tv.setVisibility(View.GONE);
            }
        }
    }

    public static long getVoteCount(Feed feed) {
        // Returns 0 when the feed, its vote, or its topic list is null or empty; otherwise it
        // returns the sum of every topic's voteNum.
        long result = 0 ;
        if(feed != null && feed.vote != null && feed.vote.topics != null && !feed.vote.topics.isEmpty()){
            for (FeedVoteDetail detail : feed.vote.topics){
                result += detail.voteNum;
            }
        }
        return result;
    }

    /**
     * Used when the URL is empty, so the view still gets a load request instead of being skipped.
     */
    private static final Uri EMPTY_URI = Uri.parse("");

    public static void setAnyImageViewUrl (AnyImageView imageView, String url){
        if(imageView != null){
            if(!TextUtils.isEmpty(url)){
                ImageLoaderSupport.instance().loadImage(imageView, url);
            }else{
                ImageLoaderSupport.instance().loadImage(imageView, EMPTY_URI);
            }
        }
    }

    public static void setAnyImageViewUrl (View itemView, int imageViewId, String url){
        if(itemView != null){
            final View childView = itemView.findViewById(imageViewId);
            // Nothing happens if the id is missing or does not name an AnyImageView.
            if(childView instanceof AnyImageView){
                final AnyImageView anyIV = (AnyImageView) childView;
                if(!TextUtils.isEmpty(url)){
                    ImageLoaderSupport.instance().loadImage(anyIV, url);
                }else{
                    ImageLoaderSupport.instance().loadImage(anyIV, EMPTY_URI);
                }
            }
        }
    }

    public static void setVisibility(View itemView, int viewId, int visibility){
        if(itemView != null){
            final View view = itemView.findViewById(viewId);
            if(view != null){
                view.setVisibility(visibility);
            }
        }
    }

    public static void setText(View itemView, int viewId, CharSequence text){
        // A null text or a negative id leaves the view unchanged; unlike setViewHolderText, this
        // method never hides the view.
        if(itemView != null && viewId >= 0 && text != null){
            final View view = itemView.findViewById(viewId);
            if(view instanceof TextView){
                final TextView textView = (TextView) view;
                textView.setText(text);
            }
        }
    }

    public static final String DATE_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";
    /**
     * Parses time with the given pattern in the GMT+8 zone and returns epoch milliseconds; an
     * empty time or any exception during parsing returns 0.
     */
    public static long getLocalTime(String time, String format) {
        long timeNum = 0;
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
            sf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            try {
                timeNum = sf.parse(time).getTime();
            } catch (Exception e) {
            }
        }
        return timeNum;
    }
}
