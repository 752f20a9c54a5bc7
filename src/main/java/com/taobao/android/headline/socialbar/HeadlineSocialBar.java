/*
 * Wraps a SocialBar view component for a headline feed and keeps it in step with the feed's detail
 * data fetched over the network. init validates the caller's parameters, stores them and builds
 * the SocialBar; update then disables the bar, requests the feed detail for a target id through
 * DetailService, and a per-request callback fills the bar with collect and share data, re-enables
 * it and tells the registered listener. The stored parameters from init are read again when share
 * data is built, so init must succeed before any update result arrives.
 */
package com.taobao.android.headline.socialbar;

import android.text.TextUtils;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.socialbar.bar.SocialBar;
import com.taobao.android.headline.socialbar.bar.SocialBarInitParam;
import com.taobao.android.headline.socialbar.bar.SocialBarUpdateParam;
import com.taobao.android.headline.socialbar.mtop.detail.DetailService;
import com.taobao.android.headline.socialbar.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class HeadlineSocialBar {
    /**
     * Guards init so that a second call without unInit is rejected and returns false.
     */
    private boolean bInit = false;
    private HeadlineSocialBarParam mHlParam;

    private SocialBar mSocialBar;

    private HeadlineSocialBarListener mListener;

    public boolean init(HeadlineSocialBarParam hlParam) {
        boolean bRet = false;
        // Parameters are stored before initSocialBar runs because the SocialBarInitParam is built
        // from the mHlParam field, not from the argument.
        if (!bInit && checkParam(hlParam)) {
            mHlParam = hlParam;
            initSocialBar(hlParam);
            bInit = true;
            bRet = true;
        }
        return bRet;
    }

    public void unInit() {
        unInitSocialBar();
        bInit = false;
    }

    public void register(HeadlineSocialBarListener listener) {
        mListener = listener;
    }

    public void unRegister() {
        mListener = null;
    }

    /**
     * Ids of zero or below are ignored and send no request. The bar stays disabled from here until
     * a successful response re-enables it.
     */
    public void update(long targetId, String externParam, boolean isNeedReloadUrl) {
        if (targetId > 0) {
            setSocialBarEnable(false);
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put(Constants.APP, MTopUtil.getMtopKeyApp());
            dataMap.put(Constants.VERSION, MTopUtil.getFeedDetailVersion());
            dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
            dataMap.put(Constants.NEEDBIZSOURCEINFO, true);
            dataMap.put(Constants.NEEDATTITUDEINFO, true);
            dataMap.put(Constants.NEEDADDVIEWCNT, true);
            dataMap.put(Constants.FEEDID, targetId);
            // The caller's extra parameter is forwarded under this literal key, even when it is
            // null.
            dataMap.put("extendParam", externParam);
            // Each request gets its own callback holding its target id and reload flag, so a
            // response is applied with the id it was requested for.
            DetailService.get().getFeedDetail(dataMap, new FeedDetailANCallback(targetId, isNeedReloadUrl));
        }
    }

    public void onBackPressed() {
        if (mSocialBar != null) {
            mSocialBar.onBackPressed();
        }
    }

    /**
     * Only the context and the two parent views are required; style and target id may be left
     * unset.
     */
    private boolean checkParam(HeadlineSocialBarParam hlParam) {
        boolean bRet = false;

        if (hlParam != null
                && hlParam.getContext() != null
                && hlParam.getBarParent() != null
                && hlParam.getSendParent() != null) {
            bRet = true;
        }

        return bRet;
    }

    private boolean initSocialBar(HeadlineSocialBarParam hlParam) {
        boolean bRet = false;
        // The SocialBar is only created here, so every later call that reaches it checks
        // mSocialBar for null first.
        SocialBarInitParam param = buildSocialBarParam(mHlParam);
        if (param != null) {
            mSocialBar = new SocialBar();
            mSocialBar.init(param);
        }
        return bRet;
    }

    private void unInitSocialBar() {
        if (mSocialBar != null) {
            mSocialBar.unInit();
            mSocialBar = null;
        }
    }

    private void setSocialBarEnable(boolean b) {
        if (mSocialBar != null) {
            mSocialBar.setmEnable(b);
        }
    }

    /**
     * A null feed still produces an update param carrying only the target id.
     */
    private void updateSocialBar(long targetId, Feed feed) {
        if (mSocialBar != null) {

            SocialBarUpdateParam updateParam = buildSocialBarUpdateParam(targetId, feed);
            mSocialBar.update(updateParam);
        }
    }

    private void updateSocialBarUI(long commentNum, long likeNum, boolean isLiked, boolean needAnim) {
        if (mSocialBar != null) {
            mSocialBar.updateCommentNum(commentNum);
            mSocialBar.updateLikeNum(likeNum);
            mSocialBar.updateLikeStatus(isLiked, needAnim);
        }
    }

    private SocialBarInitParam buildSocialBarParam(HeadlineSocialBarParam hlParam) {
        SocialBarInitParam pRet = new SocialBarInitParam();
        if (hlParam != null) {
            pRet.setStyle(hlParam.getSocialBarStyle());
            pRet.setContext(hlParam.getContext());
            pRet.setBarParent(hlParam.getBarParent());
            pRet.setSendParent(hlParam.getSendParent());

            // Target type, sub type, collect item type and biz id are fixed constants; only style,
            // context, parents and target id come from the caller.
            pRet.setTargetType(Constants.TARGET_TYPE_VALUE);
            pRet.setSubType(Constants.SUB_TYPE_VALUE);
            pRet.setTargetId(hlParam.getTargetId());
            pRet.setCollectAppName(MTopUtil.getCollectAppName());
            pRet.setCollectItemType(Constants.ITEMTYPE_VALUE);
            pRet.setCollectBizId(Constants.BIZID_VALUE);
        }
        return pRet;
    }

    private SocialBarUpdateParam buildSocialBarUpdateParam(long targetId, Feed feed) {
        SocialBarUpdateParam pRet = new SocialBarUpdateParam();
        pRet.setTargetId(targetId);

        if (feed != null) {
            pRet.setAccountId(Constants.DEFAULT_ACCOUNT_ID);
            pRet.setCollectBizId(feed.collectBizId);
            pRet.setCollectTitle(feed.title);

            // The feed's single image URL is preferred. For example, with an empty imageUrl and
            // imageList [a, b], the collect picture is a and the share picture is a resized to
            // 200x200 at Q50 quality. With neither image, both stay unset.
            String sharImage = null;
            if (TextUtils.isEmpty(feed.imageUrl)) {
                if (!BaseUtil.isEmpty(feed.imageList)) {
                    pRet.setCollectPicUrl(feed.imageList.get(0));
                    sharImage = feed.imageList.get(0);
                }
            } else {
                sharImage =feed.imageUrl;
                pRet.setCollectPicUrl(feed.imageUrl);
            }

            if(!TextUtils.isEmpty(sharImage)) {
                String image = ImageUtil.adjustImageQuality(sharImage, "200x200", ImageUtil.Quality.Q50);
                pRet.setSharePicUrl(image);
            }

            pRet.setCollectNote(feed.description);
            pRet.setCollectContentUrl(getCollectContentUrl(feed));
            pRet.setShareTitle(feed.title);
            pRet.setShareContent("#淘宝头条# " + feed.title);
            pRet.setShareUrl(feed.detailUrlForShare);
            // Reads the context from mHlParam, so this needs init to have stored the parameters.
            pRet.setShareTemplateConfig(FeedUtil.getShareTemplateConfig(feed, mHlParam.getContext()));
        }
        return pRet;
    }

    /**
     * The collect link depends on the container: the app uses the feed's collectUrl, a bundle
     * builds a new detail URL, and any other container type yields null.
     */
    private String getCollectContentUrl(Feed feed) {
        String strRet = null;

        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = feed.collectUrl;
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = FeedUtil.makeNewDetailUrl(feed);
                break;
        }

        return strRet;
    }

    /**
     * A null feed is not passed on, so the listener sees no call at all for an empty successful
     * response.
     */
    private void notifyLoadSuccess(Feed feed, boolean isNeedReloadUrl) {
        if(mListener != null && feed != null) {
            mListener.onLoadSuccess(feed, isNeedReloadUrl);
        }
    }

    private void notifyLoadFail() {
        if(mListener != null) {
            mListener.onLoadFail();
        }
    }

    /**
     * Non-static inner class, so each callback acts on the HeadlineSocialBar that issued the
     * request.
     */
    public class FeedDetailANCallback implements IANCallback<Feed> {
        private long mTargetId;
        private boolean mIsNeedReloadUrl;

        public FeedDetailANCallback(long targetId, boolean isNeedReloadUrl) {
            mTargetId = targetId;
            mIsNeedReloadUrl = isNeedReloadUrl;
        }

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, Feed data) {
            // The bar is filled before it is re-enabled, and the listener is told last, after the
            // bar already shows the new data.
            updateSocialBar(mTargetId, data);
            setSocialBarEnable(true);
            notifyLoadSuccess(data, mIsNeedReloadUrl);
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {
            // The listener is told about the failure before the target id is logged.
            notifyLoadFail();
            LogTimber.e("获取详情失败 targetId : " + mTargetId);
        }

        @Override
        public void onCancel() {

        }
    }
}
