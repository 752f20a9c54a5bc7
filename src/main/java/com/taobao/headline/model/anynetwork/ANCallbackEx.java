/*
 * Adapts IANCallback so subclasses get narrower hooks: a success with non-null data goes to
 * onSuccessEx, one with null data to onSuccessMyAss, which does nothing unless overridden, and a
 * cancel goes to onCancelEx. An error whose base response message is exactly "Session is invalid"
 * starts CustomLogin.login(true) instead of reaching onErrorEx, so subclasses never see that
 * error.
 */
package com.taobao.headline.model.anynetwork;

import android.text.TextUtils;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.login.CustomLogin;

public abstract class ANCallbackEx<T> implements IANCallback<T>{

	@Override
	public void onSuccess(ANResponse response, ANRequest request, T data) {
		if (data == null){
			onSuccessMyAss(response, request);
		}else{
			onSuccessEx(response, request, data);
		}
	}
	
	@Override
	public void onError(ANResponse response, ANRequest request, int error) {
		if (isSessionInvalid(response)){
			pullLogin();
		}else{
			onErrorEx(response, request, error);
		}
	}

	@Override
	public void onCancel() {
		onCancelEx();
	}
	
	public void onSuccessMyAss(ANResponse response, ANRequest request){
	}
	
	private boolean isSessionInvalid(ANResponse response){
		boolean bRet = false;
		// response must not be null on error, or this line throws a NullPointerException.
		String errMsg = response.getBaseResponseMsg();
		if (!TextUtils.isEmpty(errMsg) && errMsg.equals("Session is invalid")){
			bRet = true;
		}
		return bRet;
	}
	
	private void pullLogin(){
		CustomLogin.login(true);
	}

	public abstract void onCancelEx();

	public abstract void onErrorEx(ANResponse response, ANRequest request, int error);

	public abstract void onSuccessEx(ANResponse response, ANRequest request, T data);
}
