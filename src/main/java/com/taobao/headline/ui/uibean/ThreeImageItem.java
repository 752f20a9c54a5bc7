/*
 * Builds the UI model for a feed card with up to three pictures, plus the source name, view and
 * favor counts already formatted as strings, and an optional end time. Status comes from the
 * shared FeedStatusCache when the item is built, not from the parcel path. Every field is written
 * to and read back from a Parcel in one fixed order, after the superclass fields.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.util.FeedStatusCache;
import com.taobao.headline.util.NetworkUtils;
import com.taobao.headline.util.TimeUtils;

import java.util.ArrayList;

public class ThreeImageItem extends AFeedUIBean {

    public static final Parcelable.Creator<ThreeImageItem> CREATOR = new ThreeImageItemCreator();
    public final String imageLeft;
    public final String imageCenter;
    public final String imageRight;
    public final String bizSource;
    public final String viewNum;
    public final String favorNum;
    public final boolean showEnd;
    public final long endTime;

    public ThreeImageItem(Feed item) {
        super(item);
        // The inherited status field is set from FeedStatusCache, keyed by the feed id.
        this.status = FeedStatusCache.getFeedStatus(item.feedId);
        if (NetworkUtils.isEmpty(item.itemPicList)) {
            // When NetworkUtils.isEmpty reports no pictures, all three image slots are null.
            this.imageLeft = this.imageCenter = this.imageRight = null;
        } else {
            ArrayList<String> itemPicList = item.itemPicList;
            // The slots fill in list order and stay null past the end of the list; for example,
            // two pictures fill left and center and leave right null. Pictures after the third are
            // ignored.
            this.imageLeft = itemPicList.size() >= 1 ? item.itemPicList.get(0) : null;
            this.imageCenter= itemPicList.size() >= 2 ? item.itemPicList.get(1) : null;
            this.imageRight = itemPicList.size() >= 3 ? item.itemPicList.get(2) : null;
        }
        // The counts are kept as display strings produced by TimeUtils.formatCount, not as the raw
        // numbers.
        this.viewNum = TimeUtils.formatCount(item.viewNum);
        this.favorNum = TimeUtils.formatCount(item.favourCount);
        this.bizSource = item.bizSourceName;
        this.showEnd = item.showEnd;
        // The end time is converted with TimeUtils.getLocalTime only when showEnd is true;
        // otherwise it is 0.
        if (this.showEnd)
            this.endTime = TimeUtils.getLocalTime(item.endTime, TimeUtils.DATE_FORMAT_ALL);
        else
            this.endTime = 0;
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_three_images_feed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.imageLeft);
        dest.writeString(this.imageCenter);
        dest.writeString(this.imageRight);
        dest.writeString(this.bizSource);
        // The boolean is stored as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.showEnd ? (byte) 1 : (byte) 0);
        dest.writeLong(this.endTime);
        dest.writeString(this.viewNum);
        dest.writeString(this.favorNum);
    }

    /**
     * This constructor must read fields in exactly the order writeToParcel wrote them, with
     * showEnd and endTime before the two counts. Changing the order on only one side shifts every
     * field read after it.
     */
    protected ThreeImageItem(Parcel in) {
        super(in);
        this.imageLeft = in.readString();
        this.imageCenter = in.readString();
        this.imageRight = in.readString();
        this.bizSource = in.readString();
        this.showEnd = in.readByte() != 0;
        this.endTime = in.readLong();
        this.viewNum = in.readString();
        this.favorNum = in.readString();
    }
}
