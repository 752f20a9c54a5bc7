/*
 * Holds a feed's interaction counters and the current user's flags, and moves them through Android
 * Parcels and Java serialization. writeToParcel and the Parcel constructor share one fixed order:
 * three ints, the subscriber count, uv, three booleans as bytes, the four vote counters, then
 * attitudeList as a length followed by its values. The nested FeedVoteTopicEnum gives the four
 * vote kinds a fixed id and a label.
 */
package com.taobao.android.headline.common.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedInteract implements Serializable, IMTOPDataObject,Parcelable {
    private static final long serialVersionUID = 4646182711692572608L;
    /**
     * 阅读人数
     */
    public int viewNum;
    /**
     * 点赞人数
     */
    public int favourCount;
    /**
     * 评论人数
     */
    public int commentCount;
    /**
     * 关注数
     */
    public long subScribeCount;
    /**
     * uv数
     */
    public int uv;
    /**
     * 关注状态，和当前用户有关
     */
    public boolean subScribed;
    /**
     * 收藏状态
     */
    public boolean collected;
    /**
     * 喜欢状态和喜欢的人
     */
    public boolean liked;
    /**
     * 用户对内容的倾向
     */
    public List<Long> attitudeList;
    /**
     * 喜欢数量，也是投票呈现数量
     */
    public long love;
    /**
     * 讨厌数量
     */
    public long hate;
    /**
     * 已阅读数量
     */
    public long read;
    /**
     * 应学习数量
     */
    public long study;
    public FeedInteract() {
    }

    protected FeedInteract(Parcel in) {
        viewNum = in.readInt();
        favourCount = in.readInt();
        commentCount = in.readInt();
        subScribeCount = in.readLong();
        uv = in.readInt();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        subScribed = in.readByte() != 0;
        collected = in.readByte() != 0;
        liked = in.readByte() != 0;
        love = in.readLong();
        hate = in.readLong();
        read = in.readLong();
        study = in.readLong();
        // Length prefix for attitudeList. Zero leaves the list null, so an empty list and a null
        // list both come back as null. For [5, 7] the Parcel holds 2, 5, 7, and the loop rebuilds
        // [5, 7] in a list sized 2.
        int attLength = in.readInt();
        if (attLength>0){
            attitudeList=new ArrayList<>(attLength);
        }
        for (int i=0;i<attLength;i++){
            attitudeList.add(in.readLong());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewNum);
        dest.writeInt(favourCount);
        dest.writeInt(commentCount);
        dest.writeLong(subScribeCount);
        dest.writeInt(uv);
        dest.writeByte((byte) (subScribed ? 1 : 0));
        dest.writeByte((byte) (collected ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeLong(love);
        dest.writeLong(hate);
        dest.writeLong(read);
        dest.writeLong(study);
        // A null list is written as length 0, so the reader's loop runs zero times.
        if (attitudeList!=null){
            dest.writeInt(attitudeList.size());
            for (Long att:attitudeList){
                dest.writeLong(att);
            }
        }else{
            dest.writeInt(0);
        }
    }

    public static final Creator<FeedInteract> CREATOR = new Creator<FeedInteract>() {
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
     * 投票，呈现，
     */
    public enum FeedVoteTopicEnum {
        //基本固定，投票名称对应下面的name
        LOVE(1, "朕喜欢"),
        HATE(2, "什么鬼"),
        READ(3, "朕已阅"),
        STUDY(4, "张姿势");

        /**
         * id runs 1 to 4 across LOVE, HATE, READ and STUDY, and name holds the display label; both
         * fields are public and not final.
         */
        public long id;
        public String name;

        FeedVoteTopicEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

}
