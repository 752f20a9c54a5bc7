/*
 * Single-image card model with a source, formatted counts, cached status and an optional end time.
 * It returns the banner layout and parcels like BannerTextItem, minus the description.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.util.FeedStatusCache;
import com.taobao.headline.util.TimeUtils;

/**
 * 单图
 */
public class OneImageItem extends AFeedUIBean {

    public OneImageItem(Feed feed) {
        super(feed);
        // Replaces the default false status with the cached value for this feed id.
        this.status = FeedStatusCache.getFeedStatus(feed.feedId);
        this.image = feed.imageUrl;
        this.bizSource = feed.bizSourceName;
        this.viewNum = TimeUtils.formatCount(feed.viewNum);
        this.favorNum = TimeUtils.formatCount(feed.favourCount);
        this.showEnd = feed.showEnd;
        if (showEnd) {
            this.endTime = TimeUtils.getLocalTime(feed.endTime, TimeUtils.DATE_FORMAT_ALL);
        } else {
            // With showEnd false, the end time is fixed at 0 and is not derived from feed.endTime.
            this.endTime = 0;
        }
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_banner_feed;
    }

    public final String image;
    public final String bizSource;
    public final String viewNum;
    public final String favorNum;
    public final boolean showEnd;
    public final long endTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeString(this.bizSource);
        // showEnd and endTime come before the counts here, and the Parcel constructor reads them
        // in the same order.
        dest.writeByte(this.showEnd ? (byte) 1 : (byte) 0);
        dest.writeLong(this.endTime);
        dest.writeString(this.viewNum);
        dest.writeString(this.favorNum);
    }

    protected OneImageItem(Parcel in) {
        super(in);
        this.image = in.readString();
        this.bizSource = in.readString();
        this.showEnd = in.readByte() != 0;
        this.endTime = in.readLong();
        this.viewNum = in.readString();
        this.favorNum = in.readString();
    }

    public static final Parcelable.Creator<OneImageItem> CREATOR = new OneImageItemCreator();
}
