/*
 * Extends Feed with a siteName that survives Parcel transport. writeToParcel writes the parent's
 * fields and then siteName, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.taobao.android.headline.focus.collect.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.headline.common.model.feed.Feed;

public class FocusFeed extends Feed {
    public String siteName;

    public static final Parcelable.Creator<FocusFeed> CREATOR = new Parcelable.Creator<FocusFeed>() {
        @Override
        public FocusFeed createFromParcel(Parcel in) {
            return new FocusFeed(in);
        }

        @Override
        public FocusFeed[] newArray(int size) {
            return new FocusFeed[size];
        }
    };

    public FocusFeed() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent must write first because the Parcel constructor calls super(in) before
        // reading siteName; changing either order shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(siteName);
    }

    protected FocusFeed(Parcel in) {
        super(in);
        siteName = in.readString();
    }

}
