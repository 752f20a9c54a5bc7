/*
 * Shows a paged list of replies and loads a related set of feed details for each page. onCreate
 * builds the adapter, the reply request manager and the feed-detail request, in that order, and
 * onDestroy releases them in reverse. The first page and refreshes ask for replies with default
 * cursor constants, and later pages use the id and timestamp of the last row's reply. Each
 * successful page sends a second request built from the feed ids of its replies, and the result
 * comes back as a FeedDetailEvent on the event bus and is merged into the adapter. Row and floor
 * clicks are resolved to data objects and passed to the one registered IReplyMyFragmentListener.
 */
package com.taobao.android.headline.comment.reply.list.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.reply.ReplyParam;
import com.taobao.android.headline.comment.reply.list.feed.FeedsDetailRequest;
import com.taobao.android.headline.comment.reply.list.feed.event.FeedDetailEvent;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.IReplyMyAdapterListener;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.ReplyMyAdapter;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.event.ReplyErrorRefreshEvent;
import com.taobao.android.headline.comment.reply.list.request.CommentReplyRequest;
import com.taobao.android.headline.comment.reply.list.request.ICommetReplyRequestListener;
import com.taobao.android.headline.comment.reply.list.request.ReplyRequestData;
import com.taobao.android.headline.comment.reply.list.request.response.ReplyBizResponse;
import com.taobao.android.headline.comment.reply.list.request.response.ReplyItem;
import com.taobao.android.headline.comment.util.Constants;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.ui.fragment.listview.TListViewFragment;
import com.taobao.android.headline.common.ui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.EventHelper;

import java.util.ArrayList;
import java.util.List;

public class ReplyMyFragment extends TListViewFragment {
    
    /**
     * Bundle key for the ReplyParam, so that the param is still available when the framework
     * recreates the fragment through the no-argument constructor.
     */
    private static final String         ARG_PARAM = "param";
    private ReplyParam                  mParam;
    private CommentReplyRequest         mRequest;
    private ReplyMyAdapter              mAdapter;
    private FeedsDetailRequest          mFeedDetailRequest;
    private IReplyMyFragmentListener    mListener;
    

    public static ReplyMyFragment newInstance(ReplyParam Param){
        return new ReplyMyFragment(Param);
    }

    /**
     * Used when the framework recreates the fragment; mParam is then read back from the arguments
     * in onCreate.
     */
    public ReplyMyFragment(){
    }

    public ReplyMyFragment(ReplyParam param){
        mParam = param;
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, param);
        setArguments(args);
    }
    
    
    /**
     * Holds one listener and replaces any earlier one; while none is set, row and floor clicks are
     * ignored.
     */
    public void register(IReplyMyFragmentListener listener) {
    	mListener = listener;
    }
    public void unRegister() {
    	mListener = null;
    }
    
    
    public void addFrontTargetData(Comment comment) {
    }
    public void remove(Comment comment) {
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value in the arguments replaces the field, so both constructors end with the same
        // param.
        if(getArguments() != null){
            mParam = (ReplyParam) getArguments().getSerializable(ARG_PARAM);
        }
        EventHelper.register(this);
        // The adapter must exist before any request is sent, because the request and event
        // callbacks write into mAdapter.
        initListAdapter();
        initRequestMgr(getActivity(), mParam);
        initFeedDetailRequest();
        setAdapter(mAdapter);
    }
    
    
    @Override
    public void onDestroy() {
        unInitFeedDetailRequest();
        unInitRequestMgr();
        unInitListAdapter();
        EventHelper.unregister(this);
        super.onDestroy();
    }
    

    @Override
    public void onFirst() {
        requestFirstListReply();
    }
    @Override
    public void onRefresh() {
        requestFirstListReply();
    }
    @Override
    public void onNext() {
        // The last row supplies the paging cursor; with 10 rows, position 9 is read. If that item
        // is not a ReplyListData, the list is loaded again from the first page instead.
        int count       = mAdapter.getCount();
        ReplyListData Data = getListDataFromPosition(count - 1);
        if(Data != null){
            //request
            ReplyItem comment = Data.getComment();
            requestNextListReply(comment);
            
        }else{
            // refresh
            requestFirstListReply();
        }
    }
    

    @Override
    public void onLastVisible() {
        refreshFromEnd();
    }

    @Override
    public void onListItemClick(View v, int position, long id) {
    	if (mListener != null) {
    		ReplyItem comment = getCommentFromPosition(position);
        	if (comment != null) {
        		mListener.onItemClick(comment);
        	}
    	}
    }

	/**
	 * Forwards the long press but returns false whatever the listener returns.
	 */
	@Override
	public boolean OnListItemLongClick(View v, int position, long id) {
		
    	if (mListener != null) {
    		ReplyItem comment = getCommentFromPosition(position);
        	if (comment != null) {
        		mListener.onLongClick(comment);
        	}
    	}
    	
    	return false;
	}
	
	
	
    /**
     * Only a success status adds feeds; every other callback status is ignored.
     */
    @Subscribe
    public void onEventMainThread(FeedDetailEvent event){
        switch (event.getCallbackStatus()) {
        case ANCallBackStatus_Success:
            onFeedDetailEventSuccess(event);
            break;

        default:
            break;
        }
    }
    
    /**
     * An error-refresh event from the adapter triggers the base class's loadRefresh.
     */
    @Subscribe
    public void onEventMainThread(ReplyErrorRefreshEvent event){
    	loadRefresh();
    }

    
    private void onFeedDetailEventSuccess(FeedDetailEvent event){
        mAdapter.addFeed(event.getLists());
        refresh();
    }
    
    /**
     * Toggles the empty view from the current count, hides the loading mask, ends the
     * pull-to-refresh state, and then redraws the rows.
     */
    public void refresh(){
        checkEmpty();
        hideLoadingMaskLayout();
        refreshListViewComplete();

        mAdapter.notifyDataSetChanged();
    }

    
    private void initListAdapter() {
        mAdapter     = new ReplyMyAdapter();
        mAdapter.init(getActivity());
        mAdapter.register(adapterListener);
    }
    
    
    private void unInitListAdapter() {
        if(mAdapter != null){
        	mAdapter.unRegister();
            mAdapter.unInit();
            mAdapter = null;
        }
    }

    
    
    /**
     * Does nothing once the adapter has been released in onDestroy.
     */
    private void checkEmpty(){
        if(mAdapter != null){
            if(mAdapter.getCount() == 0){
                mAdapter.showEmptyView(true);
            }else{
                mAdapter.showEmptyView(false);
            }
        }
    }
   

    
    /**
     * Drops the current rows so that the error view carrying the given code is shown alone.
     */
    private void showErrorUI(int errorCode){
        mAdapter.resetData();
        
        if(mAdapter != null){
        	ErrorCodeObject params = new ErrorCodeObject();
        	params.setErrorCode(errorCode);
        	 mAdapter.showErrorView(true, params);
        }
    }
    
    
    
    private void initRequestMgr(Context context, ReplyParam param) {
        mRequest     = new CommentReplyRequest();
        mRequest.init(context,param);
        mRequest.register(requestListener);
    }
    
    
    
    private void unInitRequestMgr() {
        mRequest.unRegister();
        mRequest.unInit();
        mRequest = null;
    }
    
    /**
     * Receives reply pages. bCover clears the existing rows first, so a first-page load replaces
     * the list and a next-page load appends to it.
     */
    private ICommetReplyRequestListener requestListener = new ICommetReplyRequestListener() {

        @Override
        public void onSuccess(ReplyBizResponse data, boolean bCover) {
            
            if(bCover){
                mAdapter.resetData();
            }
            
            List<ReplyItem> list = data.getList();
            // The feed request is sent before the null check; a null or empty list gives an empty
            // id string, so no feed request is sent.
            requestFeeds(list);
            
            // A non-empty page keeps loading at the end available; an empty or null page marks the
            // end and shows the no-content text.
            if(list != null){
                if(list.size() > 0){
                    mAdapter.addData(list);
                    setEndLoadingStateChange(false,"");
                }
                else{
                	String str = BaseUtil.getResourcesString(getContext(), com.taobao.android.headline.comment.R.string.replymy_pulltorefresh_no_content);
                    setEndLoadingStateChange(true,str);
                }
            }
            else{
            	String str = BaseUtil.getResourcesString(getContext(), com.taobao.android.headline.comment.R.string.replymy_pulltorefresh_no_content);
                setEndLoadingStateChange(true,str);
            }
            
            // The list is redrawn in every success case, including an empty page, so the empty
            // view and the loading state are updated.
            refresh();
        }

        @Override
        public void onError(int errCode) {
            // The error view is shown first and refresh then redraws the list and ends the loading
            // indicators.
            showErrorUI(errCode);
            refresh();
        }
        
        @Override
        public void onCancel() {
        }
        
        private void requestFeeds(List<ReplyItem> list) {
            String params = getFeedsToString(list);
            if (!TextUtils.isEmpty(params)) {
                requestFeedsDetail(params);
            }
        }
                
        // joins the feed ids of the replies with commas
        private String getFeedsToString(List<ReplyItem> list) {
            String strRet = "";
            
            List<Long> id = getFeeds(list);
            if (id != null) {
                // A separator is added only between ids, so ids 12 and 34 give "12,34" and a
                // single id 12 gives "12".
                for (int i = 0, count = id.size(); i < count; i++) {
                    strRet += String.valueOf(id.get(i));
                    if (i != count - 1) {
                        strRet += ",";    
                    }
                }
            }
            
            return strRet;
        }
        
        // Returns one id per reply in list order, duplicates included; a null or empty list gives
        // an empty list, never null.
        private List<Long> getFeeds(List<ReplyItem> list) {
            List<Long> ids = new ArrayList<Long>();
            if (list != null && list.size() > 0) {
                for (int i = 0, count = list.size(); i < count; i++) {
                    ReplyItem child = list.get(i);
                    ids.add(child.feedId);
                }
            }
            return ids;
        }
        
        

    };

    /**
     * The first page always starts from the default id and timestamp constants, with the first
     * flag set.
     */
    private void requestFirstListReply() {
        ReplyRequestData requestData = new ReplyRequestData();
        requestData.setFirst(true);
        requestData.setId(Constants.Request_First_Default_ID);
        requestData.setTimestamp(Constants.Request_First_Default_Timestamp);
        mRequest.listReply(requestData);
      
    }
    /**
     * The next page is requested from the id and timestamp of the given reply, which onNext takes
     * from the last row.
     */
    private void requestNextListReply(ReplyItem comment) {
        ReplyRequestData requestData = new ReplyRequestData();
        requestData.setFirst(false);
        requestData.setId(comment.id);
        requestData.setTimestamp(comment.timestamp);
        mRequest.listReply(requestData);
    }
    
    private void initFeedDetailRequest() {
        mFeedDetailRequest  = new FeedsDetailRequest();
        mFeedDetailRequest.init();
    }
    private void unInitFeedDetailRequest() {
        if(mFeedDetailRequest != null){
            mFeedDetailRequest.unInit();
            mFeedDetailRequest   = null;
        }
    }
    
    
    /**
     * Takes the comma-joined feed ids built by getFeedsToString.
     */
    private void requestFeedsDetail(String feeds){
        mFeedDetailRequest.sendRequest(feeds);
    }
    
    
    /**
     * Returns null when the item at that position is null or of another row type, so callers must
     * check.
     */
    private ReplyListData getListDataFromPosition(int position) {
        ReplyListData pRet  = null;
        
        Object object   = mAdapter.getItem(position);
        if(object != null && object instanceof ReplyListData){
            pRet = (ReplyListData)object;
        }
        return pRet;
    }
    

    private ReplyItem getCommentFromPosition(int position) {
    	ReplyItem pRet = null;
    	
    	ReplyListData listData = getListDataFromPosition(position);
    	if (listData != null) {
    		pRet = listData.getComment();
    	}
    	return pRet;
    }
    
    
    /**
     * Builds a new ReplyFloorData from the feed, account and quoted-comment fields of the row's
     * reply; returns null when the row holds no reply.
     */
    private ReplyFloorData getFloorCommentFromPosition(int position, int floorPos) {
		ReplyFloorData pRet = null;
    	
    	ReplyItem pItem = getCommentFromPosition(position);
    	if (pItem != null) {
    		ReplyFloorData floorData = new ReplyFloorData();
    		floorData.setFeedId(pItem.feedId);
    		floorData.setAccountId(pItem.accountId);
    		floorData.setPaId(pItem.paId);
    		floorData.setPaType(pItem.paType);
    		floorData.setPaContent(pItem.paContent);
    		floorData.setPaCommenterId(pItem.paCommenterId);
    		floorData.setPaCommenterNick(pItem.paCommenterNick);
    		
    		pRet = floorData;
    	}
    	
    	return pRet;
	}
    
    
    
    /**
     * Resolves floor events from the adapter into ReplyFloorData for the fragment listener. The
     * long press returns the listener's result, or false when there is no listener or no reply at
     * that row.
     */
    private IReplyMyAdapterListener adapterListener = new IReplyMyAdapterListener() {
		
    	@Override
		public void onFloorItemClick(int position, int floorPos) {
    		if (mListener != null) {
        		ReplyFloorData comment = getFloorCommentFromPosition(position, floorPos);
        		if (comment != null) {
        			mListener.onFloorItemClick(comment);
        		}
        	}
		}
    	
		@Override
		public boolean onFloorLongClick(int position, int floorPos) {
			boolean bRet = false;
			
			if (mListener != null) {
        		ReplyFloorData comment = getFloorCommentFromPosition(position, floorPos);
        		if (comment != null) {
        			bRet = mListener.onFloorLongClick(comment);
        		}
        	}
			
			return bRet;
		}
		
	};
	
}
