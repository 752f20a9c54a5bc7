/*
 * A self-contained share plugin that, when picked, shows a short toast with a string taken from a
 * bundle carried by the share info. It has no preparation step, and it builds a fresh menu entry
 * on every call, with a fixed name and no icon set.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import android.content.Context;
import android.widget.Toast;

import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

public class CustomPlugin implements ISharePlugin {

    public static final AliShareType PlugInKey = AliShareType.Share2Custom;
    public static final String NAME = "customPlugin";

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        SharePluginInfo info = new SharePluginInfo();
        info.mName = NAME;
        info.mPluginKey = PlugInKey.getValue();
        return info;
    }

    @Override
    public boolean needPrepare(ShareInfo shareInfo, Context context) {
        return false;
    }

    @Override
    public int prepare(ShareInfo shareInfo, Context context) {
        return 0;
    }

    @Override
    public boolean share(ShareInfo shareInfo, Context context, IShareCallback iShareCallback) {
        // The caller must pass a CustomShareInfo with a non-null bundle, or the cast or getString
        // throws; the value stored under test_key is shown, and an absent key gives null.
        String msgContent  = ((CustomShareInfo) shareInfo).bundle.getString("test_key");
        Toast.makeText(context,msgContent, Toast.LENGTH_SHORT).show();
        return false;
    }
}
