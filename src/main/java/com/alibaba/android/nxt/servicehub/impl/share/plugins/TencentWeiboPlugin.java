/*
 * Offers the Tencent Weibo entry only when the query service finds a matching share target; each
 * getSharePluginInfo call looks it up first and returns null if none is found. On the first
 * successful lookup it records the target's package and activity names in inherited fields and
 * builds the cached menu entry.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.common.TencentWeiboSharePlugin;

public class TencentWeiboPlugin extends TencentWeiboSharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2TencentWeibo;

    public TencentWeiboPlugin(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        ResolveInfo resolveInfo = this.getShareResolveInfo(iQueryShareEntryService, TENCENT_WEIBO_PACKAGENAME);
        if (resolveInfo == null)
            return null;
        // The lookup runs before this check, so a cached entry is still withheld if the target is
        // later not found, and the recorded names are not refreshed.
        if(mPluginInfo==null) {
            this.mPackageName = resolveInfo.activityInfo.packageName;
            this.mActivityName = resolveInfo.activityInfo.name;
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = "腾讯微博";
        }
        return mPluginInfo;
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }
}
