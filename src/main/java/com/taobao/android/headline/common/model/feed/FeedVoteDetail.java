/*
 * Holds one vote option, with its ids, title, vote count, image, description and a map of extra
 * values, and supports Java serialization and Parcel transfer. The Parcel format puts the map last
 * in both writeToParcel and the Parcel constructor. Instances are rebuilt through CREATOR, which
 * FeedVoteTopic also uses to read its list of options.
 */
package com.taobao.android.headline.common.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Feed文章 投票选项
 */
public final class FeedVoteDetail implements Serializable, Parcelable {
    public long voteId;
    public long id;

    public Map<Object, Object> externalMap;
    public String title;
    public long voteNum;
    public String imgUrl;
    public String description;

    public FeedVoteDetail() {
    }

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
        // The map goes last, matching the constructor. Its keys and values must be types Parcel
        // can write as values, or writing throws.
        dest.writeMap(this.externalMap);
    }

    protected FeedVoteDetail(Parcel in) {
        this.voteId = in.readLong();
        this.id = in.readLong();
        this.title = in.readString();
        this.voteNum = in.readLong();
        this.imgUrl = in.readString();
        this.description = in.readString();
        // During construction the field is still null, so this always creates a new HashMap.
        // readMap fills an existing map in place rather than returning one.
        if (this.externalMap == null) {
            this.externalMap = new HashMap<Object, Object>();
        }
        // This class's loader resolves any Parcelable or Serializable classes stored as map
        // values.
        in.readMap(this.externalMap, getClass().getClassLoader());
    }

    public static final Creator<FeedVoteDetail> CREATOR = new Creator<FeedVoteDetail>() {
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
