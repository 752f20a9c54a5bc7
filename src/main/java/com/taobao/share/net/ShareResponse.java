package com.taobao.share.net;

import java.util.Map;

/**
 * Result of ShareMtopSyncRequest.request: the gateway's return code and message, and the data
 * object both as JSON text and as a map (both null when the answer had no data).
 */
public class ShareResponse {

    private String jsonData;
    private Map<String, Object> data;
    private String errorCode;
    private String errorMsg;

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
