/*
 * Supplies the Selrovel share entry: a cached menu entry with key Share2Selrovel, the item's name
 * and a bundled icon, plus four values the framework plugin reads through getters. Nothing is
 * copied out of the AliShareItem at construction, so each of those getters reads the item at the
 * moment it is called.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.selrovel.SelrovelSharePlugin;

/**
 * Selrovel entry. App id and secret come from the AliShareItem, while package and app name come
 * from the constructor.
 */
public class SelrovelPlugin extends SelrovelSharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2Selrovel;
    private AliShareItem mNxtPluginInfo;
    /**
     * Null until the first getSharePluginInfo call fills it; later calls return this same object.
     */
    private SharePluginInfo mPluginInfo;
    private String mPackageName;
    private String mAppName;

    /**
     * Package and app name are stored as given, null included, and returned unchanged by
     * getPackageName and getAppName.
     */
    public SelrovelPlugin(AliShareItem nxtPluginInfo, String packageName, String appName) {
        this.mNxtPluginInfo = nxtPluginInfo;
        mPackageName = packageName;
        mAppName = appName;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        if(mPluginInfo==null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = com.alibaba.android.nxt.servicehub.R.drawable.share_friend;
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
