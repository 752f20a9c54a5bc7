/*
 * Holds one item of a column as a mutable data object, which responses such as
 * ColumnDataBizResponse carry in lists. Every field except id is private, and each has a plain
 * getter and setter that store and return it unchanged; id is also public, so it can be read or
 * written directly. An item can nest further items of the same type through feeds, which makes the
 * type a tree. Counts exist twice, as ints and as preformatted strings, and the two are kept
 * separately. toString prints every field and descends into nested feeds.
 */
package com.taobao.headline.model.mtop;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 专栏中单个 Item 的数据对象
 */
public class ColumnThumbnail implements Serializable, IMTOPDataObject{
    /**
     * Public unlike the other fields, so code may bypass getId and setId; both paths touch the
     * same value, which is separate from feedId.
     */
    public long id;
    /**
     * Kept apart from id; setting one never changes the other, and toString prints both.
     */
    private long feedId;
    private String name;
    private String description;
    /**
     * Stored as a raw int with no range check and reads 0 until set; the same holds for type and
     * feedTag.
     */
    private int form;
    private String imageUrl;
    private String openUrl;
    private int type;
    private String comment;
    private String source;
    /**
     * Plain flag that reads false until set; its setter only assigns the field and triggers
     * nothing else.
     */
    private boolean subscribed;
    private String features;
    /**
     * Times are kept as strings and never parsed here, and the same goes for endTime and showDate,
     * so any ordering or comparison needs parsing by the caller.
     */
    private String startTime;
    /**
     * Nested items of the same type; toString prints them recursively, so an item placed in its
     * own feeds list would recurse until the stack overflows.
     */
    private List<ColumnThumbnail> feeds;
    private String detailUrl;
    private String clickUrl;
    private String homepageTitle;
    private String videoUrl;
    private String endTime;
    /**
     * Typed as Object, so any value fits; because the class is Serializable, Java serialization of
     * the item succeeds only if this value is serializable too, and the same applies to the
     * entries of specialColumns.
     */
    private Object externalMap;
    /**
     * Raw counts; viewNumStr, favourCountStr and commentCountStr hold text versions that no setter
     * here derives or updates, so setViewNum(12000) leaves viewNumStr unchanged.
     */
    private int viewNum;
    private int favourCount;
    private int commentCount;
    /**
     * List of strings held by reference; it stays null until set, which toString prints as
     * itemPicList=null.
     */
    private List<String> itemPicList;
    private String showDate;
    private String columnFlag;
    private int feedTag;
    /**
     * Entries are untyped Objects, so callers must cast each one to whatever type the response
     * placed there.
     */
    private List<Object> specialColumns;
    private boolean published;
    /**
     * Starts at -1 rather than Java's int default of 0, so an item whose bizSourceId is never set
     * reads -1.
     */
    private int bizSourceId = -1;
    private String bizSourceName;
    private String bizSourceIcon;
    private String bizSourceUrl;
    private boolean showEnd;
    private String specialTopic;
    private List<String> subListTitleWithTime;
    private String viewNumStr;
    private String favourCountStr;
    private String commentCountStr;
    private String specialColumnFullName;
    private String specialColumnUrl;
    private boolean double11Date;
    private boolean voteFlag;

    /**
     * Returns the public id field, which may have been set directly rather than through setId.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this item
     * and in toString.
     */
    public List<ColumnThumbnail> getFeeds() {
        return feeds;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list are seen through getFeeds;
     * passing null leaves feeds null.
     */
    public void setFeeds(List<ColumnThumbnail> feeds) {
        this.feeds = feeds;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getHomepageTitle() {
        return homepageTitle;
    }

    public void setHomepageTitle(String homepageTitle) {
        this.homepageTitle = homepageTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Object getExternalMap() {
        return externalMap;
    }

    public void setExternalMap(Object externalMap) {
        this.externalMap = externalMap;
    }

    public int getViewNum() {
        return viewNum;
    }

    /**
     * Changes only the int; call setViewNumStr as well if the displayed text has to match.
     */
    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getFavourCount() {
        return favourCount;
    }

    public void setFavourCount(int favourCount) {
        this.favourCount = favourCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<String> getItemPicList() {
        return itemPicList;
    }

    /**
     * Stores the list by reference like the other list setters, and no check is made for null or
     * empty lists.
     */
    public void setItemPicList(List<String> itemPicList) {
        this.itemPicList = itemPicList;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getColumnFlag() {
        return columnFlag;
    }

    public void setColumnFlag(String columnFlag) {
        this.columnFlag = columnFlag;
    }

    public int getFeedTag() {
        return feedTag;
    }

    public void setFeedTag(int feedTag) {
        this.feedTag = feedTag;
    }

    public List<Object> getSpecialColumns() {
        return specialColumns;
    }

    public void setSpecialColumns(List<Object> specialColumns) {
        this.specialColumns = specialColumns;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    /**
     * Returns -1 for an item whose bizSourceId was never assigned, since the field starts there;
     * it returns 0 only if 0 was set explicitly.
     */
    public int getBizSourceId() {
        return bizSourceId;
    }

    public void setBizSourceId(int bizSourceId) {
        this.bizSourceId = bizSourceId;
    }

    public String getBizSourceName() {
        return bizSourceName;
    }

    public void setBizSourceName(String bizSourceName) {
        this.bizSourceName = bizSourceName;
    }

    public String getBizSourceIcon() {
        return bizSourceIcon;
    }

    public void setBizSourceIcon(String bizSourceIcon) {
        this.bizSourceIcon = bizSourceIcon;
    }

    public String getBizSourceUrl() {
        return bizSourceUrl;
    }

    public void setBizSourceUrl(String bizSourceUrl) {
        this.bizSourceUrl = bizSourceUrl;
    }

    public boolean isShowEnd() {
        return showEnd;
    }

    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    public String getSpecialTopic() {
        return specialTopic;
    }

    public void setSpecialTopic(String specialTopic) {
        this.specialTopic = specialTopic;
    }

    public List<String> getSubListTitleWithTime() {
        return subListTitleWithTime;
    }

    public void setSubListTitleWithTime(List<String> subListTitleWithTime) {
        this.subListTitleWithTime = subListTitleWithTime;
    }

    public String getViewNumStr() {
        return viewNumStr;
    }

    public void setViewNumStr(String viewNumStr) {
        this.viewNumStr = viewNumStr;
    }

    public String getFavourCountStr() {
        return favourCountStr;
    }

    public void setFavourCountStr(String favourCountStr) {
        this.favourCountStr = favourCountStr;
    }

    public String getCommentCountStr() {
        return commentCountStr;
    }

    public void setCommentCountStr(String commentCountStr) {
        this.commentCountStr = commentCountStr;
    }

    public String getSpecialColumnFullName() {
        return specialColumnFullName;
    }

    public void setSpecialColumnFullName(String specialColumnFullName) {
        this.specialColumnFullName = specialColumnFullName;
    }

    public String getSpecialColumnUrl() {
        return specialColumnUrl;
    }

    public void setSpecialColumnUrl(String specialColumnUrl) {
        this.specialColumnUrl = specialColumnUrl;
    }

    public boolean isDouble11Date() {
        return double11Date;
    }

    /**
     * Sets double11Date; the parameter carries the "is" prefix of the getter, not the field's
     * name.
     */
    public void setDouble11Date(boolean isDouble11Date) {
        this.double11Date = isDouble11Date;
    }

    public boolean isVoteFlag() {
        return voteFlag;
    }

    public void setVoteFlag(boolean voteFlag) {
        this.voteFlag = voteFlag;
    }

    /**
     * Builds a one-line dump of every field in declaration order; string fields are wrapped in
     * single quotes, so a null name prints as name='null', while lists and externalMap use their
     * own toString.
     */
    @Override
    public String toString() {
        // The subscribed field appears under the label subScribed, so searching logs for
        // subscribed= finds no match for it; nested feeds are expanded in full.
        return "ColumnThumbnail{" +
                "id=" + id +
                ", feedId=" + feedId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", form=" + form +
                ", imageUrl='" + imageUrl + '\'' +
                ", openUrl='" + openUrl + '\'' +
                ", type=" + type +
                ", comment='" + comment + '\'' +
                ", source='" + source + '\'' +
                ", subScribed=" + subscribed +
                ", features='" + features + '\'' +
                ", startTime='" + startTime + '\'' +
                ", feeds=" + feeds +
                ", detailUrl='" + detailUrl + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", homepageTitle='" + homepageTitle + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", endTime='" + endTime + '\'' +
                ", externalMap=" + externalMap +
                ", viewNum=" + viewNum +
                ", favourCount=" + favourCount +
                ", commentCount=" + commentCount +
                ", itemPicList=" + itemPicList +
                ", showDate='" + showDate + '\'' +
                ", columnFlag='" + columnFlag + '\'' +
                ", feedTag=" + feedTag +
                ", specialColumns=" + specialColumns +
                ", published=" + published +
                ", bizSourceId=" + bizSourceId +
                ", bizSourceName='" + bizSourceName + '\'' +
                ", bizSourceIcon='" + bizSourceIcon + '\'' +
                ", bizSourceUrl='" + bizSourceUrl + '\'' +
                ", showEnd=" + showEnd +
                ", specialTopic='" + specialTopic + '\'' +
                ", subListTitleWithTime=" + subListTitleWithTime +
                ", viewNumStr='" + viewNumStr + '\'' +
                ", favourCountStr='" + favourCountStr + '\'' +
                ", commentCountStr='" + commentCountStr + '\'' +
                ", specialColumnFullName='" + specialColumnFullName + '\'' +
                ", specialColumnUrl='" + specialColumnUrl + '\'' +
                ", double11Date=" + double11Date +
                ", voteFlag=" + voteFlag +
                '}';
    }
}
