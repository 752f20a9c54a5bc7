/*
 * Gives the inherited plugin its context. The constructor keeps the application context, and
 * getContext returns it.
 */
package com.taobao.android.share.plugins;

import android.content.Context;

import com.alibaba.android.shareframework.plugin.common.TencentWeiboSharePlugin;

public class TencentWeiboPlugin extends TencentWeiboSharePlugin {

    public TencentWeiboPlugin(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
