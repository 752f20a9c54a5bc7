/*
 * Bridges a web page call named showImagepreview to the native image preview. The params string is
 * turned into an ImagePreviewParam, put in a Bundle, and passed to navigation along with the
 * preview page address; the JavaScript callback gets success only when that param could be built.
 */
package com.taobao.android.headline.common.imagepreview.wvplugin;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.android.headline.common.imagepreview.data.ImagePreviewParam;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;

import java.lang.ref.WeakReference;

public class HLWVUIImagepreview extends WVApiPlugin {

    /**
     * Page opened for every preview request, with the Bundle attached.
     */
    public final static String ImagePreviewUrl = "http://h5.m.mall.example/headlines/imagepreview.html";
    public final static String PLUGIN_NAME = "HLWVUIImagepreview";

    /**
     * Held weakly so the plugin does not keep the context alive; cleared in onDestroy.
     */
    private WeakReference<Context> mContext;

    public HLWVUIImagepreview() {
    }

    @Override
    public void initialize(Context context, IWVWebView iWVWebView) {
        super.initialize(context, iWVWebView);
        mContext = new WeakReference<>(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        boolean bRet = false;
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("showImagepreview")) {
                bRet = onShowImagePreview(params);
                if (bRet) {
                    callbackContext.success();
                }
            }
        }
        return bRet;
    }

    /**
     * Null before initialize, after onDestroy, or once the context has been collected.
     */
    private Context getContext() {
        return mContext != null ? mContext.get() : null;
    }

    private boolean onShowImagePreview(String params) {
        boolean bRet = false;
        Bundle bundle = makeBundle(params);
        if (bundle != null) {
            gotoImagePreview(bundle);
            bRet = true;
        }
        return bRet;
    }

    private Bundle makeBundle(String params) {
        Bundle pRet = null;
        // A null result, from input BaseUtil.stringToObject cannot convert, makes the whole call
        // fail.
        ImagePreviewParam param = BaseUtil.stringToObject(params, ImagePreviewParam.class);
        if (param != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(ImagePreviewParam.Bundle_Key, param);
            pRet = bundle;
        }
        return pRet;
    }

    private void gotoImagePreview(Bundle param) {
        NavHelper.navNoSocialBar(getContext(), param, ImagePreviewUrl);
    }

}
