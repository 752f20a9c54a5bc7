/*
 * Supplies the Wangxin share entry, built once on the first getSharePluginInfo call with key
 * Share2Wangxin, the AliShareItem's name and a bundled icon, and cached in the inherited
 * mPluginInfo field.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.wangxin.WangxinSharePlugin;

public class WangXinPlugin extends WangxinSharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2Wangxin;
    private AliShareItem mNxtPluginInfo;

    public WangXinPlugin(AliShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        if(mPluginInfo==null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = com.alibaba.android.nxt.servicehub.R.drawable.share_dingding;
        }
        return mPluginInfo;
    }

    @Override
    public String getAppId() {
        // The item given to the constructor must be non-null; its app id is read on every call,
        // not copied.
        return this.mNxtPluginInfo.getAppId();
    }
}
