// Stand-in for the resource locator SDK: a URI is located as an activity of this app that views it, found by
// Android's PackageManager, and started when asked.
package com.alibaba.android.resourcelocator.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;

public class ResourceLocator implements IResourceLocator {
    private final Context mContext;

    public ResourceLocator(Context context) {
        mContext = context;
    }

    @Override
    public LocateResult locateResource(String uri, boolean start, Bundle extras) {
        LocateResult result = new LocateResult();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(mContext.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (mContext.getPackageManager().resolveActivity(intent, 0) == null) {
            return result;
        }
        result.success = true;
        result.intent = intent;
        if (start) {
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
        return result;
    }
}
