/*
 * Implements ShareProvider on top of the ShareManager singleton. initialize calls its init, and
 * share shows its menu for the content.
 */
package com.taobao.headline.privider;

import android.app.Activity;
import android.content.Context;

import com.ali.adapt.api.share.AliShareContent;
import com.taobao.android.headline.common.provider.ShareProvider;
import com.taobao.android.headline.common.share.ShareManager;

/**
 * Shares through the share service's menu (ShareManager), which needs the calling activity.
 */
public class ShareProviderImpl implements ShareProvider {
    @Override
    public void initialize() {
        ShareManager.getInstance().init();
    }

    @Override
    public void share(Context context, AliShareContent model) {
        // Any non-Activity context, such as the application context, makes share do nothing and
        // report no error.
        if (context instanceof Activity) {
            ShareManager.getInstance().show((Activity) context, model);
        }
    }
}
