/*
 * Supplies the Sina Weibo entry and the settings the framework Weibo plugin reads: app key,
 * redirect address, permission scope, context and activity. The app key is the AliShareItem's app
 * id, and the redirect address is derived from it, so both always change together.
 */
package com.alibaba.android.nxt.servicehub.impl.share.plugins;

import android.app.Activity;
import android.content.Context;

import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.plugin.weibo.WeiboSharePlugin;

public class WeiboPlugin extends WeiboSharePlugin {
    public static final AliShareType PlugInKey = AliShareType.Share2SinaWeibo;
    private AliShareItem mNxtPluginInfo;
    protected Activity mActivity;
    private Context mContext;

    public WeiboPlugin(Context context, AliShareItem nxtPluginInfo) {
        // Only an Activity context is kept as the activity; with any other context, getActivity
        // returns null.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        this.mContext = context.getApplicationContext();
        this.mNxtPluginInfo = nxtPluginInfo;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService iQueryShareEntryService) {
        if(mPluginInfo==null){
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PlugInKey.getValue();
            mPluginInfo.mName = mNxtPluginInfo.getName();
            mPluginInfo.mIconResource = com.alibaba.android.nxt.servicehub.R.drawable.share_weibo;
        }
        return mPluginInfo;
    }


    @Override
    public String getAppKey() {
        return mNxtPluginInfo.getAppId();
    }

    @Override
    public String getRedirectUrl() {
        // Built by putting the app key between a fixed prefix and a fixed suffix; getAppKey is
        // called each time, so the item must be non-null.
        return "http://open.weibo.com/apps/" + getAppKey() + "/privilege/oauth";
    }

    @Override
    public String getScope() {
        // The three literals join into one comma-separated list with no spaces, eight permissions
        // in all.
        return "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog,invitation_write";
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return this.mActivity;
    }
}
