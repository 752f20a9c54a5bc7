/*
 * Feed with an extra site name that survives Parcel round trips: writeToParcel lets Feed write its
 * fields, then appends siteName. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.taobao.headline.tab.focus.collect.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.model.base.Feed;

public class FocusFeed extends Feed{

    public String siteName;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,int flags)
    {
        super.writeToParcel(dest,flags);
        dest.writeString(siteName);
    }

    public static final Parcelable.Creator<FocusFeed> CREATOR = new Parcelable.Creator<FocusFeed>()
    {
        @Override
        public FocusFeed createFromParcel(Parcel source)
        {
            return new FocusFeed(source);
        }

        @Override
        public FocusFeed[] newArray(int size)
        {
            return new FocusFeed[size];
        }
    };

    public FocusFeed(){
        super();
    }

    protected FocusFeed(Parcel in)
    {
        super(in);

        // Must stay after super(in), since writeToParcel writes this string last and both sides
        // must read and write in the same order.
        siteName = in.readString();
    }
}
