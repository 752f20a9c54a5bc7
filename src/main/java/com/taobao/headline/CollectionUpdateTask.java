/*
 * Runnable that refreshes the favourite menu of HeadlineDetailActivity for the listener's type,
 * and marks the item as favourited only when the text is "true" or "已经收藏".
 */
package com.taobao.headline;

class CollectionUpdateTask implements Runnable {
    final HeadlineDetailActivity.CollectionListener listener;
    final HeadlineDetailActivity activity;
    final String text;

    CollectionUpdateTask(HeadlineDetailActivity.CollectionListener listener, HeadlineDetailActivity activity, String text) {
        this.listener = listener;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // Calling equals on the literals means a null text counts as not favourited and does not
        // throw.
        HeadlineDetailActivity.updateFavorMenu(activity, listener.mType, "true".equals(text) || "已经收藏".equals(text));
    }
}
