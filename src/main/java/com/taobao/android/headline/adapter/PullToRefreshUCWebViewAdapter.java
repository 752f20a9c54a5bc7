/*
 * Subclass of PullToRefreshUCWebView that mirrors its three constructors and sends each one
 * through a shared init step once the parent is built.
 */
package com.taobao.android.headline.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.base.PullToRefreshBase;
import com.taobao.android.headline.ui.pulltorefresh.PullToRefreshUCWebView;

public class PullToRefreshUCWebViewAdapter extends PullToRefreshUCWebView{

    public PullToRefreshUCWebViewAdapter(Context context) {
        super(context);
        init();
    }

    public PullToRefreshUCWebViewAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshUCWebViewAdapter(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }

    /**
     * Runs last in every constructor, after the superclass setup. The body is empty, so the
     * adapter behaves exactly like its parent.
     */
    private void init(){
    }
}
