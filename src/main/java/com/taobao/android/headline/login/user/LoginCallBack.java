package com.taobao.android.headline.login.user;

import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.statistic.TBS;

public class LoginCallBack implements UserLoginProvider.ILoginCallBack{
	@Override
	public void onSuccess() {
		
    	// The network layer gets the ecode and the session id as sid before statistics get the nick
    	// and id.
    	AnyNetworkManager.getConfig().setNetworkMtopEcode(CustomLogin.getEcode());
    	AnyNetworkManager.getConfig().setNetworkMtopSid(com.taobao.login4android.Login.getSid());
    	TBS.updateUserAccount(CustomLogin.getNick(), String.valueOf(CustomLogin.getUserId()));
	}

	@Override
	public void onFailed() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onLogout(){
		// The statistics account is cleared only once CustomLogin no longer reports a valid session.
		if(!CustomLogin.checkSessionValid()){
        	TBS.updateUserAccount("", "");
        }
	}

	@Override
	public void isInLogin() {
	}
}
