package com.taobao.android.headline.personal.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager whose height is set from code: setTargetHeight resizes it, at once or animated.
 * Until a height is set it wraps its tallest page.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    private int mHeight = -1;
    private ValueAnimator mHeightAnimator;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetHeight(int height, boolean needAnimator) {
        if (mHeightAnimator != null) {
            mHeightAnimator.cancel();
        }
        if (!needAnimator) {
            mHeight = height;
            requestLayout();
            return;
        }
        mHeightAnimator = ValueAnimator.ofInt(mHeight < 0 ? getHeight() : mHeight, height);
        mHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHeight = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        // The same duration as MonthView's week animation, so the pager follows its page.
        mHeightAnimator.setDuration(400).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        } else {
            // The first pass adds and measures the pages, then the pager takes the tallest one.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
