/*
 * One entry of the column list, both Serializable and Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, because a Parcel is read back by
 * position; CREATOR is what Android uses to rebuild instances.
 */
package com.taobao.headline.model.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An item in the column list response
 */
public final class Column implements Serializable, Parcelable {
	public int id;
	public String name;
	public String tagText;
	public String[] subMenu;
	public String tabFlag;
	public String h5Url;
	public int readNums;
	public boolean bindAccess;
	public boolean canDelete;
	public boolean isSelected; 

    public Column() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.tagText);
        // A null array is recorded too, and createStringArray reads it back as null.
        dest.writeStringArray(this.subMenu);
        dest.writeString(this.tabFlag);
        dest.writeString(this.h5Url);
        dest.writeInt(this.readNums);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.bindAccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected Column(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.tagText = in.readString();
        this.subMenu = in.createStringArray();
        this.tabFlag = in.readString();
        this.h5Url = in.readString();
        this.readNums = in.readInt();
        this.bindAccess = in.readByte() != 0;
        this.canDelete = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Column> CREATOR = new Parcelable.Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel source) {
            return new Column(source);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };
}
