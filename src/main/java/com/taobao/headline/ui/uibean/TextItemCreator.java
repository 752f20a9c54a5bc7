/*
 * Rebuilds TextItem from a Parcel through its protected Parcel constructor, which it can reach
 * because it sits in the same package, and creates typed TextItem arrays.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class TextItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // Every slot of the new array starts out null.
        return createArray(size);
    }

    public TextItem createItem(Parcel source) {
        return new TextItem(source);
    }

    public TextItem[] createArray(int size) {
        return new TextItem[size];
    }
}
