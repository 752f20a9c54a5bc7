/*
 * Inspects an incoming Intent's data URI and, for the headline scheme, navigates to a URL carried
 * in its query string. init must supply the Context before filter is called, because navigation
 * uses mContext, and unInit clears it. filter parses the data string, getSchemeType classifies the
 * scheme, and only headline URIs reach onSchemeHeadline. Every other URI is ignored.
 */
package com.taobao.android.headline.main.urlintercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.common.utility.url.UrlUtil;

/**
 * 资讯里面的连接
 *
 */
public class UrlIntercept {

    private static final String Scheme_Params_Key   = "s_params";
    private static final String Scheme_Type_Key     = "s_type";
    private static final String Scheme_Type_Detail  = "detail";
    /**
     * getSchemeType only ever yields Http or Headline, so Https is never produced.
     */
    private static enum SchemeType {
        SchemeType_Http,
        SchemeType_Https,
        SchemeType_Headline
    }

    /**
     * Set by init and cleared by unInit, so it is null before init and after unInit.
     */
    private Context mContext;

    /**
     * 初始化
     *
     * @param context
     */
    public void init( Context context ) {
        mContext = context;
    }

    /**
     * 逆初始化
     */
    public void unInit( ) {
        mContext =  null;
    }

    /**
     * 过滤连接
     *
     * @param intent
     */
    public void filter( Intent intent ) {
        if( intent != null ) {
            String url = intent.getDataString();
            if( !TextUtils.isEmpty( url ) ) {

                Uri uri = Uri.parse(url);
                if( uri != null ) {

                    SchemeType type = getSchemeType( uri );
                    // Any type other than Headline, including ordinary http links, falls through
                    // without action.
                    switch( type ) {
                        case SchemeType_Headline: {
                            onSchemeHeadline(intent, url);
                            break;
                        }

                        default: {

                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * For a headline URI with s_type=Detail and an s_params value, navigation goes to that value
     * only when UrlUtil.isTrustedUrl accepts it. The type match ignores case, and a missing or
     * empty s_type stops here.
     */
    private void onSchemeHeadline( Intent intent, String url ) {
        Uri uri = Uri.parse(url);
        if( uri != null ) {
            String type = uri.getQueryParameter(Scheme_Type_Key);
            String params = uri.getQueryParameter(Scheme_Params_Key);

            if( !TextUtils.isEmpty( type ) && type.equalsIgnoreCase( Scheme_Type_Detail ) && UrlUtil.isTrustedUrl( params ) ) {
                String paramUrl = params;
                NavHelper.nav( mContext, paramUrl );
            }
        }
    }


    //根据协议的头的到协议的类型
    private SchemeType getSchemeType( Uri uri ) {
        // Defaults to Http for every scheme other than headline, including a null or empty scheme.
        SchemeType type = SchemeType.SchemeType_Http;

        String scheme = uri.getScheme();
        if( !TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("headline")) {
            type = SchemeType.SchemeType_Headline;
        }

        return type;
    }
}
