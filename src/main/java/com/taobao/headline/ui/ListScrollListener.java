/*
 * Tracks scrolling of an AListPage's list. Each scroll event records the furthest last-visible
 * position in mMaxVisibleNum, so the value only ever grows. It fades the go-to-top button in or
 * out when the first visible item crosses position 5, and it lets the page's video controller
 * react to the scroll. The page's isOnTopNow flag makes each fade run once per change of state,
 * not on every scroll event.
 */
package com.taobao.headline.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ListScrollListener extends RecyclerView.OnScrollListener {
    final AListPage page;

    ListScrollListener(AListPage page) {
        this.page = page;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The list must use a LinearLayoutManager, or this cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        page.mMaxVisibleNum = Math.max(page.mMaxVisibleNum,
                layoutManager.findLastVisibleItemPosition());
        if (layoutManager.findFirstVisibleItemPosition() <= 5) {
            if (!page.isOnTopNow) {
                page.isOnTopNow = true;
                page.mGoTopView.setVisibility(View.GONE);
                page.mGoTopView.startAnimation(page.mFadeOut);
            }
        } else {
            if (page.isOnTopNow) {
                page.isOnTopNow = false;
                page.mGoTopView.setVisibility(View.VISIBLE);
                page.mGoTopView.startAnimation(page.mFadeIn);
            }
        }
        if (page.mVideoController != null) {
            page.mVideoController.scrollVideo();
        }
    }
}
