/*
 * Holds the parameters for the feed list request: the API name, version 1.0, two flags that
 * default to false, and a feed id, time, home-page flag, page size and type. Every value is a
 * private mutable field with a default and a plain getter and setter. None of the setters check
 * their argument, so any combination of values can be stored, and limits must come from outside
 * this class.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoFiveminFeedGetFeedsRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.fivemin.feed.getFeeds";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private long feedId = 0;
    private long time = 0;
    private boolean isHomePage = false;
    /**
     * Page size defaults to -1 while feedId, time and type default to 0.
     */
    private long pageSize = -1;
    private long type = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The getter carries a doubled Is because the field name already begins with is.
     */
    public boolean isIsHomePage() {
        return isHomePage;
    }

    public void setIsHomePage(boolean isHomePage) {
        this.isHomePage = isHomePage;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
