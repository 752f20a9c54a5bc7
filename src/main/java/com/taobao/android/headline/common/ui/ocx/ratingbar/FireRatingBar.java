/*
 * Lays out a row of equally weighted image views and shows a rating by switching the first N
 * images to the selected resource. Attributes set the count, padding, images, initial rating and
 * whether touch input is accepted. Touches and setRating both go through refreshRating, which
 * takes a zero-based index, repaints every image, clamps the index, stores it as a one-based
 * rating and reports the clamped index to any listener.
 */
package com.taobao.android.headline.common.ui.ocx.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.android.headline.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 火苗评分控件
 **/
public class FireRatingBar extends LinearLayout {
    private int starNormalResId;
    private int starSelectedResId;
    // the number of stars;
    private int starNumber;
    // the padding of stars;
    private int starPadding;
    // only for indicator
    private boolean onlyIndicator;
    // -1=init value
    private int rating = -1;
    private List<ImageView> stars = new ArrayList<>();
    private OnRatingBarChangeListener mOnRatingBarChangeListener;
    /**
     * touch event listener:handle the touch event;
     */
    private View.OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                float beginRate;
                float curRate;
                // the position that user begins to touch
                float firstX;
                // star width itself
                float averageX = getMeasuredWidth() * 1f / starNumber;
                // Each star gets an equal share of the width, so x divided by that share is a
                // position in stars: with 500 px and 5 stars, x = 250 gives 2.5, truncated to
                // index 2, selecting three stars; x below 0.3 of the first star gives -1 and
                // selects none.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstX = event.getX();
                        beginRate = firstX / averageX;
                        if (beginRate < 0.3) {
                            beginRate = -1;
                        } else {
                            beginRate = (int) beginRate;
                        }
                        refreshRating((int) beginRate);
                        break;
                    // Dragging reselects continuously; other actions such as up are ignored.
                    case MotionEvent.ACTION_MOVE:
                        curRate = event.getX() / averageX;
                        if (curRate < 0.3) {
                            curRate = -1;
                        } else {
                            curRate = (int) curRate;
                        }
                        refreshRating((int) curRate);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // consume every touch event
            return true;
        }
    };

    public FireRatingBar(Context context) {
        this(context, null);
    }

    public FireRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // init
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // One params object with weight 1 is shared by every star, giving them equal widths, which
        // the touch math relies on.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FireRatingBar);
        // The attribute is one-based and is turned into the zero-based index refreshRating
        // expects; the default 0 becomes -1, so no star is selected.
        rating = typedArray.getInteger(R.styleable.FireRatingBar_fireRating, 0);
        rating--;
        starNumber = typedArray.getInteger(R.styleable.FireRatingBar_fireCount, 0);
        starPadding = typedArray.getDimensionPixelSize(R.styleable.FireRatingBar_firePadding, 0);
        starNormalResId = typedArray.getResourceId(R.styleable.FireRatingBar_fireNormal, 0);
        starSelectedResId = typedArray.getResourceId(R.styleable.FireRatingBar_fireSelected, 0);
        onlyIndicator = typedArray.getBoolean(R.styleable.FireRatingBar_onlyIndicator, false);

        // add star view
        for (int x = 0; x < starNumber; x++) {
            ImageView star = new ImageView(getContext());
            star.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            star.setTag(x);
            star.setImageResource(starNormalResId);
            star.setPadding(starPadding, 0, starPadding, 0);
            star.setLayoutParams(layoutParams);
            stars.add(star);
            addView(star);
        }

        // set default touch event
        if (!onlyIndicator) {
            setOnTouchListener(mOnTouchListener);
        }
        // No listener can be attached yet, so the initial rating is applied without a callback.
        refreshRating(rating);
        typedArray.recycle();
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener onRatingBarChangeListener) {
        this.mOnRatingBarChangeListener = onRatingBarChangeListener;
    }

    public int getRating() {
        return this.rating;
    }

    /*
     * set the score;
     */
    public void setRating(int rating) {
        // Example: setRating(3) passes index 2, selecting stars 0 to 2 and storing rating 3.
        refreshRating(rating - 1);
    }

    /*
     * refresh the score;
     */
    private void refreshRating(int rating) {
        for (int x = 0; x < starNumber; x++) {
            // Images are chosen from the unclamped index, so any index at or above the count
            // selects all and any negative index selects none.
            stars.get(x).setImageResource(x <= rating ? starSelectedResId : starNormalResId);
        }
        // Example with 5 stars: index 7 clamps to 4, the field becomes 5 and the listener receives
        // 4.
        if (rating < 0) {
            rating = 0;
        } else if (rating > starNumber - 1) {
            rating = starNumber - 1;
        }
        this.rating = rating + 1;
        if (this.mOnRatingBarChangeListener != null) {
            this.mOnRatingBarChangeListener.onRatingChanged(rating);
        }
    }

    // Interface that receives notifications when the rating has changed.
    public interface OnRatingBarChangeListener {
        // @param rating The current fire rating.
        // rating must be between 0 and {starNumber}.
        void onRatingChanged(int rating);
    }
}
