/*
 * Turns each outcome of the home page network request into a HomePageEvent and posts it through
 * EventHelper, so listeners learn of success, error or cancel without holding this callback. Each
 * event carries the status and the first-request flag. Success also carries the response body, and
 * error also carries the error code.
 */
package com.taobao.android.headline.focus.mtop.callback;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.headline.focus.mtop.callback.event.HomePageEvent;
import com.taobao.android.headline.focus.mtop.resp.FocusHomePageBizResponse;

/**
 * 作用：关注首页 Mtop请求回来后的ANCallback回调 功能：兼容异常情况下的Callback处理
 */

public class HomePageANCallback implements IANCallback<FocusHomePageBizResponse> {

    /**
     * Stays false until setIsFirstRequest is called. The value it holds when a callback fires is
     * copied into that event, so it must be set before the request completes.
     */
    private boolean isFirstRequest = false;

    public void setIsFirstRequest(boolean isFirstReq) {
        isFirstRequest = isFirstReq;
    }

    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, FocusHomePageBizResponse data) {
        HomePageEvent event = new HomePageEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        event.setResponse(data);
        event.setIsFirstRequest(isFirstRequest);
        EventHelper.post(event);
    }

    @Override
    public void onError(ANResponse data, ANRequest annotation, int errCode) {
        HomePageEvent event = new HomePageEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        // Only the error code is forwarded. The raw ANResponse passed in is not put on the event.
        event.setErrorCode(errCode);
        event.setIsFirstRequest(isFirstRequest);
        EventHelper.post(event);
    }

    @Override
    public void onCancel() {
        // A cancel event carries neither a response nor an error code, only the status and the
        // flag.
        HomePageEvent event = new HomePageEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        event.setIsFirstRequest(isFirstRequest);
        EventHelper.post(event);
    }

}
