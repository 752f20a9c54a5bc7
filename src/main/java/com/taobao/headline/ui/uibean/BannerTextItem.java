/*
 * Card model for a large image with description text, built from a Feed or restored from a Parcel.
 * Counts are stored as preformatted strings. The end time is computed only when the feed asks for
 * it.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.util.FeedStatusCache;
import com.taobao.headline.util.TimeUtils;

/**
 * 大图(文字)
 */
public class BannerTextItem extends AFeedUIBean {
    public BannerTextItem(Feed feed) {
        super(feed);
        // Overrides the base default of false with the cached status for this feed id.
        this.status = FeedStatusCache.getFeedStatus(feed.feedId);
        this.image = feed.imageUrl;
        this.desc = feed.description;
        this.bizSource = feed.bizSourceName;
        this.viewNum = TimeUtils.formatCount(feed.viewNum);
        this.favorNum = TimeUtils.formatCount(feed.favourCount);
        this.showEnd = feed.showEnd;
        if (showEnd) {
            this.endTime = TimeUtils.getLocalTime(feed.endTime, TimeUtils.DATE_FORMAT_ALL);
        } else {
            // Without showEnd the time is stored as 0, so the parceled long is still defined.
            this.endTime = 0;
        }
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_banner_text_feed;
    }

    public final String image;
    public final String desc;
    public final String bizSource;
    public final String viewNum;
    public final String favorNum;
    public final boolean showEnd;
    public final long endTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeString(this.desc);
        dest.writeString(this.bizSource);
        // Subclass fields follow the base fields, and showEnd and endTime are written before the
        // two counts. The Parcel constructor must read them in that same order.
        dest.writeByte(this.showEnd ? (byte) 1 : (byte) 0);
        dest.writeLong(this.endTime);
        dest.writeString(this.viewNum);
        dest.writeString(this.favorNum);
    }

    protected BannerTextItem(Parcel in) {
        super(in);
        this.image = in.readString();
        this.desc = in.readString();
        this.bizSource = in.readString();
        this.showEnd = in.readByte() != 0;
        this.endTime = in.readLong();
        this.viewNum = in.readString();
        this.favorNum = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling a BannerTextItem.
     */
    public static final Parcelable.Creator<BannerTextItem> CREATOR = new BannerTextItemCreator();
}
