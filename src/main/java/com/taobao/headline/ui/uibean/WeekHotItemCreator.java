package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Serves as the Parcel factory for WeekHotItem, using the protected Parcel constructor it can
 * reach from the same package, and creates typed WeekHotItem arrays.
 */
final class WeekHotItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // A size of zero gives an empty array, and every other slot starts out null.
        return createArray(size);
    }

    public WeekHotItem createItem(Parcel source) {
        return new WeekHotItem(source);
    }

    public WeekHotItem[] createArray(int size) {
        return new WeekHotItem[size];
    }
}
