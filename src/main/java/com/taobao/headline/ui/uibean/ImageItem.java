/*
 * Plain image card holding only the feed's image URL, parceled after the base fields.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;

/**
 * 图片显示
 */
public class ImageItem extends AFeedUIBean {

    public ImageItem(Feed feed) {
        super(feed);
        this.image = feed.imageUrl;
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_image;
    }

    /**
     * Unlike the other card models, image is non-final and may be replaced after construction.
     */
    public String image;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
    }

    protected ImageItem(Parcel in) {
        super(in);
        this.image = in.readString();
    }

    public static final Parcelable.Creator<ImageItem> CREATOR = new ImageItemCreator();

}
