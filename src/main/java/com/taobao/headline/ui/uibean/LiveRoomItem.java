/*
 * Live room card model holding an image, the cached status, two lines of text from the
 * externalMap's titleWithTime array, a column id and a viewer count string.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.util.FeedStatusCache;

/**
 * 直播间状态Item
 */
public class LiveRoomItem extends AFeedUIBean {

    public LiveRoomItem(Feed feed) {
        super(feed);
        this.status = FeedStatusCache.getFeedStatus(feed.feedId);
        this.image = feed.imageUrl;
        // Both externalMap and its titleWithTime must be present. Otherwise the texts are null and
        // the id and count become empty strings.
        if (feed.externalMap != null && feed.externalMap.titleWithTime != null)
        {
            // Element 0 is the upper line and element 1 the lower. A one-element array leaves
            // lowerText null, an empty array leaves both null, and elements past index 1 are
            // ignored.
            if (feed.externalMap.titleWithTime.length >= 1)
            {
                this.upperText = feed.externalMap.titleWithTime[0];
            } else {
                this.upperText = null;
            }
            if (feed.externalMap.titleWithTime.length >= 2)
            {
                this.lowerText = feed.externalMap.titleWithTime[1];
            } else {
                this.lowerText = null;
            }
            // These two are copied as-is here, so they can be null, whereas the else branch always
            // sets "".
            this.cardColumnId = feed.externalMap.cardColumnId;
            this.viewUserCount = feed.externalMap.liveColumnTodayPvStr;
        }else{
            this.upperText = null;
            this.lowerText = null;
            this.cardColumnId = "";
            this.viewUserCount = "";
        }
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_live_feed;
    }
    
    public final String image;
    public final String upperText;
    public final String lowerText;
    public final String viewUserCount;
    public final String cardColumnId;
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeString(this.upperText);
        dest.writeString(this.lowerText);
        // viewUserCount is written before cardColumnId, the reverse of their declaration order;
        // the Parcel constructor reads them in this same order.
        dest.writeString(this.viewUserCount);
        dest.writeString(this.cardColumnId);
    }

    protected LiveRoomItem(Parcel in) {
        super(in);
        this.image = in.readString();
        this.upperText = in.readString();
        this.lowerText = in.readString();
        this.viewUserCount = in.readString();
        this.cardColumnId = in.readString();
    }
    public static final Parcelable.Creator<LiveRoomItem> CREATOR = new LiveRoomItemCreator();
}
