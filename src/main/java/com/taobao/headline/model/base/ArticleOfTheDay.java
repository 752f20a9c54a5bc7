/*
 * Holds one daily article both as an OrmLite row in the article_of_day table, keyed by feedId, and
 * as a Parcelable for passing between Android components. The column-name constants feed the
 * @DatabaseField annotations so query code can use the same names. writeToParcel and the Parcel
 * constructor must write and read fields in the same order, since a Parcel stores values without
 * names.
 */
package com.taobao.headline.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("serial")
@DatabaseTable(tableName = ArticleOfTheDay.DB_TABLE_NAME)
public class ArticleOfTheDay implements Serializable, IMTOPDataObject, Parcelable{
	
	public static final String DB_TABLE_NAME = "article_of_day";
	
	public static final String DB_COLUMN_DETAIL_URL = "detail_url";
	public static final String DB_COLUMN_IMAGE_URL = "image_url";
	public static final String DB_COLUMN_FEED_ID = "feed_id";
	public static final String DB_COLUMN_PUBLISH_ID = "publish_id";
	public static final String DB_COLUMN_NAME = "title";
	public static final String DB_COLUMN_DESCRIPTION = "description";
	public static final String DB_COLUMN_FORM = "form";
	
	public static final String DB_SHOW_DATE = "show_date";
	public static final String DB_SHOW_DATE_STR = "show_date_str";
	
	public static final String DB_COLUMN_READ_STATUS = "read_status";
	
	@DatabaseField(columnName = DB_COLUMN_PUBLISH_ID)
	public long publishId;
	
	/**
	 * feedId is the primary key, so OrmLite finds, updates and deletes rows by it rather than by
	 * publishId.
	 */
	@DatabaseField(columnName = DB_COLUMN_FEED_ID, id = true)
	public long feedId;
	
	@DatabaseField(columnName = DB_COLUMN_NAME)
	public String title;
	
	@DatabaseField(columnName = DB_COLUMN_DESCRIPTION)
	public String description;
	
	@DatabaseField(columnName = DB_COLUMN_FORM)
	public int form;
	
	@DatabaseField(columnName = DB_COLUMN_READ_STATUS)
	public boolean isRead;
	
	@DatabaseField(columnName = DB_COLUMN_DETAIL_URL)
	public String detailUrl;
	
	/**
	 * DATE_STRING stores the date as formatted text in the column rather than as a number.
	 */
	@DatabaseField(columnName = DB_SHOW_DATE, dataType = DataType.DATE_STRING)
	public Date showDate;
	
	@DatabaseField(columnName = DB_SHOW_DATE_STR)
	public String showDateString;
	
	
	@DatabaseField(columnName = DB_COLUMN_IMAGE_URL)
	public String imageUrl;
	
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
		// isRead travels as byte 1 or 0 and is read back as true for any nonzero byte.
		dest.writeByte(isRead ? (byte) 1 : (byte) 0);
		dest.writeString(this.detailUrl);
		// A null showDate is written as -1, and the constructor turns -1 back into null.
		dest.writeLong(this.showDate != null ? this.showDate.getTime() : -1);
		dest.writeString(this.showDateString);
		dest.writeString(this.imageUrl);
	}

	public static final Parcelable.Creator<ArticleOfTheDay> CREATOR = new Parcelable.Creator<ArticleOfTheDay>() {
		public ArticleOfTheDay createFromParcel(Parcel source) {
			return new ArticleOfTheDay(source);
		}

		public ArticleOfTheDay[] newArray(int size) {
			return new ArticleOfTheDay[size];
		}
	};

	/**
	 * Reads the values in exactly the order writeToParcel wrote them; adding a field means
	 * changing both methods at the same position.
	 */
	protected ArticleOfTheDay(Parcel in) {
		this.publishId = in.readLong();
		this.feedId = in.readLong();
		this.title = in.readString();
		this.description = in.readString();
		this.form = in.readInt();
		this.isRead = in.readByte() != 0;
		this.detailUrl = in.readString();
		long tmpShowDate = in.readLong();
		this.showDate = tmpShowDate == -1 ? null : new Date(tmpShowDate);
		this.showDateString = in.readString();
		this.imageUrl = in.readString();
	}

	/**
	 * OrmLite builds rows through this no-argument constructor.
	 */
	public ArticleOfTheDay() {
	}
}
