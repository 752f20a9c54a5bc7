/*
 * Forwards share requests to whichever AliShareAdaptService implementation NXTServiceManager
 * returns, through a lazily created process-wide instance. The service is looked up on each call
 * instead of being cached, so an implementation registered after this manager was created is still
 * found. When the lookup returns null, share and show only log a warning, so the callback passed
 * to share is not invoked from here in that case.
 */
package com.taobao.android.headline.common.share;

import android.app.Activity;

import com.ali.adapt.api.share.AliShareAdaptService;
import com.ali.adapt.api.share.AliShareCallback;
import com.ali.adapt.api.share.AliShareContent;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.taobao.android.headline.common.log.LogTimber;

@SuppressWarnings("unused")
public final class ShareManager {
    private static final String TAG = ShareManager.class.getSimpleName();
    private static ShareManager instance = null;

    private ShareManager() {
    }

    /**
     * The instance is created on the first call, and the private constructor makes this the only
     * way to get one.
     */
    public static ShareManager getInstance() {
        if (null == instance) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void init() {

    }

    public void share(Activity activity, AliShareType type, AliShareContent content, AliShareCallback callback) {
        AliShareAdaptService shareAdaptService = NXTServiceManager.getInstance().findServiceImpl(AliShareAdaptService.class);
        if(null != shareAdaptService) {
            shareAdaptService.share(activity, type, content, callback, "");
        } else {
            LogTimber.w("Make sure initialize() has been called.");
        }
    }

    public void show(Activity activity, AliShareContent content) {
        AliShareAdaptService shareAdaptService = NXTServiceManager.getInstance().findServiceImpl(AliShareAdaptService.class);
        if(null != shareAdaptService) {
            // The window offers exactly the item list that the same service reports as supported.
            shareAdaptService.showShareWindow(activity, content, shareAdaptService.getSupportShareItemList(), "");
        } else {
            LogTimber.w("Make sure initialize() has been called.");
        }
    }
}
