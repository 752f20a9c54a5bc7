/* Stand-in for the host platform's share service interface (com.ali.adapt.api.share.AliShareAdaptService). */
package com.ali.adapt.api.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public interface AliShareAdaptService {
    void showShareWindow(Activity activity, AliShareContent content, List<AliShareItem> supportPlatform, String title);

    void share(Activity activity, AliShareType type, AliShareContent content, AliShareCallback callback, String title);

    ArrayList<AliShareItem> getSupportShareItemList();
}
