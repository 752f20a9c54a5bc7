/*
 * Builds the UI model for a two-option vote card from a Feed and its externalMap: option texts,
 * option ids, vote counts, a description with the total vote count filled in, and whether the user
 * has already voted according to FeedStatusCache. The counts, vote flag and descDetail stay
 * mutable, and the other fields are final. All ten fields go through a Parcel in one fixed order.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.ExternalMap;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.util.FeedStatusCache;

public class VoteItem extends AFeedUIBean {

    public static final Parcelable.Creator<VoteItem> CREATOR = new VoteItemCreator();
    public final String name;
    public final String desc;
    public final String pros;
    public final String cons;
    /**
     * Unlike the option texts and ids, the counts are not final, so they can be changed after the
     * item is built.
     */
    public int prosNum;
    public int consNum;
    public final String prosId;
    public final String consId;
    public boolean hasVoted;
    public String descDetail;

    public VoteItem(Feed item) {
        super(item);
        this.name = item.name;
        this.desc = item.description;
        ExternalMap map = item.externalMap;
        // Without an externalMap, both options and their ids are null and both counts are 0.
        if (map != null) {
            this.prosId = map.prosId;
            this.consId = map.consId;
            this.pros = map.pros;
            this.cons = map.cons;
            this.prosNum = map.prosNum;
            this.consNum = map.consNum;
        } else {
            this.prosId = null;
            this.consId = null;
            this.pros = null;
            this.cons = null;
            this.prosNum = 0;
            this.consNum = 0;
        }
        // A desc containing "%d" gets the total of both counts formatted in; for example, "%d
        // joined" with 12 and 30 votes gives "42 joined". Any other desc is used unchanged.
        if (desc != null && desc.contains("%d")) {
            descDetail = String.format(desc, prosNum + consNum); // 处理动态的描述信息；如 % 参与
        } else {
            descDetail = desc;
        }
        // The vote state comes from FeedStatusCache by feed id, not from the feed data.
        this.hasVoted = FeedStatusCache.getVoteStatus(item.feedId);
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_vote;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.pros);
        dest.writeString(this.cons);
        dest.writeInt(this.prosNum);
        dest.writeInt(this.consNum);
        dest.writeString(this.prosId);
        dest.writeString(this.consId);
        dest.writeByte(this.hasVoted ? (byte) 1 : (byte) 0);
        dest.writeString(this.descDetail);
    }

    /**
     * descDetail is read back as it was stored and is not rebuilt from desc and the counts.
     */
    protected VoteItem(Parcel in) {
        super(in);
        this.name = in.readString();
        this.desc = in.readString();
        this.pros = in.readString();
        this.cons = in.readString();
        this.prosNum = in.readInt();
        this.consNum = in.readInt();
        this.prosId = in.readString();
        this.consId = in.readString();
        this.hasVoted = in.readByte() != 0;
        this.descDetail = in.readString();
    }
}
