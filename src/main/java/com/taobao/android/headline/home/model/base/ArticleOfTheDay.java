/*
 * Describes one daily article both as an ORMLite row in the article_of_day table and as a value
 * passed between Android components through a Parcel or Java serialization. It also carries the
 * MTOP data object marker. Each persisted field is bound to its column through a name constant.
 * writeToParcel and the Parcel constructor must handle the same ten fields in the same order,
 * because a Parcel carries no field names. CREATOR connects that constructor to Android's
 * unparceling.
 */
package com.taobao.android.headline.home.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

@DatabaseTable(tableName = ArticleOfTheDay.DB_TABLE_NAME)
public class ArticleOfTheDay implements Serializable, IMTOPDataObject,Parcelable{

    public static final String DB_COLUMN_FORM = "form";
    public static final String DB_COLUMN_READ_STATUS = "read_status";
    public static final String DB_COLUMN_FEED_ID = "feed_id";
    public static final String DB_COLUMN_PUBLISH_ID = "publish_id";
    public static final String DB_COLUMN_NAME = "title";
    public static final String DB_COLUMN_DESCRIPTION = "description";
    public static final String DB_COLUMN_IMAGE_URL = "image_url";
    public static final String DB_COLUMN_DETAIL_URL = "detail_url";
    public static final String DB_SHOW_DATE = "show_date";
    public static final String DB_SHOW_DATE_STR = "show_date_str";
    public static final String DB_TABLE_NAME = "article_of_day";

    @DatabaseField(columnName = DB_COLUMN_DESCRIPTION)
    public String description;

    @DatabaseField(columnName = DB_COLUMN_PUBLISH_ID)
    public long publishId;

    @DatabaseField(columnName = DB_COLUMN_DETAIL_URL)
    public String detailUrl;

    @DatabaseField(columnName = DB_COLUMN_FORM)
    public int form;

    @DatabaseField(columnName = DB_COLUMN_IMAGE_URL)
    public String imageUrl;

    /**
     * feed_id is the table's primary key, so ORMLite finds, updates and deletes rows by this
     * value.
     */
    @DatabaseField(columnName = DB_COLUMN_FEED_ID, id = true)
    public long feedId;

    /**
     * DATE_STRING makes ORMLite store the date as formatted text rather than a number.
     * showDateString is a separate column that nothing here derives from it.
     */
    @DatabaseField(columnName = DB_SHOW_DATE, dataType = DataType.DATE_STRING)
    public Date showDate;

    @DatabaseField(columnName = DB_SHOW_DATE_STR)
    public String showDateString;

    @DatabaseField(columnName = DB_COLUMN_NAME)
    public String title;
    
    @DatabaseField(columnName = DB_COLUMN_READ_STATUS)
    public boolean isRead;

    public static final Parcelable.Creator<ArticleOfTheDay> CREATOR = new Parcelable.Creator<ArticleOfTheDay>() {
        @Override
        public ArticleOfTheDay createFromParcel(Parcel source) {
            return new ArticleOfTheDay(source);
        }

        @Override
        public ArticleOfTheDay[] newArray(int size) {
            return new ArticleOfTheDay[size];
        }
    };

    /**
     * ORMLite needs a no-argument constructor to build objects from rows it reads.
     */
    public ArticleOfTheDay() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.publishId);
        dest.writeLong(this.feedId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.form);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.detailUrl);
        // Null is written as -1 and the constructor turns -1 back into null. Any other value is
        // the date's epoch milliseconds.
        dest.writeLong(showDate == null ? -1 : this.showDate.getTime());
        dest.writeString(this.showDateString);
        dest.writeString(this.imageUrl);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Changing the order in only one
     * of the two methods shifts every later field.
     */
    protected ArticleOfTheDay(Parcel in) {
        this.publishId = in.readLong();
        this.feedId = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.form = in.readInt();
        // The boolean was written as one byte, 1 or 0, so any nonzero byte reads as true.
        this.isRead = in.readByte() != 0;
        this.detailUrl = in.readString();
        long tmpShowDate = in.readLong();
        this.showDate = tmpShowDate == -1 ? null : new Date(tmpShowDate);
        this.showDateString = in.readString();
        this.imageUrl = in.readString();
    }
}
