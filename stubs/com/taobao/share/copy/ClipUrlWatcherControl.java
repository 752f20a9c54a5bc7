// Stand-in for the share SDK's clipboard watcher: holds the app context, ttid and share-password pattern it is given
// (none by default, so no password is found).
package com.taobao.share.copy;

import android.content.Context;

public class ClipUrlWatcherControl {
    private static final ClipUrlWatcherControl INSTANCE = new ClipUrlWatcherControl();
    public Context mAppContext;
    public String mTTid;
    private String mPasswordRegx;

    public static ClipUrlWatcherControl instance() {
        return INSTANCE;
    }

    public String getPasswordRegx() {
        return mPasswordRegx;
    }
}
