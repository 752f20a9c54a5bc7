package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TopicItem, along with its nested previews, from a Parcel through the protected Parcel
 * constructor, and creates TopicItem arrays of the requested size.
 */
final class TopicItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // Every slot of the new array starts out null.
        return createArray(size);
    }

    public TopicItem createItem(Parcel source) {
        return new TopicItem(source);
    }

    public TopicItem[] createArray(int size) {
        return new TopicItem[size];
    }
}
