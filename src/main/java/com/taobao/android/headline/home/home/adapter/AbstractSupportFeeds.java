/*
 * Keeps the feed styles a subclass declares and answers queries about them. The constructor calls
 * init, which caches getSupportFeeds once. isSupportFeeds then scans that array by type, and
 * createFeedBinders builds one binder per style.
 */
package com.taobao.android.headline.home.home.adapter;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSupportFeeds {
    private FeedForm[] sFeeds;

    public AbstractSupportFeeds() {
        init();
    }

    public void init() {
        sFeeds = getSupportFeeds();
    }

    protected abstract FeedForm[] getSupportFeeds();

    /**
     * This is a linear scan, and it gives false when no styles array was supplied.
     */
    public boolean isSupportFeeds(int type){
        if (sFeeds != null) {
            for (FeedForm feedForm : sFeeds) {
                if (feedForm.type == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public Map<Integer, IHeadlineViewBinder> createFeedBinders(int columnId) {
        HashMap<Integer, IHeadlineViewBinder> binders = new HashMap<Integer, IHeadlineViewBinder>();

        for (int i = 0; i < sFeeds.length; i++) {
            FeedForm form = sFeeds[i];
            IHeadlineViewBinder binder = form.createFeedBinder(columnId);
            if (binder != null) {
                // Binders are keyed by style type, so a repeated type keeps the last form's
                // binder; forms that yield no binder are left out.
                binders.put(form.type, binder);
            }
        }

        return binders;
    }

}
