/*
 * Writes the seen-feed and voted-feed id arrays to the Headline_feed_status preferences as
 * ";"-joined strings, each with a trailing ";". It keeps at most the last 100 entries of each
 * array. FeedStatusCache builds the arrays from its sets and runs this in the background.
 */
package com.taobao.headline.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tao.Globals;

/**
 * 缓存写入SharedPreferences
 *
 */

final class CacheSaveTask implements Runnable {
    final int feedCount;
    final String[] feedStatuses;
    final int voteCount;
    final String[] voteStatuses;

    CacheSaveTask(int feedCount, String[] feedStatuses, int voteCount, String[] voteStatuses) {
        super();
        this.feedCount = feedCount;
        this.feedStatuses = feedStatuses;
        this.voteCount = voteCount;
        this.voteStatuses = voteStatuses;
    }

    @Override
    public void run() {
        StringBuilder feedStatus = null;

        int count = this.feedCount;
        if (count > 0) {
            count = Math.min(count, 100);  // 最多保存100条
            feedStatus = new StringBuilder(count * 16);     // 假设一个feed id有16字节
            // Takes the tail of the array: with 130 ids, i runs from 30 to 129, so the first 30
            // are dropped.
            for (int i = this.feedCount - count; i < this.feedCount; ++i) {
                feedStatus.append(this.feedStatuses[i]).append(";");
            }
        }

        StringBuilder voteStatus = null;
        count = this.voteCount;
        if (count > 0) {
            count = Math.min(count, 100);
            voteStatus = new StringBuilder(count * 16);     // 假设一个feed id有16字节
            for (int i = this.voteCount - count; i < this.voteCount; ++i) {
                voteStatus.append(this.voteStatuses[i]).append(";");
            }
        }

        SharedPreferences.Editor editor = Globals.getApplication().getSharedPreferences("Headline_feed_status",
                Context.MODE_PRIVATE).edit();

        // A list with no entries leaves its stored key unchanged rather than clearing it.
        if (feedStatus != null) {
            editor.putString("headline_status", feedStatus.toString());
        }

        if (voteStatus != null) {
            editor.putString("headline_vote", voteStatus.toString());
        }

        // apply writes asynchronously and does not block this thread.
        editor.apply();
    }
}
