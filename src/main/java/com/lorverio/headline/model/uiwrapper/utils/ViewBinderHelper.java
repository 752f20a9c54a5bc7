/*
 * Static helpers that bind feed values to views, plus one shared RichVideoView that moves between
 * containers. playVideo releases any current player, builds a new one with close and mode
 * callbacks, adds it to the container and plays the URL in the container's content description.
 * releaseVideo detaches the player and nulls both static fields. The other helpers skip null
 * inputs and missing views instead of throwing.
 */
package com.lorverio.headline.model.uiwrapper.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.AutoScaleSimpleDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedTag;
import com.taobao.headline.model.base.FeedVoteDetail;
import com.taobao.headline.widget.VideoContainer;
import com.taobao.headline.widget.player.RichVideoView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class  ViewBinderHelper {

    public static final String DATE_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";
    /**
     * Parsed once and given to drawee views whenever the URL is null or empty.
     */
    private final static Uri EMPTY_URI = Uri.parse("");
    /**
     * Held weakly so this static field does not keep a removed container alive; null when no video
     * is attached.
     */
    private static WeakReference<ViewGroup> videoContainerWeakReference;
    /**
     * The single player shared by all containers; null after releaseVideo until playVideo builds
     * another.
     */
    private static RichVideoView videoView;

    private ViewBinderHelper() {
    }

    public static RichVideoView getVideoView() {
        return videoView;
    }

    public static ViewGroup getPreviousVideoParent() {
        return videoContainerWeakReference != null ? videoContainerWeakReference.get() : null;
    }

    public static void exitFullScreenMode() {
        if (videoView != null) {
            videoView.exitFullScreen(getPreviousVideoParent());
        }
    }

    /**
     * Both callbacks return the container to hand back, or null. A close from full screen, or a
     * switch out of full screen, on an unreleased player returns the last container. Any other
     * close, or a switch out by a released player, tears everything down via releaseVideo.
     * Switching into full screen returns null.
     */
    private static void initVideoViewListener(final RichVideoView videoView) {
        if (videoView != null) {
            videoView.setOnVideoCloseCallback(new RichVideoView.OnVideoCloseCallback() {
                @Override
                public ViewGroup onClose() {
                    if (videoView != null) {
                        if (videoView.isFullScreen() && !videoView.isInReleaseState()) {
                            return getPreviousVideoParent();
                        } else {
                            releaseVideo();
                        }
                    }
                    return null;
                }
            });
            videoView.setOnVideoModeCallback(new RichVideoView.OnVideoModeCallback() {
                @Override
                public ViewGroup onModeChanged(boolean isFullScreen) {
                    if (!isFullScreen && videoView != null) {
                        if (!videoView.isInReleaseState()) {
                            return getPreviousVideoParent();
                        } else {
                            releaseVideo();
                        }
                    }
                    return null;
                }
            });
        }
    }

    public static void playVideo(ViewGroup parentView) {
        // A null container, or the one already holding the player, is ignored, so a repeated call
        // does not restart playback. releaseVideo always nulls videoView and the weak reference,
        // so each accepted call builds a new player and records this container.
        if (parentView != null && (videoContainerWeakReference == null || parentView != videoContainerWeakReference.get())) {
            releaseVideo();
            if (videoView == null) {
                videoView = new RichVideoView(parentView.getContext());
                initVideoViewListener(videoView);
            }
            if (videoContainerWeakReference == null) {
                videoContainerWeakReference = new WeakReference<>(parentView);
            }
            parentView.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // the container's content description carries the video url
            CharSequence videoUrl = parentView.getContentDescription();
            // With no content description the player is added but nothing plays.
            if (videoUrl != null) {
                videoView.getSetting().enableFullScreen = true;
                videoView.getSetting().enableVolumeSwitcher = false;
                videoView.startPlayVideo(videoUrl.toString());
            }
        }
    }

    /**
     * Removes the player from its container, unhooks a VideoContainer's visibility listener,
     * releases playback and clears every callback and listener before dropping the field; does
     * nothing when no video is attached.
     */
    public static void releaseVideo() {
        if (videoContainerWeakReference != null) {
            ViewGroup parentView = videoContainerWeakReference.get();
            if (parentView instanceof VideoContainer) {
                ((VideoContainer) parentView).setOnVisibleStateListener(null);
            }
            if (parentView != null) {
                parentView.removeView(videoView);
            }
            videoContainerWeakReference.clear();
            videoContainerWeakReference = null;
        }

        if (videoView != null) {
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
     * Returns null for negatives and plain digits below 10000; anything larger is shown as a count
     * in units of 万, which is 10,000.
     */
    public static String formatCount(long count) {
        String result;
        if (count < 0) {
            result = null;
        } else if (count < 10000) {
            result = String.valueOf(count);
        } else if (count < 10000000) {
            // Truncates to one decimal: 123456 / 1000 = 123, then 123 / 10f = 12.3, giving 12.3万;
            // 20000 gives 2.0万.
            result = ((float) (count / 1000) / 10f) + "万";
        } else {
            // From 10,000,000 on the decimal is dropped: 12345678 / 10000 = 1234, giving 1234万.
            result = (count / 10000) + "万";
        }
        return result;
    }

    /**
     * Hides the view with GONE for null or empty text; text of only spaces passes the check and
     * shows as a visible blank after trim.
     */
    public static void setViewHolderText(TextView tv, CharSequence text) {
        if (tv != null) {
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text.toString().trim());
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sums voteNum over every topic; returns 0 when the feed, its vote or its topic list is null
     * or empty.
     */
    public static long getVoteCount(Feed feed) {
        long sum = 0;
        if (feed != null && feed.vote != null && feed.vote.topics != null && !feed.vote.topics.isEmpty()) {
            for (FeedVoteDetail detail : feed.vote.topics) {
                sum += detail.voteNum;
            }
        }
        return sum;
    }

    /**
     * Both branches call setImageURI, so a reused view always gets a new URI on bind.
     */
    public static void setDraweeViewUrl(SimpleDraweeView sdv, String url) {
        if (sdv != null) {
            if (!TextUtils.isEmpty(url)) {
                sdv.setImageURI(Uri.parse(url));
            } else {
                sdv.setImageURI(EMPTY_URI);
            }
        }
    }

    /**
     * Does nothing when the id is missing or names a view that is not a SimpleDraweeView.
     */
    public static void setDraweeViewUrl(View root, int sdvId, String url) {
        if (root != null) {
            View view = root.findViewById(sdvId);
            if (view instanceof SimpleDraweeView) {
                SimpleDraweeView sdv = (SimpleDraweeView) view;
                if (!TextUtils.isEmpty(url)) {
                    sdv.setImageURI(Uri.parse(url));
                } else {
                    sdv.setImageURI(EMPTY_URI);
                }
            }
        }
    }

    /**
     * Sets at most one view: the name wins when tv is given and the name is non-empty, otherwise
     * the image URL is tried. With no usable tag neither view is touched, so each keeps its
     * earlier content.
     */
    public static void setTagView(Feed feed, TextView tv, SimpleDraweeView sdv) {
        FeedTag tag = getFirstTag(feed);
        if (tag != null) {
            if (tv != null && !TextUtils.isEmpty(tag.name)) {
                tv.setText(tag.name);
            } else if (sdv != null && !TextUtils.isEmpty(tag.imageUrl)) {
                setDraweeViewUrl(sdv, tag.imageUrl);
            }
        }
    }

    public static FeedTag getFirstTag(Feed feed) {
        FeedTag tag = null;
        if (feed != null && feed.tagList != null && !feed.tagList.isEmpty()) {
            tag = feed.tagList.get(0);
        }
        return tag;
    }

    public static void setVisibility(View root, int id, int visibility) {
        if (root != null) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setText(View root, int id, CharSequence text) {
        if (root != null) {
            View view = root.findViewById(id);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setText(text);
            }
        }
    }

    /**
     * Reads the text as GMT+8 time in srcFormat and returns epoch milliseconds, or 0 for null or
     * empty text or a parse failure. A new formatter per call means no SimpleDateFormat, which is
     * not thread-safe, is shared. A null or bad pattern throws, because the formatter is built
     * outside the try.
     */
    public static long getLocalTime(String utc, String srcFormat) {
        if (!TextUtils.isEmpty(utc)) {
            SimpleDateFormat sdf = new SimpleDateFormat(srcFormat, Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            try {
                return sdf.parse(utc).getTime();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Unlike setDraweeViewUrl, a null or empty URL leaves the current image in place.
     */
    public static void setAutoScaleSimpleDraweeViewFromId(View root, int id, String url) {
        AutoScaleSimpleDraweeView sdv = getAutoScaleSimpleDraweeViewFromId(root, id);
        if (sdv != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                sdv.setImageURI(uri);
            }
        }
    }

    /**
     * Casts whatever view has this id, so a view of another type throws ClassCastException; a
     * missing id gives null.
     */
    public static AutoScaleSimpleDraweeView getAutoScaleSimpleDraweeViewFromId(View root, int id) {
        AutoScaleSimpleDraweeView sdv = null;
        if (root != null) {
            sdv = (AutoScaleSimpleDraweeView) root.findViewById(id);
        }
        return sdv;
    }

}
