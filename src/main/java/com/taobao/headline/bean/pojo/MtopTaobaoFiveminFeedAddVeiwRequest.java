/*
 * Holds the parameters for the add-view request: the API name, version 1.0, two flags that default
 * to false, and the target feed id. Every value is a private mutable field with a getter and
 * setter.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoFiveminFeedAddVeiwRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.fivemin.feed.addVeiw";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Defaults to 0, and setFeedId accepts any value, so an instance left unset reports 0.
     */
    private long feedId = 0;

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
}
