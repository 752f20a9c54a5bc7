/*
 * Stand-in for the host platform's URL navigation SDK (com.taobao.android.nav.Nav). It does the real
 * work: toUri builds a VIEW intent for the URL inside this app, with the caller's extras, lets the
 * installed NavResolver (or, without one, the PackageManager) pick the activity whose manifest intent
 * filter matches, starts it and reports true; it reports false when nothing matches, or when
 * disallowLoopback() is set and the match is the calling activity itself.
 */
package com.taobao.android.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class Nav {

    /** Picks the activity that handles a navigation intent. */
    public interface NavResolver {
        ResolveInfo resolveActivity(PackageManager pm, Intent intent, int flags);
    }

    private static NavResolver sResolver;

    private final Context mContext;
    private Bundle mExtras;
    private boolean mDisallowLoopback;

    private Nav(Context context) {
        mContext = context;
    }

    public static void setNavResolver(NavResolver resolver) {
        sResolver = resolver;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    /** Skips the host's URL preprocessors; there are none here. */
    public Nav skipPreprocess() {
        return this;
    }

    public Nav disallowLoopback() {
        mDisallowLoopback = true;
        return this;
    }

    public boolean toUri(String url) {
        return !TextUtils.isEmpty(url) && toUri(Uri.parse(url));
    }

    public boolean toUri(Uri uri) {
        if (uri == null || mContext == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(mContext.getPackageName());
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PackageManager pm = mContext.getPackageManager();
        ResolveInfo info = sResolver != null
                ? sResolver.resolveActivity(pm, intent, PackageManager.MATCH_DEFAULT_ONLY)
                : pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        if (mDisallowLoopback && info.activityInfo.name.equals(mContext.getClass().getName())) {
            return false;
        }
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
