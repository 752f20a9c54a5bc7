/*
 * Binds or unbinds the live room through HeadlineService and records the outcome in the global
 * flag AppConstants.sZhiBoJianLogin. A successful bind sets it true, while a successful unbind or
 * any failure sets it false.
 */
package com.taobao.headline.business.mtop;

import com.taobao.headline.util.AppConstants;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class LiveRoomService {
	
	public void bindLiveRoom(String feedId){
		// A fresh HeadlineService per call, so a bind and an unbind never cancel each other.
		HeadlineService headlineService = new HeadlineService();
		headlineService.bindAccs(feedId, new LoginListener(true));
	}
	
	public void unbindLiveRoom(){
		HeadlineService headlineService = new HeadlineService();
		headlineService.unbindAccs(new LoginListener(false));
	}
	
	public static class LoginListener implements IRemoteBaseListener{
		// true 绑定直播间true，解绑直播间false
		private boolean isLogin;	

		public LoginListener(boolean isLogin) {
			super();
			this.isLogin = isLogin;
		}

		@Override
		public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo,
				Object context) {
			AppConstants.sZhiBoJianLogin = isLogin;
		}

		@Override
		public void onError(int requestType, MtopResponse response, Object context) {
			// Any error clears the flag, even when the failed call was a bind.
			AppConstants.sZhiBoJianLogin = false;
		}
		
		@Override
		public void onSystemError(int requestType, MtopResponse response, Object context) {
			AppConstants.sZhiBoJianLogin = false;
		}
	};
}
