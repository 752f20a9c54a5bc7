/*
 * Shows an integer percentage as text such as "46%", optionally counting up to it over one second.
 * setPercent stores the rounded value, and update() either sets the text at once or seeds a lower
 * start and lets an ObjectAnimator drive setCurrentProgress through mProgressProperty. When the
 * view has no size yet, the value waits for onMeasure to apply it.
 */
package com.taobao.android.headline.common.ui.ocx.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class PercentTextView extends TextView {

    /**
     * -1 means no percent has been set, so the layout's own text is left in place.
     */
    private int mPercent = -1;
    private int mCurrentProgress = -1;
    private boolean needDoAnimation;
    private ObjectAnimator mAnimator;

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
        mAnimator = ObjectAnimator.ofInt(this, mProgressProperty, 0);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(1000);
        mAnimator.setStartDelay(50);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs on every measure pass with a non-zero size while no animation is under way. Without
        // a pending animation it reapplies the stored percent, which is a no-op when unchanged.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0 && mPercent != -1 && !mAnimator.isStarted()) {
            update();
        }
    }

    /**
     * @param percent 不在0-1(区间内抛弃，此时文字默认仍然为设置的字符串)
     */
    public void setPercent(float percent, boolean needDoAnimation) {
        // The range is offset by 0.001, so 0 is rejected and slightly above 1 is accepted; 1.001
        // rounds to 100.
        if (!(percent >= 0.001F && percent <= 1.001F)) {
            return;
        }

        // Example: 0.456 becomes 46.
        mPercent = Math.round(percent * 100);
        this.needDoAnimation = needDoAnimation;

        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();

        if (measureWidth > 0 && measureHeight > 0) {
            update();
        }
    }

    private void update() {
        if (needDoAnimation && !mAnimator.isRunning()) {
            needDoAnimation = false;
            int start = 0;
            // Example: 80 counts up from 40 to 80; 20 or less counts up from 0.
            if (mPercent > 20) {
                start = mPercent / 2;
            }

            setCurrentProgress(start);
            // With one value the animator takes its start from getCurrentProgress, the value just
            // set.
            mAnimator.setIntValues(mPercent);
            mAnimator.start();
        } else {
            mAnimator.cancel();
            setCurrentProgress(mPercent);
        }
    }

    public Integer getCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * Text changes only when the integer changes, so animation frames that repeat a value leave
     * the text alone.
     */
    public void setCurrentProgress(int progress) {
        if (mCurrentProgress != progress) {
            mCurrentProgress = progress;
            setText(progress + "%");
        }
    }

    private Property<PercentTextView, Integer> mProgressProperty
            = new Property<PercentTextView, Integer>(Integer.class, "progress") {
        @Override
        public Integer get(PercentTextView object) {
            return object.getCurrentProgress();
        }

        @Override
        public void set(PercentTextView object, Integer value) {
            object.setCurrentProgress(value);
        }
    };
}
