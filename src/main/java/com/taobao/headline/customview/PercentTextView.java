/*
 * Draws a whole-number percentage such as "42%" from a four-character buffer that starts as
 * "100%". setCurrentProgress overwrites the digit slots and sets the first index to draw from.
 * setPercent rounds the fraction to 0–100 and, through update, either sets it directly or animates
 * toward it. The animation uses an ObjectAnimator driving PercentTextViewProperty. The width comes
 * from the whole buffer so any value fits, and right gravity shifts shorter values by the skipped
 * characters' width.
 */
package com.taobao.headline.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.taobao.headline.R;

public class PercentTextView extends View {
    private static final int GRAVITY_LEFT = 0;
    private static final int GRAVITY_RIGHT = 1;

    private Paint mPaint;
    private int mGravity = GRAVITY_LEFT;
    /**
     * Target value, an integer from 0 to 100.
     */
    private int mPercent;
    /**
     * Pixel width of "0", used as the width of each skipped leading character for right alignment.
     */
    private int mAlphabetSize;
    private int mCurrentProgress = 0;

    /**
     * Null until setPercent; measuring and drawing are skipped while it is null.
     */
    private char[] mText;

    private ObjectAnimator mAnimator;
    private Property<PercentTextView, Integer> mProgressProperty;

    /**
     * First buffer position drawn: 0 for "100%", 1 for two digits, 2 for one digit.
     */
    private int index;
    private boolean needDoAnimation;

    public PercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mProgressProperty = new PercentTextViewProperty(this, Integer.class , "progress");

        init(context, attrs);
    }

    public PercentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mProgressProperty = new PercentTextViewProperty(this, Integer.class , "progress");

        init(context, attrs);
    }

    public PercentTextView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        int color = 0xFFE30000;
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());

        if (!(attrs == null)) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentTextView, 0, 0);
            color = ta.getColor(R.styleable.PercentTextView_android_textColor, 0xFFE30000);
            size = ta.getDimensionPixelSize(R.styleable.PercentTextView_android_textSize, size);
            mGravity = ta.getInt(R.styleable.PercentTextView_gravity, GRAVITY_LEFT);

            ta.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(size);
        mPaint.setColor(color);

        mAnimator = ObjectAnimator.ofInt(this, mProgressProperty, 0);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(800);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if(mText != null) {
            width = (int) mPaint.measureText(mText, 0, mText.length);
            // Height is the spec size whatever the spec mode.
            height = MeasureSpec.getSize(heightMeasureSpec);
            mAlphabetSize = (int) mPaint.measureText("0");
        }
        setMeasuredDimension(width, height);

        if(mText != null) {
            // Each measure pass rewrites the buffer through update, and starts a pending
            // animation.
            update();
        }
    }

    public void setPercent(float percent, boolean needAnimation) {
        if (!(percent >= 0) || !(percent <= 1))
            return;

        // Rounding example: 0.425 → 43 and 0.999 → 100.
        mPercent = Math.round(percent * 100);
        // A fresh buffer restores the leading '1', which is only needed for 100.
        mText = "100%".toCharArray();
        needDoAnimation = needAnimation;
        // Cancelling lets update start a new animation, because update checks isRunning.
        mAnimator.cancel();
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        if (viewWidth > 0 && viewHeight > 0) {
            update();
        }
    }

    private void update() {
        // -1 makes the next setCurrentProgress rewrite the buffer even if the value is unchanged.
        mCurrentProgress = -1;
        if(needDoAnimation && !mAnimator.isRunning())
        {
            needDoAnimation = false;
            // Head start: 60 begins at 30 and animates to 60, while 20 or below begins at 0.
            setCurrentProgress(mPercent > 20 ? mPercent / 2 : 0);
            mAnimator.setIntValues(mPercent);
            mAnimator.start();
        }
        else
        {
            setCurrentProgress(mPercent);
        }

    }

    public Integer getCurrentProgress() {
        return mCurrentProgress;
    }

    public void setCurrentProgress(int newProgress) {
        if (mCurrentProgress == newProgress) return;

        mCurrentProgress = newProgress;
        // Examples: 7 gives index 2 and draws "7%"; 42 gives index 1 and draws "42%"; 100 gives
        // index 0 and draws "100%".
        if (newProgress < 10) {
            index = 2;
            mText[2] = (char)('0' + newProgress % 10);
        } else if (newProgress < 100) {
            index = 1;
            mText[1] = (char)('0' + newProgress / 10);
            mText[2] = (char)('0' + newProgress % 10);
        } else {
            index = 0;
            mText[1] = '0';
            mText[2] = '0';
        }
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if(mText != null) {
            if (mGravity == GRAVITY_LEFT) {
                // The baseline at -ascent puts the top of the text at y = 0.
                canvas.drawText(mText, index, 4 - index, 0, -mPaint.ascent(), mPaint);
            } else {
                // Right alignment: a single digit has 2 skipped characters, so it starts 2
                // zero-widths in.
                canvas.drawText(mText, index, 4 - index, index * mAlphabetSize, -mPaint.ascent(), mPaint);
            }
        }
    }
}
