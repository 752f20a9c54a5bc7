package com.taobao.android.headline.focus.mtop.callback.event;

import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.headline.focus.mtop.resp.FocusHomePageBizResponse;

/**
 * Outcome of one focus home page request. The response is set on success and the error code on
 * error.
 */
public class HomePageEvent extends BaseEvent {

    private FocusHomePageBizResponse response;

    private boolean isFirstRequest;

    private int errorCode;

    public FocusHomePageBizResponse getResponse() {
        return response;
    }

    public void setResponse(FocusHomePageBizResponse response) {
        this.response = response;
    }

    public boolean isFirstRequest() {
        return isFirstRequest;
    }

    public void setIsFirstRequest(boolean isFirstRequest) {
        this.isFirstRequest = isFirstRequest;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
