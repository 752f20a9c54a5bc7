/*
 * Plain data holder for one keyword entry in the home-page lists, with a getter and a setter for
 * each field and no other logic; fields keep Java defaults (null, 0 or false) until a setter runs.
 */
package com.taobao.headline.tab.focus.mtop.resp;

import java.util.List;

public class KeyWordFeed{
    private String name;
    /**
     * A separate counter from subScribeCount; each is set and read on its own.
     */
    private int feedCount;
    private String coverPicUrl;
    /**
     * Defaults to false; isSubScribed and setSubScribed are its only accessors, so a change to the
     * subscription state has to go through the setter.
     */
    private boolean subScribed;
    private String detailUrl;
    /**
     * Read by isReaded and written by setIsReaded, so the setter name does not mirror the getter
     * name.
     */
    private boolean isReaded;
    //话题id
    private long keyId;
    //上次更新时间
    private long lastGmtModified;
    /**
     * Stored as a long like keyId and stays 0 unless set.
     */
    private long publishId;

    private int subScribeCount;
    /**
     * Stored and returned as the same List reference, so edits made by a caller after setPicList
     * or getPicList show up in this feed.
     */
    private List<String> picList;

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
     * Callers must use this exact name; there is no setReaded.
     */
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

    /**
     * Takes a raw long with no unit conversion or check.
     */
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

    /**
     * No bounds check, so negative values are stored as given.
     */
    public void setSubScribeCount(int subScribeCount) {
        this.subScribeCount = subScribeCount;
    }
}
