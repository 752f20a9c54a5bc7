/*
 * Supplies the copy entry for the share menu. It subclasses the framework's copy plugin and sets
 * only the key, display name and icon; the copy itself comes from the base class.
 */
package com.taobao.android.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.common.CopySharePlugin;
import com.taobao.android.share.R;

public class CopyPlugin extends CopySharePlugin {
    public static final String PlugInKey = "copy_plugin";

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        // mPluginInfo is inherited and stays null until the first call; that call builds the
        // entry, and every later call returns the same object whatever service is passed.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey;
            mPluginInfo.mName = "复制";
            mPluginInfo.mIconResource = R.drawable.share_copy;
        }
        return mPluginInfo;
    }
}
