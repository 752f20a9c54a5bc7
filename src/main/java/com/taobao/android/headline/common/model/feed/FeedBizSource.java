/*
 * Holds a publisher account's profile fields and lets them travel both through Java serialization
 * and through an Android Parcel. writeToParcel and the Parcel constructor must handle fields in
 * the same order: id, icon, name, detailUrl, subScribeCount, subScribed, identity. This differs
 * from declaration order. CREATOR is the hook Android uses to rebuild single instances and arrays
 * from a Parcel.
 */
package com.taobao.android.headline.common.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 运营账号
 */
public final class FeedBizSource implements Serializable, IMTOPDataObject, Parcelable
{
    //发布者头像
    public String icon;
    //发布者名称
    public String name;
    //发布者详情
    public String detailUrl;
    //发布者认证身份
    public String identity;
    //发布者id
    public int id;
    //发布者订阅数目
    public long subScribeCount;
    //发布者是否被订阅
    public boolean subScribed;

    /**
     * This is a fixed Serializable version id; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = -351870257734206721L;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write sequence is the Parcel format. The Parcel constructor reads the same fields in
        // the same order, so adding, removing or reordering a write needs the matching change
        // there.
        dest.writeInt(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.detailUrl);
        dest.writeLong(this.subScribeCount);
        // The boolean is stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.subScribed ? (byte) 1 : (byte) 0);
        dest.writeString(this.identity);
    }

    public FeedBizSource()
    {
    }

    protected FeedBizSource(Parcel in)
    {
        this.id = in.readInt();
        this.icon = in.readString();
        this.name = in.readString();
        this.detailUrl = in.readString();
        this.subScribeCount = in.readLong();
        this.subScribed = in.readByte() != 0;
        this.identity = in.readString();
    }

    public static final Parcelable.Creator<FeedBizSource> CREATOR = new Parcelable.Creator<FeedBizSource>()
    {
        @Override
        public FeedBizSource createFromParcel(Parcel source)
        {
            return new FeedBizSource(source);
        }

        @Override
        public FeedBizSource[] newArray(int size)
        {
            return new FeedBizSource[size];
        }
    };
}
