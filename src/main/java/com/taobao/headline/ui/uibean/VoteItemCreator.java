package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VoteItem objects from a Parcel through the protected Parcel constructor and creates
 * typed VoteItem arrays for the framework.
 */
final class VoteItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public VoteItem createItem(Parcel source) {
        // The vote flag comes from the Parcel here and is not looked up in the cache again.
        return new VoteItem(source);
    }

    public VoteItem[] createArray(int size) {
        return new VoteItem[size];
    }
}
