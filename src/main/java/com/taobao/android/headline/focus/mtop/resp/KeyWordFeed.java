/*
 * Describes one topic as delivered in the home page response: its identifiers, display text and
 * images, counts, and per-user subscribed and read flags. It is a plain bean with a getter and
 * setter for each field and no other logic, held in the lists of FocusHomePageBizResponse. Numeric
 * fields default to zero, booleans to false and references to null when not set.
 */
package com.taobao.android.headline.focus.mtop.resp;

import java.util.List;

/**
 * 作用：关注页面——用于保存Mtop回来的数据
 */
public class KeyWordFeed {

    private int heatLevel;// 热度
    private String coverPicUrl;
    private String name;
    private int feedCount;
    /**
     * Null unless set, so callers must check before iterating.
     */
    private List<String> picList;// 专题资讯的头图
    /**
     * Changing this flag does not touch subScribeCount, so both must be updated separately when a
     * subscription changes.
     */
    private boolean subScribed;// 是否已经订阅
    private String detailUrl;
    private boolean isReaded;// 是否已经阅读
    /**
     * Held as long, so ids beyond int range are kept intact.
     */
    private long keyId;// 话题ID
    private long lastGmtModified;// 最后更新时间
    private long publishId;// publish id
    private int subScribeCount;// 推荐话题订阅数

    public int getHeatLevel() {
        return heatLevel;
    }

    public void setHeatLevel(int heatLevel) {
        this.heatLevel = heatLevel;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public boolean isSubScribed() {
        return subScribed;
    }

    public void setSubScribed(boolean subScribed) {
        this.subScribed = subScribed;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean isReaded() {
        return isReaded;
    }

    /**
     * This setter and setIsReaded both write the same field, so callers may use either name.
     */
    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public long getLastGmtModified() {
        return lastGmtModified;
    }

    public void setLastGmtModified(long lastGmtModified) {
        this.lastGmtModified = lastGmtModified;
    }

    public long getPublishId() {
        return publishId;
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }

    public int getSubScribeCount() {
        return subScribeCount;
    }

    public void setSubScribeCount(int subScribeCount) {
        this.subScribeCount = subScribeCount;
    }
}
