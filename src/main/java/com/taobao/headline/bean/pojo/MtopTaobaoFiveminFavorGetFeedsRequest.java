/*
 * Holds the parameters for one favorites feed request: the API name, version 1.0, two flags that
 * default to true, and a feed id, a timestamp and a page size. Each value sits in a private
 * mutable field with a default and has its own getter and setter. A new instance therefore reports
 * usable values before any setter runs.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoFiveminFavorGetFeedsRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.fivemin.favor.getFeeds";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private long feedId = 0;
    private long timeStamp = 0;
    /**
     * Page size defaults to -1 while feedId and timeStamp default to 0, and setPageSize stores any
     * value without checking it.
     */
    private long pageSize = -1;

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

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
