/*
 * Defers DragGridView.animateReorder to just before the next frame, when the grid has laid out its
 * children in the new order. It unregisters itself first so it fires once, and returns true so
 * that frame still draws.
 */
package com.taobao.headline.customview.dragview;

import android.view.ViewTreeObserver;

class DragGridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final DragGridView gridView;
    final ViewTreeObserver observer;

    final int fromPosition;
    final int toPosition;

    // 这里的from 和 to 肯定都不相等
    DragGridPreDrawListener(DragGridView gridView, ViewTreeObserver observer, int from, int to) {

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
