/*
 * Rebuilds SubscriptionItem objects from a Parcel by calling the item's Parcel constructor, and
 * supplies SubscriptionItem arrays of the requested length.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class SubscriptionItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The returned array is typed SubscriptionItem[], and its slots start out null.
        return createArray(size);
    }

    public SubscriptionItem createItem(Parcel source) {
        return new SubscriptionItem(source);
    }

    public SubscriptionItem[] createArray(int size) {
        return new SubscriptionItem[size];
    }
}
