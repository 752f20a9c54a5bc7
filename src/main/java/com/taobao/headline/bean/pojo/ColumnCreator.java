package com.taobao.headline.bean.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * 解析GetBaseData中Column的Creator: Column.writeToParcel writes the column as one JSON string, so
 * one string is read back and parsed.
 */
final class ColumnCreator implements Parcelable.Creator<GetBaseData.Data.Column> {

	@Override
	public GetBaseData.Data.Column createFromParcel(Parcel in) {
		return JSON.parseObject(in.readString(), GetBaseData.Data.Column.class);
	}

	@Override
	public GetBaseData.Data.Column[] newArray(int size) {
		return new GetBaseData.Data.Column[size];
	}
}
