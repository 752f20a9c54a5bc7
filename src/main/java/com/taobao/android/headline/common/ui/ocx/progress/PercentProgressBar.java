/*
 * Draws one rounded bar whose length is a fraction of the measured width, anchored to the left or
 * right edge, and can grow it to a new fraction with a one-second eased animation. setPercent and
 * onMeasure both feed update(), which either snaps mBounds to the target or seeds a starting
 * fraction and starts an ObjectAnimator. The animator drives mProgressProperty, which calls
 * setCurrentProgress each frame to move only the free edge of mBounds, and onDraw paints mBounds.
 * Until the view has a non-zero size the requested fraction is only stored.
 */
package com.taobao.android.headline.common.ui.ocx.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.taobao.android.headline.common.R;

/**
 * @description: 拥有百分比进度的进度条, 并支持set progress 动画效果
 */
public class PercentProgressBar extends View {
    private static final int DIRECTION_LEFT_TO_RIGHT = 0;
    private static final int DIRECTION_RIGHT_TO_LEFT = 1;

    private float mTotalWidth;
    private int mBarHeight;
    private int mCorners;
    private Paint mPaint;
    /**
     * Right-to-left applies only when no attributes are passed; with an AttributeSet the XML
     * default is left-to-right.
     */
    private int mDirection = DIRECTION_RIGHT_TO_LEFT;

    private float mPercent = 0f;
    /**
     * Fraction currently drawn, which the animator reads at start and writes on each frame.
     */
    private float mCurrentProgress = 0;
    /**
     * Stays empty until update() first runs, so nothing is drawn before then.
     */
    private final RectF mBounds = new RectF();
    private boolean needDoAnimation;
    private ObjectAnimator mAnimator;

    public PercentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PercentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PercentProgressBar(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        int color = 0xffe30000;
        int corner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentProgressBar, 0, 0);
            color = typedArray.getColor(R.styleable.PercentProgressBar_progress_color, color);
            corner = typedArray.getDimensionPixelSize(R.styleable.PercentProgressBar_progress_corner_radius, corner);
            mDirection = typedArray.getInt(R.styleable.PercentProgressBar_progress_direction, DIRECTION_LEFT_TO_RIGHT);
            typedArray.recycle();
        }

        mCorners = corner;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);

        // mProgressProperty is a field initializer, so it is already set here even though it is
        // declared at the end of the class.
        mAnimator = ObjectAnimator.ofFloat(this, mProgressProperty, 0f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(1000);
        mAnimator.setStartDelay(50);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keyed on width only: a change in height alone does not refresh the bar.
        if (mTotalWidth != getMeasuredWidth()) {
            mTotalWidth = getMeasuredWidth();
            mBarHeight = getMeasuredHeight();

            update();
        }
    }

    public void setPercent(float percent, boolean needDoAnimation) {
        // Written as a negated range test so NaN, for which both comparisons are false, is
        // rejected along with values outside 0..1.
        if (!(percent >= 0 && percent <= 1)) {
            return;
        }

        mPercent = percent;
        this.needDoAnimation = needDoAnimation;

        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();

        if (measureWidth > 0 && measureHeight > 0) {
            mTotalWidth = measureWidth;
            mBarHeight = measureHeight;

            update();
        }
    }

    private void update() {
        // A new animated request while the animator runs falls to the else branch and snaps
        // straight to the target.
        if (needDoAnimation && !mAnimator.isRunning()) {
            needDoAnimation = false;
            float start = 0;
            // Example: percent 0.5 starts at 0.15 of the width and grows to 0.5; at 0.2 or below
            // the bar grows from zero.
            if (mPercent > 0.2f) {
                start = mPercent * 0.3f;
            }

            mCurrentProgress = start;
            if (mDirection == DIRECTION_LEFT_TO_RIGHT) {
                mBounds.set(0, 0, mTotalWidth * start, mBarHeight);
            } else {
                mBounds.set(mTotalWidth * (1 - start), 0, mTotalWidth, mBarHeight);
            }
            // With a single value the animator reads its start from getCurrentProgress, which is
            // why mCurrentProgress is seeded above.
            mAnimator.setFloatValues(mPercent);
            mAnimator.start();

        } else {
            mAnimator.cancel();
            mCurrentProgress = mPercent;
            if (mDirection == DIRECTION_LEFT_TO_RIGHT) {
                mBounds.set(0, 0, mTotalWidth * mPercent, mBarHeight);
            } else {
                mBounds.set(mTotalWidth * (1 - mPercent), 0, mTotalWidth, mBarHeight);
            }

            invalidate();
        }
    }

    public float getCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * Only one edge moves, so top, bottom and the anchored edge must already have been set by
     * update(); steps under 0.001 are skipped without a redraw.
     */
    public void setCurrentProgress(float progress) {
        if (Math.abs(progress - mCurrentProgress) >= 0.001) {
            mCurrentProgress = progress;

            if (mDirection == DIRECTION_LEFT_TO_RIGHT) {
                mBounds.right = mTotalWidth * progress;
            } else {
                mBounds.left = mTotalWidth * (1 - progress);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mBounds, mCorners, mCorners, mPaint);
    }

    private Property<PercentProgressBar, Float> mProgressProperty
            = new Property<PercentProgressBar, Float>(Float.class, "progress") {
        @Override
        public Float get(PercentProgressBar object) {
            return object.getCurrentProgress();
        }

        @Override
        public void set(PercentProgressBar object, Float value) {
            object.setCurrentProgress(value);
        }
    };
}
