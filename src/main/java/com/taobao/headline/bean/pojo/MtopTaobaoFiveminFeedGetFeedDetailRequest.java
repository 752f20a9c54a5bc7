/*
 * Holds the parameters for the feed-detail request: the API name, version 1.0, two flags that
 * default to false, and a feed id, page size and page number. Each value is a private mutable
 * field with a plain getter and setter, so the class only stores values and applies no paging
 * rules itself.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoFiveminFeedGetFeedDetailRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.fivemin.feed.getFeedDetail";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    
    private long feedId = 0;
    /**
     * Page size starts at -1 and page number at 0; both setters store their argument unchecked.
     */
    private long pageSize = -1;
    private long pageNum = 0;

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

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public long getPageNum() {
        return pageNum;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }
}
