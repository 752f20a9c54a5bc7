/*
 * Card model for a single large image with a source name and formatted view and favourite counts.
 * It parcels its four fields after the base fields, in declaration order.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.util.FeedStatusCache;
import com.taobao.headline.util.TimeUtils;

/**
 * 大图显示
 */
public class BigImageItem extends AFeedUIBean {

    public BigImageItem(Feed feed) {
        super(feed);
        // Replaces the default false status with the cached value for this feed id.
        this.status = FeedStatusCache.getFeedStatus(feed.feedId);
        this.image = feed.imageUrl;
        this.bizSource = feed.bizSourceName;
        this.viewNum = TimeUtils.formatCount(feed.viewNum);
        this.favorNum = TimeUtils.formatCount(feed.favourCount);
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_big_image_feed;
    }

    public final String image;
    public final String bizSource;
    public final String viewNum;
    public final String favorNum;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, matching super(in) in the Parcel constructor; the four strings
        // then follow in the order that constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeString(this.bizSource);
        dest.writeString(this.viewNum);
        dest.writeString(this.favorNum);
    }

    protected BigImageItem(Parcel in) {
        super(in);
        this.image = in.readString();
        this.bizSource = in.readString();
        this.viewNum = in.readString();
        this.favorNum = in.readString();
    }

    public static final Parcelable.Creator<BigImageItem> CREATOR = new BigImageItemCreator();
}
