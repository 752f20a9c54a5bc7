package com.alibaba.android.nxt.servicehub.impl.nav;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ali.adapt.api.nav.AliNaviService;
import com.alibaba.android.nxt.annotations.NXTService;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.alibaba.android.resourcelocator.impl.ResourceLocator;

@NXTService(id = "NXTNavServiceImpl")
public class NXTNavServiceImpl implements AliNaviService {
    private Context mContext;
    private IResourceLocator mLocator;

    public NXTNavServiceImpl() {
    }

    /**
     * Must run before toUri or toUriForResult, since both use mLocator. The context kept here is
     * used to start activities when the one passed per call is not an Activity.
     */
    public void init(Context ctx) {
        this.mContext = ctx;
        mLocator = new ResourceLocator(mContext);
    }

    @Override
    public boolean toUri(Context context, Uri uri, @Nullable Bundle bundle) {
        LocateResult result = mLocator.locateResource(uri.toString(), true, bundle);
        return result.success;
    }

    @Override
    public boolean toUriForResult(Context context, Uri uri, int requestCode, @Nullable Bundle bundle) {
        LocateResult result = mLocator.locateResource(uri.toString(),  false, bundle);
        if (result.success) {
            // Fails when there is no intent or no Activity to start it from
            Context starter = context instanceof Activity ? context : mContext;
            if (result.intent == null || !(starter instanceof Activity)) {
                return false;
            }
            Activity ctx = (Activity) starter;
            ctx.startActivityForResult(result.intent, requestCode);
        }
        return result.success;
    }
}
