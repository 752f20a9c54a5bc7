/*
 * Shares an item as a message through the ILWAPI SDK, using the app id, secret, package name and
 * app name that a subclass supplies. The plugin info is built once and returned on every call,
 * with no check for an installed target. needPrepare is always false. share creates the API client
 * lazily and reports whether the message was sent without an exception.
 */
package com.alibaba.android.shareframework.plugin.selrovel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.R;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.selrovel.sdk.message.IILWMessage;
import com.selrovel.sdk.openapi.ILWAPI;
import com.selrovel.sdk.openapi.LWAPIFactory;

/**
 * 分享到来往
 */
public abstract class SelrovelSharePlugin implements ISharePlugin {

    public static final String PLUGIN_KEY = "selrovel_plugin";
    public static final String NAME = "来往";
    protected SharePluginInfo mPluginInfo;

    /**
     * Passed as the message type to createComMessage; subclasses can assign a different value.
     */
    protected String mShareType = "SMS";
    /**
     * Created on the first share and then reused, so later changes to the values the subclass
     * returns do not reach the client.
     */
    private ILWAPI mAPI;

    public abstract String getAppId();
    public abstract String getSecretId();
    public abstract String getPackageName();
    public abstract String getAppName();

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = PLUGIN_KEY;
            mPluginInfo.mName = NAME;
            mPluginInfo.mIconResource = R.drawable.selrovel_chat_share_icon;
        }
        return mPluginInfo;
    }

    @Override
    public boolean needPrepare(ShareInfo shareInfo, Context context) {
        return false;
    }

    @Override
    public int prepare(ShareInfo shareInfo, Context context) {
        return 1;
    }

    @Override
    public boolean share(ShareInfo shareInfo, Context context, IShareCallback shareCallback) {
        boolean result = false;
        // A null shareInfo or an empty app id returns false without creating the client.
        if (shareInfo != null && !TextUtils.isEmpty(getAppId())) {
            if (mAPI == null) {
                mAPI = LWAPIFactory.createLWAPI(context, getAppId(), getSecretId(), 538181889, getPackageName(), getAppName());
            }
            try {
                Bitmap mThumb = null;
                // A positive resource id takes precedence and is decoded on every share. If
                // mThumbResId is 0, mThumbBmp is used instead, and it may be null.
                if (shareInfo.mThumbResId > 0){
                    mThumb = BitmapFactory.decodeResource(context.getResources(), shareInfo.mThumbResId);
                } else {
                    mThumb = shareInfo.mThumbBmp;
                }
                IILWMessage message = LWAPIFactory.createComMessage(
                        shareInfo.mTitle, shareInfo.mContent, null, shareInfo.mUrl,
                        mThumb, null, shareInfo.mImageUrl, getAppName(), mShareType);
                message.setAppkey(getAppId());
                message.setMessageActiviy("selrovel.share.sdk.1111");
                mAPI.transactData(context, message, 538181889);
                // This is reached only when transactData returns without throwing.
                result = true;
            } catch (Exception e) {
                // Any exception from decoding, building the message or sending it is caught here,
                // so share returns false.
                e.printStackTrace();
            }
        }
        return  result;
    }
}
