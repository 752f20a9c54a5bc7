/*
 * Shows a short text tip in a bar obtained through UIUtil.addViewFromLayout under a parent,
 * sliding it down into place and, after a delay, sliding it back up and hiding it. init must run
 * before update, because it keeps the parent and root view and measures the text view once to get
 * the slide distance. Each update restyles the text view and starts a fresh pair of animations,
 * cancelling any hide still pending from an earlier call. unInit detaches the root view from the
 * parent.
 */
package com.taobao.android.baseui.ocx.tip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.baseui.R;
import com.taobao.android.headline.utility.util.UIUtil;

public class TipsViewHelper {

    /**
     * Background used when update gets no color or one that Color.parseColor rejects.
     */
    public final static int DEFAULT_HINT_BG = Color.parseColor("#ffd8eeff");

    private TextView mTextView;
    private ViewGroup mParent;
    private View mRootView;
    private int mRefreshHeight;
    private ObjectAnimator mAnimOut;

    /**
     * @param context
     * @param parent
     */
    public void init(Context context, ViewGroup parent) {
        mParent = parent;
        mRootView = UIUtil.addViewFromLayout(context, R.layout.baseui_layout_tips, parent);
        mTextView = (TextView) mRootView.findViewById(R.id.hint_container);
        // Measuring with UNSPECIFIED in both directions yields the text view's natural height
        // before any tip is set; it is taken only here, so a later tip that wraps to more lines
        // still slides by this first height.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTextView.measure(unspecified, unspecified);
        mRefreshHeight = mTextView.getMeasuredHeight();
    }

    public void unInit() {
        if (mParent != null) {
            mParent.removeView(mRootView);
            mParent = null;
        }
    }

    /**
     * @param tip
     * @param color
     */
    public void update(String tip, String color) {
        if (TextUtils.isEmpty(tip)  || mTextView == null) {
            return;
        }
        int bgColor = DEFAULT_HINT_BG;
        if (!TextUtils.isEmpty(color)) {
            // A malformed color string makes parseColor throw; the empty catch keeps the default
            // background instead.
            try {
                bgColor = Color.parseColor(color);
            } catch (Throwable e) {
                ;
            }
        }
        mTextView.setBackgroundColor(bgColor);
        mTextView.setText(tip);
        mTextView.setVisibility(View.VISIBLE);
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise set the just-shown view GONE.
        if (mAnimOut != null) {
            mAnimOut.removeAllListeners();
            mAnimOut.cancel();
        }

        // 画入动画
        PropertyValuesHolder translationIn = null;
        // Starts one full bar height above the laid-out position and settles at 0 over 300 ms.
        translationIn = PropertyValuesHolder.ofFloat("translationY", -mRefreshHeight, 0);
        ObjectAnimator animIn = ObjectAnimator.ofPropertyValuesHolder(mTextView, translationIn);
        animIn.setDuration(300);
        animIn.start();

        //动画结束之后延时隐藏
        PropertyValuesHolder translationOut = null;
        translationOut = PropertyValuesHolder.ofFloat("translationY", 0, -mRefreshHeight);
        ObjectAnimator animOut = ObjectAnimator.ofPropertyValuesHolder(mTextView, translationOut);
        animOut.setDuration(300);
        // Both animators start together, so the slide-in ends at 300 ms and the slide-out runs
        // from 2000 to 2300 ms, leaving the tip fully shown for about 1.7 s.
        animOut.setStartDelay(2000);
        animOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTextView != null) {
                    mTextView.setVisibility(View.GONE);
                }
            }
        });
        animOut.start();
        // Kept only so the next update can cancel it; unInit does not touch it.
        mAnimOut = animOut;
    }
}
