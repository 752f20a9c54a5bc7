/*
 * Countdown card model holding an end time converted by TimeUtils and five colours. Each colour
 * starts at a fixed default and may be overridden from the feed's externalMap. Every colour is
 * parsed on its own, so one bad value keeps only its own default. The colours are non-final public
 * fields and travel through the parcel as ints after the base fields.
 */
package com.taobao.headline.ui.uibean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.util.TimeUtils;

/**
 * 倒计时UIBean
 */
public class CountDownItem extends AFeedUIBean {

    public CountDownItem(Feed feed) {
        super(feed);
        this.endTime = TimeUtils.getLocalTime(feed.endTime, TimeUtils.DATE_FORMAT_ALL);

        // The defaults are an opaque white background, fixed opaque text and digit colours, and a
        // fully transparent digit background (alpha 0). They stay in effect when externalMap is
        // null.
        this.backgroundColor = 0xffffffff;
        this.nameColor = 0xff051b28;
        this.timeNumberColor = 0xffee0a3b;
        this.timeDescColor = 0xff051b28;
        this.timeNumberBackgroundColor = 0x00000000;

        if (feed.externalMap != null) {

            String colorSource = feed.externalMap.backgroundColor;
            if (!TextUtils.isEmpty(colorSource)) {
                try {
                    // Values may come with or without a leading "#". "ff0000" becomes "#ff0000"
                    // and parses to 0xffff0000, while "#80ff0000" keeps its alpha of 0x80. A named
                    // colour such as "red" becomes "#red", fails to parse, and the default
                    // remains.
                    if (colorSource.startsWith("#")) {
                        this.backgroundColor = Color.parseColor(colorSource);
                    } else {
                        this.backgroundColor = Color.parseColor("#" + colorSource);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The same prefix-and-parse rule as the background is repeated for each of the four
            // other colours.
            String textSource = feed.externalMap.nameColor;
            if (!TextUtils.isEmpty(textSource)) {
                try {
                    if (textSource.startsWith("#")) {
                        this.nameColor = Color.parseColor(textSource);
                    } else {
                        this.nameColor = Color.parseColor("#" + textSource);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            String timeNumberColorSource = feed.externalMap.timeNumberColor;
            if (!TextUtils.isEmpty(timeNumberColorSource)) {
                try {
                    if (timeNumberColorSource.startsWith("#")) {
                        this.timeNumberColor = Color.parseColor(timeNumberColorSource);
                    } else {
                        this.timeNumberColor = Color.parseColor("#" + timeNumberColorSource);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            String timeDescColorSource = feed.externalMap.timeDescColor;
            if (!TextUtils.isEmpty(timeDescColorSource)) {
                try {
                    if (timeDescColorSource.startsWith("#")) {
                        this.timeDescColor = Color.parseColor(timeDescColorSource);
                    } else {
                        this.timeDescColor = Color.parseColor("#" + timeDescColorSource);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            String timeNumberBackgroundColorSource = feed.externalMap.timeNumberBackgroundColor;
            if (!TextUtils.isEmpty(timeNumberBackgroundColorSource)) {
                try {
                    if (timeNumberBackgroundColorSource.startsWith("#")) {
                        this.timeNumberBackgroundColor = Color.parseColor(timeNumberBackgroundColorSource);
                    } else {
                        this.timeNumberBackgroundColor = Color.parseColor("#" + timeNumberBackgroundColorSource);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_count_down;
    }
    /**
     * Only the constructors set this, unlike the colours below, which callers may change after
     * construction.
     */
    public final long endTime;
    public int backgroundColor;
    public int nameColor;
    public int timeNumberColor;
    public int timeDescColor;
    public int timeNumberBackgroundColor;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel constructor reads endTime and the five colours in exactly this order after
        // super(in).
        dest.writeLong(this.endTime);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.nameColor);
        dest.writeInt(this.timeNumberColor);
        dest.writeInt(this.timeDescColor);
        dest.writeInt(this.timeNumberBackgroundColor);
    }

    protected CountDownItem(Parcel in) {
        super(in);
        this.endTime = in.readLong();
        this.backgroundColor = in.readInt();
        this.nameColor = in.readInt();
        this.timeNumberColor = in.readInt();
        this.timeDescColor = in.readInt();
        this.timeNumberBackgroundColor = in.readInt();
    }

    public static final Parcelable.Creator<CountDownItem> CREATOR = new CountDownItemCreator();
}
