/*
 * Carries the outcome of a callback (success, error or cancel) for callers to set and read back;
 * the status stays null until setCallbackStatus is first called.
 */
package com.taobao.android.headline.common.utility.event;

/**
 *
 * Base Event
 */
public class BaseEvent {
    /**
     * 回调状态
     */
    public enum ANCallBackStatus {
        ANCallBackStatus_Success,    //成功回调
        ANCallBackStatus_Error,      //错误回调
        ANCallBackStatus_Cancel      //取消回调
    }


    /**
     * 回调状态
     */
    private ANCallBackStatus callbackStatus;

    public ANCallBackStatus getCallbackStatus() {
        return callbackStatus;
    }

    public void setCallbackStatus(ANCallBackStatus callbackStatus) {
        this.callbackStatus = callbackStatus;
    }

}
