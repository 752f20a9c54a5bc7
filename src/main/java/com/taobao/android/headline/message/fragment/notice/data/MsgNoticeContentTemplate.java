/*
 * Carries the title, text, icon URL and picture of one notice's content template, and can be
 * passed through Java serialization or an Android Parcel. The Parcel constructor must read the
 * four strings in exactly the order writeToParcel writes them. Adding a field means changing both
 * places together and keeping their order aligned.
 */
package com.taobao.android.headline.message.fragment.notice.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MsgNoticeContentTemplate implements Serializable, Parcelable {
    public String title;
    public String content;
    public String iconUrl;
    public String contentPic;

    public MsgNoticeContentTemplate() {
    }

    protected MsgNoticeContentTemplate(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.iconUrl = in.readString();
        this.contentPic = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.iconUrl);
        dest.writeString(this.contentPic);
    }

    /**
     * Used by Parcel when reading a nested template, as MsgNoticeData does via readParcelable.
     */
    public static final Creator<MsgNoticeContentTemplate> CREATOR = new Creator<MsgNoticeContentTemplate>() {
        @Override
        public MsgNoticeContentTemplate createFromParcel(Parcel source) {
            return new MsgNoticeContentTemplate(source);
        }

        @Override
        public MsgNoticeContentTemplate[] newArray(int size) {
            return new MsgNoticeContentTemplate[size];
        }
    };
}
