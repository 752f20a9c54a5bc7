/*
 * Holds a feed's interaction counters and flags (views, favours, comments, subscriptions, the four
 * vote tallies) plus a list of attitude values, and carries them between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must visit the fields in exactly the same order
 * and with the same widths, since a Parcel carries no field names. CREATOR is the entry point
 * Android uses to rebuild an instance.
 */
package com.taobao.headline.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedInteract implements Serializable, IMTOPDataObject, Parcelable {
    private static final long serialVersionUID = 4646182711692572608L;

    public int viewNum;

    public int favourCount;

    public int commentCount;

    public long subScribeCount;

    public int uv;

    public boolean subScribed;

    public boolean collected;

    public long love;

    public long hate;

    public long read;

    public long study;

    public List<Long> attitudeList;

    public FeedInteract() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.viewNum);
        dest.writeInt(this.favourCount);
        dest.writeInt(this.commentCount);
        dest.writeLong(this.subScribeCount);
        dest.writeInt(this.uv);
        // Booleans travel as one byte, 1 or 0, and the constructor reads any nonzero byte back as
        // true.
        dest.writeByte(this.subScribed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.love);
        dest.writeLong(this.hate);
        dest.writeLong(this.read);
        dest.writeLong(this.study);
        // The list is written as a count followed by that many longs, and a null list is written
        // as count 0, the same as an empty one.
        if (attitudeList != null) {
            dest.writeInt(attitudeList.size());
            for (Long l : attitudeList) {
                dest.writeLong(l);
            }
        } else {
            dest.writeInt(0);
        }
    }

    protected FeedInteract(Parcel in) {
        this.viewNum = in.readInt();
        this.favourCount = in.readInt();
        this.commentCount = in.readInt();
        this.subScribeCount = in.readLong();
        this.uv = in.readInt();
        this.subScribed = in.readByte() != 0;
        this.collected = in.readByte() != 0;
        this.love = in.readLong();
        this.hate = in.readLong();
        this.read = in.readLong();
        this.study = in.readLong();
        int count = in.readInt();
        // With count 0 the list is never created, so an empty list sent across comes back as null
        // and readers must check for null.
        if (count > 0) {
            attitudeList = new ArrayList<>(count);
        }
        for (int i = 0; i < count; i++) {
            attitudeList.add(in.readLong());
        }
    }

    public static final Parcelable.Creator<FeedInteract> CREATOR = new Parcelable.Creator<FeedInteract>() {
        @Override
        public FeedInteract createFromParcel(Parcel source) {
            return new FeedInteract(source);
        }

        @Override
        public FeedInteract[] newArray(int size) {
            return new FeedInteract[size];
        }
    };

    /**
     * Each vote topic pairs a numeric id from 1 to 4 with a display label; the int id passed in is
     * stored widened to a long.
     */
    public enum FeedVoteTopicEnum {
        LOVE(1, "朕喜欢"), HATE(2, "什么鬼"), READ(3, "朕已阅"), STUDY(4, "张姿势");

        public long id;
        public String name;

        FeedVoteTopicEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
