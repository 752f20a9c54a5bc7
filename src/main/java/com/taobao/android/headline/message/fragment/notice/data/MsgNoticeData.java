/*
 * Holds one notice entry: its id, title, template text, an optional parsed content template, time,
 * action URL and read flag. The entry is serializable and parcelable, and writeToParcel and the
 * Parcel constructor must keep the same field order, long id first and the nested template fourth.
 */
package com.taobao.android.headline.message.fragment.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MsgNoticeData implements Serializable, Parcelable {
    public long id;
    public String title;
    public String contentTemplet;
    public MsgNoticeContentTemplate contentTempletBak;
    public String time;
    public String actionUrl;
    public String isRead;

    public MsgNoticeData() {
    }

    protected MsgNoticeData(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.contentTemplet = in.readString();
        // The template's class loader is passed so the nested parcelable can be found. A null
        // template written by writeParcelable comes back as null.
        this.contentTempletBak = in.readParcelable(MsgNoticeContentTemplate.class.getClassLoader());
        this.time = in.readString();
        this.actionUrl = in.readString();
        this.isRead = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.contentTemplet);
        // The nested template is written with its class name, which is why the reader needs a
        // matching class loader.
        dest.writeParcelable(this.contentTempletBak, flags);
        dest.writeString(this.time);
        dest.writeString(this.actionUrl);
        dest.writeString(this.isRead);
    }

    public static final Creator<MsgNoticeData> CREATOR = new Creator<MsgNoticeData>() {
        @Override
        public MsgNoticeData createFromParcel(Parcel source) {
            return new MsgNoticeData(source);
        }

        @Override
        public MsgNoticeData[] newArray(int size) {
            return new MsgNoticeData[size];
        }
    };
}
