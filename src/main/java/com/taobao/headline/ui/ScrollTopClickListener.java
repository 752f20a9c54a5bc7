/*
 * Jumps the page's list to the first item without smooth scrolling and hides the tapped button;
 * before the list exists, a tap does nothing.
 */
package com.taobao.headline.ui;

import android.view.View;

class ScrollTopClickListener implements View.OnClickListener {
    final AListPage page;

    ScrollTopClickListener(AListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.mRecyclerView != null) {
            page.mRecyclerView.scrollToPosition(0);
            v.setVisibility(View.GONE);
        }
    }
}
