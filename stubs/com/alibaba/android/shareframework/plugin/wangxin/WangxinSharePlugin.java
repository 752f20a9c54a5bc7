// Stand-in for the share framework's Wangxin plugin: shares as an app share (see BaseComponentSharePlugin).
package com.alibaba.android.shareframework.plugin.wangxin;

import com.alibaba.android.shareframework.plugin.common.BaseComponentSharePlugin;

public abstract class WangxinSharePlugin extends BaseComponentSharePlugin {
    public abstract String getAppId();
}
