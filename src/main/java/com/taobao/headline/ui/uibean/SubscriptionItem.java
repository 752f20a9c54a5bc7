/*
 * Subscription card model for a business source. Its name, icon, description and id come from the
 * Feed, while the separator flag, index and subtitle come from externalMap, with defaults when the
 * map is absent. hasSubscribe is the only mutable field here besides status, and it is written
 * last in the parcel.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;

/**
 * Feed订阅用的数据封装类
 */
public class SubscriptionItem extends AFeedUIBean {


    public SubscriptionItem(Feed feed) {
        super(feed);
        this.sourceName = feed.bizSourceName;
        this.sourceIcon = feed.bizSourceIcon;
        this.description = feed.description;
        this.bizSourceId = feed.bizSourceId;
        if (feed.externalMap != null) {
            // need_down_line and index are copied directly. subscribeNum falls back to "" when
            // sub_title is null or empty, so this constructor never leaves it null.
            this.needLine = feed.externalMap.need_down_line;
            this.index = feed.externalMap.index;
            if (!TextUtils.isEmpty(feed.externalMap.sub_title)) {
                this.subscribeNum = feed.externalMap.sub_title;
            } else {
                this.subscribeNum = "";
            }
        } else {
            // With no externalMap, the separator line defaults to true, index is 0 and the
            // subtitle is empty.
            this.needLine = true;
            this.index = 0;
            this.subscribeNum = "";
        }
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_subscription_feed;
    }
    
    public final String sourceIcon;
    public final String sourceName;
    public final String description;
    public final String subscribeNum;
    public final String bizSourceId;
    public final boolean needLine;
    public final int index;
    /**
     * The Feed constructor does not set this, so new items start false; it is still parceled.
     */
    public boolean hasSubscribe;
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sourceIcon);
        dest.writeString(this.sourceName);
        dest.writeString(this.description);
        dest.writeString(this.subscribeNum);
        dest.writeString(this.bizSourceId);
        // Booleans travel as one byte each, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.needLine ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
        dest.writeByte(this.hasSubscribe ? (byte) 1 : (byte) 0);
    }

    protected SubscriptionItem(Parcel in) {
        super(in);
        this.sourceIcon = in.readString();
        this.sourceName = in.readString();
        this.description = in.readString();
        this.subscribeNum = in.readString();
        this.bizSourceId = in.readString();
        this.needLine = in.readByte() != 0;
        this.index = in.readInt();
        this.hasSubscribe = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SubscriptionItem> CREATOR = new SubscriptionItemCreator();
}
