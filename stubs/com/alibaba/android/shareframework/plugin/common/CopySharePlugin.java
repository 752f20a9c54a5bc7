// Stand-in for the share framework's copy plugin: puts the link (or the text) on Android's clipboard.
package com.alibaba.android.shareframework.plugin.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

public abstract class CopySharePlugin implements ISharePlugin {
    protected SharePluginInfo mPluginInfo;

    @Override
    public boolean needPrepare(ShareInfo shareInfo, Context context) {
        return false;
    }

    @Override
    public int prepare(ShareInfo shareInfo, Context context) {
        return 0;
    }

    @Override
    public boolean share(ShareInfo shareInfo, Context context, IShareCallback callback) {
        String text = TextUtils.isEmpty(shareInfo.mUrl) ? shareInfo.mContent : shareInfo.mUrl;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(shareInfo.mTitle, text));
        return true;
    }
}
