/*
 * Configures an inherited share plugin with a context and a cached menu entry. The constructor
 * stores the application context, getContext hands it back, and getSharePluginInfo builds the
 * entry once.
 */
package com.taobao.android.share.plugins;

import android.content.Context;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.common.QzoneSharePlugin;
import com.taobao.android.share.R;

public class QzonePlugin extends QzoneSharePlugin {
    public static final String PlugInKey = "qzone_plugin";

    private SharePluginInfo mPluginInfo;

    public QzonePlugin(Context context) {
        // Only the application context is kept, so an Activity passed in is not held past its
        // lifetime; a null argument throws here.
        mContext = context.getApplicationContext();
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        // Lazy creation: the first call builds the entry and later calls reuse it.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey;
            mPluginInfo.mName = "QQ空间";
            mPluginInfo.mIconResource = R.drawable.share_qzone;
        }

        return mPluginInfo;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
