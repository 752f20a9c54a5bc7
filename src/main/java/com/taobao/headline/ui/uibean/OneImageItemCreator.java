/*
 * Turns a Parcel back into a OneImageItem through the item's Parcel constructor, and sizes
 * OneImageItem arrays for the Parcelable framework.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class OneImageItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The framework fills the slots afterwards; here every slot starts out null.
        return createArray(size);
    }

    public OneImageItem createItem(Parcel source) {
        return new OneImageItem(source);
    }

    public OneImageItem[] createArray(int size) {
        return new OneImageItem[size];
    }
}
