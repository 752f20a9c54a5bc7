/*
 * Holds one page of the keyword list: whether more pages follow, a timestamp and the keywords
 * themselves. Parcel order is hasMore, then timestamp, then the list, and it must match in both
 * directions.
 */
package com.taobao.android.headline.focus.list.mtop;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.android.headline.focus.list.entity.FocusKeyword;

import java.io.Serializable;
import java.util.List;

/**
 * 兴趣列表返回
 */

public class KeywordListResponseData extends BizResponse implements Parcelable, Serializable {

    public boolean hasMore;

    public long timestamp;

    public List<FocusKeyword> keywordList;


    public static final Creator<KeywordListResponseData> CREATOR = new Creator<KeywordListResponseData>() {
        @Override
        public KeywordListResponseData createFromParcel(Parcel source) {
            return new KeywordListResponseData(source);
        }

        @Override
        public KeywordListResponseData[] newArray(int size) {
            return new KeywordListResponseData[size];
        }
    };

    public KeywordListResponseData() {
    }

    /**
     * Only these three fields cross the Parcel; fields declared in BizResponse are not written or
     * read by these two methods.
     */
    protected KeywordListResponseData(Parcel in) {
        this.hasMore = in.readByte() != 0;
        this.timestamp = in.readLong();
        // Rebuilds each element with FocusKeyword.CREATOR, matching writeTypedList below; a null
        // list round-trips as null.
        this.keywordList = in.createTypedArrayList(FocusKeyword.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
        dest.writeTypedList(this.keywordList);
    }
}
