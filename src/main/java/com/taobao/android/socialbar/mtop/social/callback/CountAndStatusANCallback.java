/*
 * Turns the count-and-status network result into a CountAndStatusEvent and posts it on the default
 * EventBus, where subscribers receive it. On success, the four fields of the parsed response are
 * copied into the event.
 */
package com.taobao.android.socialbar.mtop.social.callback;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.socialbar.mtop.social.event.CountAndStatusEvent;
import com.taobao.android.headline.socialbar.mtop.social.response.CountAndStatusANCallbackResponse;

import de.greenrobot.event.EventBus;

/**
 * Any Network 框架 Callback 封装类
 */
public class CountAndStatusANCallback implements IANCallback<CountAndStatusANCallbackResponse>{

    public CountAndStatusANCallback(){
    }

    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, CountAndStatusANCallbackResponse data) {
        // Each call builds a fresh event, so no state is shared between responses.
        CountAndStatusEvent event = new CountAndStatusEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        event.setTargetId(data.getTargetId());
        event.setCommentCount(data.getCommentCount());
        event.setFavourCount(data.getFavourCount());
        event.setFavourStatus(data.getFavourStatus());
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(ANResponse data, ANRequest annotation,int errCode) {
        // Only the error status and a zero comment count are set; target id, favour count and
        // favour status keep their defaults of 0, 0 and false.
        CountAndStatusEvent event = new CountAndStatusEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        event.setCommentCount(0);
        EventBus.getDefault().post(event);
    }

    /**
     * Cancel posts nothing, so subscribers receive no event in that case.
     */
    @Override
    public void onCancel() {

    }

}
