/*
 * Card model for one main image plus up to three smaller ones, spread from the feed's itemPicList
 * into four fields. Any position missing from the list leaves its field null. Counts and status
 * are filled as in the other feed cards.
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

/**
 * 一大图多小图
 */
public class OneThreeImagesItem extends AFeedUIBean {
    public OneThreeImagesItem(Feed feed) {
        super(feed);
        this.status = FeedStatusCache.getFeedStatus(feed.feedId);
        this.viewNum = TimeUtils.formatCount(feed.viewNum);
        this.favorNum = TimeUtils.formatCount(feed.favourCount);
        // When NetworkUtils.isEmpty reports the list as empty, all four image slots are null.
        if (NetworkUtils.isEmpty(feed.itemPicList)) {
            this.imageRight = null;
            this.imageCenter = null;
            this.imageLeft = null;
            this.image = null;
        } else {
            // Positions map in order: 0 is the main image, 1 left, 2 center and 3 right. With two
            // URLs, image and imageLeft are set and imageCenter and imageRight are null. URLs past
            // index 3 are ignored.
            ArrayList<String> urlList = feed.itemPicList;
            if (urlList.size() >= 1) {
                this.image = feed.itemPicList.get(0);
            } else {
                this.image = null;
            }
            if (urlList.size() >= 2) {
                this.imageLeft = feed.itemPicList.get(1);
            } else {
                this.imageLeft = null;
            }
            if (urlList.size() >= 3) {
                this.imageCenter = feed.itemPicList.get(2);
            } else {
                this.imageCenter = null;
            }
            if (urlList.size() >= 4) {
                this.imageRight = feed.itemPicList.get(3);
            } else {
                this.imageRight = null;
            }
        }
        this.bizSource = feed.bizSourceName;
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_one_three_feed;
    }

    public final String image;
    public final String imageLeft;
    public final String imageCenter;
    public final String imageRight;
    public final String bizSource;
    public final String viewNum;
    public final String favorNum;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The four image slots are written in main, left, center, right order, and the Parcel
        // constructor reads them back the same way.
        dest.writeString(this.image);
        dest.writeString(this.imageLeft);
        dest.writeString(this.imageCenter);
        dest.writeString(this.imageRight);
        dest.writeString(this.bizSource);
        dest.writeString(this.viewNum);
        dest.writeString(this.favorNum);
    }

    protected OneThreeImagesItem(Parcel in) {
        super(in);
        this.image = in.readString();
        this.imageLeft = in.readString();
        this.imageCenter = in.readString();
        this.imageRight = in.readString();
        this.bizSource = in.readString();
        this.viewNum = in.readString();
        this.favorNum = in.readString();
    }

    public static final Parcelable.Creator<OneThreeImagesItem> CREATOR = new OneThreeImagesItemCreator();
}
