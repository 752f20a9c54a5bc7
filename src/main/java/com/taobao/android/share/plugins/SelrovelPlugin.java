/*
 * Configures an inherited share plugin. It builds one cached menu entry and returns four fixed
 * identifiers: app id, secret, package name and app name.
 */
package com.taobao.android.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.selrovel.SelrovelSharePlugin;
import com.taobao.android.share.R;

public class SelrovelPlugin extends SelrovelSharePlugin {
    public static final String PlugInKey = "selrovel_plugin";

    private SharePluginInfo mPluginInfo;

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        // Built on the first call only. The drawable is the same one WeChatTimelinePlugin uses, so
        // replacing it changes both menu entries.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey;
            mPluginInfo.mName = "来往";
            mPluginInfo.mIconResource = R.drawable.share_friend;
        }
        return mPluginInfo;
    }

    /**
     * SelrovelTimelinePlugin returns the same four values, so change both classes together.
     */
    @Override
    public String getAppId() {
        return "selrovelYOUR_APP_ID";
    }

    @Override
    public String getSecretId() {
        // Returned as a literal, so the same value is compiled into every build of the app.
        return "YOUR_SELROVEL_SECRET";
    }

    @Override
    public String getPackageName() {
        // A fixed package name that does not depend on the host app's own package.
        return "com.taobao.headline";
    }

    @Override
    public String getAppName() {
        return "淘宝头条";
    }
}
