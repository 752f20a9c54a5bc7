// Stand-in for the share framework's QQ plugin: shares as an app share (see BaseComponentSharePlugin).
package com.alibaba.android.shareframework.plugin.qq;

import com.alibaba.android.shareframework.plugin.common.BaseComponentSharePlugin;

public abstract class QQSharePlugin extends BaseComponentSharePlugin {
    public abstract String getAppId();
}
