/*
 * Runs OtherGridView.animateReorder once, just before the first frame drawn after a removal, when
 * the children already show the shifted data; it removes itself first and returns true so the
 * frame still draws.
 */
package com.taobao.headline.customview.dragview;

import android.view.ViewTreeObserver;

class OtherGridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final OtherGridView gridView;
    final ViewTreeObserver observer;

    final int fromPosition;
    final int toPosition;

    OtherGridPreDrawListener(OtherGridView gridView, ViewTreeObserver observer, int from, int to) {

        this.gridView = gridView;
        this.observer = observer;
        fromPosition = from;
        toPosition = to;
    }

    @Override
    public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        gridView.animateReorder(fromPosition, toPosition);
        return true;
    }

}
