/*
 * Runs start-up work as an enum singleton. init starts a base-data fetch through the headline
 * service and passes a callback that reports back to the caller's listener. On success the
 * response payload is cast to GetBaseData.Data and handed on; system errors and business errors
 * both turn into a single onFail call.
 */
package com.taobao.headline.module;

import com.taobao.headline.bean.pojo.GetBaseData;
import com.taobao.headline.exception.HeadLineException;
import com.taobao.headline.mtop.MtopServiceFactory;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 初始化操作
 */
public enum InitTask {
	
	INSTANCE;
	
	/**
	 * 一些基本的初始化
	 * @param initListener initListener
	 */
	public void init(final InitListener initListener){
		// A null listener is rejected up front, because otherwise the callback would only fail
		// later, when the response arrives.
		if(initListener == null){
			throw new HeadLineException("initListener can't be null");
		}
		//获取base数据
		MtopServiceFactory.getHeadLineService().feed_GetBaseData(new CB_GetBaseData(initListener));
		
	}
	
	public interface InitListener{
		
		public void onSuccess(GetBaseData.Data baseData);
		public void onFail();
	}
	//回调方法
	private static class CB_GetBaseData implements IRemoteBaseListener{
		
		private InitListener initListener;
		
		public CB_GetBaseData(InitListener initListener){
			this.initListener = initListener;
		}
		
		@Override
		public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo arg2,
				Object arg3) {
			
			GetBaseData.Data data = (GetBaseData.Data) arg2.getData();	
			initListener.onSuccess(data);
		}

		@Override
		public void onSystemError(int arg0, MtopResponse arg1, Object arg2) {
			initListener.onFail();
		}

		@Override
		public void onError(int arg0, MtopResponse arg1, Object arg2) {
			initListener.onFail();
		}
		
	}

}
