/*
 * A followed keyword record that can be stored in an ORMLite table, received as an MTOP data
 * object, and passed between components as Parcelable or Serializable. The adapter reads its name,
 * cover, counts, date and subscription flag for display.
 */
package com.taobao.headline.tab.focus.list.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@DatabaseTable(tableName="focus_keyword_table")
public class FocusKeyword implements Serializable, IMTOPDataObject,Parcelable {

	public FocusKeyword() {

	}

	/**
	 * The fields must be read in exactly the order writeToParcel writes them. Adding a field to
	 * only one of the two shifts every read after it.
	 */
	protected FocusKeyword(Parcel in) {
		coverPicUrl = in.readString();
		// Booleans travel as one byte, 1 for true and 0 for false.
		isReaded = in.readByte() != 0;
		keyId = in.readLong();
		lastGmtModified = in.readLong();
		name = in.readString();
		// Pairs with writeStringList; a null list is written as null and read back as null.
		picList = in.createStringArrayList();
		publishId = in.readLong();
		subScribeCount = in.readLong();
		subScribed = in.readByte() != 0;
		detailUrl = in.readString();
		feedCount = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(coverPicUrl);
		dest.writeByte((byte) (isReaded ? 1 : 0));
		dest.writeLong(keyId);
		dest.writeLong(lastGmtModified);
		dest.writeString(name);
		dest.writeStringList(picList);
		dest.writeLong(publishId);
		dest.writeLong(subScribeCount);
		dest.writeByte((byte) (subScribed ? 1 : 0));
		dest.writeString(detailUrl);
		dest.writeLong(feedCount);
	}

	/**
	 * KeywordListResponseData uses this creator to rebuild its parceled keyword list.
	 */
	public static final Creator<FocusKeyword> CREATOR = new Creator<FocusKeyword>() {
		@Override
		public FocusKeyword createFromParcel(Parcel source) {
			return new FocusKeyword(source);
		}

		@Override
		public FocusKeyword[] newArray(int size) {
			return new FocusKeyword[size];
		}
	};

	/**
	 * adapter里调用 不能省略
	 */
	public String coverPicUrl;

	public boolean isReaded;

	public long keyId;

	/**
	 * 最近更新时间
	 */
	public long lastGmtModified;

	public String name;

	public List<String> picList;

	public long publishId;

	/**
	 * 关注数
	 */
	public long subScribeCount;

	/**
	 * Decides the button's icon and whether a tap posts Add or Remove.
	 */
	public boolean subScribed;
	public String detailUrl;
	public long feedCount;
}
