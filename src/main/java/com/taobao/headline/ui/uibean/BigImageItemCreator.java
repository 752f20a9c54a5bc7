/*
 * Lets Android rebuild BigImageItem from a Parcel by calling its Parcel constructor, and supplies
 * empty BigImageItem arrays of the requested size.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class BigImageItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // The untyped creator methods delegate to the typed ones below, which do the actual work.
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public BigImageItem createItem(Parcel source) {
        return new BigImageItem(source);
    }

    public BigImageItem[] createArray(int size) {
        return new BigImageItem[size];
    }
}
