/*
 * Keeps the context passed to init until unInit clears it.
 */
package com.taobao.android.headline.common.ui.ocx.actionbar;

import android.content.Context;
import android.view.ViewGroup;

public class CustomActionBar {

    private Context mContext;

    public void init(Context context, ViewGroup container) {
        mContext = context;
    }

    public void unInit(){
        mContext = null;
    }
}
