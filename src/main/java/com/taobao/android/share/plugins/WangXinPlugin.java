/*
 * Configures an inherited share plugin. It builds one cached menu entry and reports a constant app
 * id.
 */
package com.taobao.android.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.wangxin.WangxinSharePlugin;
import com.taobao.android.share.R;

public class WangXinPlugin extends WangxinSharePlugin {
    public static final String PlugInKey = "wangxin_plugin";

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        // The inherited mPluginInfo is filled on the first call; every later call returns that
        // same object.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey;
            mPluginInfo.mName = "旺信";
            // The drawable named here is the only icon this entry shows.
            mPluginInfo.mIconResource = R.drawable.share_dingding;
        }

        return mPluginInfo;
    }

    @Override
    public String getAppId() {
        return "YOUR_WANGXIN_APP_ID";
    }
}
