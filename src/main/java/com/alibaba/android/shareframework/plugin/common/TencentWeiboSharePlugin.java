/*
 * Offers a share plugin only when the query service resolves an activity in the package named by
 * TENCENT_WEIBO_PACKAGENAME. On the first successful lookup it stores that activity's package and
 * class in the inherited fields and builds the plugin info. Later lookups reuse that info.
 */
package com.alibaba.android.shareframework.plugin.common;

import android.content.pm.ResolveInfo;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.R;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

/**
 * 分享到tencent微博
 */
public abstract class TencentWeiboSharePlugin extends BaseComponentSharePlugin {

    public static final String PLUGIN_KEY = "tencent_weibo_plugin";
    public static final String NAME = "腾讯微博";
    /**
     * This field is not final, so it can be reassigned before lookups to target another package.
     */
    public static String TENCENT_WEIBO_PACKAGENAME = "com.tencent.wblog";
    protected SharePluginInfo mPluginInfo;

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        ResolveInfo resolveInfo = getShareResolveInfo(queryShareEntryService, TENCENT_WEIBO_PACKAGENAME);
        // If no activity resolves, the plugin is hidden: null is returned even when info was built
        // earlier.
        if (resolveInfo == null) {
            return null;
        }
        // The package and activity names are captured once here and are not refreshed by later
        // lookups.
        if (mPluginInfo == null) {
            mPackageName = resolveInfo.activityInfo.packageName;
            mActivityName = resolveInfo.activityInfo.name;
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PLUGIN_KEY;
            mPluginInfo.mName = NAME;
            mPluginInfo.mIconResource = R.drawable.tx_weibo_share_icon;
        }
        return mPluginInfo;
    }
}
