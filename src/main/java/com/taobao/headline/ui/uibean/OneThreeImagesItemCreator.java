/*
 * Acts as the Parcelable creator for OneThreeImagesItem, building each item from the Parcel with
 * its Parcel constructor and creating typed OneThreeImagesItem arrays on request.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class OneThreeImagesItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Reading order is set by that constructor, and it must match how the item was written.
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public OneThreeImagesItem createItem(Parcel source) {
        return new OneThreeImagesItem(source);
    }

    public OneThreeImagesItem[] createArray(int size) {
        return new OneThreeImagesItem[size];
    }
}
