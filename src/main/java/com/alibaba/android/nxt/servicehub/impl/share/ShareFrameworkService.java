/*
 * Implements the sharing adapter on top of a share framework that holds one plugin per share
 * channel. init must succeed first: it records the context, app name and per-channel
 * configuration, creates the framework, and registers a plugin for each default channel that has
 * configuration. showShareWindow lists the registered plugins in a dialog grid, optionally
 * narrowed to the caller's platforms, and a tap shares through the framework with a callback that
 * closes the dialog. share() instead shares on one channel directly and reports through the
 * caller's AliShareCallback. The dialog and list adapter are fields replaced on each window and
 * read by the callbacks.
 */
package com.alibaba.android.nxt.servicehub.impl.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ali.adapt.api.share.AliShareAdaptService;
import com.ali.adapt.api.share.AliShareCallback;
import com.ali.adapt.api.share.AliShareContent;
import com.ali.adapt.api.share.AliShareException;
import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.nxt.annotations.NXTService;
import com.alibaba.android.nxt.servicehub.R;
import com.alibaba.android.nxt.servicehub.impl.share.plugins.CopyPlugin;
import com.alibaba.android.nxt.servicehub.impl.share.plugins.QQPlugin;
import com.alibaba.android.nxt.servicehub.impl.share.plugins.QzonePlugin;
import com.alibaba.android.nxt.servicehub.impl.share.plugins.WangXinPlugin;
import com.alibaba.android.nxt.servicehub.impl.share.plugins.WeChatPlugin;
import com.alibaba.android.nxt.servicehub.impl.share.plugins.WeChatTimelinePlugin;
import com.alibaba.android.nxt.servicehub.impl.share.plugins.WeiboPlugin;
import com.alibaba.android.nxt.servicehub.impl.share.ui.ShareListAdapter;
import com.alibaba.android.nxt.servicehub.impl.share.ui.ShareMenuDialog;
import com.alibaba.android.shareframework.IShareFramework;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AliShareAdaptService implementation backed by the share framework.
 * */
@NXTService(id = "ShareService")
public class ShareFrameworkService implements AliShareAdaptService {

    private static final String TAG = ShareFrameworkService.class.getSimpleName();

    private Context mContext = null;
    private String mAppName = null;
    private String mPackageName = null;
    /**
     * Set only when init receives an app name; showShareWindow, getSupportShareItemList and plugin
     * registration or unregistration do nothing useful until then.
     */
    private boolean initialized;

    private IShareCallback mCallback = null;
    /**
     * Per-channel configuration from init; a channel can only get a plugin if it has a non-null
     * entry here.
     */
    private Map<AliShareType, AliShareItem> mShareItemInfos = null;
    private IShareFramework mShareFramework = null;

    /**
     * Both are replaced on every showShareWindow call, and the click listener and menu callback
     * use the latest ones, so if two windows are open only the newer dialog gets dismissed.
     */
    private ShareListAdapter listAdapter;
    private ShareMenuDialog mDialog;

    /**
     * Callback for taps in the share menu: prepare and start are only logged, while finish and
     * failure both dismiss the current dialog.
     */
    private IShareCallback callback = new IShareCallback() {

        @Override
        public void onSharePrepare() {
            Log.d("tag","prepare");
        }

        @Override
        public void onShareStart() {
            Log.d("tag","start");
        }

        @Override
        public void onShareFinish() {
            Log.d("tag","finish");
            showMenu(false);
        }

        @Override
        public void onShareFail(int arg0) {
            Log.e("tag","fail");
            showMenu(false);
        }
    };

    /**
     * Closes the menu without sharing anything.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMenu(false);
        }
    };

    /**
     * A missing appName logs and returns before anything is set, leaving the service
     * uninitialized. The parameters map is optional; without it mShareItemInfos stays null and
     * every default registration only logs.
     */
    @SuppressWarnings("unchecked")
    public void init(Context context, HashMap<String, Object> paramMap) {
        if (paramMap == null) {
            Log.e(TAG, "Invalid parameters.");
        } else {
            if (paramMap.get("appName") == null) {
                Log.e(TAG, "Invalid app name");
                return;
            }

            this.mContext = context;
            mAppName = (String) paramMap.get("appName");
            mPackageName = mContext.getPackageName();
            if (paramMap.get("parameters") != null) {
                mShareItemInfos = (Map<AliShareType, AliShareItem>) paramMap.get("parameters");
                if (mShareItemInfos == null) {
                    throw new RuntimeException("Invalid share items info.");
                }
            }
            // Written with its full package because that class has the same simple name as this
            // one; it must exist before the default registration below, which registers plugins on
            // it.
            mShareFramework = new com.alibaba.android.shareframework.ShareFrameworkService();
            initialized = true;

            // 注册默认支持的分享Plugin.
            registerDefaultPlugins();
        }
    }

    @Override
    public void showShareWindow(Activity activity, AliShareContent aliShareContent, List<AliShareItem> supportPlatform, String title) {

        // Returns without showing anything when init has not succeeded.
        if (!initialized) {
            return;
        }

        // 传递分享的参数架构.
        ShareInfo shareInfo = toShareInfo(aliShareContent);

        // 创建并显示分享菜单对话框
        mDialog = new ShareMenuDialog(activity);
        mDialog.show();

        GridView gridView = (GridView) mDialog.findViewById(R.id.share_menu_grid);
        listAdapter = new ShareListAdapter(activity, shareInfo);

        // 获取注册的分享渠道.我们一个个的显示出来.
        List<SharePluginInfo> mList = mShareFramework.getPluginInfos();
        // A null or empty supportPlatform shows every registered plugin. Otherwise only plugins
        // whose key equals some item's share type value are kept, in the framework's order:
        // plugins A, B, C with platforms listing C then B give B, C. Null items or items without a
        // type are ignored, and the break keeps a plugin from being added twice when
        // supportPlatform repeats a type.
        if (supportPlatform != null && !supportPlatform.isEmpty()) {
            List<SharePluginInfo> supportedList = new ArrayList<>();
            for (SharePluginInfo pluginInfo : mList) {
                for (AliShareItem item : supportPlatform) {
                    if (item != null && item.getShareType() != null
                            && item.getShareType().getValue().equals(pluginInfo.mPluginKey)) {
                        supportedList.add(pluginInfo);
                        break;
                    }
                }
            }
            mList = supportedList;
        }

        listAdapter.setData(mList);
        gridView.setAdapter(listAdapter);

        // 点击时候的响应事件.
        final ShareItemClickListener onItemClickListener = new ShareItemClickListener(activity, shareInfo);
        gridView.setOnItemClickListener(onItemClickListener);

        // The cancel button is optional in the dialog layout; when present it only dismisses the
        // menu.
        final View cancel = mDialog.findViewById(R.id.share_menu_cancel);
        if (null != cancel) {
            cancel.setOnClickListener(cancelListener);
        }
    }

    /**
     * Does not check initialized: before init the framework is null, doShare does nothing and none
     * of the caller's callbacks fire. onShareStart is not forwarded, and every failure reaches the
     * caller as an AliShareException with the same message, whatever code the framework reported.
     */
    @Override
    public void share(final Activity activity, final AliShareType type, final AliShareContent content, final AliShareCallback callback, String title) {

        doShare(activity, type.getValue(), toShareInfo(content), new IShareCallback() {

            @Override
            public void onSharePrepare() {
                callback.onPrepare(type, content);
            }

            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareFinish() {
                callback.onSuccess(type, content);
            }

            @Override
            public void onShareFail(int arg0) {
                callback.onFailure(type, content, new AliShareException("Internal issue."));
            }
        });
    }

    /**
     * Returns null, not an empty list, before init. Each item carries only the share type looked
     * up from the plugin key; its other fields are left unset.
     */
    @Override
    public ArrayList<AliShareItem> getSupportShareItemList() {
        ArrayList<AliShareItem> supportShareItems = null;
        if (initialized && mShareFramework != null) {
            supportShareItems = new ArrayList<>();
            List<SharePluginInfo> sharePluginInfoList = mShareFramework.getPluginInfos();
            AliShareItem mItem;
            for (SharePluginInfo mPlugin : sharePluginInfoList) {
                mItem = new AliShareItem();
                AliShareType shareType = AliShareType.getEnum(mPlugin.mPluginKey);
                mItem.setShareType(shareType);
                supportShareItems.add(mItem);
            }
        }
        return supportShareItems;
    }

    /**
     * Returns false for a null type or before init; otherwise returns the result of the matching
     * private method.
     */
    public boolean registerPlugin(AliShareType aliShareType) {
        if (initialized && mShareFramework != null && aliShareType != null) {
            return doRegisterPlugin(aliShareType);
        }
        return false;
    }

    public boolean unRegisterPlugin(AliShareType aliShareType) {
        if (initialized && mShareFramework != null && aliShareType != null) {
            return doUnRegisterPlugin(aliShareType);
        }
        return false;
    }

    /**
     * Returns false when the type has no entry in mShareItemInfos or its entry is null. Each
     * branch builds the plugin from the type's configuration, except Qzone, which is built from
     * the context only, and Weibo, which also needs its init call before registration.
     */
    private boolean doRegisterPlugin(AliShareType aliShareType) {
        boolean isSucceed = false;
        if (mShareItemInfos != null && mShareItemInfos.containsKey(aliShareType)) {
            ISharePlugin mSharePlugin = null;
            AliShareItem mAliShareItem = mShareItemInfos.get(aliShareType);
            if (mAliShareItem == null) {
                Log.d(TAG, String.format("Invalid share item (%s) info registered.", aliShareType.getValue()));
                return isSucceed;
            }
            switch (aliShareType) {
                case Share2Weixin:
                    // init weixin
                    mSharePlugin = new WeChatPlugin(mAliShareItem);
                    break;
                case Share2WeixinTimeline:
                    // init weixin moment(timeline)
                    mSharePlugin = new WeChatTimelinePlugin(mAliShareItem);
                    break;
                case Share2SinaWeibo:
                    // init weibo
                    mSharePlugin = new WeiboPlugin(mContext, mAliShareItem);
                    ((WeiboPlugin)mSharePlugin).init();
                    break;
                case Share2QQ:
                    // init QQ
                    mSharePlugin = new QQPlugin(mAliShareItem);
                    break;
                case Share2Qzone:
                    // init Qzone
                    mSharePlugin = new QzonePlugin(mContext);
                    break;
                case Share2Wangxin:
                    // init Wangxin
                    mSharePlugin = new WangXinPlugin(mAliShareItem);
                    break;
                case Share2Copy:
                    // init Copy
                    mSharePlugin = new CopyPlugin(mAliShareItem);
                    break;
                default:
                    Log.w(TAG, String.format("Does not support for %s.", aliShareType.getValue()));
                    break;
            }
            if (mSharePlugin != null) {
                mShareFramework.registerSharePlugin(mSharePlugin);
            }
            isSucceed = true;
        } else {
            Log.d(TAG, String.format("No share item (%s) info registered.", aliShareType.getValue()));
        }
        return isSucceed;
    }

    /**
     * True only when the framework hands back a plugin that was registered under this type's
     * value.
     */
    private boolean doUnRegisterPlugin(AliShareType aliShareType) {
        boolean isSucceed = false;
        ISharePlugin mSharePlugin = mShareFramework.unRegisterSharePlugin(aliShareType.getValue());
        if (mSharePlugin != null) {
            isSucceed = true;
        } else {
            Log.d(TAG, "No share plugin registered.");
        }
        return isSucceed;
    }

    /**
     * Tries all seven built-in channels; a channel without configuration only logs and stays
     * unregistered, and the results are ignored.
     */
    private void registerDefaultPlugins() {
        if (mContext != null) {
            doRegisterPlugin(AliShareType.Share2Weixin);
            doRegisterPlugin(AliShareType.Share2WeixinTimeline);
            doRegisterPlugin(AliShareType.Share2SinaWeibo);
            doRegisterPlugin(AliShareType.Share2QQ);
            doRegisterPlugin(AliShareType.Share2Qzone);
            doRegisterPlugin(AliShareType.Share2Wangxin);
            doRegisterPlugin(AliShareType.Share2Copy);
        }
    }

    private void unRegisterPlugins() {
        if (mShareFramework != null) {
            for (AliShareType key : mShareItemInfos.keySet()) {
                doUnRegisterPlugin(key);
            }
            mShareFramework = null;
        }
    }

    /**
     * Dismisses the current dialog when asked to hide it; nothing happens if no dialog has been
     * created yet.
     */
    private void showMenu(boolean bShow) {
        if (mDialog != null) {
            if (!bShow) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing when the framework is null, so no callback is invoked in that case.
     */
    private void doShare(Context context, String plugInKey, final ShareInfo shareInfo, IShareCallback shareCallback) {
        if (mShareFramework != null) {
            mShareFramework.share(plugInKey, shareInfo, context, shareCallback);
        }
    }

    /**
     * Copies title, content, image URL and link into a new ShareInfo; content must be non-null.
     */
    private ShareInfo toShareInfo(AliShareContent content) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mTitle = content.getTitle();
        shareInfo.mContent = content.getContent();
        shareInfo.mImageUrl = content.getImgUrl();
        shareInfo.mUrl = content.getUrl();
        return shareInfo;
    }

    /**
     * Its mContext shadows the outer field and holds the activity the window was shown for, so
     * sharing runs against that activity rather than the init context.
     */
    private class ShareItemClickListener implements AdapterView.OnItemClickListener {

        private Context mContext;
        private ShareInfo mShareInfo;

        public ShareItemClickListener(Context context, ShareInfo shareInfo) {
            mContext = context;
            mShareInfo = shareInfo;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View item, int position, long arg3) {
            // Looks up the tapped plugin through the current adapter field, which holds the list
            // given to the grid in showShareWindow.
            final SharePluginInfo mSharePlugin = (SharePluginInfo) listAdapter.getItem(position);
            doShare(mContext,mSharePlugin.mPluginKey, mShareInfo, callback);
        }
    }
}
