// Stand-in for the share framework's Weibo plugin: shares as an app share (see BaseComponentSharePlugin); init takes
// the plugin's context.
package com.alibaba.android.shareframework.plugin.weibo;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.shareframework.plugin.common.BaseComponentSharePlugin;

public abstract class WeiboSharePlugin extends BaseComponentSharePlugin {

    public void init() {
        mContext = getContext();
    }

    public abstract String getAppKey();

    public abstract String getRedirectUrl();

    public abstract String getScope();

    public abstract Context getContext();

    public abstract Activity getActivity();
}
