package com.taobao.headline.customview.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Raises DragGridView.mIsMoving while a reorder animation runs and clears it at the end, so
 * onTouchEvent skips onMove and no second reorder starts mid-animation.
 */
class ReorderAnimatorListener extends AnimatorListenerAdapter {

    final DragGridView grid;

    ReorderAnimatorListener(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        grid.mIsMoving = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        grid.mIsMoving = false;
    }
}
