/*
 * Configures an inherited share plugin for friend sharing. It builds one cached menu entry and
 * reports a constant app id.
 */
package com.taobao.android.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.wechat.WeChatSharePlugin;
import com.taobao.android.share.R;

public class WeChatPlugin extends WeChatSharePlugin {
    public static final String PlugInKey = "wechat_plugin";

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        // Built once on the first call, then reused for every later call.
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey;
            mPluginInfo.mName = "微信好友";
            mPluginInfo.mIconResource = R.drawable.share_wechat;
        }
        return mPluginInfo;
    }

    @Override
    public String getAppId() {
        // WeChatTimelinePlugin returns the same id, so change both classes together.
        return "YOUR_WECHAT_APP_ID";
    }
}
