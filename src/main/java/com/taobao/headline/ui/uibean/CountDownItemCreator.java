/*
 * Restores CountDownItem instances from a Parcel by passing the Parcel to the item's constructor,
 * and creates CountDownItem arrays for bulk unparcelling.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class CountDownItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // The item constructor must read values in the same order the item wrote them.
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public CountDownItem createItem(Parcel source) {
        return new CountDownItem(source);
    }

    public CountDownItem[] createArray(int size) {
        return new CountDownItem[size];
    }
}
