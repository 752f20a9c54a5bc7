/*
 * Fetches one page of a column's feeds off the main thread and reports it to a single listener.
 * getFeedList fills a reused FeedListRequest and starts a RequestTask. The task sends the request
 * synchronously in the background, converts the reply and passes a RetObj to onPostExecute, which
 * calls the listener on the main thread. Only one task runs at a time, and destroy cancels it and
 * drops the listener and the request.
 */
package com.taobao.headline.model.business.feedlist;

import android.os.AsyncTask;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public class FeedListBusiness {

    public interface PageListener {
        void OnPageReceived(FeedListResponseData data);

        void OnPageError(String errorCode);
    }

    /**
     * Carries the outcome from the background thread to the main thread. data holds a
     * FeedListResponseData when success is true, and otherwise the error code string, which may be
     * null.
     */
    static class RetObj {
        boolean success;
        Object data;

        public RetObj(boolean success, Object data) {
            this.success = success;
            this.data = data;
        }
    }

    class RequestTask extends AsyncTask<Void, Void, RetObj> {

        @Override
        protected RetObj doInBackground(Void... params) {
            RemoteBusiness request = RemoteBusiness.build(mListRequest);
            MtopResponse response = request.syncRequest();
            // A missing listener counts as failure, so the reply is not parsed when no one will
            // receive the page.
            if (response != null && response.isApiSuccess() && mPageListener != null) {
                RetObj retObj = handleResponse(response);
                if (retObj != null) {
                    return retObj;
                }
            }

            return new RetObj(false, response != null ? response.getRetCode() : null);
        }

        /**
         * Returns null when conversion or its payload is missing, so doInBackground falls back to
         * the error path with the response's code.
         */
        private RetObj handleResponse(MtopResponse response) {
            FeedListResponse feedListResponse = (FeedListResponse) MtopConvert.mtopResponseToOutputDO(response, FeedListResponse.class);
            if (feedListResponse != null && feedListResponse.getData() != null) {

                FeedListResponseData data = (FeedListResponseData) feedListResponse.getData();
                ArrayList<Feed> list = data.feedList;
                if (list != null && list.size() != 0) {
                    // lastId is the publishId of the last feed in the page, so publishIds 101,
                    // 102, 103 give "103". A null or empty list leaves lastId unset.
                    data.lastId = String.valueOf(list.get(list.size() - 1).publishId);
                }

                return new RetObj(true, data);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(RetObj result) {
            if (result != null && mPageListener != null) {
                if (result.success) {
                    mPageListener.OnPageReceived((FeedListResponseData) result.data);
                } else {
                    mPageListener.OnPageError((String) result.data);
                }
            }
        }
    }

    protected FeedListRequest mListRequest;
    protected PageListener mPageListener;
    protected RequestTask mRequestTask;

    public final void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    public final void getFeedList(long columnId, String feedIds, String subMenu, String publishId) {
        // A call made while an earlier task is pending or running is dropped, not queued.
        if (mRequestTask != null && AsyncTask.Status.FINISHED != mRequestTask.getStatus()) {
            return;
        }
        if (mListRequest == null) {
            mListRequest = new FeedListRequest();
        }
        mListRequest.columnId = columnId;
        mListRequest.feedIds = feedIds;
        mListRequest.subMenu = subMenu;
        mListRequest.publishId = publishId;

        mRequestTask = new RequestTask();
        mRequestTask.execute();
    }

    public final void destroy() {
        if (mRequestTask != null) {
            mRequestTask.cancel(true);
            mRequestTask = null;
        }

        mPageListener = null;
        mListRequest = null;
    }

}
