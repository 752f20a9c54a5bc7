/*
 * Handles intents whose data URI uses the "headline" scheme, matched case-insensitively. For such
 * a URI, when the s_type query value is "detail" (any case) and the s_params value passes
 * UrlUtil.isTrustedUrl, the app navigates to s_params. Every other scheme maps to SchemeType_Http
 * and is ignored.
 */
package com.taobao.android.headline.main.intercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.common.utility.url.UrlUtil;

public class UrlIntercept {
    private static UrlIntercept mInstance = null;
    private static final String Scheme_Type_Key = "s_type";
    // 快投详情
    private static final String Scheme_Type_Detail = "detail";//详情页
    private static final String Scheme_Params_Key = "s_params";
    /**
     * 协议类型
     *
     */
    private enum SchemeType {
        SchemeType_Http,
        SchemeType_Https,

        SchemeType_Headline,
    }

    /**
     * 单例
     *
     */
    public static UrlIntercept instance() {
        if (mInstance == null) {
            mInstance = new UrlIntercept();
        }

        return mInstance;
    }

    /**
     * 拦截协议
     *
     * @param intent
     */
    public void filter(Context context, Intent intent) {
        if (intent != null) {
            String url = intent.getDataString();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return;
                }

                // 是否是快投的协议
                SchemeType type = getSchemeType(uri);
                switch (type) {
                    case SchemeType_Headline: {
                        onSchemeHeadline(context, intent, url);
                    }
                    break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * 快投协议解析
     *
     * @param intent
     */
    private void onSchemeHeadline(Context context, Intent intent, String url) {
        // The string is parsed again here rather than reusing filter's Uri, so the method only
        // depends on the raw URL.
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        String type = uri.getQueryParameter(Scheme_Type_Key);
        // getQueryParameter returns the decoded value, so an encoded URL in s_params arrives
        // usable.
        String params = uri.getQueryParameter(Scheme_Params_Key);
        // 跳转快投滚动页面
        if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase(Scheme_Type_Detail) && UrlUtil.isTrustedUrl(params)) {
            String paramUrl = params;
            NavHelper.nav(context,paramUrl);
        }
    }

    /**
     * 获取scheme类型
     *
     */
    private SchemeType getSchemeType(Uri uri) {
        // The default stands for an empty scheme and for any scheme other than "headline",
        // including https.
        SchemeType type = SchemeType.SchemeType_Http;

        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.equalsIgnoreCase("headline")) {
                // 头条快投滚动文章
                type = SchemeType.SchemeType_Headline;
            }
        }

        return type;
    }
}
