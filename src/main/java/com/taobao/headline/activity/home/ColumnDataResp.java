/*
 * Holds one page of a column's feed response with its tips, a background colour and the timestamp
 * the caller stores for the next query, and can be sent through a Parcel. writeToParcel and the
 * Parcel constructor handle the same six fields in the same order, so a field added to one must be
 * added to the other at the same place.
 */
package com.taobao.headline.activity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.model.base.BizResponse;
import com.taobao.headline.model.base.Feed;

import java.io.Serializable;
import java.util.List;

public class ColumnDataResp extends BizResponse implements Parcelable, Serializable {
        /**
         * 是否还有更多数据
         */
        public boolean hasMore;
        /**
         * 提示文案，可为空
         */
        public String tips;
        /**
         * 提示文案展示时间(秒)，可为空
         */
        public int showSeconds;
        /**
         * 推荐Feed流数据，可为空
         */
        public List<Feed> feeds;

        //最后一页请求时间戳
        public long timestamp;


        public String refreshBgColor;


        /**
         * Leaves every field at its default, for code that fills the public fields after
         * construction.
         */
        public ColumnDataResp() {
        }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeString(this.tips);
        dest.writeInt(this.showSeconds);
        // A null list is written as a marker and read back as null, so a response without feeds
        // stays null rather than becoming empty.
        dest.writeTypedList(this.feeds);
        dest.writeLong(this.timestamp);
        dest.writeString(this.refreshBgColor);
    }

    protected ColumnDataResp(Parcel in) {
        this.hasMore = in.readByte() != 0;
        this.tips = in.readString();
        this.showSeconds = in.readInt();
        this.feeds = in.createTypedArrayList(Feed.CREATOR);
        this.timestamp = in.readLong();
        this.refreshBgColor = in.readString();
    }

    public static final Creator<ColumnDataResp> CREATOR = new Creator<ColumnDataResp>() {
        public ColumnDataResp createFromParcel(Parcel source) {
            return new ColumnDataResp(source);
        }

        public ColumnDataResp[] newArray(int size) {
            return new ColumnDataResp[size];
        }

    };
}
