/*
 * Reports the outcome of a subscribe-off request as a SubscribeOffCallBackEvent on the default
 * EventBus. Each event carries the position given to the constructor, so a subscriber can match
 * the result to the item it started from. Success, error and cancel differ only in the status set;
 * the response body and the error code are not passed on.
 */
package com.taobao.headline.tab.focus.mtop.callback;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.utility.event.BaseEvent;
import com.taobao.headline.tab.focus.mtop.callback.event.SubscribeOffCallBackEvent;
import com.taobao.headline.tab.focus.mtop.resp.FocusHomePageBizResponse;

import de.greenrobot.event.EventBus;

public class SubscribeOffANCallback implements IANCallback<FocusHomePageBizResponse> {

    /**
     * Fixed when the callback is built, so each request for a different item needs its own
     * instance.
     */
    private int mPosition;
    public SubscribeOffANCallback(int pos)
    {
        this.mPosition = pos;
    }

    @Override
    public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusHomePageBizResponse focusHomePageBizResponse) {
        SubscribeOffCallBackEvent event = new SubscribeOffCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        event.setPosition(mPosition);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
        SubscribeOffCallBackEvent event = new SubscribeOffCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        event.setPosition(mPosition);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCancel() {
        SubscribeOffCallBackEvent event = new SubscribeOffCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        event.setPosition(mPosition);
        EventBus.getDefault().post(event);
    }

}
