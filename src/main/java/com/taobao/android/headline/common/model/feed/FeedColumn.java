/*
 * Describes one feed column, with its id, name, sub-menu labels, link, flags and a special type.
 * It can move through Java serialization and an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, id first and specialColumnType last, because a
 * Parcel carries no field names. The CREATOR field is what Android calls to turn a Parcel back
 * into a FeedColumn or an array of them.
 */
package com.taobao.android.headline.common.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedColumn implements Serializable, IMTOPDataObject, Parcelable {
    public int id;
    public String name;
    public List<String> subMenu;
    public String h5Url;             //链接
    public String tabFlag;
    public boolean canDelete;           //是否可删除
    public boolean bindAccess = false;

    public String specialColumnType;  // 处理feed里面栏目

    private static final long serialVersionUID = -5073826417210291336L;

    public FeedColumn() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // The list is written as a count followed by strings. On read, createStringArrayList
        // builds a fresh ArrayList, so the concrete List type written is not kept.
        dest.writeStringList(this.subMenu);
        dest.writeString(this.h5Url);
        dest.writeString(this.tabFlag);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        // Both booleans take one byte each, canDelete before bindAccess. The constructor must read
        // them in that order, or the two flags swap.
        dest.writeByte(this.bindAccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.specialColumnType);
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

    public static final Creator<FeedColumn> CREATOR = new Creator<FeedColumn>() {
        @Override
        public FeedColumn createFromParcel(Parcel source) {
            return new FeedColumn(source);
        }

        @Override
        public FeedColumn[] newArray(int size) {
            return new FeedColumn[size];
        }
    };
}
