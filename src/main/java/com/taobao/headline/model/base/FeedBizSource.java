/*
 * Describes where a feed comes from: an icon, a name, a detail url, a subscriber count and a
 * subscribed flag. It travels inside Feed as a Parcelable or Serializable. writeToParcel and the
 * Parcel constructor handle the six fields in the same order, which both must keep.
 */
package com.taobao.headline.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Feed的来源信息
 * 
 */
public final class FeedBizSource implements Serializable, IMTOPDataObject, Parcelable {

	private static final long serialVersionUID = -351870257734206721L;

	public int id;
	/** 显示图标 */
	public String icon;
	/** 显示名字 */
	public String name;
	/** 详情地址 **/
	public String detailUrl;
	/** 订阅数 */
	public long subScribeCount;
	/** 是否已经订阅 */
	public boolean subScribed;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.icon);
		dest.writeString(this.name);
		dest.writeString(this.detailUrl);
		dest.writeLong(this.subScribeCount);
		// subScribed travels as byte 1 or 0, and the constructor reads any nonzero byte as true.
		dest.writeByte(subScribed ? (byte) 1 : (byte) 0);
	}

	public static final Parcelable.Creator<FeedBizSource> CREATOR = new Parcelable.Creator<FeedBizSource>() {
		public FeedBizSource createFromParcel(Parcel source) {
			return new FeedBizSource(source);
		}

		public FeedBizSource[] newArray(int size) {
			return new FeedBizSource[size];
		}
	};

	public FeedBizSource() {
	}

	protected FeedBizSource(Parcel in) {
		this.id = in.readInt();
		this.icon = in.readString();
		this.name = in.readString();
		this.detailUrl = in.readString();
		this.subScribeCount = in.readLong();
		this.subScribed = in.readByte() != 0;
	}
}
