/*
 * Configures an inherited share plugin. It caches one menu entry (key, display name, icon) and
 * reports its app id as a constant through getAppId.
 */
package com.taobao.android.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.qq.QQSharePlugin;
import com.taobao.android.share.R;

public class QQPlugin extends QQSharePlugin {
    public static final String PlugInKey = "qq_plugin";

    /**
     * Holds the entry built by getSharePluginInfo; it is null until that method first runs.
     */
    private SharePluginInfo mPluginInfo;

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        // Built only on the first call; later calls return this same instance.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey;
            mPluginInfo.mName = "QQ";
            mPluginInfo.mIconResource = R.drawable.share_qq;
        }

        return mPluginInfo;
    }

    @Override
    public String getAppId() {
        return "YOUR_QQ_APP_ID";
    }
}
