/*
 * A response carrying two URLs and the lists of unsubscribed and subscribed FeedColumn entries,
 * parcelled as two strings followed by two typed lists. The Parcel constructor reads them back in
 * that same order, rebuilding each list through FeedColumn.CREATOR. Only these four fields go into
 * the Parcel.
 */
package com.taobao.headline.model.resp.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.model.base.BizResponse;
import com.taobao.headline.model.base.FeedColumn;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnTabListResp extends BizResponse implements Parcelable, Serializable {
  public String hotUrl;
  public String findUrl;
  public ArrayList<FeedColumn> unScribedList;
  public ArrayList<FeedColumn> subscribedList;

  public ColumnTabListResp() {
    super();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.hotUrl);
    dest.writeString(this.findUrl);
    // Order matters here: unScribedList is written before subscribedList and must be read back
    // first.
    dest.writeTypedList(this.unScribedList);
    dest.writeTypedList(this.subscribedList);
  }

  protected ColumnTabListResp(Parcel in) {
    this.hotUrl = in.readString();
    this.findUrl = in.readString();
    this.unScribedList = in.createTypedArrayList(FeedColumn.CREATOR);
    this.subscribedList = in.createTypedArrayList(FeedColumn.CREATOR);
  }

  public static final Parcelable.Creator<ColumnTabListResp> CREATOR =
      new Parcelable.Creator<ColumnTabListResp>() {
        @Override
        public ColumnTabListResp createFromParcel(Parcel source) {
          return new ColumnTabListResp(source);
        }

        @Override
        public ColumnTabListResp[] newArray(int size) {
          return new ColumnTabListResp[size];
        }
      };
}
