/*
 * Handles the "showSharedMenu" call from a WindVane page. The JSON parameter is parsed into a
 * SharedMenuParam, turned into an AliShareContent with an extra-info map, and handed to
 * ShareManager. When exactly one recognised target is given, the content goes straight to that
 * channel and the outcome is sent back to the page through WVShareCallback. Otherwise the share
 * panel is shown and the page gets no reply. The stored context is cast to Activity, so the plugin
 * relies on being initialized with an Activity and cannot share after onDestroy clears it.
 */
package com.taobao.headline.wvplugin;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.ali.adapt.api.share.AliShareCallback;
import com.ali.adapt.api.share.AliShareContent;
import com.ali.adapt.api.share.AliShareException;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.fastjson.JSON;
import com.taobao.android.headline.common.share.ShareManager;
import com.taobao.android.headline.common.share.longpic.FeedTemplateConfig;
import com.taobao.headline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WVTBSharedModulePlugIn extends WVApiPlugin {

    /**
     * Set in initialize and cleared in onDestroy; every share call casts it to Activity.
     */
    private Context mContext;

    @Override
    public void initialize(Context context, IWVWebView wvWebView) {
        super.initialize(context, wvWebView, null);
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    @Override
    public boolean execute(String action, String param, final WVCallBackContext wvCallBackContext) {

        // Only "showSharedMenu" is claimed; any other or empty action returns false, so the bridge
        // treats it as unhandled. True is returned even when params are empty and no callback ever
        // fires.
        boolean bRet = false;
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "showSharedMenu":
                    onShowSharedMenu(param, wvCallBackContext);
                    bRet = true;
                    break;
            }

        }
        return bRet;
    }

    private void onShowSharedMenu(final String params, final WVCallBackContext wvCallBackContext) {

        // Empty params do nothing at all: the page's callback is neither succeeded nor failed.
        if (!TextUtils.isEmpty(params)) {
            SharedMenuParam sharedMenuParam = JSON.parseObject(params, SharedMenuParam.class);
            parseShareMenuParam(sharedMenuParam, wvCallBackContext);
        }

    }

    private void parseShareMenuParam(SharedMenuParam param, WVCallBackContext wvCallBackContext) {

        if (param == null) return;
        List<String> targets = param.getTargets();
        AliShareContent shareInfo = buildShareInfo(param);
        // A list with one target picks a single channel, so ["qq"] shares directly to QQ. A null
        // list, an empty list or one with several entries, such as ["qq","sinaweibo"], falls
        // through to the full share panel.
        if (targets != null && targets.size() == 1) {
            AliShareType type = getPlugInKeyFromTarget(targets.get(0));
            if (type != null) {
                WVShareCallback callback = new WVShareCallback(wvCallBackContext);
                ShareManager.getInstance().share((Activity) mContext, type, shareInfo, callback);
            } else if (wvCallBackContext != null) {
                wvCallBackContext.error();
            }
        } else {
            ShareManager.getInstance().show((Activity)mContext, shareInfo);
        }

    }

    private AliShareContent buildShareInfo(SharedMenuParam param) {

        AliShareContent shareInfo = new AliShareContent();
        shareInfo.setTitle(param.getTitle());
        shareInfo.setContent(param.getText());
        shareInfo.setImgUrl(param.getImage());
        shareInfo.setUrl(param.getUrl());
        // The extra map carries the long-picture settings. Header and footer images use the same
        // logo drawable, the QR code stays enabled, and the blank strings, zero thumbnail and
        // empty snapshot list are fixed values.
        HashMap<String,Object> extra = new HashMap<>();
        String qrConfig = getQrConfig(param);
        extra.put("templateConfig", qrConfig);
        extra.put("bottomImageResId",R.drawable.headline_taolongpic_logo);
        extra.put("headImageResId",R.drawable.headline_taolongpic_logo);
        extra.put("mThumbResId",0);
        extra.put("businessId","");
        extra.put("price","");
        extra.put("headUrl",param.getHeadUrl());
        extra.put("imagePath","");
        extra.put("snapshotImages", new ArrayList<>());
        extra.put("disableQrcode",false);
        extra.put("disableBackToClient",true);
        shareInfo.setExtraInfo(extra);
        return shareInfo;
    }

    /**
     * A non-empty qrConfig from the page is used as is; otherwise a template config string is
     * built from the title, text and image.
     */
    private String getQrConfig(SharedMenuParam param) {
        String strRet;
        String config = param.getQrConfig();
        if (!TextUtils.isEmpty(config)) {
            strRet = config;
        } else {
            strRet = FeedTemplateConfig.getFeedConfigJsonStr(mContext, param.getTitle(), param.getText(), param.getImage());
        }

        return strRet;

    }

    /**
     * Maps the page's target names to share channels. Matching is exact and case-sensitive, so
     * "QQ" or "WxFriend" yield null.
     */
    private AliShareType getPlugInKeyFromTarget(String target) {
        AliShareType type = null;
        if (!TextUtils.isEmpty(target)) {

            if (target.equals("wxfriend")) {
                type = AliShareType.Share2Weixin;
            } else if (target.equals("wxtimeline")) {
                type = AliShareType.Share2WeixinTimeline;
            } else if (target.equals("sinaweibo")) {
                type = AliShareType.Share2SinaWeibo;
            } else if (target.equals("qq")) {
                type = AliShareType.Share2QQ;
            }
        }

        return type;
    }

    /**
     * Relays ShareManager's result to the page: success on onSuccess, error on onFailure, and
     * nothing on onPrepare. A null callback context is ignored.
     */
    private class WVShareCallback implements AliShareCallback
    {

        private WVCallBackContext mCallBackContext;

        public WVShareCallback(WVCallBackContext wvCallBackContext)
        {
            mCallBackContext = wvCallBackContext;
        }

        @Override
        public void onPrepare(AliShareType aliShareType, AliShareContent aliShareContent) {

        }

        @Override
        public void onSuccess(AliShareType aliShareType, AliShareContent aliShareContent) {

            if (mCallBackContext != null) {
                mCallBackContext.success();
            }

        }

        @Override
        public void onFailure(AliShareType aliShareType, AliShareContent aliShareContent, AliShareException e) {

            if (mCallBackContext != null) {
                mCallBackContext.error();
            }
        }

    }

}
