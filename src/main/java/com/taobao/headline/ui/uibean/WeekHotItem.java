/*
 * Builds the UI model for a weekly hot card holding up to three nested TextImageItem previews,
 * taken from the first three entries of the feed's child list. They are parcelled as nested
 * Parcelables after the superclass state.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;

public class WeekHotItem extends AFeedUIBean {

    public static final Parcelable.Creator<WeekHotItem> CREATOR = new WeekHotItemCreator();
    public final TextImageItem item1;
    public final TextImageItem item2;
    public final TextImageItem item3;

    public WeekHotItem(Feed item) {
        super(item);
        TextImageItem item1 = null;
        TextImageItem item2 = null;
        TextImageItem item3 = null;
        // The feed must carry a non-null child list. A list of two fills item1 and item2 and
        // leaves item3 null, and entries after the third are ignored.
        int size = item.feeds.size();
        if (size >= 1)
            item1 = new TextImageItem(item.feeds.get(0));
        if (size >= 2)
            item2 = new TextImageItem(item.feeds.get(1));
        if (size >= 3)
            item3 = new TextImageItem(item.feeds.get(2));
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_hot_feed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores each item's class with its data, and a null slot is written so
        // that it reads back as null.
        dest.writeParcelable(this.item1, 0);
        dest.writeParcelable(this.item2, 0);
        dest.writeParcelable(this.item3, 0);
    }

    protected WeekHotItem(Parcel in) {
        super(in);
        // Reads the three previews back in write order, using the TextImageItem class loader to
        // resolve them.
        this.item1 = in.readParcelable(TextImageItem.class.getClassLoader());
        this.item2 = in.readParcelable(TextImageItem.class.getClassLoader());
        this.item3 = in.readParcelable(TextImageItem.class.getClassLoader());
    }
}
