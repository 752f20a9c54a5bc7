/*
 * Holds a vote topic: total votes, whether the user has voted, a description, extra values and its
 * list of FeedVoteDetail options. It supports Java serialization and Parcel transfer.
 * writeToParcel and the Parcel constructor share one order, with voteNum first and the option list
 * last. Options are nested Parcelables written by their own writeToParcel and read back through
 * FeedVoteDetail.CREATOR.
 */
package com.taobao.android.headline.common.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Feed文章 投票话题
 */
public final class FeedVoteTopic implements Serializable, IMTOPDataObject, Parcelable {
    public long voteNum;
    public boolean voted;
    public Map<Object, Object> externalMap;
    /**投票描述*/
    public String description;
    public List<FeedVoteDetail> topics;

    private static final long serialVersionUID = 1206274289130015489L;

    public FeedVoteTopic() {
    }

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
        // Each option is flattened by FeedVoteDetail.writeToParcel after a presence marker. A null
        // list is written as a length of -1.
        dest.writeTypedList(this.topics);
    }

    protected FeedVoteTopic(Parcel in) {
        this.voteNum = in.readLong();
        this.voted = in.readByte() != 0;
        this.description = in.readString();
        if (this.externalMap == null) {
            this.externalMap = new HashMap<Object, Object>();
        }
        // As in FeedVoteDetail, the map is created just above and filled in place. This class's
        // loader resolves the value classes.
        in.readMap(this.externalMap, getClass().getClassLoader());
        // The list is rebuilt as a new ArrayList through FeedVoteDetail.CREATOR. A list written as
        // null comes back null.
        this.topics = in.createTypedArrayList(FeedVoteDetail.CREATOR);
    }

    public static final Creator<FeedVoteTopic> CREATOR = new Creator<FeedVoteTopic>() {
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
