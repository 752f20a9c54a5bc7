/*
 * Draws a filled rounded bar that covers a fraction of the view's width, growing from the left or
 * the right edge. setPercent stores the fraction, and update either sets mBounds straight to it or
 * starts from a head start and animates toward it. The animation uses an ObjectAnimator that
 * writes through PercentProgressBarProperty into setCurrentProgress, which moves only the free
 * edge of mBounds. onMeasure reruns update whenever the width changes, so a percent set before
 * layout is applied once the view is measured.
 */
package com.taobao.headline.customview;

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

    private Paint mPaint;
    private int mBarHeight;
    private int mCorners;
    /**
     * Without attributes the bar grows from the right. When attributes are given but omit
     * direction, the attribute default of left-to-right applies instead.
     */
    private int mDirection = DIRECTION_RIGHT_TO_LEFT;
    private float mPercent = 0;
    private float mTotalWidth;
    private float mCurrentProgress = 0;

    private final RectF mBounds = new RectF();
    private ObjectAnimator mAnimator;
    private Property<PercentProgressBar, Float> mProgressProperty;

    /**
     * A one-shot request that the next update consumes.
     */
    private boolean needDoAnimation;

    public PercentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The property must exist before init, because init builds the animator around it.
        mProgressProperty = new PercentProgressBarProperty(this, Float.class , "progress");

        init(context, attrs);
    }

    public PercentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mProgressProperty = new PercentProgressBarProperty(this, Float.class , "progress");

        init(context, attrs);
    }

    public PercentProgressBar(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        int color = 0xFFE30000;
        int corners = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());

        if (!(attrs == null)) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentProgressBar, 0, 0);
            color = ta.getColor(R.styleable.PercentProgressBar_progress_color, 0xFFE30000);
            corners = ta.getDimensionPixelSize(R.styleable.PercentProgressBar_progress_corner_radius, corners);
            mDirection = ta.getInt(R.styleable.PercentProgressBar_progress_direction, DIRECTION_LEFT_TO_RIGHT);

            ta.recycle();
        }

        mCorners = corners;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);

        // The end value 0 is replaced in update by setFloatValues before each start. The animation
        // runs for 1000 ms after a 50 ms delay.
        mAnimator = ObjectAnimator.ofFloat(this, mProgressProperty, 0);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(1000);
        mAnimator.setStartDelay(50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first measure always differs from the initial 0, so a percent stored before layout
        // gets its bounds at that point.
        if(mTotalWidth != getMeasuredWidth())
        {
            mTotalWidth = getMeasuredWidth();

            mBarHeight = getMeasuredHeight();

            update();
        }
    }

    public void setPercent(float percent, boolean needAnimation) {
        // The negated comparisons also reject NaN, because every comparison with NaN is false.
        if (!(percent >= 0) || !(percent <= 1))
            return;

        mPercent = percent;
        needDoAnimation = needAnimation;
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // Before measurement the value is only stored, and onMeasure applies it later.
        if (viewWidth > 0 && viewHeight > 0) {
            mTotalWidth = viewWidth;
            mBarHeight = viewHeight;
            update();
        }
    }

    private void update() {
        // When the animator is already running, or no animation was asked for, the else branch
        // cancels it and jumps to the final width.
        if(needDoAnimation && !mAnimator.isRunning())
        {
            needDoAnimation = false;
            // Head start: 0.6 begins at 0.18 and animates to 0.6, while 0.2 or below begins at 0.
            mCurrentProgress = mPercent > 0.2f ? mPercent * 0.3f : 0;
            if (mDirection == DIRECTION_LEFT_TO_RIGHT) {
                mBounds.set(0, 0, mTotalWidth * mCurrentProgress, mBarHeight);
            } else {
                mBounds.set(mTotalWidth * (1 - mCurrentProgress), 0, mTotalWidth, mBarHeight);
            }
            mAnimator.setFloatValues(mPercent);
            mAnimator.start();
        }
        else
        {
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

    public void setCurrentProgress(float newProgress) {
        // Changes smaller than 0.001 are skipped, which avoids redrawing for tiny animator steps.
        if (!(Math.abs(newProgress - mCurrentProgress) >= 0.001)) return;

        mCurrentProgress = newProgress;
        mCurrentProgress = newProgress;
        if (mDirection == DIRECTION_LEFT_TO_RIGHT) {
            // Only the growing edge moves; update already set the fixed edge and the height.
            mBounds.right = mTotalWidth * newProgress;
        } else {
            mBounds.left = mTotalWidth * (1 - newProgress);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mBounds, mCorners, mCorners, mPaint);
    }



}
