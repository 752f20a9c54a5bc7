/*
 * Binds or unbinds the current user with ACCS through the head-line service and records the result
 * in the shared flag AppConfig.sZhiBoJianLogin. A failed bind sets the flag false and a failed
 * unbind sets it true, so the flag follows whether the last call left the user bound.
 */
package com.taobao.headline.module.list.home;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import com.taobao.headline.core.AppConfig;
import com.taobao.headline.mtop.MtopServiceFactory;

public class ZhiBoJianService {

	public void bindAccs(Long userId){
		// userId is unboxed first, so a null Long throws NullPointerException before any request
		// is sent.
		MtopServiceFactory.getHeadLineService().fivemin_BindACCS(Long.toString(userId.longValue()), new ZhiBoJianLoginListener());
	}
	
	public void unbindAccs(){
		MtopServiceFactory.getHeadLineService().fivemin_UnbindACCS(new ZhiBoJianLogoutListener());
	}

	/**
	 * Sets the flag true only on success; both error callbacks clear it.
	 */
	public class ZhiBoJianLoginListener implements IRemoteBaseListener {

		@Override
		public void onError(int requestType, MtopResponse mtopResponse, Object paramObject) {
			AppConfig.sZhiBoJianLogin = false;
		}

		@Override
		public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo paramBaseOutDo, Object paramObject) {
			AppConfig.sZhiBoJianLogin = true;
		}

		@Override
		public void onSystemError(int requestType, MtopResponse mtopResponse, Object paramObject) {
			AppConfig.sZhiBoJianLogin = false;
		}
		
	}
	
	/**
	 * Clears the flag only on success; both error callbacks set it back to true, treating the user
	 * as still bound.
	 */
	public class ZhiBoJianLogoutListener implements IRemoteBaseListener {

		@Override
		public void onError(int requestType, MtopResponse mtopResponse, Object paramObject) {
			AppConfig.sZhiBoJianLogin = true;
		}

		@Override
		public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo paramBaseOutDo, Object paramObject) {
			AppConfig.sZhiBoJianLogin = false;
		}

		@Override
		public void onSystemError(int requestType, MtopResponse mtopResponse, Object paramObject) {
			AppConfig.sZhiBoJianLogin = true;
		}
		
	}
	
}
