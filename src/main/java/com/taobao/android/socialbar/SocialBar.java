/*
 * Drives a static bar for comments, collecting and sharing. init registers the object on the
 * default EventBus, stores the fixed parameters, builds the ControlManager and creates the social
 * and collect request objects; unInit tears these down in reverse order. update stores per-target
 * data in three param holders and sends a comment-count query and a collected-status query. Their
 * replies, and the clicks from the controls, arrive as events at the onEventMainThread overloads,
 * which greenrobot EventBus calls on the main thread. Those handlers turn replies into button
 * state and toasts, and turn clicks into collect, delete, share or navigation calls built from the
 * stored params.
 */
package com.taobao.android.socialbar;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.taobao.android.nav.Nav;
import com.taobao.android.share.ShareManager;
import com.taobao.android.socailapi.SocialParam;
import com.taobao.android.socialbar.control.ControlManager;
import com.taobao.android.socialbar.control.event.ClickCollectContentEvent;
import com.taobao.android.socialbar.control.event.ClickDeleteContentEvent;
import com.taobao.android.socialbar.control.event.ClickShareEvent;
import com.taobao.android.socialbar.control.event.ClickSocialDetailEvent;
import com.taobao.android.socialbar.control.event.ClickSocialSendEvent;
import com.taobao.android.socialbar.event.BroadCastCollectContentEvent;
import com.taobao.android.socialbar.event.BroadCastDeleteContentEvent;
import com.taobao.android.socialbar.mtop.collect.CollectContentParam;
import com.taobao.android.socialbar.mtop.collect.CollectRequest;
import com.taobao.android.socialbar.mtop.collect.DeletecontentParam;
import com.taobao.android.socialbar.mtop.collect.IsUserCollectedParam;
import com.taobao.android.socialbar.mtop.collect.event.CollectContentEvent;
import com.taobao.android.socialbar.mtop.collect.event.DeleteContentEvent;
import com.taobao.android.socialbar.mtop.collect.event.IsUserCollectedEvent;
import com.taobao.android.socialbar.mtop.social.CountAndStatusParam;
import com.taobao.android.socialbar.mtop.social.SocialRequest;
import com.taobao.android.socialbar.mtop.social.event.CountAndStatusEvent;
import com.taobao.android.socialbar.util.SocialUtil;
import com.taobao.android.socialbar.util.Util;

import de.greenrobot.event.EventBus;

/**
 * 静态样式的社交点赞收藏组件使用入口
 */
public class SocialBar {
	/**
	 * Both request objects exist only between init and unInit. update and the click handlers call
	 * them directly, so they rely on being called inside that window.
	 */
	private SocialRequest mSocialRequest;
	private CollectRequest mCollectRequest;
	private ControlManager mControls;
	private Context mContext;
	/**
	 * This is the same instance that initControls hands to ControlManager.init. Its targetType and
	 * subType are fixed at init, and update writes targetId and accountId into it.
	 */
	private SocailBarCommentParam mCommentParam = new SocailBarCommentParam();
	/**
	 * Mixes fixed values (app name and item type, which CollectRequest.init receives once) with
	 * per-target values that each update overwrites.
	 */
	private SocailBarCollectParam mCollectParam = new SocailBarCollectParam();
	private SocailBarShareParam mShareParam = new SocailBarShareParam();
	
	public enum SocialBarStyle {
		SocialBarStyle_White,
		SocialBarStyle_Black
	};
	/**
	 * 定义静态社交点赞收藏组件
	 * @param param
	 * @return 当前始终返回 false
	 */
	public boolean init(SocialBarInitParam param) {
		// Nothing ever changes bRet, so init always returns false and the result carries no
		// status.
		boolean bRet = false;
		//添加eventBus订阅
		EventBus.getDefault().register(this);
		mContext = param.getContext();
		//初始化参数
		initParam(param);
		// Order matters: initParam must run first, because initControls passes mCommentParam along
		// and initRequest reads target type, sub type, app name and item type from the stored
		// params.
		initControls(param);
		initRequest();
		return bRet;
	}
	/**
	 * 卸载见面组件
	 */
	public void unInit() {
		// Teardown runs in the reverse order of init. Each helper null-checks and then clears its
		// field, so running the helpers again does nothing.
		unInitRequest();
		unInitControls();
		mContext = null;
		//注消eventBus订阅
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 更新组件，并重新获取评论条数与收藏状态
	 * @param param
	 */
	public void update(SocialBarUpdateParam param) {
		//首先显示评论按钮
		mControls.updateCommentSend(param.getTargetId(),0, param.getAccountId());
		// The send control was just reset with a zero count. The comment target and account are
		// now stored so the detail link can use them.
		mCommentParam.setTargetId(param.getTargetId());
		mCommentParam.setAccountId(param.getAccountId());
		//更新收藏参数
		mCollectParam.setTargetId(param.getTargetId());
		mCollectParam.setCollectBizId(param.getCollectBizId());
		mCollectParam.setCollectTitle(param.getCollectTitle());
		mCollectParam.setCollectNote(param.getCollectNote());
		mCollectParam.setCollectPicUrl(param.getCollectPicUrl());
		mCollectParam.setCollectContentUrl(param.getCollectContentUrl());
		//更新分享参数
		mShareParam.setShareTitle(param.getShareTitle());
		mShareParam.setShareContent(param.getShareContent());
		mShareParam.setSharePicUrl(param.getSharePicUrl());
		mShareParam.setShareUrl(param.getShareUrl());
		//然后获取评论状态
		CountAndStatusParam countAndStatusParam = new CountAndStatusParam();
		countAndStatusParam.setTargetId(param.getTargetId());
		// The count and collected-status replies are handled by the CountAndStatusEvent and
		// IsUserCollectedEvent overloads below.
		mSocialRequest.countAndStatus(countAndStatusParam);
		//获取收藏状态
		IsUserCollectedParam isUserCollectedParam = new IsUserCollectedParam();
		isUserCollectedParam.setTargetId(mCollectParam.getTargetId());
		isUserCollectedParam.setBizId(mCollectParam.getCollectBizId());
		mCollectRequest.isUserCollected(isUserCollectedParam);		
	}
	public void onBackPressed() {
		mControls.onBackPressed();
	}
	/**
	 * 根据是否已收藏的查询结果更新收藏按钮状态
	 * @param event
	 */
	public void onEventMainThread(IsUserCollectedEvent event) {
		// Only success and error are handled, so any other status leaves the button unchanged. On
		// error the button falls back to the not-collected state.
		switch(event.getCallbackStatus()) {
		case ANCallBackStatus_Success:
			if (event.getResult()) {
				mControls.updateFavouriteStatus(true);
			}
			else {
				mControls.updateFavouriteStatus(false);
			}
			break;
		case ANCallBackStatus_Error:
			mControls.updateFavouriteStatus(false);
			break;
		}
	}
	public void onEventMainThread(CountAndStatusEvent event) {
		switch(event.getCallbackStatus()) {
		case ANCallBackStatus_Success:
			mControls.updateCommentNum(event.getCommentCount());
			break;
		case ANCallBackStatus_Error:
			// Shows the same 0 that update displays before a reply arrives.
			mControls.updateCommentNum(0);
			break;
		}
	}
	/**
	 * Every SocialBar registered on the default bus receives each CollectContentEvent, not only
	 * the instance whose request produced it.
	 */
	public void onEventMainThread(CollectContentEvent event) {
		switch(event.getCallbackStatus()) {
		case ANCallBackStatus_Success:
			//将该收藏按钮置为已收藏状态
			mControls.updateFavouriteStatus(true);
			SocialUtil.showResourceToast(mContext, R.string.social_bar_collectcontent_success);
			//同时发出广播通知外界收藏成功，传入targetId
			BroadCastCollectContentEvent braodcastEvent = new BroadCastCollectContentEvent();
			// The broadcast carries the target id from the latest update, not a value taken from
			// the event.
			braodcastEvent.setTargetId(mCollectParam.getTargetId());
			EventBus.getDefault().post(braodcastEvent);
			break;
		case ANCallBackStatus_Error:
			SocialUtil.showResourceToast(mContext, R.string.social_bar_collectcontent_error);
			break;
		}
	}
	public void onEventMainThread(DeleteContentEvent event) {
		// Mirrors the collect handler: success clears the favourite state, shows a toast and
		// broadcasts the target id, while error only shows a toast.
		switch(event.getCallbackStatus()) {
		case ANCallBackStatus_Success:
			//将该收藏按钮置可用，
			mControls.updateFavouriteStatus(false);
			SocialUtil.showResourceToast(mContext, R.string.social_bar_deletecontent_success);
			//删除收藏成功后，发送删除广播消息
			BroadCastDeleteContentEvent braodcastEvent = new BroadCastDeleteContentEvent();
			braodcastEvent.setTargetId(mCollectParam.getTargetId());
			EventBus.getDefault().post(braodcastEvent);
			break;
		case ANCallBackStatus_Error:
			SocialUtil.showResourceToast(mContext, R.string.social_bar_deletecontent_error);
			break;
		}
	}
	public void onEventMainThread(ClickSocialSendEvent event) {
		
	}
	/**
	 * targetType and subType in the link come from init, while targetId and accountId come from
	 * the latest update. mContext must still be set for Nav.from, so this handler relies on
	 * running between init and unInit.
	 */
	public void onEventMainThread(ClickSocialDetailEvent event) {
		//发起页面导航到社交评论详细列表页
		Uri commentUri = Uri.parse("http://h5.m.taobao.com/weapp/commentList.htm").buildUpon()
		.appendQueryParameter("targetType", Util.integerToString(mCommentParam.getTargetType()))
		.appendQueryParameter("subType", Util.integerToString(mCommentParam.getSubType()))
		.appendQueryParameter("targetId", Util.longToString(mCommentParam.getTargetId()))
		.appendQueryParameter("accountId", Util.longToString(mCommentParam.getAccountId()))
		.build();
		Nav.from(mContext).toUri(commentUri);
	}
	public void onEventMainThread(ClickCollectContentEvent event) {
		//组装收藏的内容，并发起收藏请求
		CollectContentParam collectParam = new CollectContentParam();
		collectParam.setBizId(mCollectParam.getCollectBizId());
		collectParam.setTargetId(mCollectParam.getTargetId());
		collectParam.setTitle(mCollectParam.getCollectTitle());
		collectParam.setNote(mCollectParam.getCollectNote());
		collectParam.setPicUrl(mCollectParam.getCollectPicUrl());
		collectParam.setContentUrl(mCollectParam.getCollectContentUrl());
		mCollectRequest.collectContent(collectParam);
	}
	public void onEventMainThread(ClickDeleteContentEvent event) {
		//发起删除收藏的请求
		DeletecontentParam param = new DeletecontentParam();
		param.setTargetId(mCollectParam.getTargetId());
		param.setBizId(mCollectParam.getCollectBizId());
		mCollectRequest.deletecontent(param);
	}
	public void onEventMainThread(ClickShareEvent event) {
		//将数据传递进去，并show，组装分享数据
		ShareInfo item = new ShareInfo();
		item.mTitle = mShareParam.getShareTitle();
		item.mContent = mShareParam.getShareContent();
		item.mUrl = mShareParam.getShareUrl();
		item.mImageUrl = mShareParam.getSharePicUrl();
		ShareManager.intance().show(mContext, item);
	}
	private void initParam(SocialBarInitParam param) {
		// Only the comment params receive the init targetId. For example, if init uses targetId 42
		// and the collect button is clicked before any update, targetId 0 is sent.
		mCommentParam.setTargetType(param.getTargetType());
		mCommentParam.setSubType(param.getSubType());
		mCommentParam.setTargetId(param.getTargetId());
		mCollectParam.setCollectAppName(param.getCollectAppName());
		mCollectParam.setCollectItemType(param.getCollectItemType());
		mCollectParam.setCollectBizId(param.getCollectBizId());
	}
	private void initControls(SocialBarInitParam param) {
		mControls = new ControlManager();
		// Creates a new ControlManager on each init and passes it the style, the context, both
		// parent views and the shared comment params.
		mControls.init(param.getStyle(), param.getContext(), param.getBarParent(), param.getSendParent(), mCommentParam);
	}
	private void unInitControls() {
		if (mControls != null) {
			mControls.unInit();
			mControls = null;
		}
	}
	private void initRequest() {
		initSocialRequest();
		initCollectRequest();
	}
	private void unInitRequest() {
		// Releases the request objects in the reverse order of initRequest.
		unInitCollectReqeust();
		unInitSocialRequest();
	}
	private void initSocialRequest() {
		SocialParam param = new SocialParam();
		// Reads values that initParam stored, so this must run after it.
		param.setTargetType(mCommentParam.getTargetType());
		param.setSubType(mCommentParam.getSubType());
		mSocialRequest = new SocialRequest();
		mSocialRequest.init(param);
	}
	private void unInitSocialRequest() {
		if (mSocialRequest != null) {
			mSocialRequest.unInit();
			mSocialRequest = null;
		}
	}
	private void initCollectRequest() {
		mCollectRequest = new CollectRequest();
		// App name and item type are fixed here, and update never re-initialises CollectRequest,
		// so changing them takes an unInit followed by a new init.
		mCollectRequest.init(mCollectParam.getCollectAppName(), mCollectParam.getCollectItemType());
	}
	private void unInitCollectReqeust() {
		if (mCollectRequest != null) {
			mCollectRequest.unInit();
			mCollectRequest = null;
		}
	}
}
