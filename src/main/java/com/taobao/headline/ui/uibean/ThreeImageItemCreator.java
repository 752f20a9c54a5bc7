package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gives Android a way to unparcel ThreeImageItem by calling its protected Parcel constructor, and
 * creates typed ThreeImageItem arrays whose slots start out null.
 */
final class ThreeImageItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Returns an item whose status comes from the parcel path rather than from
        // FeedStatusCache.
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ThreeImageItem createItem(Parcel source) {
        return new ThreeImageItem(source);
    }

    public ThreeImageItem[] createArray(int size) {
        return new ThreeImageItem[size];
    }
}
