/*
 * Wraps each headline backend call in a RemoteBusiness. Every public method fills a request
 * object, hands it to createBusiness and starts it with the response class the reply should be
 * parsed into. All methods share the single remoteBusiness field, so starting any call first
 * cancels the previous one and detaches its listener. As a result, at most one request per
 * instance can still report back. Parallel calls need separate instances, as LiveRoomService
 * creates, and cancel() drops the current one.
 */
package com.taobao.headline.business.mtop;

import com.taobao.headline.business.EmptyResponse;
import com.taobao.headline.business.columnlist.ColumnRequest;
import com.taobao.headline.business.columnlist.ColumnResponse;
import com.taobao.headline.business.detail.FeedDetailRequest;
import com.taobao.headline.business.detail.FeedDetailResponse;
import com.taobao.headline.business.feedlist.FeedListRequest;
import com.taobao.headline.business.feedlist.FeedListResponse;
import com.taobao.headline.business.interact.CountAndStatusRequest;
import com.taobao.headline.business.interact.CountAndStatusResponse;
import com.taobao.headline.business.request.BindACCSRequest;
import com.taobao.headline.business.request.FavourAddRequest;
import com.taobao.headline.business.request.FavourRemoveRequest;
import com.taobao.headline.business.request.FeedAddViewRequest;
import com.taobao.headline.business.request.ReportRequest;
import com.taobao.headline.business.request.SubscribeAddRequest;
import com.taobao.headline.business.request.SubscribeRemoveRequest;
import com.taobao.headline.business.request.UnbindACCSRequest;
import com.taobao.headline.business.updatecolumns.UpdateRequest;
import com.taobao.headline.business.vote.VoteRequest;
import com.taobao.login4android.api.Login;
import com.taobao.tao.TaoApplication;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class HeadlineService {
	
	/**
	 * Passed to startRequest by subscribeAdd, subscribeRemove, getColumnList and updateColumns so
	 * a shared listener can tell these calls apart by requestType; the values only need to be
	 * distinct.
	 */
	public static final int SUBSCRIBE_ADD_TYPE = 1;
	public static final int SUBSCRIBE_REMOVE_TYPE = 2;
	public static final int GETBASEDATA_TYPE = 3;
	public static final int UPDATEDATA_TYPE = 4;
	
	/**
	 * Last built request; null until the first call, then replaced by every call and never
	 * cleared, so cancel() may act on a request that has already finished.
	 */
	private RemoteBusiness remoteBusiness;
	
	/**
	 * Cancels and unregisters the previous request before building the new one, so a late reply to
	 * the old call cannot reach its listener; every caller must store the result in remoteBusiness
	 * for the next call or cancel() to find it.
	 */
	private RemoteBusiness createBusiness(IMTOPDataObject data,IRemoteBaseListener listener){
		if(remoteBusiness != null){
			remoteBusiness.cancelRequest();
			remoteBusiness.registeListener(null);
		}	
		// Built with the app TTID, the caller's listener (null for vote) and the fixed biz id 39.
		return RemoteBusiness.build(data, TaoApplication.getTTID())
					.registeListener(listener).setBizId(39);
	}
	
	/**
	 * Stops the current request and removes its listener so no callback fires afterwards; the
	 * field keeps the reference.
	 */
	public void cancel(){
		if(remoteBusiness != null){
			remoteBusiness.cancelRequest();
			remoteBusiness.registeListener(null);
		}
	}
	
	/**
	 * 请求新闻详情
	 * @param feedId
	 * @param listener
	 */
	public void getFeedDetail(String feedId,IRemoteBaseListener listener){
		FeedDetailRequest requestData = new FeedDetailRequest();
		requestData.feedId = feedId;
		remoteBusiness = createBusiness(requestData, listener);
		remoteBusiness.startRequest(FeedDetailResponse.class);
	}
	
	/**
	 * 请求新闻列表
	 * @param columnId
	 * @param feedIds
	 * @param listener
	 */
	public void getFeedList(long columnId,String feedIds,String subMenu,String publishId,IRemoteBaseListener listener){
		FeedListRequest requestData = new FeedListRequest();
		requestData.subMenu = subMenu;
		requestData.feedIds= feedIds;
		requestData.columnId = columnId;
		requestData.publishId = publishId;
		remoteBusiness = createBusiness(requestData, listener);
		remoteBusiness.startRequest(FeedListResponse.class);
	}
	
	/**
	 * 新闻添加访问数量
	 * @param feedId
	 * @param listener
	 */
	public void addFeedView(String feedId,IRemoteBaseListener listener){
		FeedAddViewRequest requestData = new FeedAddViewRequest();
		requestData.feedId = feedId;
		remoteBusiness = createBusiness(requestData, listener);
		remoteBusiness.startRequest(EmptyResponse.class);
	}
	
	
	/**
	 * 获取频道（栏目）数据
	 * @param needSession
	 * @param cityCode
	 * @param listener
	 */
	public void getColumnList(boolean needSession,String cityCode,IRemoteBaseListener listener){
		ColumnRequest requestData = new ColumnRequest();
		// Both the ecode and the session flag follow needSession, so one argument switches both on
		// or off together.
		requestData.NEED_ECODE = needSession;
		requestData.NEED_SESSION = needSession;
		requestData.cityCode = cityCode;
		remoteBusiness = createBusiness(requestData, listener);
		// Tagged with GETBASEDATA_TYPE so the listener can tell column data apart from an
		// updateColumns result.
		remoteBusiness.startRequest(GETBASEDATA_TYPE,ColumnResponse.class);
	}
	
	/**
	 * 绑定直播间
	 * @param feedId
	 * @param listener
	 */
	public void bindAccs(String feedId,IRemoteBaseListener listener){
		BindACCSRequest requestData = new BindACCSRequest();
		// The given feedId is sent in the request's colId field.
		requestData.colId = feedId;
		remoteBusiness = createBusiness(requestData, listener);
		remoteBusiness.startRequest(EmptyResponse.class);
	}
	
	/**
	 * 解绑直播间
	 * @param listener
	 */
	public void unbindAccs(IRemoteBaseListener listener){
		UnbindACCSRequest requestData = new UnbindACCSRequest();
		remoteBusiness = createBusiness(requestData, listener);
		remoteBusiness.startRequest(EmptyResponse.class);
	}
	
	/**
	 * 获取交互相关的数据（赞数，评论数，自己的赞状态）
	 * @param targetId
	 * @param listener
	 */
	public void getCountAndStatus(String targetId,IRemoteBaseListener listener){
		CountAndStatusRequest requestData = new CountAndStatusRequest();
		requestData.targetId = targetId; 
		// Fixed target type 5 and sub type 0, the same pair addFavour and removeFavour send.
		requestData.targetType = 5;
		requestData.subType = 0;
		requestData.opiCommentCount = true;
		requestData.opiFavourCount = true;
		// The user's own favour status is asked for only while the login session is valid; comment
		// and favour counts are requested every time.
		requestData.opiFavourStatus = Login.checkSessionValid();
		remoteBusiness = createBusiness(requestData, listener);
		remoteBusiness.startRequest(CountAndStatusResponse.class);
	}
	
	/**
	 * 添加赞
	 * @param targetId
	 * @param listener
	 */
	public void addFavour(String targetId,IRemoteBaseListener listener){
		FavourAddRequest requestData = new FavourAddRequest();
		requestData.targetId = targetId;
		requestData.targetType = 5;
		requestData.subType = 0;
		// accountId is fixed at -1 rather than taken from the session.
		requestData.accountId = -1;
		remoteBusiness = createBusiness(requestData, listener);
		remoteBusiness.startRequest(EmptyResponse.class);
	}
	
	/**
	 * 移除赞
	 * @param targetId
	 * @param listener
	 */
	public void removeFavour(String targetId,IRemoteBaseListener listener){
		FavourRemoveRequest requestData = new FavourRemoveRequest();
		requestData.targetId = targetId;
		requestData.targetType = 5;
		requestData.subType = 0;
		remoteBusiness = createBusiness(requestData, listener);
		remoteBusiness.startRequest(EmptyResponse.class);
	}
	
	/**
	 * 举报
	 * @param feedId
	 * @param listener
	 */
	public void reportFeed(String feedId,IRemoteBaseListener listener){
		ReportRequest requestData = new ReportRequest();
		requestData.feedId = feedId;
		remoteBusiness = createBusiness(requestData, listener);
		remoteBusiness.startRequest(EmptyResponse.class);
	}
	
	/**
	 * 更新订阅的栏目
	 * @param update
	 * @param listener
	 */
	public void updateColumns(String update,IRemoteBaseListener listener){
		UpdateRequest requestData = new UpdateRequest();
		requestData.updateColumList = update;
		remoteBusiness = createBusiness(requestData, listener);
		// The reply is parsed as an EmptyResponse and tagged UPDATEDATA_TYPE.
		remoteBusiness.startRequest(UPDATEDATA_TYPE,EmptyResponse.class);
	}
	
	/**
	 * 添加  摇头or晃头 订阅
	 * @param bizSourceId
	 * @param listener
	 */
	public void subscribeAdd(String bizSourceId,IRemoteBaseListener listener){
		SubscribeAddRequest request = new SubscribeAddRequest();
		request.bizSourceId = bizSourceId;
		remoteBusiness = createBusiness(request, listener);
		remoteBusiness.startRequest(SUBSCRIBE_ADD_TYPE,EmptyResponse.class);
	}
	
	/**
	 * 移除  摇头or晃头 订阅
	 * @param bizSourceId
	 * @param listener
	 */
	public void subscribeRemove(String bizSourceId,IRemoteBaseListener listener){
		SubscribeRemoveRequest request = new SubscribeRemoveRequest();
		request.bizSourceId = bizSourceId;
		remoteBusiness = createBusiness(request, listener);
		remoteBusiness.startRequest(SUBSCRIBE_REMOVE_TYPE,EmptyResponse.class);
	}
	
	/**
	 * 投票
	 * @param feedId
	 * @param subIds
	 */
	public void vote(String feedId,String subIds){
		VoteRequest request = new VoteRequest();
		request.feedId = feedId;
		request.subIds = subIds;
		// No listener and no response class, so nobody hears the outcome; because it still goes
		// through createBusiness, voting cancels whatever request this instance had running.
		remoteBusiness = createBusiness(request, null);
		remoteBusiness.startRequest();
	}
	
}
