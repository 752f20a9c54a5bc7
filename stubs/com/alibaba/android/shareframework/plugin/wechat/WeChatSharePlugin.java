// Stand-in for the share framework's WeChat plugin: shares as an app share (see BaseComponentSharePlugin).
package com.alibaba.android.shareframework.plugin.wechat;

import com.alibaba.android.shareframework.plugin.common.BaseComponentSharePlugin;

public abstract class WeChatSharePlugin extends BaseComponentSharePlugin {
    public abstract String getAppId();
}
