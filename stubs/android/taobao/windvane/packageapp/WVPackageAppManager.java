/*
 * Stand-in for WindVane's offline package manager. No H5 packages are kept on the device here, so
 * pages always load from the network and init has nothing to set up.
 */
package android.taobao.windvane.packageapp;

import android.content.Context;

public class WVPackageAppManager {

    private static final WVPackageAppManager INSTANCE = new WVPackageAppManager();

    public static WVPackageAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean enable) {
    }
}
