/*
 * Turns the outcome of a delete request into a DeleteContentEvent on the default EventBus. Each of
 * the three outcomes posts one event that carries only its status. The typed response is declared
 * as IsUserCollectedANCallbackResponse but is never read.
 */
package com.taobao.android.socialbar.mtop.collect.callback;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.socialbar.mtop.collect.event.DeleteContentEvent;
import com.taobao.android.socialbar.mtop.collect.response.IsUserCollectedANCallbackResponse;

import de.greenrobot.event.EventBus;

public class DeletecontentANCallback implements IANCallback<IsUserCollectedANCallbackResponse> {

    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, IsUserCollectedANCallbackResponse data) {
        DeleteContentEvent event = new DeleteContentEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(ANResponse data, ANRequest annotation, int errCode) {
        DeleteContentEvent event = new DeleteContentEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCancel() {
        DeleteContentEvent event = new DeleteContentEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        EventBus.getDefault().post(event);

    }
}
