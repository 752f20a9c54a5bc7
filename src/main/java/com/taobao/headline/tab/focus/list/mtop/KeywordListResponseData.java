/*
 * One page of the followed-keyword list as returned by focusList. It holds the keywords, whether
 * more pages exist, and a server timestamp, and it can travel as Parcelable or Serializable.
 */
package com.taobao.headline.tab.focus.list.mtop;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.headline.tab.focus.list.entity.FocusKeyword;

import java.io.Serializable;
import java.util.List;

public class KeywordListResponseData extends BizResponse implements Parcelable,Serializable {

	public KeywordListResponseData() {

	}

	/**
	 * The read order is hasMore as a byte, then timestamp, then the keyword list through
	 * FocusKeyword.CREATOR, matching writeToParcel exactly. Changing one side without the other
	 * corrupts the data that is read back.
	 */
	protected KeywordListResponseData(Parcel in) {
		hasMore = in.readByte() != 0;
		timestamp = in.readLong();
		keywordList = in.createTypedArrayList(FocusKeyword.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (hasMore ? 1 : 0));
		dest.writeLong(timestamp);
		dest.writeTypedList(keywordList);
	}

	public static final Creator<KeywordListResponseData> CREATOR = new Creator<KeywordListResponseData>() {
		@Override
		public KeywordListResponseData createFromParcel(Parcel source) {
			return new KeywordListResponseData(source);
		}

		@Override
		public KeywordListResponseData[] newArray(int size) {
			return new KeywordListResponseData[size];
		}
	};

	public boolean hasMore;

	public List<FocusKeyword> keywordList;

	/**
	 * This is the kind of value the adapter expects through resettime when it formats update
	 * dates.
	 */
	public long timestamp;

}
