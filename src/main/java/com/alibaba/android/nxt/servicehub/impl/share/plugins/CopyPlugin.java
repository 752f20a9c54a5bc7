/*
 * Adapts the framework's copy plugin to the share menu. Its menu entry takes its key from
 * Share2Copy, its name from the given AliShareItem and its icon from a bundled drawable, and it is
 * built once, on the first getSharePluginInfo call, in the inherited mPluginInfo field.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.common.CopySharePlugin;

public class CopyPlugin  extends CopySharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2Copy;
    private AliShareItem mNxtPluginInfo;
    public CopyPlugin(AliShareItem nxtPluginInfo) {
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        if(mPluginInfo==null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
           // The name is read only at the first call, and a null item throws here.
           mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = com.alibaba.android.nxt.servicehub.R.drawable.share_copy;
        }
        return mPluginInfo;
    }
}
