/*
 * TextView that shows a whole-number percentage, either set directly or animated up to it by an
 * ObjectAnimator. The animator writes through a custom Property into setCurrentProgress, which
 * updates the text. setPercent stores the target and applies it only once the view has a measured
 * size; otherwise onMeasure applies it on the first measure with a non-zero size.
 */
package com.taobao.headline.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class PercentTextView extends TextView {
    private int mPercent = -1;
    private int mCurrentProgress = -1;
    private ObjectAnimator mAnimator;
    /**
     * Bridges the animator to this view: each animation frame calls setCurrentProgress with the
     * interpolated value.
     */
    private Property<PercentTextView, Integer> mProgressProperty = new Property<PercentTextView, Integer>(Integer.class, "progress") {
        @Override
        public Integer get(PercentTextView object) {
            return object.getCurrentProgress();
        }

        @Override
        public void set(PercentTextView object, Integer value) {
            object.setCurrentProgress(value);
        }
    };

    public PercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PercentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PercentTextView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // The target value 0 is only a placeholder; update replaces it with the real percentage
        // through setIntValues before each start.
        mAnimator = ObjectAnimator.ofInt(this, mProgressProperty, 0);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(1000);
        mAnimator.setStartDelay(50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // Applies a stored percentage once the view has a size, unless an animation is already
            // under way.
            if (mPercent != -1 && !mAnimator.isStarted()) {
                update();
            }
        }
    }

    public void setPercent(float percent, boolean needDoAnimation) {
        // Fractions from 0.001 to 1.001 are rounded to whole percents, so 0.456 becomes 46 and
        // 1.001 becomes 100; values outside the range are ignored and keep the previous state.
        if (percent >= 0.001f && percent <= 1.001f) {
            mPercent = Math.round(percent * 100);
        } else {
            return;
        }
        this.needDoAnimation = needDoAnimation;
        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();
        if (measureWidth > 0 && measureHeight > 0) {
            update();
        }
    }

    private boolean needDoAnimation;

    private void update() {
        // needDoAnimation is used up on the first animated run, so later updates, including those
        // from onMeasure, jump straight to the value.
        if (needDoAnimation && !mAnimator.isRunning()) {
            needDoAnimation = false;
            int start = 0;
            // Above 20% the animation starts from half the target, so 46 animates from 23 to 46;
            // 20 or below animates from 0.
            if (mPercent > 20) {
                start = mPercent / 2;
            }
            setCurrentProgress(start);
            mAnimator.setIntValues(mPercent);
            mAnimator.start();
        } else {
            // Cancelling first keeps a running animation from overwriting the value set directly
            // here.
            mAnimator.cancel();
            setCurrentProgress(mPercent);
        }
    }

    public Integer getCurrentProgress() {
        return mCurrentProgress;
    }

    public void setCurrentProgress(int progress) {
        // Only a change of value rewrites the text, so repeated equal frames cause no extra text
        // updates.
        if (mCurrentProgress != progress) {
            mCurrentProgress = progress;
            setText(progress + "%");
        }
    }
}
