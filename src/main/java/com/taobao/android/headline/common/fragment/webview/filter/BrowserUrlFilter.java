package com.taobao.android.headline.common.fragment.webview.filter;

import android.content.Context;

import com.taobao.android.nav.Nav;

/**
 * Offers each URL to Nav with disallowLoopback set; when Nav routes it, filtrate returns true and
 * the web view does not load the URL.
 */
public class BrowserUrlFilter implements UrlFilter {

    private Context mContext;
    
    public BrowserUrlFilter(Context context){
        mContext = context;
    }
    
    @Override
    public boolean filtrate(String url) {
        boolean bRet = false;
        if(Nav.from(mContext).disallowLoopback().toUri(url)){
            bRet = true;
        }
        
        return bRet;
    }

}
