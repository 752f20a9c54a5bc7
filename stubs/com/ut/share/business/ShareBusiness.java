// Stand-in for the UT share SDK's share panel: hands the content on to Android's share sheet.
package com.ut.share.business;

import android.app.Activity;
import android.content.Intent;

public class ShareBusiness {

    public static void share(Activity activity, String panelTitle, ShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.title)
                .putExtra(Intent.EXTRA_TEXT, content.description + " " + content.url);
        activity.startActivity(Intent.createChooser(send, panelTitle));
    }
}
