// Stand-in for the share framework's plugin: describes itself and shares content, returning whether it was sent.
package com.alibaba.android.shareframework.plugin;

import android.content.Context;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;

public interface ISharePlugin {
    /** Null when the plugin cannot share here, e.g. its app is not installed. */
    SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService);

    boolean needPrepare(ShareInfo shareInfo, Context context);

    int prepare(ShareInfo shareInfo, Context context);

    boolean share(ShareInfo shareInfo, Context context, IShareCallback callback);
}
