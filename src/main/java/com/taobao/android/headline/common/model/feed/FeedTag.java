/*
 * Feed tag carried three ways: as an MTOP data object, through Java serialization, and as a
 * Parcelable. As a Parcelable, it writes imageUrl, size and name in that order and reads them back
 * in the same order.
 */
package com.taobao.android.headline.common.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 标签：feed 的分类名与角标图片
 */
public final class FeedTag implements Serializable, IMTOPDataObject, Parcelable
{
    //标签图片
    public String imageUrl;
    //标签大小，"1" 为大图
    public String size;
    //标签名称
    public String name;

    /**
     * Fixed so that Java serialization does not derive an id from the class shape; changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 4093582761126383915L;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.imageUrl);
        dest.writeString(this.size);
        dest.writeString(this.name);
    }

    public FeedTag()
    {
    }

    protected FeedTag(Parcel in)
    {
        this.imageUrl = in.readString();
        this.size = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<FeedTag> CREATOR = new Parcelable.Creator<FeedTag>()
    {
        @Override
        public FeedTag createFromParcel(Parcel source)
        {
            return new FeedTag(source);
        }

        @Override
        public FeedTag[] newArray(int size)
        {
            return new FeedTag[size];
        }
    };
}
