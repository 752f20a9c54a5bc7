/*
 * Rebuilds ButtonItem objects from a Parcel through the item's Parcel constructor and creates
 * typed ButtonItem arrays for the Parcelable framework.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class ButtonItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // A size of zero gives an empty array, and every other slot starts out null.
        return createArray(size);
    }

    public ButtonItem createItem(Parcel source) {
        return new ButtonItem(source);
    }

    public ButtonItem[] createArray(int size) {
        return new ButtonItem[size];
    }
}
