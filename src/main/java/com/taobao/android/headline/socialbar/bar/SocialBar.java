/*
 * Drives a social action bar for one content item: it holds comment, collect and share parameters,
 * builds a ControlManager for the on-screen controls and reacts to that manager's click callbacks.
 * init fills the parameter objects and creates the controls. update then refreshes the per-item
 * fields and sends two queries: one for comment count, like count and like status, and one for
 * whether the user has collected the item. Like, unlike, collect and delete clicks first pass
 * network or login checks, then send requests through SocialService or CollectService, whose
 * callbacks push results back into the controls. Collect and delete successes are also posted on
 * the default EventBus, and unInit releases the controls and the context.
 */
package com.taobao.android.headline.socialbar.bar;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.mtop.social.SocialService;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.CommonUtil;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.NetworkUtils;
import com.taobao.android.headline.socialbar.R;
import com.taobao.android.headline.socialbar.control.ControlManager;
import com.taobao.android.headline.socialbar.control.IControlManagerListener;
import com.taobao.android.headline.socialbar.event.BroadCastCollectContentEvent;
import com.taobao.android.headline.socialbar.event.BroadCastDeleteContentEvent;
import com.taobao.android.headline.socialbar.mtop.collect.CollectContentParam;
import com.taobao.android.headline.socialbar.mtop.collect.DeletecontentParam;
import com.taobao.android.headline.socialbar.mtop.collect.response.IsUserCollectedANCallbackResponse;
import com.taobao.android.headline.socialbar.mtop.collect.service.CollectService;
import com.taobao.android.headline.socialbar.mtop.social.response.CountAndStatusANCallbackResponse;
import com.taobao.android.headline.socialbar.util.ShareUtil;
import com.taobao.android.headline.socialbar.util.SocialBarConstants;
import com.taobao.android.headline.socialbar.util.SocialUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SocialBar {

    public enum SocialBarStyle {
        SocialBarStyle_White,
        SocialBarStyle_Black,
        SocialBarStyle_Bundle,
    }

    /**
     * Created in init and set to null in unInit. The public update methods check it for null.
     * updateParam, onBackPressed and the like and collect success paths call it directly, so they
     * need init to have run first.
     */
    private ControlManager mControls;

    private Context mContext;

    /**
     * Holds target type, sub type, target id and account id. The same object is handed to
     * ControlManager.init and is read by the comment-detail, like and count requests.
     */
    private SocailBarCommentParam mCommentParam = new SocailBarCommentParam();

    /**
     * App name and item type are set only at init. Target id, biz id and the texts and URLs of the
     * collected item are refreshed on every update.
     */
    private SocailBarCollectParam mCollectParam = new SocailBarCollectParam();

    private SocailBarShareParam mShareParam = new SocailBarShareParam();

    /**
     * Set just before a like or unlike request is sent and cleared by that request's callback.
     * While it is true, further like and unlike clicks return at once, so a second request is not
     * sent while one is pending.
     */
    private boolean mInLikeOperation = false;

    /**
     * Starts false, so share does nothing until setmEnable(true) is called.
     */
    private boolean mEnable = false;

    /**
     * Routes each ControlManager click to the matching private method. It is registered in
     * initControls and removed in unInitControls.
     */
    private IControlManagerListener controlManagerListener = new IControlManagerListener() {

        @Override
        public void onClickSocialDetail(boolean autoShowSoftInput) {
            socialDetail(autoShowSoftInput);
        }

        @Override
        public void onClickCollectContent() {
            collectContent();
        }

        @Override
        public void onClickDeleteContent() {
            deleteContent();
        }

        @Override
        public void onClickShare() {
            share();
        }

        // likeNum is kept by the callback object and moved up or down by one when the request
        // succeeds.
        @Override
        public void onClickLike(long likeNum) {
            likelikeAdd(likeNum);
        }

        @Override
        public void onClickDeleteLike(long likeNum) {
            likeRemove(likeNum);
        }

        // Re-queries counts and like status from the server instead of changing the comment number
        // locally.
        @Override
        public void onUpdateCommentNum() {
            countAndStatus();
        }
    };

    /**
     * initParam must run before initControls, because ControlManager.init receives mCommentParam,
     * which initParam fills with target type, sub type and target id. The kept context is used for
     * navigation, toasts and network checks.
     */
    public boolean init(SocialBarInitParam initParam) {
        boolean bRet = false;

        mContext = initParam.getContext();

        // init param
        initParam(initParam);

        // init control manager
        initControls(initParam);

        return bRet;
    }

    /**
     * Detaches and releases the controls, then drops the context. Later calls to the public update
     * methods do nothing, because they check mControls.
     */
    public void unInit() {

        unInitControls();

        mContext = null;
    }

    public void setmEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean getmEnable() {
        return mEnable;
    }

    /**
     * Call only after init, because updateParam writes into mControls without a null check. The
     * two queries are independent, and each updates different controls when its callback runs.
     */
    public void update(SocialBarUpdateParam updateParam) {

        // update param
        updateParam(updateParam);

        // 更新社会化面板的评论数，点赞数和点赞状态
        countAndStatus();

        // 更新收藏状态
        isUserCollected();
    }

    private void updateParam(SocialBarUpdateParam updateParam) {

        mControls.updateCommentSend(updateParam.getTargetId(), 0, updateParam.getAccountId());

        mCommentParam.setTargetId(updateParam.getTargetId());
        mCommentParam.setAccountId(updateParam.getAccountId());

        mCollectParam.setTargetId(updateParam.getTargetId());
        mCollectParam.setCollectBizId(updateParam.getCollectBizId());
        mCollectParam.setCollectTitle(updateParam.getCollectTitle());
        mCollectParam.setCollectNote(updateParam.getCollectNote());
        mCollectParam.setCollectPicUrl(updateParam.getCollectPicUrl());
        mCollectParam.setCollectContentUrl(updateParam.getCollectContentUrl());

        // The share feed id is the same target id, so share tracking reports the current item.
        mShareParam.setFeedId(updateParam.getTargetId());
        mShareParam.setShareTitle(updateParam.getShareTitle());
        mShareParam.setShareContent(updateParam.getShareContent());
        mShareParam.setSharePicUrl(updateParam.getSharePicUrl());
        mShareParam.setShareUrl(updateParam.getShareUrl());
        mShareParam.setShareTemplateConfig(updateParam.getShareTemplateConfig());
    }

    public void onBackPressed() {

        mControls.onBackPressed();
    }

    private void initParam(SocialBarInitParam initParam) {

        mCommentParam.setTargetType(initParam.getTargetType());
        mCommentParam.setSubType(initParam.getSubType());
        mCommentParam.setTargetId(initParam.getTargetId());

        // These three are set only here. updateParam later overwrites the biz id but never the app
        // name or item type, which every collect, delete and query request sends.
        mCollectParam.setCollectAppName(initParam.getCollectAppName());
        mCollectParam.setCollectItemType(initParam.getCollectItemType());
        mCollectParam.setCollectBizId(initParam.getCollectBizId());
    }

    private void initControls(SocialBarInitParam initParam) {

        mControls = new ControlManager(initParam.getTargetId());

        mControls.init(initParam.getStyle(), initParam.getContext(),
                initParam.getBarParent(), initParam.getSendParent(), mCommentParam);

        mControls.setListener(controlManagerListener);
    }

    /**
     * The listener is cleared before unInit so that no click during teardown reaches this bar. The
     * null check lets unInit run twice, or run without init, without failing.
     */
    private void unInitControls() {

        if (mControls != null) {
            mControls.setListener(null);

            mControls.unInit();

            mControls = null;
        }
    }

    /**
     * Opens the comment detail page for the current target, passing autoShowSoftInput through
     * unchanged, then tracks the click with the feed id.
     */
    private void socialDetail(boolean autoShowSoftInput) {

        FeedUtil.go2CommentDetail(mContext, mCommentParam.getTargetType(),
                mCommentParam.getSubType(), mCommentParam.getTargetId(),
                mCommentParam.getAccountId(), autoShowSoftInput);

        TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                "Page_HeadlineDetail_Button-Comment", "feed_id=" + mCommentParam.getTargetId());
    }

    /**
     * When the user is not logged in, only a login is started and no collect request is queued, so
     * the user has to tap again after logging in. Otherwise a CollectContentParam is built from
     * the current item and sent.
     */
    private void collectContent() {

        if (!UserLoginProviderProxy.isLogin()) {
            UserLoginProviderProxy.login(true);
        } else {
            CollectContentParam collectContent = new CollectContentParam();
            collectContent.setBizId(mCollectParam.getCollectBizId());
            collectContent.setTargetId(mCollectParam.getTargetId());
            collectContent.setTitle(mCollectParam.getCollectTitle());
            collectContent.setNote(mCollectParam.getCollectNote());
            collectContent.setPicUrl(mCollectParam.getCollectPicUrl());
            collectContent.setContentUrl(mCollectParam.getCollectContentUrl());

            collectContent(collectContent);

            TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                    "Page_HeadlineDetail_Button-Collect", "feed_id=" + mCollectParam.getTargetId());
        }
    }

    /**
     * Follows the same login rule as collectContent. The click is tracked under the same
     * Button-Collect name as collecting, so both actions share one tracking id.
     */
    private void deleteContent() {

        if (!UserLoginProviderProxy.isLogin()) {
            UserLoginProviderProxy.login(true);
        } else {
            DeletecontentParam deletecontent = new DeletecontentParam();
            deletecontent.setTargetId(mCollectParam.getTargetId());
            deletecontent.setBizId(mCollectParam.getCollectBizId());

            deletecontent(deletecontent);

            TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                    "Page_HeadlineDetail_Button-Collect", "feed_id=" + mCollectParam.getTargetId());
        }
    }

    /**
     * Public, so the host can start sharing without going through the bar. It is skipped while
     * mEnable is false, which includes the time before any setmEnable(true) call.
     */
    public void share() {

        if (getmEnable()) {

            ShareUtil.share(mContext, mShareParam);

            TBSUserTracker
                    .commitClickEvent("Page_HeadlineDetail",
                            "Page_HeadlineDetail_Button-Share",
                            "feed_id=" + mShareParam.getFeedId());
        }
    }

    /**
     * Checks run in order: a pending like request, then the network, then login. Each failing
     * check returns before the flag is set, so no request is sent and the flag stays false.
     */
    private void likelikeAdd(long likeNum) {

        if (mInLikeOperation) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        } else if (!UserLoginProviderProxy.isLogin()) {
            UserLoginProviderProxy.login(true);
            return;
        }

        // Set before the request so that clicks arriving before the callback are ignored.
        mInLikeOperation = true;

        TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                "Page_HeadlineDetail_Button-Like", "feed_id=" + mCommentParam.getTargetId());

        AddCallbackImp cb = new AddCallbackImp(likeNum);

        // Unlike favourRemove, the add request also carries the account id.
        SocialService.get().favourAdd(mCommentParam.getTargetType(), mCommentParam.getSubType(),
                mCommentParam.getTargetId(), mCommentParam.getAccountId(), cb);
    }

    private void likeRemove(long likeNum) {

        if (mInLikeOperation) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        } else if (!UserLoginProviderProxy.isLogin()) {
            UserLoginProviderProxy.login(true);
            return;
        }

        mInLikeOperation = true;

        TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                "Page_HeadlineDetail_Button-Like", "feed_id=" + mCommentParam.getTargetId());

        RemoveCallbackImp cb = new RemoveCallbackImp(likeNum);

        SocialService.get().favourRemove(mCommentParam.getTargetType(), mCommentParam.getSubType(),
                mCommentParam.getTargetId(), cb);
    }

    /**
     * Comment count and like count are always requested. The like-status flag is set to the
     * current login state.
     */
    private void countAndStatus() {

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(SocialBarConstants.TARGET_TYPE, mCommentParam.getTargetType());
        dataMap.put(SocialBarConstants.SUB_TYPE, mCommentParam.getSubType());
        dataMap.put(SocialBarConstants.TARGET_ID, mCommentParam.getTargetId());
        dataMap.put(SocialBarConstants.OPICOMMENTCOUNT, true);
        dataMap.put(SocialBarConstants.OPIFAVOURCOUNT, true);
        dataMap.put(SocialBarConstants.OPIFAVOURSTATUS, UserLoginProviderProxy.isLogin());
        SocialService.get().countAndStatus(dataMap, new CountAndStatusANCallback());
    }

    private class CountAndStatusANCallback implements
            IANCallback<CountAndStatusANCallbackResponse> {

        @Override
        public void onCancel() {

        }

        /**
         * On any error the bar shows zero comments, zero likes and not-liked rather than keeping
         * values left over from a previous item.
         */
        @Override
        public void onError(ANResponse arg0, ANRequest arg1, int arg2) {

            SocialBar.this.updateCommentNum(0);
            SocialBar.this.updateLikeNum(0);
            SocialBar.this.updateLikeStatus(false, false);
        }

        @Override
        public void onSuccess(ANResponse arg0, ANRequest arg1,
                CountAndStatusANCallbackResponse arg2) {

            // Loaded values are shown without animation; only the like and unlike successes pass
            // true.
            SocialBar.this.updateCommentNum(arg2.getCommentCount());
            SocialBar.this.updateLikeNum(arg2.getFavourCount());
            SocialBar.this.updateLikeStatus(arg2.getFavourStatus(), false);
        }
    }

    /**
     * Callback for favourAdd, holding the count given at click time.
     */
    private class AddCallbackImp extends ANCallbackEx {

        private long mLikeNum = 0;

        public AddCallbackImp(long likeNum) {

            mLikeNum = likeNum;
        }

        @Override
        public void onCancelEx() {
            mInLikeOperation = false;
        }

        @Override
        public void onErrorEx(ANResponse arg0, ANRequest arg1, int arg2) {

            // The flag is cleared before the destroy check, so on error it is reset even when the
            // page is gone.
            mInLikeOperation = false;
            if (CommonUtil.checkDestroy(mContext)) {
                // 页面已经销毁了，不做任何操作
                return;
            }

            BaseUtil.showShortToast(mContext, "系统错误请重试");
        }

        @Override
        public void onSuccessEx(ANResponse arg0, ANRequest arg1, Object arg2) {
            if (CommonUtil.checkDestroy(mContext)) {
                // 页面已经销毁了，不做任何操作
                return;
            }

            mInLikeOperation = false;

            // On success the shown count becomes the click-time count plus one, so 41 becomes 42.
            // The server count is not read again here.
            mControls.updateLikeStatus(true, true);

            mControls.updateLikeNum(mLikeNum + 1);
        }
    }

    /**
     * Mirrors AddCallbackImp for favourRemove. On success it marks the item not liked, with
     * animation, and lowers the shown count by one, so 42 becomes 41.
     */
    private class RemoveCallbackImp extends ANCallbackEx {

        private long mLikeNum = 0;

        public RemoveCallbackImp(long likeNum) {

            mLikeNum = likeNum;
        }

        @Override
        public void onCancelEx() {
            mInLikeOperation = false;
        }

        @Override
        public void onErrorEx(ANResponse arg0, ANRequest arg1, int arg2) {

            if (CommonUtil.checkDestroy(mContext)) {
                // 页面已经销毁了，不做任何操作
                return;
            }

            mInLikeOperation = false;

            BaseUtil.showShortToast(mContext, "系统错误请重试");
        }

        @Override
        public void onSuccessEx(ANResponse arg0, ANRequest arg1, Object arg2) {

            if (CommonUtil.checkDestroy(mContext)) {
                // 页面已经销毁了，不做任何操作
                return;
            }

            mInLikeOperation = false;

            mControls.updateLikeStatus(false, true);
            mControls.updateLikeNum(mLikeNum - 1);
        }
    }

    /**
     * The target id is sent as a string under OUTITEMID, while app name, item type and biz id come
     * from mCollectParam.
     */
    private void isUserCollected() {

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(SocialBarConstants.APPNAME, mCollectParam.getCollectAppName());
        dataMap.put(SocialBarConstants.ITEMTYPE, mCollectParam.getCollectItemType());
        dataMap.put(SocialBarConstants.BIZID, mCollectParam.getCollectBizId());
        dataMap.put(SocialBarConstants.OUTITEMID, BaseUtil.longToString(mCollectParam.getTargetId()));
        CollectService.get().isUserCollected(dataMap, new IsUserCollectedANCallback());
    }

    private class IsUserCollectedANCallback implements
            IANCallback<IsUserCollectedANCallbackResponse> {

        @Override
        public void onCancel() {

        }

        /**
         * An error shows the item as not collected. A successful but null response leaves the
         * current status unchanged.
         */
        @Override
        public void onError(ANResponse arg0, ANRequest arg1, int arg2) {

            SocialBar.this.updateIsUserCollectedUI(false);
        }

        @Override
        public void onSuccess(ANResponse arg0, ANRequest arg1,
                IsUserCollectedANCallbackResponse arg2) {

            if (arg2 != null) {
                SocialBar.this.updateIsUserCollectedUI(arg2.getResult());
            }
        }
    }

    /**
     * Public, so callers can collect with their own CollectContentParam. App name and item type
     * still come from this bar, while biz id, target id, title, picture, note and URL come from
     * the argument. It does no login check of its own.
     */
    public void collectContent(CollectContentParam collectContent) {

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(SocialBarConstants.APPNAME, mCollectParam.getCollectAppName());
        dataMap.put(SocialBarConstants.ITEMTYPE, mCollectParam.getCollectItemType());
        dataMap.put(SocialBarConstants.BIZID, collectContent.getBizId());
        dataMap.put(SocialBarConstants.OUTITEMID, BaseUtil.longToString(collectContent.getTargetId()));
        dataMap.put(SocialBarConstants.TITLE, collectContent.getTitle());
        dataMap.put(SocialBarConstants.PICURL, collectContent.getPicUrl());
        dataMap.put(SocialBarConstants.NOTE, collectContent.getNote());
        dataMap.put(SocialBarConstants.CONTENTURL, collectContent.getContentUrl());

        CollectService.get().collectContent(dataMap, new CollectContentANCallback());
    }

    /**
     * Errors and successes are ignored once the page is destroyed. A success marks the item
     * collected, shows a toast and broadcasts the event.
     */
    private class CollectContentANCallback extends
            ANCallbackEx<IsUserCollectedANCallbackResponse> {

        @Override
        public void onCancelEx() {

        }

        @Override
        public void onErrorEx(ANResponse arg0, ANRequest arg1, int arg2) {

            if (CommonUtil.checkDestroy(mContext)) {
                // 页面已经销毁了，不做任何操作
                return;
            }

            SocialUtil.showResourceToast(mContext, R.string.social_bar_collectcontent_error);
        }

        @Override
        public void onSuccessEx(ANResponse arg0, ANRequest arg1,
                IsUserCollectedANCallbackResponse arg2) {

            if (CommonUtil.checkDestroy(mContext)) {
                // 页面已经销毁了，不做任何操作
                return;
            }

            SocialBar.this.onCollectContentSuccess();
        }
    }

    /**
     * Uses the BIZOUTITEMID key for the target id, while the collect and query requests use
     * OUTITEMID.
     */
    private void deletecontent(DeletecontentParam deletecontent) {

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(SocialBarConstants.APPNAME, mCollectParam.getCollectAppName());
        dataMap.put(SocialBarConstants.ITEMTYPE, mCollectParam.getCollectItemType());
        dataMap.put(SocialBarConstants.BIZID, deletecontent.getBizId());
        dataMap.put(SocialBarConstants.BIZOUTITEMID, BaseUtil.longToString(deletecontent.getTargetId()));

        CollectService.get().deletecontent(dataMap, new DeleteContentANCallback());
    }

    private class DeleteContentANCallback implements
            IANCallback<IsUserCollectedANCallbackResponse> {

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(ANResponse arg0, ANRequest arg1, int arg2) {

            if (CommonUtil.checkDestroy(mContext)) {
                // 页面已经销毁了，不做任何操作
                return;
            }

            SocialUtil.showResourceToast(mContext, R.string.social_bar_deletecontent_error);
        }

        @Override
        public void onSuccess(ANResponse arg0, ANRequest arg1,
                IsUserCollectedANCallbackResponse arg2) {

            if (CommonUtil.checkDestroy(mContext)) {
                // 页面已经销毁了，不做任何操作
                return;
            }

            SocialBar.this.onDeleteContentSuccess();
        }
    }

    /**
     * The null check lets a late query response arrive after unInit without touching released
     * controls.
     */
    private void updateIsUserCollectedUI(boolean isUserCollected) {

        if (mControls != null) {
            mControls.updateFavouriteStatus(isUserCollected);
        }
    }

    /**
     * Posts the target id on the default EventBus so other subscribers can reflect the new
     * collected state. Unlike updateIsUserCollectedUI, this method uses mControls without a null
     * check.
     */
    private void onCollectContentSuccess() {

        mControls.updateFavouriteStatus(true);

        SocialUtil.showResourceToast(mContext, R.string.social_bar_collectcontent_success);

        BroadCastCollectContentEvent event = new BroadCastCollectContentEvent();
        event.setTargetId(mCollectParam.getTargetId());
        EventBus.getDefault().post(event);
    }

    /**
     * The counterpart of onCollectContentSuccess: it marks the item not collected, shows the
     * delete toast and broadcasts the delete event with the same target id.
     */
    private void onDeleteContentSuccess() {

        mControls.updateFavouriteStatus(false);

        SocialUtil.showResourceToast(mContext, R.string.social_bar_deletecontent_success);

        BroadCastDeleteContentEvent event = new BroadCastDeleteContentEvent();
        event.setTargetId(mCollectParam.getTargetId());
        EventBus.getDefault().post(event);
    }

    /**
     * Each of these three public setters does nothing when the controls are absent, that is before
     * init or after unInit.
     */
    public void updateCommentNum(long num) {

        if (mControls != null) {
            mControls.updateCommentNum(num);
        }
    }

    public void updateLikeNum(long num) {

        if (mControls != null) {
            mControls.updateLikeNum(num);
        }
    }

    public void updateLikeStatus(boolean isLiked, boolean needAnim) {

        if (mControls != null) {
            mControls.updateLikeStatus(isLiked, needAnim);
        }
    }
}
