/*
 * Copies a column tab list response into a parcelable form, turning its subscribed and
 * unsubscribed column lists into FeedColumnStatusWrapper lists. The Parcel writer and reader both
 * use the order hotUrl, findUrl, unScribedList, subscribedList, which differs from the order in
 * which the constructor copies fields; only the writer and reader must agree.
 */
package com.taobao.headline.activity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.model.resp.column.ColumnTabListResp;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnTabListReadResp  implements Parcelable, Serializable {

    /**
     * 热点消息Url
     */
     public String hotUrl;

    /**
     * 发现消息Url
     */
    public String findUrl;

    /**
     * 未订阅简要内容
     */
    public ArrayList<FeedColumnStatusWrapper> unScribedList;

    /**
     * 已订阅简要内容
     */
    public ArrayList<FeedColumnStatusWrapper> subscribedList;

    public ColumnTabListReadResp(ColumnTabListResp data){
        // A null source leaves all four fields null; a null list inside it also stays null,
        // because convert returns null for it.
        if (data != null) {
            this.findUrl = data.findUrl;
            this.hotUrl = data.hotUrl;
            this.subscribedList = FeedColumnStatusWrapper.convert(data.subscribedList);
            this.unScribedList = FeedColumnStatusWrapper.convert(data.unScribedList);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hotUrl);
        dest.writeString(this.findUrl);
        dest.writeTypedList(this.unScribedList);
        dest.writeTypedList(this.subscribedList);
    }

    protected ColumnTabListReadResp(Parcel in) {
        this.hotUrl = in.readString();
        this.findUrl = in.readString();
        // Uses the wrapper's CREATOR to rebuild each element; a list written as null comes back as
        // null.
        this.unScribedList = in.createTypedArrayList(FeedColumnStatusWrapper.CREATOR);
        this.subscribedList = in.createTypedArrayList(FeedColumnStatusWrapper.CREATOR);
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
