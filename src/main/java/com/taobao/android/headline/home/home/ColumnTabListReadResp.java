/*
 * Holds the subscribed and unsubscribed column tab lists with read data, built from a
 * ColumnTabListResp by wrapping each FeedColumn, plus the hot and find URLs. It travels through a
 * Parcel or Java serialization.
 */
package com.taobao.android.headline.home.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.headline.home.model.column.ColumnTabListResp;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnTabListReadResp implements Parcelable, Serializable {
    /**
     * 热点链接
     */
    public String hotUrl;

    /**
     * 发现链接
     */
    public String findUrl;

    /**
     * 有阅读信息的未订阅栏目数据
     */
    public ArrayList<FeedColumnStatusWrapper> unScribedList;

    /**
     * 有阅读信息的已订阅栏目数据
     */
    public ArrayList<FeedColumnStatusWrapper> subscribedList;


    /**
     * A null columnTabList leaves all four fields null, and a null source list stays null because
     * convert returns null for it.
     */
    public ColumnTabListReadResp(ColumnTabListResp columnTabList) {
        if (columnTabList != null) {
            this.findUrl = columnTabList.findUrl;
            this.hotUrl = columnTabList.hotUrl;

            this.subscribedList = FeedColumnStatusWrapper.convert(columnTabList.subscribedList);
            this.unScribedList = FeedColumnStatusWrapper.convert(columnTabList.unScribedList);

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is hotUrl, findUrl, unScribedList, subscribedList, and the Parcel
        // constructor reads them back in that same order; the list order differs from the other
        // constructor's assignments, which does not matter there.
        dest.writeString(hotUrl);
        dest.writeString(findUrl);
        dest.writeTypedList(unScribedList);
        dest.writeTypedList(subscribedList);
    }

    protected ColumnTabListReadResp(Parcel in) {
        hotUrl = in.readString();
        findUrl = in.readString();
        unScribedList = in.createTypedArrayList(FeedColumnStatusWrapper.CREATOR);
        subscribedList = in.createTypedArrayList(FeedColumnStatusWrapper.CREATOR);
    }

    public static final Creator<ColumnTabListReadResp> CREATOR = new Creator<ColumnTabListReadResp>() {
        public ColumnTabListReadResp createFromParcel(Parcel source) {
            return new ColumnTabListReadResp(source);
        }

        public ColumnTabListReadResp[] newArray(int size) {
            return new ColumnTabListReadResp[size];
        }
    };

}
