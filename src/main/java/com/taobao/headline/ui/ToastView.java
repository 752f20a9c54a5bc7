/*
 * A FrameLayout used as a short-lived message. setText writes into the child with id
 * android.R.id.text1. showWithAnim plays the fivemin_toast_in animation and schedules the two
 * runnables held in its fields, and destory cancels them. Call destory before dropping the view
 * early, so that neither runnable fires afterwards.
 */
package com.taobao.headline.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.headline.R;

public class ToastView extends FrameLayout {
    public ToastView(Context context) {
        super(context);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(CharSequence txt) {
        // The lookup runs on every call, and the method does nothing if no child has
        // android.R.id.text1.
        TextView textView = (TextView) findViewById(android.R.id.text1);
        if (textView != null) {
            textView.setText(txt);
        }
    }
    public void showWithAnim() {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fivemin_toast_in);
        startAnimation(inAnim);
        // Both delays count from this call: mAnimationRunnable runs at 2000 ms and mRemoveRunnable
        // at 3300 ms, which leaves 1300 ms between them.
        postDelayed(mAnimationRunnable, DURATION_BEFORE_ANIMATE_OUT);
        postDelayed(mRemoveRunnable, DURATION_BEFORE_REMOVE);
    }



    static final int DURATION_BEFORE_REMOVE = 3300;
    static final int DURATION_BEFORE_ANIMATE_OUT = 2000;

    public Runnable mRemoveRunnable = new ToastRemoveRunnable(this);
    public Runnable mAnimationRunnable = new ToastAnimationRunnable(this);



    public void destory(){
        removeCallbacks(mAnimationRunnable);
        removeCallbacks(mRemoveRunnable);
    }

}
