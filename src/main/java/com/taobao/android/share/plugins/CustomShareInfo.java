/*
 * A ShareInfo that carries an extra Bundle, which CustomPlugin reads under the key "test_key".
 */
package com.taobao.android.share.plugins;

import android.os.Bundle;

import com.alibaba.android.shareframework.data.ShareInfo;

public class CustomShareInfo extends ShareInfo {
    public Bundle bundle;
}
