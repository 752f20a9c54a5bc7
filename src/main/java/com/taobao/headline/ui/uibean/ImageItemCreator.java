/*
 * Rebuilds ImageItem objects from a Parcel through the item's Parcel constructor and supplies
 * empty ImageItem arrays of a given size.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // The Parcel is positioned at the item's first field, and the constructor consumes that
        // field and the ones after it.
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ImageItem createItem(Parcel source) {
        return new ImageItem(source);
    }

    public ImageItem[] createArray(int size) {
        return new ImageItem[size];
    }
}
