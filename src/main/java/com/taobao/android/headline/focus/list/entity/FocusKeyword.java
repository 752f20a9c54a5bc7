/*
 * Holds one followed keyword and is annotated as an ORMLite table, an MTOP data object,
 * Serializable and Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. If a field is added, removed or reordered in only one of the two,
 * every later field is read from the wrong bytes.
 */
package com.taobao.android.headline.focus.list.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@DatabaseTable(tableName = "focus_keyword_table")
public class FocusKeyword implements Serializable, IMTOPDataObject, Parcelable {
    public String coverPicUrl;// 封面图

    public boolean isReaded;// 是否已经被阅读

    public long keyId;// 关键词ID

    public long lastGmtModified;// 最近一次修改时间

    public String name;// 关键词名称

    public List<String> picList;// feeds截图列表

    public long publishId;// 关键词发布者ID

    public long subScribeCount;// 订阅数

    public boolean subScribed;// 订阅状态

    public String detailUrl;// 关键词内容详情

    public long feedCount; //关键词的feed总数

    /**
     * Android finds this field by name to rebuild instances. KeywordListResponseData also passes
     * it to createTypedArrayList for each keyword in its list.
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

    public FocusKeyword() {
    }

    protected FocusKeyword(Parcel in) {
        coverPicUrl = in.readString();
        // Booleans cross the Parcel as one byte, 1 for true and 0 for false; any nonzero byte
        // reads back as true.
        isReaded = in.readByte() != 0;
        keyId = in.readLong();
        lastGmtModified = in.readLong();
        name = in.readString();
        // Pairs with writeStringList, so a null picList written here comes back as null rather
        // than as an empty list.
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
        // Keep this write in the same position as the isReaded read in the Parcel constructor.
        dest.writeByte(isReaded ? (byte) 1 : (byte) 0);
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
}
