package com.taobao.headline.customview.dragview;

import android.view.ViewTreeObserver;

/**
 * One-shot pre-draw hook for DragGridView.removeItemWithAnim: on the next frame it unregisters
 * itself, then animates the cells from the removed index to the new count sliding back one slot,
 * returning true so the frame draws.
 */
class RemoveItemPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DragGridView gridView;
    final ViewTreeObserver observer;
    final int fromPosition;
    final int toPosition;

    RemoveItemPreDrawListener(DragGridView gridView, ViewTreeObserver observer, int from, int to) {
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
