/*
 * Holds one of three callback outcomes for an event; the status stays null until setCallbackStatus
 * sets it.
 */
package com.taobao.android.socialbar.mtop;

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
