/*
 * Configures an inherited timeline share plugin. Its menu entry is cached, and it reports the same
 * app id as WeChatPlugin.
 */
package com.taobao.android.share.plugins;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.wechat.WeChatTimelineSharePlugin;
import com.taobao.android.share.R;

public class WeChatTimelinePlugin extends WeChatTimelineSharePlugin {
    public static final String PlugInKey = "wechat_timeline_plugin";

    /**
     * Built once and cached; uses the same icon as SelrovelPlugin.
     */
    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey;
            mPluginInfo.mName = "朋友圈";
            mPluginInfo.mIconResource = R.drawable.share_friend;
        }
        return mPluginInfo;
    }

    @Override
    public String getAppId() {
        // Must equal WeChatPlugin.getAppId, since both classes return this same literal.
        return "YOUR_WECHAT_APP_ID";
    }
}
