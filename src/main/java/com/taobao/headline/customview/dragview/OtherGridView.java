/*
 * Grid for non-draggable entries that must be backed by a BelowAdapter, since removeItemWithAnim
 * casts to it. It reports the full height of all its rows and, after deleting an entry, slides
 * each following cell from its old slot into its new one. Spacing and column count are cached from
 * their setters because the slide distances depend on them; removal refreshes the adapter, then a
 * one-shot pre-draw listener starts the animation once the new layout exists.
 */
package com.taobao.headline.customview.dragview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class OtherGridView extends GridView {
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private int mNumColumns;

    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height far larger than any screen makes the grid measure every row, leaving
        // scrolling to an enclosing container; shifting right by two keeps the size inside the
        // bits MeasureSpec allows.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        mHorizontalSpacing = horizontalSpacing;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing(verticalSpacing);
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
    }

    public void removeItemWithAnim(int removePosition) {
        BelowAdapter adapter = (BelowAdapter) getAdapter();
        if (adapter.removeItem(removePosition)) {
            adapter.notifyDataSetChanged();
            // The count is now one less, so newPosition is the old index of the last entry; if the
            // removed entry was last, nothing shifts and no animation is queued.
            int newPosition = adapter.getCount();
            // 在 adapter 刷新后的下一次绘制前执行补位动画
            if (newPosition > removePosition) {
                final ViewTreeObserver observer = getViewTreeObserver();
                observer.addOnPreDrawListener(new OtherGridPreDrawListener(this, observer, removePosition, newPosition));
            }
        }
    }

    void animateReorder(int from, int to) {
        int firstVisiblePosition = getFirstVisiblePosition();
        View firstItemView = getChildAt(firstVisiblePosition);
        int deltaX = firstItemView.getWidth() + mHorizontalSpacing;
        int deltaY = firstItemView.getHeight() + mVerticalSpacing;
        // Distance from the last column back to the first; with 4 columns it is 3 * deltaX.
        int fullOffsetX = deltaX * (mNumColumns - 1);

        int moveSize = Math.abs(from - to);
        List<Animator> animators = new ArrayList<>(moveSize);
        int start;
        int end;
        // Cells from..to-1 now show entries that sat one slot later, so each starts at that old
        // slot and animates to zero. With 4 columns, index 3 ends a row, so its entry came from
        // the next row's first column and starts fullOffsetX left and deltaY down; mNumColumns
        // must be positive or the % throws ArithmeticException.
        if (to > from) {
            for (start = from, end = to; start < end; start++) {
                View child = getChildAt(start - firstVisiblePosition);
                if ((start + 1) % mNumColumns == 0) {
                    animators.add(createAnimator(child, -fullOffsetX, 0, deltaY, 0));
                } else {
                    animators.add(createAnimator(child, deltaX, 0, 0, 0));
                }
            }
        } else {
            // Backward case: each entry came from one slot earlier, which for a first-column cell
            // is the last column of the row above.
            for (start = from, end = to; start > end; start--) {
                View child = getChildAt(start - firstVisiblePosition);
                if (start % mNumColumns == 0) {
                    animators.add(createAnimator(child, fullOffsetX, 0, -deltaY, 0));
                } else {
                    animators.add(createAnimator(child, -deltaX, 0, 0, 0));
                }
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    private ObjectAnimator createAnimator(View target,
                                          float startX, float endX,
                                          float startY, float endY) {
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", startX, endX);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", startY, endY);
        return ObjectAnimator.ofPropertyValuesHolder(target, translationX, translationY);
    }

}
