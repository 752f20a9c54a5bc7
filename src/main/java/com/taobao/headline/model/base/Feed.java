/*
 * Holds one feed item as a Serializable, an MTOP data object and a Parcelable, and stores a
 * read-history subset in the read_feed_table OrmLite table keyed by feedId. Only fields with
 * @DatabaseField reach the database; the rest, such as tagList, interact and extendInfo, exist
 * only in memory and in parcels. writeToParcel and the Parcel constructor must keep the same field
 * order. collectBizId, detailUrlForShare, videoTime, collectUrl, lastReadTime and isRead are not
 * parceled, so a copy rebuilt from a Parcel has them at their defaults.
 */
package com.taobao.headline.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings("unchecked")
@DatabaseTable(tableName = Feed.DB_TABLE_NAME)
public class Feed implements Serializable, IMTOPDataObject, Parcelable {

	/**
	 * Pins the Java serialization version; changing it makes Feeds serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -5544616320455113795L;

	public static final String DB_TABLE_NAME = "read_feed_table";

	public static final String DB_COLUMN_DETAIL_URL = "detail_url";
	public static final String DB_COLUMN_VIDEO_URL = "video_url";
	public static final String DB_COLUMN_IMAGE_URL = "image_url";
	public static final String DB_COLUMN_FEED_ID = "feed_id";
	public static final String DB_COLUMN_NAME = "title";
	public static final String DB_COLUMN_DESCRIPTION = "description";
	public static final String DB_COLUMN_LAST_READ_TIME = "last_read_time";
	public static final String DB_COLUMN_READ_STATUS = "read_status";
	public static final String DB_COLUMN_FORM = "form";

	public int collectBizId;
	/** 发布Id **/
	public long publishId;
	/** feedId **/
	@DatabaseField(columnName = DB_COLUMN_FEED_ID, id = true)
	public long feedId;
	/** feed标题 */
	@DatabaseField(columnName = DB_COLUMN_NAME)
	public String title;
	/** feed描述 **/
	@DatabaseField(columnName = DB_COLUMN_DESCRIPTION)
	public String description;
	/** feed形式 **/
	@DatabaseField(columnName = DB_COLUMN_FORM)
	public int form;
	/** 帖子类型 */
	public int status;
	/** 详情地址(h5) */
	@DatabaseField(columnName = DB_COLUMN_DETAIL_URL)
	public String detailUrl;
	/** 图片地址 */
	@DatabaseField(columnName = DB_COLUMN_IMAGE_URL)
	public String imageUrl;
	/** feed图片列表 **/
	public List<String> imageList;
	/** 视频播放地址(h5) */
	@DatabaseField(columnName = DB_COLUMN_VIDEO_URL)
	public String videoUrl;
	/** feed标签列表 */
	public List<FeedTag> tagList;
	/** feed相关互动信息 */
	public FeedInteract interact;
	/** feed来源 */
	public FeedBizSource bizSource;
	/** 所在专栏 */
	public FeedColumn column;
	/** 投票话题 **/
	public FeedVoteTopic vote;
	/** 扩展字段 **/
	public Map<String, Object> extendInfo;

	/**
	 * Nested feeds are parceled recursively through writeList and read back with Feed's own class
	 * loader.
	 */
	public List<Feed> subFeeds;
	public int feedSourceId;
	public long darenContentId;

	public String detailUrlForShare;
	public String videoTime;
	public String collectUrl;

	/** 最后阅读时间 */
	@DatabaseField(columnName = DB_COLUMN_LAST_READ_TIME, dataType = DataType.DATE_STRING)
	public Date lastReadTime;
	@DatabaseField(columnName = DB_COLUMN_READ_STATUS)
	public boolean isRead;
	/** 有效时间戳 **/
	public long validTimestamp;

	public Feed() {
	};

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
		dest.writeInt(this.status);
		dest.writeString(this.detailUrl);
		dest.writeString(this.imageUrl);
		dest.writeStringList(this.imageList);
		dest.writeString(this.videoUrl);
		// tagList needs FeedTag to be Parcelable; the constructor rebuilds it with
		// FeedTag.CREATOR.
		dest.writeTypedList(this.tagList);
		// writeParcelable also writes the class name, which readParcelable resolves with the given
		// class loader; a null object is written and read back as null.
		dest.writeParcelable(this.interact, flags);
		dest.writeList(this.subFeeds);
		dest.writeInt(this.feedSourceId);
		dest.writeParcelable(this.bizSource, flags);
		dest.writeParcelable(this.column, flags);
		dest.writeParcelable(this.vote, flags);
		// Every extendInfo value must be a type that Parcel.writeValue supports, or writing throws
		// a RuntimeException.
		dest.writeMap(this.extendInfo);
		dest.writeLong(this.darenContentId);
		dest.writeLong(this.validTimestamp);
	}

	public static final Parcelable.Creator<Feed> CREATOR = new Parcelable.Creator<Feed>() {
		public Feed createFromParcel(Parcel source) {
			return new Feed(source);
		}

		public Feed[] newArray(int size) {
			return new Feed[size];
		}
	};

	protected Feed(Parcel in) {
		this.publishId = in.readLong();
		this.feedId = in.readLong();
		this.title = in.readString();
		this.description = in.readString();
		this.form = in.readInt();
		this.status = in.readInt();
		this.detailUrl = in.readString();
		this.imageUrl = in.readString();
		// createStringArrayList pairs with writeStringList and returns null when a null list was
		// written.
		this.imageList = in.createStringArrayList();
		this.videoUrl = in.readString();
		this.tagList = in.createTypedArrayList(FeedTag.CREATOR);
		this.interact = in.readParcelable(FeedInteract.class.getClassLoader());
		// readList appends into an existing list, so a fresh ArrayList is created first.
		this.subFeeds = new ArrayList<Feed>();
		in.readList(this.subFeeds, Feed.class.getClassLoader());
		this.feedSourceId = in.readInt();
		this.bizSource = in.readParcelable(FeedBizSource.class
				.getClassLoader());
		this.column = in.readParcelable(FeedColumn.class.getClassLoader());
		this.vote = in.readParcelable(FeedVoteTopic.class.getClassLoader());
		// extendInfo has no initializer, so this branch always runs and readMap fills a new
		// HashMap.
		if (this.extendInfo == null) {
			this.extendInfo = new HashMap<String, Object>();
		}
		in.readMap(this.extendInfo, getClass().getClassLoader());
		this.darenContentId = in.readLong();
		this.validTimestamp = in.readLong();
	}
}
