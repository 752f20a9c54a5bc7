/*
 * Reports the outcome of an unsubscribe request by posting a SubscribeOffCallBackEvent through
 * EventHelper for success, error and cancel alike. It extends ANCallbackEx and overrides its Ex
 * hooks. Each event carries only the status and the list position given at construction, so the
 * response body and error code are not passed on.
 */
package com.taobao.android.headline.focus.mtop.callback;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.headline.focus.mtop.callback.event.SubscribeOffCallBackEvent;

public class SubscribeOffANCallback extends ANCallbackEx<SubscribeResp> {

    /**
     * Fixed at construction and copied into every event, so a listener can tell which list entry
     * the request was for.
     */
    private int mPosition;

    public SubscribeOffANCallback(int position) {
        this.mPosition = position;
    }

    @Override
    public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp data) {
        SubscribeOffCallBackEvent event = new SubscribeOffCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        event.setPosition(mPosition);
        EventHelper.post(event);
    }

    @Override
    public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
        SubscribeOffCallBackEvent event = new SubscribeOffCallBackEvent();
        // errCode is not put on the event, so listeners see only the error status.
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        event.setPosition(mPosition);
        EventHelper.post(event);
    }

    @Override
    public void onCancelEx() {
        SubscribeOffCallBackEvent event = new SubscribeOffCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        event.setPosition(mPosition);
        EventHelper.post(event);
    }
}
