/*
 * Holds the display fields shared by the feed card subclasses, copied from a Feed, plus a mutable
 * status flag. Subclasses add their own fields and override getItemType to pick a layout. They
 * extend parceling by calling the base writer and the base Parcel constructor first, so base
 * fields always lead the parcel.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.business.bean.Feed;

/**
 * Feed条目UI数据的基类，保存公共字段
 */
public class AFeedUIBean implements Parcelable {

    /**
     * 获取当前UIBean对应的布局文件id
     * 
     * @return 返回布局文件id
     */
    public int getItemType() {
        // The base returns 0, which is not a valid Android resource id; each subclass here
        // overrides it with its own layout.
        return 0;
    }
    public final String feedId;
    public final String name;
    public final String detailUrl;
    public final String tag;
    public final String specialColumnName;
    public final String specialColumnUrl;
    public final String topRightIconUrl;

    /**
     * The Feed constructor does not set this, so it starts false; some subclasses fill it from
     * FeedStatusCache.
     */
    public boolean status;

    AFeedUIBean(Feed feed) {
        this.feedId = feed.feedId;
        this.name = feed.name;
        this.detailUrl = feed.detailUrl;
        this.tag = feed.tagImageUrl;
        this.specialColumnName = feed.specialColumnFullName;
        this.specialColumnUrl = feed.specialColumnUrl;
        this.topRightIconUrl = feed.topRightIconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feedId);
        dest.writeString(this.name);
        dest.writeString(this.detailUrl);
        // status is written fourth, between detailUrl and tag. The Parcel constructor reads in
        // exactly this order, so any change must be mirrored there and in every subclass.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeString(this.specialColumnName);
        dest.writeString(this.specialColumnUrl);
        dest.writeString(this.topRightIconUrl);
    }

    protected AFeedUIBean(Parcel in) {
        this.feedId = in.readString();
        this.name = in.readString();
        this.detailUrl = in.readString();
        this.status = in.readByte() != 0;
        this.tag = in.readString();
        this.specialColumnName = in.readString();
        this.specialColumnUrl = in.readString();
        this.topRightIconUrl = in.readString();
    }

}
