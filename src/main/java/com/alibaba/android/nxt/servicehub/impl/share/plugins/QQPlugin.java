/*
 * Supplies the QQ share entry, whose menu entry gets its key from Share2QQ, its name from the
 * AliShareItem and a bundled icon. The app id that the framework plugin asks for is read from the
 * same item on every getAppId call.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.qq.QQSharePlugin;

public class QQPlugin extends QQSharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2QQ;
    private AliShareItem mNxtPluginInfo;
    /**
     * Filled on the first getSharePluginInfo call and returned unchanged after that.
     */
    private SharePluginInfo mPluginInfo;

    public QQPlugin(AliShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        if(mPluginInfo==null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = com.alibaba.android.nxt.servicehub.R.drawable.share_qq;
        }
        return mPluginInfo;
    }

    @Override
    public String getAppId() {
        return this.mNxtPluginInfo.getAppId();
    }
}
