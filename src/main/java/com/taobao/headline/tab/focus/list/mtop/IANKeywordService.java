/*
 * Declares three MTOP calls for followed keywords: fetching the list, subscribing and
 * unsubscribing. Each call takes a parameter map sent as MTOP data and a typed callback. focusOn
 * and focusOff ask for their callback on the UI thread, while focusList sets no callback thread.
 */
package com.taobao.headline.tab.focus.list.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

/**
 * The implementation comes from KeywordService.get, which builds it from these annotations with
 * ANProxy.create.
 */
public interface IANKeywordService {

	/*
	 * 关注列表
	 */
	@ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.list", MTopApiVersion = "1.0")
	public void focusList(@ANMTopDataMap Map<String, Object> param, IANCallback<KeywordListResponseData> callback);
	
	/*
	 * 关注接口
	 */
	@ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOn", MTopApiVersion = "1.0")
	public void focusOn(@ANMTopDataMap Map<String, Object> param, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<KeywordResponseData> callback);
		
	/*
	 * 取消关注接口
	 */
	@ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOff", MTopApiVersion = "1.0")
	public void focusOff(@ANMTopDataMap Map<String, Object> param, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<KeywordResponseData> callback);
		

}
