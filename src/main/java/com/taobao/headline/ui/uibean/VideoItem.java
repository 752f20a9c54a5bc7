/*
 * Builds the UI model for a video card: cover image, video URL, source name, view and favor counts
 * formatted as strings, and an optional end time. Its status comes from the shared FeedStatusCache
 * by feed id. writeToParcel and the Parcel constructor share one field order that both must keep.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.util.FeedStatusCache;
import com.taobao.headline.util.TimeUtils;

public class VideoItem extends AFeedUIBean {

    public static final Parcelable.Creator<VideoItem> CREATOR = new VideoItemCreator();
    public final String image;
    public final String videoUrl;
    public final String bizSource;
    public final String viewNum;
    public final String favorNum;
    public final boolean showEnd;
    public final long endTime;

    public VideoItem(Feed item) {
        super(item);
        // The inherited status is filled from FeedStatusCache using the feed id.
        this.status = FeedStatusCache.getFeedStatus(item.feedId);
        this.image = item.imageUrl;
        this.videoUrl = item.videoUrl;
        this.bizSource = item.bizSourceName;
        // Both counts are stored as display strings from TimeUtils.formatCount, not as numbers.
        this.viewNum = TimeUtils.formatCount(item.viewNum);
        this.favorNum = TimeUtils.formatCount(item.favourCount);
        this.showEnd = item.showEnd;
        // Only when showEnd is true is the end time converted with TimeUtils.getLocalTime;
        // otherwise 0 is stored.
        if (showEnd)
            this.endTime = TimeUtils.getLocalTime(item.endTime, TimeUtils.DATE_FORMAT_ALL);
        else
            this.endTime = 0;
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_video_feed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeString(this.videoUrl);
        dest.writeString(this.bizSource);
        dest.writeString(this.viewNum);
        dest.writeString(this.favorNum);
        // showEnd goes in as one byte and is decoded on read, where any non-zero value means true.
        dest.writeByte(this.showEnd ? (byte) 1 : (byte) 0);
        dest.writeLong(this.endTime);
    }

    /**
     * Reads the seven fields after the superclass state, in the order writeToParcel wrote them.
     */
    protected VideoItem(Parcel in) {
        super(in);
        this.image = in.readString();
        this.videoUrl = in.readString();
        this.bizSource = in.readString();
        this.viewNum = in.readString();
        this.favorNum = in.readString();
        this.showEnd = in.readByte() != 0;
        this.endTime = in.readLong();
    }
}
