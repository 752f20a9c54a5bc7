package com.taobao.android.share.plugins;

import com.alibaba.android.shareframework.plugin.selrovel.SelrovelTimelineSharePlugin;

/**
 * Does not override getSharePluginInfo, so the base class supplies its entry; keep these four
 * values equal to SelrovelPlugin's.
 */
public class SelrovelTimelinePlugin extends SelrovelTimelineSharePlugin {

    @Override
    public String getAppId() {
        return "selrovelYOUR_APP_ID";
    }

    @Override
    public String getSecretId() {
        return "YOUR_SELROVEL_SECRET";
    }

    @Override
    public String getPackageName() {
        return "com.taobao.headline";
    }

    @Override
    public String getAppName() {
        return "淘宝头条";
    }
}
