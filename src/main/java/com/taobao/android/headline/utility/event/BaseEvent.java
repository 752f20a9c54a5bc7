/*
 * Base class for request result events, recording whether the network callback succeeded, failed
 * or was cancelled. The status is null until setCallbackStatus runs.
 */
package com.taobao.android.headline.utility.event;

public class BaseEvent {
    public enum ANCallBackStatus{
        ANCallBackStatus_Success,
        ANCallBackStatus_Error,
        ANCallBackStatus_Cancel
    }

    private ANCallBackStatus callbackStatus;

    public ANCallBackStatus getCallbackStatus() {
        return callbackStatus;
    }

    public void setCallbackStatus(ANCallBackStatus callbackStatus) {
        this.callbackStatus = callbackStatus;
    }
}
