/*
 * Supplies the WeChat timeline entry keyed by Share2WeixinTimeline, taking its name from the
 * AliShareItem on the first getSharePluginInfo call and reusing that entry afterwards. The app id
 * comes from the same item, so one AliShareItem configures both the menu entry and the framework's
 * app id.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.wechat.WeChatTimelineSharePlugin;

/**
 * WeChat timeline entry. It uses the same share_friend icon as SelrovelPlugin.
 */
public class WeChatTimelinePlugin  extends WeChatTimelineSharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2WeixinTimeline;
    private AliShareItem mNxtPluginInfo;
    public WeChatTimelinePlugin(AliShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        // Only the first call builds the entry, so the item's name is read once.
        if(mPluginInfo==null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = com.alibaba.android.nxt.servicehub.R.drawable.share_friend;
        }
        return mPluginInfo;
    }

    @Override
    public String getAppId() {
        return this.mNxtPluginInfo.getAppId();
    }
}
