package com.taobao.headline.nav;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.taobao.android.nav.Nav;

/**
 * Resolves Nav's URL intents against this app's manifest. One URL can match several intent filters:
 * the browser takes any web page, while a screen such as video detail names its own host and path.
 * The most specific match (path before port, host and scheme) wins, so such a URL opens its own
 * screen; null when no filter matches.
 */
public class NavResolverProvider implements Nav.NavResolver {

    @Override
    public ResolveInfo resolveActivity(PackageManager pm, Intent intent, int flags) {
        ResolveInfo best = null;
        for (ResolveInfo info : pm.queryIntentActivities(intent, flags)) {
            if (best == null || (info.match & IntentFilter.MATCH_CATEGORY_MASK) > (best.match & IntentFilter.MATCH_CATEGORY_MASK)) {
                best = info;
            }
        }
        return best;
    }
}
