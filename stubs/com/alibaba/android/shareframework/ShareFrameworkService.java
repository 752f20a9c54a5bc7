// Stand-in for the share framework: keeps the registered plugins, lists those that can share, and shares through the
// chosen one, reporting prepare/start and then finish or fail (ERROR_NO_PLUGIN, ERROR_NOT_SENT) to the callback.
package com.alibaba.android.shareframework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareFrameworkService implements IShareFramework, IQueryShareEntryService {
    public static final int ERROR_NO_PLUGIN = 1;
    public static final int ERROR_NOT_SENT = 2;

    private final List<ISharePlugin> mPlugins = new ArrayList<ISharePlugin>();

    @Override
    public synchronized void registerSharePlugin(ISharePlugin plugin) {
        mPlugins.add(plugin);
    }

    @Override
    public synchronized ISharePlugin unRegisterSharePlugin(String pluginKey) {
        ISharePlugin plugin = find(pluginKey);
        mPlugins.remove(plugin);
        return plugin;
    }

    @Override
    public synchronized List<SharePluginInfo> getPluginInfos() {
        List<SharePluginInfo> infos = new ArrayList<SharePluginInfo>();
        for (ISharePlugin plugin : mPlugins) {
            SharePluginInfo info = plugin.getSharePluginInfo(this);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    @Override
    public void share(String pluginKey, ShareInfo shareInfo, Context context, IShareCallback callback) {
        ISharePlugin plugin;
        synchronized (this) {
            plugin = find(pluginKey);
        }
        if (plugin == null) {
            callback.onShareFail(ERROR_NO_PLUGIN);
            return;
        }
        if (plugin.needPrepare(shareInfo, context)) {
            callback.onSharePrepare();
            plugin.prepare(shareInfo, context);
        }
        callback.onShareStart();
        if (plugin.share(shareInfo, context, callback)) {
            callback.onShareFinish();
        } else {
            callback.onShareFail(ERROR_NOT_SENT);
        }
    }

    @Override
    public List<ResolveInfo> queryShareEntries(Context context) {
        return context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
    }

    private ISharePlugin find(String pluginKey) {
        for (ISharePlugin plugin : mPlugins) {
            SharePluginInfo info = plugin.getSharePluginInfo(this);
            if (info != null && info.mPluginKey != null && info.mPluginKey.equals(pluginKey)) {
                return plugin;
            }
        }
        return null;
    }
}
