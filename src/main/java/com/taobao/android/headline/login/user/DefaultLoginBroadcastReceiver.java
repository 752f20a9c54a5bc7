/*
 * Broadcast receiver that turns login broadcasts into calls on a login callback passed to the
 * constructor. The intent's action string is mapped by name to a LoginAction. Success, cancel,
 * failure and logout each call the matching callback method, and any other action does nothing.
 */
package com.taobao.android.headline.login.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.login4android.broadcast.LoginAction;

public class DefaultLoginBroadcastReceiver extends BroadcastReceiver {

	private final UserLoginProvider.ILoginCallBack callBack;
	
	public DefaultLoginBroadcastReceiver(UserLoginProvider.ILoginCallBack callBack) {
		this.callBack = callBack;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			LoginAction loginAction = LoginAction.valueOf(action);
			if (loginAction == null) {
				return;
			}
			switch (loginAction) {
				case NOTIFY_LOGIN_SUCCESS:
					// A null callback turns every case into a no-op.
					if(callBack != null){
						callBack.onSuccess();
					}
					break;
				case NOTIFY_LOGIN_CANCEL:
					if(callBack != null){
						callBack.onCancel();
					}
					break;
				case NOTIFY_LOGIN_FAILED:
					if(callBack != null){
						callBack.onFailed();
					}
					break;
				case NOTIFY_LOGOUT:
					if(callBack != null){
						callBack.onLogout();
					}
					break;
				default:
					break;
			}
		}
	}

}
