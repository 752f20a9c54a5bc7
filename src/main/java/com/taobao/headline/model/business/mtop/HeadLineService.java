/*
 * Builds and sends the app's MTOP requests. Each method fills one request object and hands the
 * reply to the caller's listener. Every method goes through obtainRemoteBusiness, which first
 * cancels the request this instance last started and detaches that request's listener. One
 * instance therefore tracks only its latest call, and an earlier listener stops hearing results.
 * The latest RemoteBusiness lives in mRemoteBusiness, and destroy cancels it the same way.
 */
package com.taobao.headline.model.business.mtop;

import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.headline.home.home.EmptyResponse;
import com.taobao.headline.model.business.columnlist.ColumnRequest;
import com.taobao.headline.model.business.columnlist.ColumnResponse;
import com.taobao.headline.model.business.detail.FeedDetailRequest;
import com.taobao.headline.model.business.detail.FeedDetailResponse;
import com.taobao.headline.model.business.feedlist.FeedListRequest;
import com.taobao.headline.model.business.feedlist.FeedListResponse;
import com.taobao.headline.model.business.interact.CountAndStatusRequest;
import com.taobao.headline.model.business.interact.CountAndStatusResponse;
import com.taobao.headline.model.business.request.BindACCSRequest;
import com.taobao.headline.model.business.request.FavourAddRequest;
import com.taobao.headline.model.business.request.FavourRemoveRequest;
import com.taobao.headline.model.business.request.FeedAddViewRequest;
import com.taobao.headline.model.business.request.ReportRequest;
import com.taobao.headline.model.business.request.SubscribeAddRequest;
import com.taobao.headline.model.business.request.SubscribeRemoveRequest;
import com.taobao.headline.model.business.request.UnbindACCSRequest;
import com.taobao.headline.model.business.updatecolumns.UpdateRequest;
import com.taobao.headline.model.business.vote.VoteRequest;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class HeadLineService {
    /**
     * Business id applied to every request this service builds.
     */
    private static final int BIZ_ID = 39;

    /**
     * Request types passed to startRequest by some calls. The listener callbacks receive a
     * requestType argument, so one listener can tell these calls apart. The other calls are
     * started without a type.
     */
    public static final int SUBSCRIBE_ADD_TYPE = 1;
    public static final int SUBSCRIBE_REMOVE_TYPE = 2;
    public static final int GETBASEDATA_TYPE = 3;
    public static final int UPDATEDATA_TYPE = 4;

    /**
     * RemoteBusiness of the most recent call, replaced by each request method.
     */
    private RemoteBusiness mRemoteBusiness;

    /**
     * Cancelling and unregistering first means a reply to the previous call no longer reaches its
     * listener once a new call is made on the same instance.
     */
    private RemoteBusiness obtainRemoteBusiness(IMTOPDataObject request,
            IRemoteBaseListener remoteListener) {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
            mRemoteBusiness.registeListener(null);
        }
        return RemoteBusiness.build(request, "TTID").registeListener(remoteListener)
                .setBizId(BIZ_ID);
    }

    /**
     * Cancels the latest call and detaches its listener, so no callback arrives after the owner
     * has finished with this service.
     */
    public void destroy() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
            mRemoteBusiness.registeListener(null);
        }
    }

    /**
     * Fetches one feed's detail. The reply is converted to FeedDetailResponse.
     */
    public void getFeedDetail(String feedId, IRemoteBaseListener remoteListener) {
        FeedDetailRequest feedDetailRequest = new FeedDetailRequest();
        feedDetailRequest.feedId = feedId;
        mRemoteBusiness = obtainRemoteBusiness(feedDetailRequest, remoteListener);
        mRemoteBusiness.startRequest(FeedDetailResponse.class);
    }

    /**
     * Listener-based counterpart of FeedListBusiness.getFeedList that fills the same four
     * FeedListRequest fields. Unlike that class, it does not set lastId on the result.
     */
    public void getFeeds(long columnId, String feedIds, String subMenu, String publishId,
            IRemoteBaseListener remoteListener) {
        FeedListRequest feedListRequest = new FeedListRequest();
        feedListRequest.subMenu = subMenu;
        feedListRequest.feedIds = feedIds;
        feedListRequest.columnId = columnId;
        feedListRequest.publishId = publishId;
        mRemoteBusiness = obtainRemoteBusiness(feedListRequest, remoteListener);
        mRemoteBusiness.startRequest(FeedListResponse.class);
    }

    /**
     * Records a view of a feed. The reply is parsed as EmptyResponse, so the listener learns only
     * success or failure.
     */
    public void addView(String feedId, IRemoteBaseListener remoteListener) {
        FeedAddViewRequest feedAddViewRequest = new FeedAddViewRequest();
        feedAddViewRequest.feedId = feedId;
        mRemoteBusiness = obtainRemoteBusiness(feedAddViewRequest, remoteListener);
        mRemoteBusiness.startRequest(EmptyResponse.class);
    }

    /**
     * needlogin sets both NEED_ECODE and NEED_SESSION, so the same request goes out with or
     * without those requirements. The call is tagged GETBASEDATA_TYPE.
     */
    public void getBaseData(boolean needlogin, String cityCode, IRemoteBaseListener remoteListener) {
        ColumnRequest columnRequest = new ColumnRequest();
        columnRequest.NEED_ECODE = needlogin;
        columnRequest.NEED_SESSION = needlogin;
        columnRequest.cityCode = cityCode;
        mRemoteBusiness = obtainRemoteBusiness(columnRequest, remoteListener);
        mRemoteBusiness.startRequest(GETBASEDATA_TYPE, ColumnResponse.class);
    }

    /**
     * The given id is stored in the request's colId field.
     */
    public void bindACCS(String liveId, IRemoteBaseListener remoteListener) {
        BindACCSRequest request = new BindACCSRequest();
        request.colId = liveId;
        mRemoteBusiness = obtainRemoteBusiness(request, remoteListener);
        mRemoteBusiness.startRequest(EmptyResponse.class);
    }

    /**
     * Sends an empty UnbindACCSRequest. Only success or failure reaches the listener.
     */
    public void unbindACCS(IRemoteBaseListener remoteListener) {
        UnbindACCSRequest request = new UnbindACCSRequest();
        mRemoteBusiness = obtainRemoteBusiness(request, remoteListener);
        mRemoteBusiness.startRequest(EmptyResponse.class);
    }

    /**
     * targetType 5 and subType 0 are the same pair that favourAdd and favourRemove send. Comment
     * and favour counts are always requested, but favour status is requested only when CustomLogin
     * reports a valid session.
     */
    public void countAndStatus(String targetId, IRemoteBaseListener remoteListener) {
        CountAndStatusRequest request = new CountAndStatusRequest();
        request.targetId = targetId;
        request.targetType = 5;
        request.subType = 0;
        request.opiCommentCount = true;
        request.opiFavourCount = true;
        request.opiFavourStatus = CustomLogin.checkSessionValid();
        mRemoteBusiness = obtainRemoteBusiness(request, remoteListener);
        mRemoteBusiness.startRequest(CountAndStatusResponse.class);
    }

    /**
     * accountId is fixed to -1 here, while favourRemove sets no accountId.
     */
    public void favourAdd(String targetId, IRemoteBaseListener remoteListener) {
        FavourAddRequest request = new FavourAddRequest();
        request.targetId = targetId;
        request.targetType = 5;
        request.subType = 0;
        request.accountId = -1;
        mRemoteBusiness = obtainRemoteBusiness(request, remoteListener);
        mRemoteBusiness.startRequest(EmptyResponse.class);
    }

    public void favourRemove(String targetId, IRemoteBaseListener remoteListener) {
        FavourRemoveRequest request = new FavourRemoveRequest();
        request.targetId = targetId;
        request.targetType = 5;
        request.subType = 0;
        mRemoteBusiness = obtainRemoteBusiness(request, remoteListener);
        mRemoteBusiness.startRequest(EmptyResponse.class);
    }

    /**
     * Reports a feed by its id. Only success or failure reaches the listener.
     */
    public void report(String feedId, IRemoteBaseListener remoteListener) {
        ReportRequest request = new ReportRequest();
        request.feedId = feedId;
        mRemoteBusiness = obtainRemoteBusiness(request, remoteListener);
        mRemoteBusiness.startRequest(EmptyResponse.class);
    }

    /**
     * Sends the column update list string as given, tagged UPDATEDATA_TYPE.
     */
    public void updateColumns(String updateColumList, IRemoteBaseListener remoteListener) {
        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.updateColumList = updateColumList;
        mRemoteBusiness = obtainRemoteBusiness(updateRequest, remoteListener);
        mRemoteBusiness.startRequest(UPDATEDATA_TYPE, EmptyResponse.class);
    }

    /**
     * The id goes into bizSourceId, and the call is tagged SUBSCRIBE_ADD_TYPE so the listener can
     * tell it apart from a removal.
     */
    public void subscribeAdd(String id, IRemoteBaseListener remoteListener) {
        SubscribeAddRequest request = new SubscribeAddRequest();
        request.bizSourceId = id;
        mRemoteBusiness = obtainRemoteBusiness(request, remoteListener);
        mRemoteBusiness.startRequest(SUBSCRIBE_ADD_TYPE, EmptyResponse.class);
    }

    /**
     * Mirror of subscribeAdd, tagged SUBSCRIBE_REMOVE_TYPE.
     */
    public void subscribeRemove(String id, IRemoteBaseListener remoteListener) {
        SubscribeRemoveRequest request = new SubscribeRemoveRequest();
        request.bizSourceId = id;
        mRemoteBusiness = obtainRemoteBusiness(request, remoteListener);
        mRemoteBusiness.startRequest(SUBSCRIBE_REMOVE_TYPE, EmptyResponse.class);
    }

    /**
     * No listener is registered and startRequest gets no response class, so the outcome is not
     * reported. The call still cancels any request this instance had running.
     */
    public void vote(String feedId, String vsIds) {
        VoteRequest request = new VoteRequest();
        request.feedId = feedId;
        request.subIds = vsIds;
        mRemoteBusiness = obtainRemoteBusiness(request, null);
        mRemoteBusiness.startRequest();
    }
}
