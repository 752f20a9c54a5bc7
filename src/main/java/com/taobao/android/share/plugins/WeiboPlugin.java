/*
 * Configures an inherited share plugin with two contexts, a cached menu entry and fixed settings.
 * It keeps the Activity, if one is given, and always keeps the application context. It also
 * reports an app key, a redirect URL built from that key, and a comma-separated scope list.
 */
package com.taobao.android.share.plugins;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.weibo.WeiboSharePlugin;
import com.taobao.android.share.R;

public class WeiboPlugin extends WeiboSharePlugin {
    public static final String PlugInKey = "weibo_plugin";

    /**
     * A private field holding the application context that getContext returns.
     */
    private Context mContext;
    protected Activity mActivity;

    public WeiboPlugin(Context context) {
        // mActivity is set only when the constructor gets an Activity; for any other Context it
        // stays null, so getActivity returns null.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        // Runs after the Activity check, so an Activity argument is kept both as itself and
        // through its application context.
        mContext = context.getApplicationContext();
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey;
            mPluginInfo.mName = "微博";
            mPluginInfo.mIconResource = R.drawable.share_weibo;
        }

        return mPluginInfo;
    }

    @Override
    public String getAppKey() {
        return "YOUR_WEIBO_APP_KEY";
    }

    @Override
    public String getRedirectUrl() {
        // The redirect URL comes from getAppKey, so changing the key changes it too; the key sits
        // between a fixed prefix and the "/privilege/oauth" suffix.
        return "http://open.weibo.com/apps/" + getAppKey() + "/privilege/oauth";
    }

    @Override
    public String getScope() {
        // One string of scope names separated by commas with no spaces; the pieces are constants,
        // so they are joined when compiled.
        return "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog,"
            + "invitation_write";

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }
}
