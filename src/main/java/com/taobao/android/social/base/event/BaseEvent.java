/*
 * Holds an event's callback outcome as success, error or cancel; it is null until
 * setCallbackStatus is called.
 */
package com.taobao.android.social.base.event;

public class BaseEvent {
	
	public  enum  ANCallBackStatus{
		ANCallBackStatus_Success,
		ANCallBackStatus_Error,
		ANCallBackStatus_Cancel,
	}	

	private ANCallBackStatus callbackStatus;

	public ANCallBackStatus getCallbackStatus() {
		return callbackStatus;
	}

	public void setCallbackStatus(ANCallBackStatus callbackStatus) {
		this.callbackStatus = callbackStatus;
	}
	
}
