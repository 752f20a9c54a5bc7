/*
 * Carries column tab data from a business response: unsubscribed and subscribed FeedColumn lists
 * plus two URLs. It can be sent as a Parcelable or as a Serializable. Only the four fields
 * declared here are written into the Parcel.
 */
package com.taobao.android.headline.home.model.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.android.headline.common.model.feed.FeedColumn;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnTabListResp extends BizResponse implements Parcelable, Serializable {
    public ArrayList<FeedColumn> unScribedList;
    public ArrayList<FeedColumn> subscribedList;
    public String findUrl;
    public String hotUrl;

    public static final Parcelable.Creator<ColumnTabListResp> CREATOR = new Parcelable.Creator<ColumnTabListResp>() {
        @Override
        public ColumnTabListResp createFromParcel(Parcel source) {
            return new ColumnTabListResp(source);
        }

        @Override
        public ColumnTabListResp[] newArray(int size) {
            return new ColumnTabListResp[size];
        }
    };

    public ColumnTabListResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is hotUrl, findUrl, then the two lists, and the constructor must read them in
        // the same order.
        dest.writeString(this.hotUrl);
        dest.writeString(this.findUrl);
        dest.writeTypedList(this.unScribedList);
        dest.writeTypedList(this.subscribedList);
    }

    protected ColumnTabListResp(Parcel in) {
        this.hotUrl = in.readString();
        this.findUrl = in.readString();
        // A null list was written with a length of -1 and comes back as null here, not as an empty
        // list.
        this.unScribedList = in.createTypedArrayList(FeedColumn.CREATOR);
        this.subscribedList = in.createTypedArrayList(FeedColumn.CREATOR);
    }
}
