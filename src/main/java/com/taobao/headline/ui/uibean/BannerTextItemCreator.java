/*
 * Serves as the Parcel factory for BannerTextItem: each incoming Parcel is handed to the item's
 * Parcel constructor, and typed BannerTextItem arrays are sized on request.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerTextItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // The framework fills the returned array itself, so every slot starts out null.
        return createArray(size);
    }

    public BannerTextItem createItem(Parcel source) {
        return new BannerTextItem(source);
    }

    public BannerTextItem[] createArray(int size) {
        return new BannerTextItem[size];
    }
}
