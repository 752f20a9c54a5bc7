/*
 * Loads one page of feeds off the main thread and reports it through a PageListener. loadFeeds
 * fills a reused FeedListRequest and starts a new FeedListTask. The task makes a blocking mtop
 * call in doInBackground and turns each feed into a UI bean. onPostExecute then hands the page, or
 * the return code, to the listener. Only one task runs at a time, and reset drops the task,
 * request and listener together.
 */
package com.taobao.headline.business.feedlist;

import android.os.AsyncTask;

import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.ui.uibean.AFeedUIBean;
import com.taobao.headline.util.FeedUIBeanFactory;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

/**
 * 获取feed列表业务
 * 
 */
public class FeedListBusiness {
	/**
	 * 分页监听接口
	 */
	public interface PageListener{
		public void OnPageReceived(FeedListResponseData data);
		public void OnPageError(String error);
	}
	/**
	 * Holds either a FeedListResponseData on success, or a return code string (possibly null) on
	 * failure, from the worker thread to the UI thread.
	 */
	static class Result{
		boolean success;
		Object data;
		public Result(boolean success,Object data){
			this.success = success;
			this.data = data;
		}
	}
	protected PageListener listener;
	protected FeedListRequest request;
	
	
	protected FeedListTask task;
	class FeedListTask extends AsyncTask<Void,Void,Result>{
		@Override
		protected Result doInBackground(Void... params) {
			return fetchFeeds();
		}
		@Override
		protected void onPostExecute(Result result) {
			deliverResult(result);
		}
		/**
		 * 获取Feed数据，该方法在子线程中执行
		 * @return Feed数据获取的结果
		 */
		protected Result fetchFeeds(){
			RemoteBusiness mtopBusiness = RemoteBusiness.build(request);
			MtopResponse response = mtopBusiness.syncRequest();
			Result result;
			// With no listener set, parsing is skipped and the call is reported as a failure.
			if(response!=null && response.isApiSuccess() && listener!=null){
				result = parseResponse(response);
				if(result!=null){
					return result;
				}
			}
			// Reached when the call failed, no listener was set, or the body had no data. The
			// error is the mtop return code, or null if no response came back.
			result = new Result(false,response!=null  ? response.getRetCode():null);
			return result;
		}
		/**
		 * 解析response
		 * @param response 被解析的response
		 * @return feed结果
		 */
		private Result parseResponse(MtopResponse response) {
			Result r;
			// A failed conversion or empty data makes this return null, so fetchFeeds falls back
			// to an error Result.
			FeedListResponse pageResponse = (FeedListResponse)MtopConvert.mtopResponseToOutputDO(response, FeedListResponse.class);
			if(pageResponse!=null && pageResponse.getData()!=null){
				FeedListResponseData pageData = (FeedListResponseData)pageResponse.getData();
				ArrayList<Feed> feeds = pageData.feedList;
				// A missing or empty feedList still counts as success; feedUIBeans and lastId are
				// then left as parsed.
				if(feeds!=null && feeds.size()!=0){
					ArrayList<AFeedUIBean> feedUIBeans = new ArrayList<AFeedUIBean>(feeds.size());
					for(Feed f :feeds){
						feedUIBeans.add(FeedUIBeanFactory.convertToUIBean(f));
					}
					pageData.feedUIBeans = feedUIBeans;
					// lastId is the id of the final feed in the page; for feeds with ids a, b, c
					// it becomes c.
					pageData.lastId = feeds.get(feeds.size()-1).id;
				}
				r = new Result(true, pageData);
			}else{
				r = null;
			}
			return r;
		}

		/**
		 * 向上层传送结果
		 * @param result Feed结果
		 */
		protected void deliverResult(Result result) {
			// A cancelled task never reaches onPostExecute; a null result or a listener cleared by
			// reset means nothing is delivered.
			if(result!=null && listener !=null){
				if(result.success){
					listener.OnPageReceived((FeedListResponseData)result.data);
				}else{
					// The error string is null when the request produced no response at all.
					listener.OnPageError((String)result.data);
				}
			}
		}
	}
	
	/**
	 * 设置监听
	 * @param l 监听接口实现类对象
	 */
	public final void setPageListener(PageListener l){
		listener = l;
	}

	/**
	 * 加载Feed数据
	 * @param columnId 栏目ID
	 * @param feedIds 当前列表中已有的feed id。
	 * @param subMenu 选择快评的子菜单标签，为null则拉取全部快评数据
	 * @param publishId 发布号
	 */
	public final void loadFeeds(long columnId, String feedIds, String subMenu, String publishId) {
		// A call made while a task is pending or running is ignored, not queued, so that load is
		// lost until the first one finishes.
		if((task==null || AsyncTask.Status.FINISHED == task.getStatus())){
			// The request object is reused across loads and is only rebuilt after reset clears it.
			if(request ==null){
				request = new FeedListRequest();
			}
			request.columnId = columnId;
			request.feedIds = feedIds;
			request.subMenu = subMenu;
			request.publishId = publishId;
			// An AsyncTask can execute only once, so every load needs a fresh task.
			task = new FeedListTask();
			task.execute();
		}
	}
	
	/**
	 * 重置，包括请求，任务和监听的重置
	 */
	public final void reset(){
		if(task!=null){
			// cancel(true) interrupts the worker thread and keeps onPostExecute from running.
			task.cancel(true);
			task = null;
		}
		listener = null;
		request = null;
	}
}
