/*
 * Turns each outcome of the home-page request into a HomePageEvent posted on the default EventBus,
 * so subscribers see success, error and cancel through one event type. Every event copies the
 * isFirstRequest flag, which has to be set before the request finishes to be reported. Only
 * success attaches the response; error and cancel events carry none, and the error code is not
 * passed on.
 */
package com.taobao.headline.tab.focus.mtop.callback;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.utility.event.BaseEvent;
import com.taobao.headline.tab.focus.mtop.callback.event.HomePageEvent;
import com.taobao.headline.tab.focus.mtop.resp.FocusHomePageBizResponse;

import de.greenrobot.event.EventBus;

public class HomePageANCallback implements IANCallback<FocusHomePageBizResponse> {

    private boolean isFirstRequest = false;//普通请求，还是第一次请求


    /**
     * The field is read when a result arrives, not when the request starts, so one instance shared
     * by two overlapping requests reports its last set value for both.
     */
    public void setIsFirstRequest(boolean isFirstRequest){
        this.isFirstRequest = isFirstRequest;
    }

    @Override
    public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusHomePageBizResponse focusHomePageBizResponse) {
        HomePageEvent event = new HomePageEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        event.setResponse(focusHomePageBizResponse);
        event.setIsFirstRequest(isFirstRequest);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
        HomePageEvent event = new HomePageEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        event.setIsFirstRequest(isFirstRequest);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCancel() {
        HomePageEvent event = new HomePageEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        event.setIsFirstRequest(isFirstRequest);
        EventBus.getDefault().post(event);
    }
}
