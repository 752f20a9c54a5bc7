/*
 * Share info that carries an extra Bundle of values, which CustomPlugin reads.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import android.os.Bundle;

import com.alibaba.android.shareframework.data.ShareInfo;

public class CustomShareInfo extends ShareInfo {
    public Bundle bundle;
}
