/*
 * Models one feed card received as an MTOP data object, and carries it three ways: Java
 * serialization, an Android Parcel, and an ORMLite row in read_feed_table that records read state.
 * The form field picks the card layout from the TYPE_ constants, and subFeeds nests further Feed
 * objects for grouped cards. writeToParcel and the Parcel constructor must keep the same field
 * order. Nested FeedInteract, FeedBizSource, FeedColumn and FeedVoteTopic travel as Parcelables,
 * while ExtendInfo travels as a Serializable.
 */
package com.taobao.android.headline.common.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@DatabaseTable(tableName = Feed.DB_TABLE_NAME)
public class Feed implements Serializable, IMTOPDataObject, Parcelable {
    /**
     * Kept fixed so Java-serialized Feed objects stay readable across compatible class changes;
     * changing it makes older serialized data fail to load.
     */
    private static final long serialVersionUID = -5544616320455113795L;

    /**
     * The annotations below use these names, so renaming one changes the schema ORMLite expects,
     * and data in the old column is no longer read.
     */
    public static final String DB_TABLE_NAME = "read_feed_table";
    public static final String DB_COLUMN_FEED_ID = "feed_id";
    public static final String DB_COLUMN_NAME = "title";
    public static final String DB_COLUMN_DESCRIPTION = "description";
    public static final String DB_COLUMN_FORM = "form";
    public static final String DB_COLUMN_DETAIL_URL = "detail_url";
    public static final String DB_COLUMN_IMAGE_URL = "image_url";
    public static final String DB_COLUMN_VIDEO_URL = "video_url";
    public static final String DB_COLUMN_LAST_READ_TIME = "last_read_time";
    public static final String DB_COLUMN_READ_STATUS = "read_status";
    /**
     * 轮播图feed item的类型标识
     */
    public static final int TYPE_BANNER = 1;
    /**
     * 大图feed item的类型标识
     */
    public static final int TYPE_GRAPHIC = 2;
    /**
     * 三张图feed item的类型标识
     */
    public static final int TYPE_THREE_PIC = 3;

    //特殊的，从主feed流到feed详情操作使用的，只有赞不能点
    public static final int TYPE_BUTTON = 19;

    //特殊的，参考详情feed item，移除好多东西
    public static final int TYPE_IMAGE = 20;
    /**
     * 投票模式
     * 66法则 投票位置
     */
    public static final int TYPE_VOTE = 21;
    /**
     * 标签分割线
     */
    public static final int TYPE_DATE_DESC = 7;

    /**
     * 一张大图，配文本详情
     */
    public static final int TYPE_ONE_BIG_PIC = 11;

    /**
     * 一个专栏
     */
    public static final int TYPE_ACCOUNT = 23;

    /**
     * 6.6活动，投票环节
     */
    public static final int TYPE_DOUBLE_11 = 32;

    /**
     * 一张大图，二三四张小图，配文本详情
     */
    public static final int TYPE_ONE_BIG_PIC_WITH_THREE_SMALL_PIC = 10;

    /**
     * 专题，专题标题，副标题，5个feed
     */
    public static final int TYPE_SPECIAL_TOPIC = 9;

    /**
     * 周热点
     */
    public static final int TYPE_WEEK_HOT = 8;


    /**
     * 头条直播，视频直播
     */
    public static final int TYPE_LIVE_SHOW = 16;

    /**
     * 行业情报id
     */
    public static final int TYPE_TOPICS = 24;

    /**
     * 一张带描述图片
     */
    public static final int TYPE_ONE_PIC_WITH_DESC = 22;

    /**
     * 六点半图片流
     */
    public static final int TYPE_ARTICLE_EVERY_DAY = 26;

    /**
     * 参考头条图文feed
     */
    public static final int TYPE_CARD = 17;

    /**
     * 头条纯文本
     */
    public static final int TYPE_TEXT = 18;

    /**
     * 我的头条
     */
    public static final int TYPE_MY_SUBSCRIBE_CARD = 35;

    /**
     * 5点半、6点半文章
     */
    public static final int TYPE_FIVE_MIMUTES = 25;
    /**刷新线*/
    public static final int TYPE_REFRESH_LINE = 27;
    /**
     * 订阅杂志
     */
    public static final int TYPE_SUBSCRIBE_MAGAZINE = 34;
    /**
     * 杂志item
     */
    public static final int TYPE_MY_SUBSCRIBE = 28;
    /**
     * 期刊item
     */
    public static final int TYPE_ISSUE = 29;
    /**
     * 杂志
     */
    public static final int TYPE_MAGAZINE = 30;

    /**
     * 请问
     */
    public static final int TYPE_ASK = 31;

    /**
     * 头像为icon的banner
     */
    public static final int TYPE_BANNER_SRC_ICON = 12;

    /**
     * 大图 正方形
     */
    public static final int TYPE_BIG_PIC_SQUARE = 13;

    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 14;

    /**
     * 倒计时
     */
    public static final int TYPE_COUNT_DOWN = 15;

    /**
     * 包含feed的列表
     */
    public List<Feed> subFeeds;
    /**
     * Card type taken from the TYPE_ constants above, and also stored in the table. The values are
     * not contiguous (TYPE_BANNER is 1, TYPE_COUNT_DOWN is 15, TYPE_VOTE is 21), so compare
     * against the named constants, not ranges.
     */
    @DatabaseField(columnName = DB_COLUMN_FORM)
    public int form;
    /**
     * 是否已读
     */
    @DatabaseField(columnName = DB_COLUMN_READ_STATUS)
    public boolean isRead;
    /**
     * 最近一次阅读时间
     */
    @DatabaseField(columnName = DB_COLUMN_LAST_READ_TIME, dataType = DataType.DATE_STRING)
    public Date lastReadTime;

    /**
     * Carried through the Parcel but not stored in the database.
     */
    public long publishId;
    /**
     * Primary key of read_feed_table, so the table holds at most one row per feed id. In the
     * Parcel it is the second long, after publishId.
     */
    @DatabaseField(columnName = DB_COLUMN_FEED_ID, id = true)
    public long feedId;

    /**
     * 标题
     */
    @DatabaseField(columnName = DB_COLUMN_NAME)
    public String title;
    /**
     * 描述
     */
    @DatabaseField(columnName = DB_COLUMN_DESCRIPTION)
    public String description;
    /**
     * status
     */
    public int status;
    /**
     * 详情URL
     */
    @DatabaseField(columnName = DB_COLUMN_DETAIL_URL)
    public String detailUrl;
    /**
     * 图片URL
     */
    @DatabaseField(columnName = DB_COLUMN_IMAGE_URL)
    public String imageUrl;
    /**
     * 视频URL
     */
    @DatabaseField(columnName = DB_COLUMN_VIDEO_URL)
    public String videoUrl;
    /**
     * 标签
     */
    public List<FeedTag> tagList;
    /**
     * 互动信息
     */
    public FeedInteract interact;
    /**
     * feed来源
     */
    public int feedSourceId;
    /**
     * feed来源对象
     */
    public FeedBizSource bizSource;
    /**
     * 所属专栏
     */
    public FeedColumn column;
    public List<String> imageList;
    public FeedVoteTopic vote;
    public boolean canFeedBack = false;
    public List<FeedBackItem> feedBackList;
    public String collectUrl;
    public int collectBizId;
    public ExtendInfo extendInfo;
    public long darenContentId;

    public String detailUrlForShare;

    public boolean openWithTBC;
    public long validTimestamp;

    //专栏后补充
    public String tailName;
    //专栏后补充
    public String tailUrl;
    //视频显示时长
    public String videoTime;

    /**
     * ORMLite needs a no-argument constructor to build objects from table rows.
     */
    public Feed() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, and a missing or reordered read shifts
     * every later value. Fields never written, such as isRead, lastReadTime, canFeedBack,
     * feedBackList and videoTime, keep their defaults, so a Feed loses them when it passes through
     * a Parcel.
     */
    protected Feed(Parcel in) {
        publishId = in.readLong();
        feedId = in.readLong();
        title = in.readString();
        description = in.readString();
        form = in.readInt();
        status = in.readInt();
        detailUrl = in.readString();
        imageUrl = in.readString();
        imageList = in.createStringArrayList();
        videoUrl = in.readString();
        tagList = in.createTypedArrayList(FeedTag.CREATOR);
        interact = in.readParcelable(FeedInteract.class.getClassLoader());
        // A fresh list is made before readList fills it, so after unparceling subFeeds is an empty
        // list rather than null, even when null was written. Feed's class loader lets each nested
        // Feed be rebuilt through CREATOR.
        subFeeds = new ArrayList<>();
        in.readList(subFeeds, Feed.class.getClassLoader());
        feedSourceId = in.readInt();
        bizSource = in.readParcelable(FeedBizSource.class.getClassLoader());
        column = in.readParcelable(FeedColumn.class.getClassLoader());
        vote = in.readParcelable(FeedVoteTopic.class.getClassLoader());
        // ExtendInfo goes through Java serialization inside the Parcel, so it must stay
        // Serializable. A null written by writeSerializable comes back as null.
        extendInfo = (ExtendInfo) in.readSerializable();
        darenContentId = in.readLong();
        validTimestamp = in.readLong();
        tailName = in.readString();
        tailUrl =in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(publishId);
        dest.writeLong(feedId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(form);
        dest.writeInt(status);
        dest.writeString(detailUrl);
        dest.writeString(imageUrl);
        dest.writeStringList(imageList);
        dest.writeString(videoUrl);
        dest.writeTypedList(tagList);
        dest.writeParcelable(interact, flags);
        // writeList writes each nested Feed as a Parcelable, so a deep subFeeds tree is written
        // recursively.
        dest.writeList(subFeeds);
        dest.writeInt(feedSourceId);
        dest.writeParcelable(bizSource, flags);
        dest.writeParcelable(column, flags);
        dest.writeParcelable(vote, flags);
        dest.writeSerializable(extendInfo);
        dest.writeLong(darenContentId);
        dest.writeLong(validTimestamp);
        dest.writeString(tailName);
        dest.writeString(tailUrl);
    }

    /**
     * Android reads this static field to rebuild a Feed, both at the top level and for each entry
     * of subFeeds.
     */
    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
}
