/*
 * Reports the outcome of a subscribe request to listeners through EventHelper. It mirrors the
 * unsubscribe callback but posts its own event type, so the two can be told apart. It overrides
 * the ANCallbackEx hooks for success, error and cancel, and ties each result to the list position
 * passed to the constructor.
 */
package com.taobao.android.headline.focus.mtop.callback;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.headline.focus.mtop.callback.event.SubscribeOffCallBackEvent;
import com.taobao.android.headline.focus.mtop.callback.event.SubscribeOnCallBackEvent;

public class SubscribeOnANCallback extends ANCallbackEx<SubscribeResp> {

    /**
     * Set once in the constructor and never changed afterwards, so one instance reports for a
     * single item's position.
     */
    private int mPosition;

    public SubscribeOnANCallback(int position) {
        this.mPosition = position;
    }

    @Override
    public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp data) {
        // Every outcome posts a SubscribeOnCallBackEvent. The response body is not forwarded, just
        // the status and the position.
        SubscribeOnCallBackEvent event = new SubscribeOnCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        event.setPosition(mPosition);
        EventHelper.post(event);
    }

    @Override
    public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
        SubscribeOnCallBackEvent event = new SubscribeOnCallBackEvent();
        // The errCode parameter is not forwarded, so listeners cannot tell one kind of error from
        // another.
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        event.setPosition(mPosition);
        EventHelper.post(event);
    }

    @Override
    public void onCancelEx() {
        // Cancel is reported as its own status rather than folded into the error case.
        SubscribeOnCallBackEvent event = new SubscribeOnCallBackEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        event.setPosition(mPosition);
        EventHelper.post(event);
    }
}
