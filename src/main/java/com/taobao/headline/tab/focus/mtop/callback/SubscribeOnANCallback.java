/*
 * Reports the outcome of a subscribe-on request as a SubscribeOnCallBackEvent on the default
 * EventBus. Each event is tagged with the position passed to the constructor, so the subscriber
 * can match the result to an item. The three callbacks differ only in the status code they set;
 * neither the response body nor the error code reaches the event. It mirrors
 * SubscribeOffANCallback, with a different event type.
 */
package com.taobao.headline.tab.focus.mtop.callback;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.utility.event.BaseEvent;
import com.taobao.headline.tab.focus.mtop.callback.event.SubscribeOffCallBackEvent;
import com.taobao.headline.tab.focus.mtop.callback.event.SubscribeOnCallBackEvent;
import com.taobao.headline.tab.focus.mtop.resp.FocusHomePageBizResponse;

import de.greenrobot.event.EventBus;

public class SubscribeOnANCallback implements IANCallback<FocusHomePageBizResponse> {

    /**
     * Set once at construction; a separate instance is needed for each item whose result must be
     * told apart.
     */
    private int mPosition;
    public SubscribeOnANCallback(int position) {
        this.mPosition = position;
    }

    @Override
    public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusHomePageBizResponse focusHomePageBizResponse) {
        SubscribeOnCallBackEvent event = new SubscribeOnCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        event.setPosition(mPosition);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
        SubscribeOnCallBackEvent event = new SubscribeOnCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        event.setPosition(mPosition);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCancel() {
        SubscribeOnCallBackEvent event = new SubscribeOnCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        event.setPosition(mPosition);
        EventBus.getDefault().post(event);
    }

}
