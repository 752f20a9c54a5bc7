/*
 * Represents a vote attached to a feed: the total vote count, whether the user has voted, a
 * description, an extras map and the list of FeedVoteDetail options. It is written to a Parcel in
 * one fixed order. The options travel as a typed list rebuilt through FeedVoteDetail.CREATOR, so
 * the parcel layouts of both classes must stay in step.
 */
package com.taobao.headline.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedVoteTopic implements Serializable, IMTOPDataObject, Parcelable {
    private static final long serialVersionUID = 1206274289130015489L;

    public long voteNum;

    public boolean voted;

    public String description;

    public Map<Object, Object> externalMap;

    public List<FeedVoteDetail> topics;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.voteNum);
        dest.writeByte(this.voted ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeMap(this.externalMap);
        dest.writeTypedList(this.topics);
    }

    public FeedVoteTopic() {
    }

    protected FeedVoteTopic(Parcel in) {
        this.voteNum = in.readLong();
        this.voted = in.readByte() != 0;
        this.description = in.readString();
        // readMap fills the given map in place, so the map is created first; the class loader
        // passed is used to rebuild the stored values.
        if (externalMap == null) {
            externalMap = new HashMap<>();
        }
        in.readMap(this.externalMap, getClass().getClassLoader());
        // createTypedArrayList reads the layout writeTypedList produced and calls
        // FeedVoteDetail.CREATOR once for each element.
        this.topics = in.createTypedArrayList(FeedVoteDetail.CREATOR);
    }

    public static final Parcelable.Creator<FeedVoteTopic> CREATOR = new Parcelable.Creator<FeedVoteTopic>() {
        @Override
        public FeedVoteTopic createFromParcel(Parcel source) {
            return new FeedVoteTopic(source);
        }

        @Override
        public FeedVoteTopic[] newArray(int size) {
            return new FeedVoteTopic[size];
        }
    };
}
