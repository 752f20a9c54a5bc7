/*
 * Supplies the timeline Selrovel share entry, building its menu entry once from
 * Share2SelrovelTimeline and the item's name and caching it in the inherited mPluginInfo field.
 * The id and secret are read from the item on each getter call rather than copied at construction.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.selrovel.SelrovelTimelineSharePlugin;

/**
 * Timeline variant of the Selrovel entry. Id, secret, package and app name come from the same
 * sources as in SelrovelPlugin.
 */
public class SelrovelTimelinePlugin extends SelrovelTimelineSharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2SelrovelTimeline;
    private AliShareItem mNxtPluginInfo;
    private String mPackageName;
    private String mAppName;

    public SelrovelTimelinePlugin(AliShareItem nxtPluginInfo, String packageName, String appName) {
        this.mNxtPluginInfo = nxtPluginInfo;
        mPackageName = packageName;
        mAppName = appName;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        if(mPluginInfo==null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            // Unlike SelrovelPlugin, no icon resource is set here, so the entry keeps whatever
            // SharePluginInfo holds by default.
            mPluginInfo.mName = mNxtPluginInfo.getName();
        }
        return mPluginInfo;
    }

    @Override
    public String getAppId() {
        return this.mNxtPluginInfo.getAppId();
    }

    @Override
    public String getSecretId() {
        return this.mNxtPluginInfo.getSecretId();
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public String getAppName() {
        return mAppName;
    }
}
