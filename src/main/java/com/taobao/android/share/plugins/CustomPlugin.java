/*
 * A share plugin written here rather than taken from the framework. Sharing shows a short toast
 * with a value read from a CustomShareInfo bundle. It reports that no preparation is needed.
 */
package com.taobao.android.share.plugins;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

public class CustomPlugin implements ISharePlugin {

    public static final String PlugInKey = "custom plugin";

    @Override
    public boolean share(ShareInfo shareInfo, Context context, IShareCallback shareCallback) {
        // The argument must be a CustomShareInfo whose bundle is non-null; any other ShareInfo
        // fails the cast with ClassCastException, and a null bundle throws NullPointerException.
        Toast.makeText(context, ((CustomShareInfo)shareInfo).bundle.getString("test_key"), Toast.LENGTH_SHORT).show();
        // False is returned in every case, after the toast has been queued.
        return false;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        // A fresh SharePluginInfo is built on every call, so nothing here is cached.
        SharePluginInfo pluginInfo = new SharePluginInfo();
        pluginInfo.mName = PlugInKey;
        pluginInfo.mPluginKey = "my_custom_plugin";
        return pluginInfo;
    }

    @Override
    public boolean needPrepare(ShareInfo shareInfo, Context context) {
        return false;
    }

    @Override
    public int prepare(ShareInfo shareInfo, Context context) {
        return 0;
    }
}
