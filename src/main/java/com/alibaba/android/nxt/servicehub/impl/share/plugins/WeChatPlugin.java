/*
 * Supplies the WeChat share entry: a menu entry keyed by Share2Weixin, named from the AliShareItem
 * and given a bundled icon, created on the first getSharePluginInfo call and reused after that
 * through the inherited mPluginInfo field.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.wechat.WeChatSharePlugin;

public class WeChatPlugin  extends WeChatSharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2Weixin;
    private AliShareItem mNxtPluginInfo;
    public WeChatPlugin(AliShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        if(mPluginInfo==null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = com.alibaba.android.nxt.servicehub.R.drawable.share_wechat;
        }
        return mPluginInfo;
    }

    @Override
    public String getAppId() {
        // The framework gets whatever app id the item reports at call time, and a null item throws
        // here.
        return this.mNxtPluginInfo.getAppId();
    }
}
