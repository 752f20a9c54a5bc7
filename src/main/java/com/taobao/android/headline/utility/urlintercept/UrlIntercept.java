/*
 * Inspects the data URL of an incoming Intent and acts only on links that use the custom headline
 * scheme. filter classifies the scheme, and onSchemeHeadline reads the s_type and s_params query
 * values. When the type is detail and the s_params target passes isTrustedUrl, NavHelper opens the
 * target. init must run first so mContext is set for that navigation; unInit clears it.
 */
package com.taobao.android.headline.utility.urlintercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.taobao.android.headline.utility.nav.NavHelper;

public class UrlIntercept {
    private Context mContext;
    private final static String Scheme_Type_Key = "s_type";
    private final static String Scheme_Type_Detail = "detail";
    private final static String Scheme_Params_Key = "s_params";
    private final static String Scheme_Trusted_Domain = "taobao.com"; // the app's own pages (m.taobao.com, h5.m.taobao.com) sit under this domain
    private enum SchemeType {
        SchemeType_Http,
        SchemeType_Https,
        SchemeType_Headline
    }

    public void init(Context context)
    {
        mContext = context;
    }

    public void unInit()
    {
        mContext = null;
    }

    public void filter(Intent intent)
    {
        if (intent != null)
        {
            String url = intent.getDataString();

            if (!TextUtils.isEmpty(url))
            {
                Uri uri = Uri.parse(url);
                if (uri != null)
                {
                    SchemeType schemeType = getSchemeType(uri);
                    // getSchemeType returns only Http or Headline, and every case except Headline
                    // does nothing.
                    switch (schemeType)
                    {
                        case SchemeType_Headline:
                            onSchemeHeadline(intent, url);
                            break;
                        case SchemeType_Http:
                        case SchemeType_Https:
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void onSchemeHeadline(Intent intent, String url)
    {
        Uri uri = Uri.parse(url);
        if (uri != null)
        {
            String type = uri.getQueryParameter(Scheme_Type_Key);
            String params = uri.getQueryParameter(Scheme_Params_Key);
            // getQueryParameter decodes the value, so a percent-encoded s_params arrives as a
            // plain URL. The type match ignores case, so "DETAIL" also passes.
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase(Scheme_Type_Detail) && isTrustedUrl(params))
            {
                NavHelper.nav(mContext, params);
            }
        }
    }

    // Only an http or https page on the app's own domain may be opened from a link
    private boolean isTrustedUrl(String url)
    {
        // Null, missing and non-http(s) values all fail here, because URLUtil checks only for
        // these two prefixes.
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url))
        {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // The host must equal Scheme_Trusted_Domain, or end in a dot followed by it, both ignoring
        // case. The dot keeps out a host such as "my" + Scheme_Trusted_Domain, which merely ends
        // in the same letters.
        return host != null && (host.equalsIgnoreCase(Scheme_Trusted_Domain)
                || host.toLowerCase().endsWith("." + Scheme_Trusted_Domain));
    }

    private SchemeType getSchemeType(Uri uri)
    {
        // Every scheme other than headline falls back to Http, including https and a missing
        // scheme.
        SchemeType schemeType = SchemeType.SchemeType_Http;

        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("headline")) // 使用自定义的协议处理方案
        {
            schemeType = SchemeType.SchemeType_Headline;
        }

        return schemeType;
    }
}
