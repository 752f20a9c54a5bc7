/*
 * Restores TextImageItem objects from a Parcel through the item's Parcel constructor and creates
 * empty TextImageItem arrays for the framework.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class TextImageItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Nested TextImageItem previews in other cards are also rebuilt through this path when
        // they are read with readParcelable.
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TextImageItem createItem(Parcel source) {
        return new TextImageItem(source);
    }

    public TextImageItem[] createArray(int size) {
        return new TextImageItem[size];
    }
}
