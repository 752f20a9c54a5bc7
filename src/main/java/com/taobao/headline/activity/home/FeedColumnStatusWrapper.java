/*
 * Copies a feed column's fields into an object that also carries two per-user values, a read count
 * and a subscribed flag, and can be sent through a Parcel. The column constructor and convert
 * build wrappers with those two values at 0 and false, leaving callers to set them. writeToParcel
 * and the Parcel constructor handle the same ten fields in one order, so they must change
 * together.
 */
package com.taobao.headline.activity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.model.base.FeedColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 对栏目增加一些用户状态属性
 */
public class FeedColumnStatusWrapper implements Parcelable, Serializable {

    /**
     * 读取新闻内容数
     */

    public int readNums = 0;

    /**
     * 是否订阅
     */

    public boolean isSelected = false;

    /**
     * 栏目id
     */

    public int id;

    /**
     * 栏目名字
     */

    public String name;

    /**
     * 二级菜单
     */

    public List<String> subMenu;

    /**
     * H5URL
     */

    public String h5Url;

    /**
     * flag
     */

    public String tabFlag;

    /**
     * 是否可以删除
     */

    public boolean canDelete;

    /**
     * 特殊栏目类型
     */

    public String specialColumnType;

    /**
     * 上传手机号
     */

    public boolean bindAccess = false;

    public FeedColumnStatusWrapper(){

    }

    /**
     * column must be non-null; subMenu is assigned by reference, so the wrapper shares the
     * column's list rather than holding a copy.
     */
    public FeedColumnStatusWrapper(FeedColumn column ){
        this.id = column.id;
        this.name = column.name;
        this.subMenu = column.subMenu;
        this.h5Url = column.h5Url;
        this.tabFlag = column.tabFlag;
        this.canDelete = column.canDelete;
        this.bindAccess = column.bindAccess;
        this.specialColumnType = column.specialColumnType;
    }

    /**
     * Returns null for null input and an empty list for an empty one; otherwise it returns one
     * wrapper per column, in input order, in a list presized to the input. Every element must be
     * non-null.
     */
    public static ArrayList<FeedColumnStatusWrapper> convert (List<FeedColumn> feedColumns ){
        if (feedColumns == null){
            return  null;
        }
        final ArrayList<FeedColumnStatusWrapper> readWrappers = new ArrayList<>(feedColumns.size());

        for(FeedColumn column : feedColumns){
            readWrappers.add(new FeedColumnStatusWrapper(column));
        }

        return readWrappers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.readNums);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeStringList(this.subMenu);
        dest.writeString(this.h5Url);
        dest.writeString(this.tabFlag);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        dest.writeString(this.specialColumnType);
        // Written as 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte)(bindAccess ? 1 : 0));
    }


    public FeedColumnStatusWrapper(Parcel in) {
        this.readNums = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.id = in.readInt();
        this.name = in.readString();
        // A subMenu written as null is read back as null.
        this.subMenu = in.createStringArrayList();
        this.h5Url = in.readString();
        this.tabFlag = in.readString();
        this.canDelete = in.readByte() != 0;
        this.specialColumnType = in.readString();
        this.bindAccess = in.readByte() == 0 ? false : true;
    }

    public static final Parcelable.Creator<FeedColumnStatusWrapper> CREATOR = new Parcelable.Creator<FeedColumnStatusWrapper>() {
        public FeedColumnStatusWrapper createFromParcel(Parcel source) {
            return new FeedColumnStatusWrapper(source);
        }

        public FeedColumnStatusWrapper[] newArray(int size) {
            return new FeedColumnStatusWrapper[size];
        }
    };

}
