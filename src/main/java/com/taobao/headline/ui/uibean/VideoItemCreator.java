package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets Android rebuild VideoItem through its protected Parcel constructor and creates typed
 * VideoItem arrays for unparcelling lists.
 */
final class VideoItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Status on the returned item comes from the Parcel, not from a new cache lookup.
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public VideoItem createItem(Parcel source) {
        return new VideoItem(source);
    }

    public VideoItem[] createArray(int size) {
        return new VideoItem[size];
    }
}
