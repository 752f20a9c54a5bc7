// Stand-in for the share framework's app-share plugin base: sends the content as text with Android's ACTION_SEND, to
// the app's share activity once one is found (mPackageName/mActivityName), else through the system chooser.
package com.alibaba.android.shareframework.plugin.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.List;

public abstract class BaseComponentSharePlugin implements ISharePlugin {
    protected Context mContext;
    protected String mPackageName;
    protected String mActivityName;
    protected SharePluginInfo mPluginInfo;

    public Context getContext() {
        return mContext;
    }

    /** The share entry of the installed app with that package, or null. */
    protected ResolveInfo getShareResolveInfo(IQueryShareEntryService queryShareEntryService, String packageName) {
        if (queryShareEntryService == null || mContext == null) {
            return null;
        }
        List<ResolveInfo> entries = queryShareEntryService.queryShareEntries(mContext);
        if (entries != null) {
            for (ResolveInfo entry : entries) {
                if (entry.activityInfo != null && packageName.equals(entry.activityInfo.packageName)) {
                    return entry;
                }
            }
        }
        return null;
    }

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
        String text = TextUtils.isEmpty(shareInfo.mUrl) ? shareInfo.mContent : shareInfo.mContent + " " + shareInfo.mUrl;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareInfo.mTitle)
                .putExtra(Intent.EXTRA_TEXT, text);
        if (mPackageName != null && mActivityName != null) {
            send.setClassName(mPackageName, mActivityName);
        } else {
            send = Intent.createChooser(send, shareInfo.mTitle);
        }
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(send);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
