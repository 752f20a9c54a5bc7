/*
 * Date header card carrying month-day and weekday strings plus a description. It does not read
 * FeedStatusCache, so status stays false unless changed later.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;

/**
 * 时间排序Item
 */
public class DateTimeItem extends AFeedUIBean {

    public DateTimeItem(Feed feed) {
        super(feed);
        this.monthDay = feed.monthDay;
        this.weekDay = feed.weekDay;
        // The feed's description doubles as the text for this time entry.
        this.timeDesc = feed.description;
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_time_feed;
    }

    public final String monthDay;
    public final String weekDay;
    public final String timeDesc;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, then the three strings in the order the Parcel constructor reads
        // them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.monthDay);
        dest.writeString(this.weekDay);
        dest.writeString(this.timeDesc);
    }

    protected DateTimeItem(Parcel in) {
        super(in);
        this.monthDay = in.readString();
        this.weekDay = in.readString();
        this.timeDesc = in.readString();
    }

    public static final Parcelable.Creator<DateTimeItem> CREATOR = new DateTimeItemCreator();
}
