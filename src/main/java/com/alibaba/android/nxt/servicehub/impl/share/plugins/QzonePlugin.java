/*
 * Builds the Qzone share entry with a fixed name and a bundled icon, and caches it after the first
 * getSharePluginInfo call. getContext returns the application context stored by the constructor.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import android.content.Context;

import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.common.QzoneSharePlugin;

public class QzonePlugin extends QzoneSharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2Qzone;
    private SharePluginInfo mPluginInfo;

    public QzonePlugin(Context context) {
        // The application context is kept instead of the one passed in, so the plugin holds no
        // reference to a passed-in activity; the argument must be non-null.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        if(mPluginInfo==null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = "QQ空间";
            mPluginInfo.mIconResource = com.alibaba.android.nxt.servicehub.R.drawable.share_qzone;
        }
        return mPluginInfo;
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }


}
