/*
 * Keeps one ShareProvider built by reflection and forwards initialize and share to it; both do
 * nothing before a successful inject.
 */
package com.taobao.android.headline.common.provider;

import android.content.Context;

import com.ali.adapt.api.share.AliShareContent;

/**
 * ShareProvider代理
 */

public class ShareProviderProxy {

    private static ShareProvider sProxy;

    public static void inject(Class clazz) {
        // The first successful inject wins. A class without a usable no-arg constructor, or one
        // that does not implement ShareProvider, leaves sProxy null.
        if (sProxy == null && ShareProvider.class.isAssignableFrom(clazz)) {
            try {
                sProxy = (ShareProvider) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ShareProvider getProxy() {
        return sProxy;
    }

    public static void initialize() {
        if (sProxy != null) {
            sProxy.initialize();
        }
    }

    public static void share(Context context, AliShareContent model) {
        if (sProxy != null) {
            sProxy.share(context, model);
        }
    }
}
