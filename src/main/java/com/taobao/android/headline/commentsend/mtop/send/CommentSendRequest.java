/*
 * Builds and sends the request that creates a comment. init fixes the target type and sub type,
 * changeData sets the target, parent and account ids, and send combines both with the text into a
 * map for CommentService. Each send creates its own SendCommentAnCallbackEx. That callback
 * forwards the result to whichever listener is registered when the reply arrives.
 */
package com.taobao.android.headline.commentsend.mtop.send;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.commentsend.mtop.CommentService;
import com.taobao.android.headline.commentsend.util.Constants;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;

import java.util.HashMap;
import java.util.Map;

public class CommentSendRequest {

	// 参数
	private SendRequestParam mParam = new SendRequestParam();
	
	// 数据
	private RequestChangeData mChangeData = new RequestChangeData();

	// 监听器
	private ICommentSendRequestListener mListener;
	
	/**
	 * 初始化
	 * @param param
	 */
	public void init(SendRequestParam param) {
		mParam = param;
	}
	
	/**
	 * 解除初始化
	 */
	public void unInit() {
		mParam = null;
	}
	
	/**
	 * 监听器注册
	 * @param listener
	 */
	public void register(ICommentSendRequestListener listener) {
		mListener = listener;
	}
	
	/**
	 * 监听器注销
	 */
	public void unRegister() {
		mListener = null;
	}
	
	/**
	 * 数据更新
	 * @param data
	 */
	public void changeData(RequestChangeData data) {
		mChangeData = data;
	}
	
	/**
	 * 发送请求
	 */
	public void send(String text) {
		// service -> async	
		Map<String, Object> dataMap = buildRequest(text);

		// Because the callback reads mListener only when the reply comes back, a reply that
		// arrives after unRegister is dropped.
		CommentService.get().commentNew(dataMap, new SendCommentAnCallbackEx());
	}
	
	/**
	 * 构造请求
	 * @return
	 */
	private Map<String, Object> buildRequest(String text) {		
		// After unInit, mParam is null, so base returns null and the map passed on is null.
		Map<String, Object> pRet = base();
		if (null != pRet) {
			pRet.put(Constants.PARENT_ID, mChangeData.getParentId());
			// Apart from the parent id and the content text, every field added here is a constant.
			pRet.put(Constants.TYPE, 0);
			pRet.put(Constants.EXTSYMBOL, "");
			pRet.put(Constants.TARGETCOVER, "");
			pRet.put(Constants.TARGETTITLE, "");
			pRet.put(Constants.TARGETURL, "");
			pRet.put(Constants.PACOUNT, 8);
			pRet.put(Constants.CONTENT, text);
		}
		return pRet;
	}
	
	/**
	 * 构造请求 基础
	 * @return
	 */
	public Map<String, Object> base() {
		Map<String, Object> pRet = null;
		if (null != mParam) {
			pRet = new HashMap<String, Object>();
			pRet.put(Constants.TARGET_TYPE, 	mParam.getTargetType());
			pRet.put(Constants.SUB_TYPE, 	mParam.getSubType());
			// The ids come from mChangeData, which stays a default-constructed RequestChangeData
			// until changeData is called.
			pRet.put(Constants.TARGET_ID, 	mChangeData.getTargetId());
			pRet.put(Constants.ACCOUNT_ID, 	mChangeData.getAccountId());
		}
		return pRet;
	}
	
	/**
	 * 发送评论请求 类
	 *
	 */
	private class SendCommentAnCallbackEx extends ANCallbackEx<Comment> {
		@Override
		public void onSuccessEx(ANResponse orgData, ANRequest annotation, Comment data) {
			if (null != mListener) {
				mListener.onSuccess(orgData, annotation, data);
			}
		}

		@Override
		public void onErrorEx(ANResponse orgData, ANRequest annotation, int errCode) {
			if (null != mListener) {
				mListener.onError(orgData, annotation, errCode);
			}
		}

		@Override
		public void onCancelEx() {
			if (null != mListener) {
				mListener.onCancel();
			}
		}	
	}
}
