/*
 * Describes one option of a vote: its ids, title, vote count, image URL, description and a
 * free-form extras map. writeToParcel and the Parcel constructor share one fixed field order, and
 * CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.taobao.headline.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class FeedVoteDetail implements Serializable, Parcelable {
    public long voteId;

    public long id;

    public String title;

    public long voteNum;

    public String imgUrl;

    public String description;

    public Map<Object, Object> externalMap;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.voteId);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.voteNum);
        dest.writeString(this.imgUrl);
        dest.writeString(this.description);
        // writeMap stores keys and values as generic Parcel values, so every entry must be of a
        // type a Parcel can write.
        dest.writeMap(this.externalMap);
    }

    public FeedVoteDetail() {
    }

    protected FeedVoteDetail(Parcel in) {
        this.voteId = in.readLong();
        this.id = in.readLong();
        this.title = in.readString();
        this.voteNum = in.readLong();
        this.imgUrl = in.readString();
        this.description = in.readString();
        // readMap fills an existing map rather than returning a new one, so a map has to exist
        // before the call.
        if(externalMap == null) {
            externalMap = new HashMap<>();
        }
        in.readMap(this.externalMap, getClass().getClassLoader());
    }

    public static final Parcelable.Creator<FeedVoteDetail> CREATOR = new Parcelable.Creator<FeedVoteDetail>() {
        @Override
        public FeedVoteDetail createFromParcel(Parcel source) {
            return new FeedVoteDetail(source);
        }

        @Override
        public FeedVoteDetail[] newArray(int size) {
            return new FeedVoteDetail[size];
        }
    };
}
