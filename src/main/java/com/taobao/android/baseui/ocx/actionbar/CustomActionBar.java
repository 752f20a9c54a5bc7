/*
 * Holds the context passed to init until unInit clears it; the parent group passed to init is not
 * stored.
 */
package com.taobao.android.baseui.ocx.actionbar;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 自定义ActionBar
 * */
public class CustomActionBar {
    
    private Context mContext;
    
    public void init(Context context, ViewGroup parent) {
        mContext = context;
    }
    
    public void unInit() {
        mContext = null;
    }
    
}
