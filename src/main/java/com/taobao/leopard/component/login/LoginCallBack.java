/*
 * Login listener that, on success, copies the new session's ecode and sid into the network layer's
 * MTOP config and sets the statistics account. On logout it clears that account.
 */
package com.taobao.leopard.component.login;

import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.statistic.TBS;

public class LoginCallBack implements ILoginCallBack {

	@Override
	public void onSuccess() {
		//更新MTOP的辅助参数
		AnyNetworkManager.getConfig().setNetworkMtopEcode(UserLogin.getEcode());
		AnyNetworkManager.getConfig().setNetworkMtopSid(UserLogin.getSid());
		// The nick and user id come from the same session whose sid and ecode were just set.
		TBS.updateUserAccount(UserLogin.getNick(), String.valueOf(UserLogin.getUserId()));
	}

	@Override
	public void onFailed() {
		
	}

	@Override
	public void onCancel() {
		
	}
	
	/**
	 * The stats account is cleared only once the session no longer reports valid.
	 */
	@Override
	public void onLogout() {
		if(!CustomLogin.checkSessionValid()){
			TBS.updateUserAccount("", "");
		}
	}
	
	@Override
	public void isInLogin() {
		
	}
	
}
