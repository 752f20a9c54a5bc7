/*
 * Shows a grid with no drag support. Like the drag grid, it is measured to its full content
 * height. removeItemWithAnim deletes an item through its BelowAdapter and, once the relayout is
 * ready to draw, slides every later cell from its old slot into its new one. The cached spacing
 * and column values from the setters feed the offsets in animateReorder.
 */
package com.taobao.android.headline.home.ui.dragview;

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

    /**
     * Cached from the setters because animateReorder needs them to compute the distance between
     * cells.
     */
    private int mNumColumns;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public OtherGridView(Context context) {
        this(context, null);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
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

    public void removeItemWithAnim(final int position) {
        // The adapter is cast on each call, so a non-BelowAdapter adapter throws
        // ClassCastException here.
        BelowAdapter adapter = (BelowAdapter) getAdapter();
        if (adapter.removeItem(position)) {
            adapter.notifyDataSetChanged();
            // Count after removal. If the removed item was last, nothing shifts and no animation
            // is scheduled.
            final int newPosition = adapter.getCount();
            if (newPosition > position) {
                final ViewTreeObserver observer = getViewTreeObserver();
                // Added after notifyDataSetChanged but still before the next draw, so it fires
                // once the rebound cells are laid out.
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        observer.removeOnPreDrawListener(this);
                        animateReorder(position, newPosition);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 滑动动画
     */
    void animateReorder(int oldPosition, int newPosition) {
        // Item size comes from one child, which assumes uniform cells.
        int firstChildPosition = getFirstVisiblePosition();
        View firstChildView = getChildAt(firstChildPosition);
        int itemWidth = firstChildView.getWidth();
        int itemHeight = firstChildView.getHeight();
        int deltaWidth = itemWidth + mHorizontalSpacing;
        int deltaHeight = itemHeight + mVerticalSpacing;
        int divider = mNumColumns;
        int horizontalTranslate = deltaWidth * (divider - 1);
        int verticalTranslate = deltaHeight;

        List<Animator> resultList = new ArrayList<Animator>(Math.abs(oldPosition - newPosition));
        if ((newPosition > oldPosition)) {
            for (int position = oldPosition; position < newPosition; position++) {
                View view = getChildAt(position - firstChildPosition);
                // A last-column cell came from the first column of the next row, so it starts left
                // by the width of all other columns and one row down.
                if ((position + 1) % divider == 0) {
                    resultList.add(createAnimator(view, -horizontalTranslate, 0, verticalTranslate,
                            0));
                } else {
                    resultList.add(createAnimator(view, deltaWidth, 0, 0, 0));
                }
            }
        } else {
            for (int position = oldPosition; position > newPosition; position--) {
                View view = getChildAt(position - firstChildPosition);
                // In the backward case a first-column cell came from the last column of the row
                // above.
                if (position % divider == 0) {
                    resultList.add(createAnimator(view, horizontalTranslate, 0, -verticalTranslate,
                            0));
                } else {
                    resultList.add(createAnimator(view, -deltaWidth, 0, 0, 0));
                }
            }
        }

        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        resultSet.setDuration(300);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // No flag is kept here, so overlapping removals can start animations on cells that are
        // still moving.
        resultSet.start();
    }
    
    /**
     * Builds a combined translation animator from the given start offsets to the given ends, which
     * are always 0 here.
     */
    private ObjectAnimator createAnimator(View target, float valueXFrom, float valueXTo,
            float valueYFrom, float valueYTo) {
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX",
                valueXFrom, valueXTo);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY",
                valueYFrom, valueYTo);
        return ObjectAnimator.ofPropertyValuesHolder(target, translationX, translationY);
    }
}
