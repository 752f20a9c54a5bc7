/*
 * Builds one analytics exposure event from the feed id set passed as the first execute argument,
 * on a background thread, then empties the shared exposure set in FeedsSetCache.
 */
package com.taobao.headline;

import android.os.AsyncTask;

import com.taobao.headline.util.FeedsSetCache;
import com.ut.mini.UTAnalytics;
import com.ut.mini.a;

import java.util.HashSet;

/**
 * 发现下面的流曝光UT埋点
 */

class ExposureTrackTask extends AsyncTask<Object, Void, Void> {
    final HeadlineMainActivity activity;

    ExposureTrackTask(HeadlineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... params) {

        // 拼接曝光的Feed id
        StringBuilder feedIds = new StringBuilder();
        HashSet<String> iterable = (HashSet<String>) params[0];
        for (String feedId : iterable)
            feedIds.append(feedId).append("_");

        // A non-empty join always ends in "_", so the last character is cut, e.g. "a_b_" becomes
        // "a_b"; no ids means no event.
        if (feedIds.length() > 1) {
            a.b eb = new a.b("Page_Headline_Button-ShowFeed");
            eb.setEventPage("Page_Headline");
            eb.setProperty("feedId", feedIds.substring(0, feedIds.length() - 1));
            UTAnalytics.getInstance().getDefaultTracker().send(eb.build());
        }

        // Runs whether or not an event was sent.
        FeedsSetCache.clearCache();
        return null;
    }
}
