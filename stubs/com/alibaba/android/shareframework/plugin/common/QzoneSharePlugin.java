// Stand-in for the share framework's Qzone plugin: shares as an app share (see BaseComponentSharePlugin).
package com.alibaba.android.shareframework.plugin.common;

import android.content.Context;

public abstract class QzoneSharePlugin extends BaseComponentSharePlugin {
    public abstract Context getContext();
}
