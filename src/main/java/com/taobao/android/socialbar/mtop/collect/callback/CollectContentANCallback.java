/*
 * Turns the outcome of a save request into a CollectContentEvent posted on the default EventBus,
 * carrying only a status of success, error or cancel. It extends ANCallbackEx and overrides the Ex
 * variants, while the other two callbacks implement IANCallback directly.
 */
package com.taobao.android.socialbar.mtop.collect.callback;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.socialbar.mtop.collect.event.CollectContentEvent;
import com.taobao.android.socialbar.mtop.collect.response.IsUserCollectedANCallbackResponse;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;

import de.greenrobot.event.EventBus;

public class CollectContentANCallback extends ANCallbackEx<IsUserCollectedANCallbackResponse> {

    @Override
    public void onSuccessEx(ANResponse orgData, ANRequest annotation, IsUserCollectedANCallbackResponse data) {
        CollectContentEvent event = new CollectContentEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
        CollectContentEvent event = new CollectContentEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCancelEx() {
        // Cancel is posted as its own status, so subscribers can tell it apart from an error.
        CollectContentEvent event = new CollectContentEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        EventBus.getDefault().post(event);

    }

}
