/*
 * Reports the answer to the is-saved query as an IsUserCollectedEvent on the default EventBus,
 * carrying both a status and a boolean result. On success the result comes from the response; on
 * error or cancel it is forced to false.
 */
package com.taobao.android.socialbar.mtop.collect.callback;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.socialbar.mtop.collect.event.IsUserCollectedEvent;
import com.taobao.android.socialbar.mtop.collect.response.IsUserCollectedANCallbackResponse;

import de.greenrobot.event.EventBus;

public class IsUserCollectedANCallback implements IANCallback<IsUserCollectedANCallbackResponse> { 
 
    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, IsUserCollectedANCallbackResponse data) {
        // With null data no event is posted at all, so subscribers receive nothing for that
        // response.
        if (data != null) {
            IsUserCollectedEvent event = new IsUserCollectedEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
            event.setResult(data.getResult());
            EventBus.getDefault().post(event);
        }

    }

    @Override
    public void onError(ANResponse data, ANRequest annotation, int errCode) {
        IsUserCollectedEvent event = new IsUserCollectedEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        // Error and cancel both report false, so a subscriber must check the status to tell "not
        // saved" apart from "unknown".
        event.setResult(false);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCancel() {
        IsUserCollectedEvent event = new IsUserCollectedEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        event.setResult(false);
        EventBus.getDefault().post(event);

    }

}
