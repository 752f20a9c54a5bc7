/*
 * Wraps a FeedColumn's fields with two client-side values, a read count and a selection flag, and
 * moves them through a Parcel or Java serialization. convert maps a list of FeedColumn to
 * wrappers. The FeedColumn constructor copies fields one by one, while readNums and isSelected
 * keep their defaults of 0 and false.
 */
package com.taobao.android.headline.home.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.headline.common.model.feed.FeedColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附加阅读次数的栏目的包装类
 */
public class FeedColumnStatusWrapper implements Parcelable, Serializable {

    /**
     * 阅读次数
     */
    public int readNums = 0;

    /**
     * 是否选中
     */
    public boolean isSelected = false;

    /**
     * 栏目ID
     */
    public int id;

    /**
     * 栏目名称
     */
    public String name;

    /**
     * 该菜单的子菜单进入默认应展示的类型
     */
    public List<String> subMenu;

    /**
     * H5 Url
     */
    public String h5Url;

    /**
     * 用于前端标注不同tab入口的标识，有自己逻辑的tab需要用到，约定一个字符串，
     * 该字符串要和前端注册的js对应
     */
    public String tabFlag;

    /**
     * 删除操作
     */
    public boolean canDelete;

    /**
     * 特殊专栏类型
     */
    public String specialColumnType;

    /**
     * 是否能绑定淘宝账号
     */
    public boolean bindAccess = false;

    public FeedColumnStatusWrapper() {
    }

    /**
     * Reads the ten fields in exactly the order writeToParcel writes them; booleans travel as
     * bytes, with nonzero meaning true.
     */
    public FeedColumnStatusWrapper(Parcel in) {
        readNums = in.readInt();
        isSelected = in.readByte() != 0;
        id = in.readInt();
        name = in.readString();
        subMenu = in.createStringArrayList();
        h5Url = in.readString();
        tabFlag = in.readString();
        canDelete = in.readByte() != 0;
        specialColumnType = in.readString();
        bindAccess = in.readByte() != 0;
    }

    public FeedColumnStatusWrapper(FeedColumn column) {
        id = column.id;
        name = column.name;
        // subMenu is the same list object as the column's, so changes to one show in the other.
        subMenu = column.subMenu;
        h5Url = column.h5Url;
        tabFlag = column.tabFlag;
        canDelete = column.canDelete;
        bindAccess = column.bindAccess;
        specialColumnType = column.specialColumnType;
    }

    /**
     * Returns null for a null input, an empty list for an empty one, and otherwise one wrapper per
     * column in the same order; for example, three columns give a list of three, sized up front. A
     * null element fails in the constructor when it reads column.id.
     */
    public static ArrayList<FeedColumnStatusWrapper> convert(List<FeedColumn> feedColumns) {
        ArrayList<FeedColumnStatusWrapper> result = null;
        if (feedColumns != null) {
            result = new ArrayList<>(feedColumns.size());
            for (FeedColumn feedColumn : feedColumns) {
                result.add(new FeedColumnStatusWrapper(feedColumn));
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added must be written here and read at the same point in the Parcel
        // constructor, or every later field is misread.
        dest.writeInt(readNums);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeStringList(subMenu);
        dest.writeString(h5Url);
        dest.writeString(tabFlag);
        dest.writeByte(canDelete ? (byte) 1 : (byte) 0);
        dest.writeString(specialColumnType);
        dest.writeByte(bindAccess ? (byte) 1 : (byte) 0);
    }

    public static final Creator<FeedColumnStatusWrapper> CREATOR = new Creator<FeedColumnStatusWrapper>() {
        public FeedColumnStatusWrapper createFromParcel(Parcel source) {
            return new FeedColumnStatusWrapper(source);
        }

        public FeedColumnStatusWrapper[] newArray(int size) {
            return new FeedColumnStatusWrapper[size];
        }
    };
}
