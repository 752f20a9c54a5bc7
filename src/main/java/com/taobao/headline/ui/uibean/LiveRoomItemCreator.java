/*
 * Lets Android unparcel LiveRoomItem by passing the Parcel to the item's constructor, and creates
 * LiveRoomItem arrays whose slots start out null.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveRoomItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // The untyped override simply forwards to createItem, so both of them always return the
        // same kind of object.
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public LiveRoomItem createItem(Parcel source) {
        return new LiveRoomItem(source);
    }

    public LiveRoomItem[] createArray(int size) {
        return new LiveRoomItem[size];
    }
}
