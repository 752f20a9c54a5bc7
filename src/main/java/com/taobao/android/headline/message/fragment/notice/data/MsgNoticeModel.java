/*
 * Wraps a page of notices: a server time string, the list of MsgNoticeData and an unread count
 * across message types. The Parcel constructor reads the string, then the typed list, then the
 * int, which mirrors writeToParcel exactly, so any reordering on one side corrupts the other.
 */
package com.taobao.android.headline.message.fragment.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class MsgNoticeModel implements Serializable, Parcelable {

    public String serverTime;
    public int allMessageTypeUnReadMessageCount;
    public List<MsgNoticeData> list;

    public MsgNoticeModel() {
    }

    protected MsgNoticeModel(Parcel in) {
        this.serverTime = in.readString();
        // The list is rebuilt through MsgNoticeData.CREATOR. A null list written by writeTypedList
        // is read back as null, not as an empty list.
        this.list = in.createTypedArrayList(MsgNoticeData.CREATOR);
        this.allMessageTypeUnReadMessageCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serverTime);
        dest.writeTypedList(this.list);
        dest.writeInt(this.allMessageTypeUnReadMessageCount);
    }

    public static final Creator<MsgNoticeModel> CREATOR = new Creator<MsgNoticeModel>() {
        @Override
        public MsgNoticeModel createFromParcel(Parcel source) {
            return new MsgNoticeModel(source);
        }

        @Override
        public MsgNoticeModel[] newArray(int size) {
            return new MsgNoticeModel[size];
        }
    };
}
