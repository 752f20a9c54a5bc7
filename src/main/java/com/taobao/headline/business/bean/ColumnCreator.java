package com.taobao.headline.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 解析Column的Creator
 * 
 * 
 */
final class ColumnCreator implements Parcelable.Creator<Column>{
	/**
	 * 解析一个对象
	 * @param in  传入的数据源
	 * @return 目标对象
	 */
	@Override
	public Column createFromParcel(Parcel in) {
		return readColumn(in);
	}
	public Column readColumn(Parcel in) {
		// Uses the protected Column(Parcel) constructor, which is reachable because this class is
		// in the same package.
		return new Column(in);
	}
	/**
	 * 解析一个数组
	 * @param size 数组大小
	 * @return  目标数组
	 */
	@Override
	public Column[] newArray(int size) {
		return newColumnArray(size);
	}

	public Column[] newColumnArray(int size) {
		// Every element of the returned array starts as null.
		return new Column[size];
	}
}
