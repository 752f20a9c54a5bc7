/*
 * Holds one page of a column's feed response: the feeds, whether more exist, a header tip with its
 * display seconds, the next-batch timestamp and a refresh background value. It is parcelled field
 * by field.
 */
package com.taobao.android.headline.home.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.android.headline.common.model.feed.Feed;

import java.io.Serializable;
import java.util.List;

/**
 * Feed栏目数据请求响应数据
 */
public class ColumnDataResp extends BizResponse implements Parcelable, Serializable {
    /**
     * 是否有更多数据
     */
    public boolean hasMore;
    
    /**
     * 头部提示信息
     */
    public String tips;
    
    /**
     * tips 显示时间
     */
    public int showSeconds;
    
    /**
     * Feed列表
     */
    public List<Feed> feeds;

    /**
     * 下一批数据的时间戳
     */
    public long timestamp;

    /**
     * 下拉刷新背景图
     */
    public String refreshBgColor;
    
    /**
     * A new instance assumes more data exists until hasMore is set otherwise.
     */
    public ColumnDataResp() {
        hasMore = true;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor exactly: flag byte, tips, seconds, feeds,
        // timestamp, background. Reordering one side misreads every later field.
        dest.writeByte(hasMore ? (byte) 1 : (byte) 0);
        dest.writeString(tips);
        dest.writeInt(showSeconds);
        dest.writeTypedList(feeds);
        dest.writeLong(timestamp);
        dest.writeString(refreshBgColor);
    }
    
    protected ColumnDataResp(Parcel in) {
        // Any nonzero byte reads as true, and a null feeds list written by writeTypedList comes
        // back as null.
        hasMore = in.readByte() != 0;
        tips = in.readString();
        showSeconds = in.readInt();
        feeds = in.createTypedArrayList(Feed.CREATOR);
        timestamp = in.readLong();
        refreshBgColor = in.readString();
    }
    
    public static final Creator<ColumnDataResp> CREATOR = new Creator<ColumnDataResp>() {
        @Override
        public ColumnDataResp createFromParcel(Parcel source) {
            return new ColumnDataResp(source);
        }
        
        @Override
        public ColumnDataResp[] newArray(int size) {
            return new ColumnDataResp[size];
        }
    };
}
