/*
 * Carries one column record from mtop and lets Android pass it between components as a Parcel.
 * writeToParcel writes the ten fields in a fixed order. The Parcel constructor, reached through
 * CREATOR and ColumnCreator, reads them back in that same order, so the two must always change
 * together.
 */
package com.taobao.headline.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 栏目
 * @see IMTOPDataObject
 * @see Parcelable
 */
public final class Column implements Parcelable, IMTOPDataObject{

	// 栏目id
	public int id;
	// 栏目名称
	public String name;
	// 左上角标签 文案 ,栏目右上角（例如，低至xxx,整天xxx,半年xxx等）
	public String tagText;
	// 子导航
	public String[] subMenu;
	// tab命名区别是首页 还是最新
	public String tabFlag;
	// 标签页面url
	public String h5Url;
	//查看次数
	public int readNums;
	// 帐号绑定验证接口
	public boolean bindAccess;
	// 是否可以删除
	public boolean canDelete;
	// 是否被选中
	public boolean isSelected;
	
	

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel layout: adding or moving a field without doing the same
		// in Column(Parcel) shifts every later read.
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.tagText);
		dest.writeStringArray(this.subMenu);
		dest.writeString(this.tabFlag);
		dest.writeString(this.h5Url);
		dest.writeInt(this.readNums);
		// The three flags go out as bytes 1 or 0, and any nonzero byte reads back as true.
		dest.writeByte(bindAccess?(byte)1:(byte)0);
		dest.writeByte(canDelete?(byte)1:(byte)0);
		dest.writeByte(isSelected?(byte)1:(byte)0);
	}
	/**
	 * 供parcel对象创建使用，不应该外部直接使用
	 * @hide
	 */
	public static final Parcelable.Creator<Column> CREATOR = new ColumnCreator();
	
	protected Column(Parcel source){
		this.id = source.readInt();
		this.name = source.readString();
		this.tagText = source.readString();
		// A null subMenu is written as a null array and comes back null, so a missing sub-menu
		// survives the round trip.
		this.subMenu = source.createStringArray();
		this.tabFlag = source.readString();
		this.h5Url = source.readString();
		this.readNums = source.readInt();
		this.bindAccess = source.readByte()!=0;
		this.canDelete = source.readByte()!=0;
		this.isSelected = source.readByte()!=0;
	}

	public Column(){
		// do nothing
	}
}
