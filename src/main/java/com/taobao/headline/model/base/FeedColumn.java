/*
 * Describes the column a feed belongs to and travels inside Feed as a Parcelable or Serializable.
 * writeToParcel and the Parcel constructor handle all eight fields in the same order, which both
 * must keep when fields are added.
 */
package com.taobao.headline.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 所在专栏信息
 */
public final class FeedColumn implements Serializable, IMTOPDataObject, Parcelable {

	private static final long serialVersionUID = -5073826417210291336L;

	public int id;
	/** 专栏名称 */
	public String name;
	/** 下拉子菜单 */
	public List<String> subMenu;
	/** 专栏url */
	public String h5Url;
	/** 外面注入接口时的id */
	public String tabFlag;
	/** 是否可以删除 */
	public boolean canDelete;
	/**
	 * 是否有管理权
	 */
	public boolean bindAccess;

	/** 专栏类型 */
	public String specialColumnType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		// subMenu pairs with createStringArrayList in the constructor, so a null list is read back
		// as null.
		dest.writeStringList(this.subMenu);
		dest.writeString(this.h5Url);
		dest.writeString(this.tabFlag);
		// Each boolean takes one byte, 1 or 0; canDelete must be read before bindAccess, or the
		// two values swap.
		dest.writeByte(canDelete ? (byte) 1 : (byte) 0);
		dest.writeByte(bindAccess ? (byte) 1 : (byte) 0);
		dest.writeString(this.specialColumnType);
	}

	public static final Parcelable.Creator<FeedColumn> CREATOR = new Parcelable.Creator<FeedColumn>() {
		public FeedColumn createFromParcel(Parcel source) {
			return new FeedColumn(source);
		}

		public FeedColumn[] newArray(int size) {
			return new FeedColumn[size];
		}
	};

	public FeedColumn() {
	}

	protected FeedColumn(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.subMenu = in.createStringArrayList();
		this.h5Url = in.readString();
		this.tabFlag = in.readString();
		this.canDelete = in.readByte() != 0;
		this.bindAccess = in.readByte() != 0;
		this.specialColumnType = in.readString();
	}
}
