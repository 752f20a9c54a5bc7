/*
 * Serves as the Parcel factory for DateTimeItem: each Parcel goes to the Parcel constructor, and
 * new arrays are typed as DateTimeItem rather than Object.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class DateTimeItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The runtime type of the returned array is DateTimeItem[], even though the declared
        // return type is Object[].
        return createArray(size);
    }

    public DateTimeItem createItem(Parcel source) {
        return new DateTimeItem(source);
    }

    public DateTimeItem[] createArray(int size) {
        return new DateTimeItem[size];
    }
}
