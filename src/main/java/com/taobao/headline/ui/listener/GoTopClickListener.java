package com.taobao.headline.ui.listener;

import android.view.View;

/**
 * The go-top button: takes the list back to its first row.
 */
final class GoTopClickListener implements View.OnClickListener {

    final GoTopScrollListener listener;

    GoTopClickListener(GoTopScrollListener scrollListener) {
        listener = scrollListener;
    }

    @Override
    public void onClick(View v) {
        listener.mListView.setSelection(0);
    }
}
