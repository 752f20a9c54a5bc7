/*
 * Draws a filled rounded rectangle whose length is a fraction of the view's width, growing from
 * either the left or the right edge. setPercent stores a target in [0, 1]. Once the view is
 * measured, update() either snaps the bounds to that target or starts an ObjectAnimator. The
 * animator drives the "progress" Property, and each frame goes through setCurrentProgress, which
 * moves one edge of mBounds and invalidates. onMeasure reruns update() when the width changes, so
 * a percent set before layout is applied after measurement. onDraw only paints mBounds.
 */
package com.taobao.headline.view;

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

import com.taobao.headline.R;

public class PercentProgressBar extends View {

    private static final int DIRECTION_LEFT_TO_RIGHT = 0;
    private static final int DIRECTION_RIGHT_TO_LEFT = 1;
    /**
     * Used when the view is built without attributes. With attributes, init falls back to
     * left-to-right instead.
     */
    private int mDirection = DIRECTION_RIGHT_TO_LEFT;
    private int mCorners;
    private Paint mPaint;
    private float mPercent = 0f;
    private float mTotalWidth;
    private int mBarHeight;
    private ObjectAnimator mAnimator;
    private float mCurrentProgress = 0f;
    private final RectF mBounds = new RectF();
    private boolean needDoAnimation;

    /**
     * Gives the animator typed get and set access to the current progress without a reflective
     * lookup by name.
     */
    private Property<PercentProgressBar, Float> mProgressProperty = new Property<PercentProgressBar, Float>(Float.class, "progress") {
        @Override
        public Float get(PercentProgressBar object) {
            return object.getCurrentProgress();
        }

        @Override
        public void set(PercentProgressBar object, Float value) {
            object.setCurrentProgress(value);
        }
    };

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
        int corner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentProgressBar, 0, 0);
            // Attributes are read by index into the PercentProgressBar styleable: 1 is the colour,
            // 0 the corner size and 2 the direction.
            color = a.getColor(1, color);
            corner = a.getDimensionPixelSize(0, corner);
            mDirection = a.getInt(2, DIRECTION_LEFT_TO_RIGHT);
            a.recycle();
        }
        mCorners = corner;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // The end value 0 is replaced in update() by setFloatValues. With a single value, the
        // animator starts from whatever the property getter returns.
        mAnimator = ObjectAnimator.ofFloat(this, mProgressProperty, 0f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(1000);
        mAnimator.setStartDelay(50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a width change triggers update(), so a change in height alone keeps the old bar
        // height.
        if (mTotalWidth != getMeasuredWidth()) {
            mTotalWidth = getMeasuredWidth();
            mBarHeight = getMeasuredHeight();
            update();
        }
    }

    public void setPercent(float percent, boolean needDoAnimation) {
        // Written as a negated range check, which also rejects NaN because every comparison with
        // NaN is false.
        if (!(percent >= 0 && percent <= 1)) {
            return;
        }
        mPercent = percent;
        this.needDoAnimation = needDoAnimation;
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Before the first measure the width is 0, so the values are only stored and onMeasure
        // applies them later.
        if (w > 0 && h > 0) {
            mTotalWidth = w;
            mBarHeight = h;
            update();
        }
    }

    private void update() {
        // Clearing the flag stops a later re-measure from replaying the animation. If an animation
        // is already running, the else branch cancels it and snaps to the target.
        if (needDoAnimation && !mAnimator.isRunning()) {
            needDoAnimation = false;
            float start = 0;
            // Larger targets start part-way. For example, 0.8 starts at 0.24 and animates to 0.8,
            // while 0.15 starts from 0.
            if (mPercent > 0.2f) {
                start = mPercent * 0.3f;
            }
            mCurrentProgress = start;
            if (mDirection == DIRECTION_LEFT_TO_RIGHT) {
                mBounds.set(0, 0, mTotalWidth * start, mBarHeight);
            } else {
                // Right-to-left keeps the right edge fixed. With a width of 200 and a start of
                // 0.24, left is 152 and right is 200.
                mBounds.set(mTotalWidth * (1 - start), 0, mTotalWidth, mBarHeight);
            }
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

    public void setCurrentProgress(float progress) {
        // Changes smaller than 0.001 are skipped to avoid redundant redraws on tiny animation
        // steps.
        if (Math.abs(progress - mCurrentProgress) >= 0.001) {
            mCurrentProgress = progress;
            if (mDirection == DIRECTION_LEFT_TO_RIGHT) {
                // Only the moving edge is updated. The fixed edge and the height stay as the last
                // update() set them.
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

}
