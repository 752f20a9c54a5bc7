/*
 * Shows a hint bar in a given TextView. It sets the text and background, slides the view in from
 * 28 dp above over 300 ms, then after a 2000 ms delay slides it back up over 300 ms and hides it.
 */
package com.taobao.headline.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.headline.home.util.UIUtils;

public class ToastHintHelper {

    /**
     * Default background, used when no color is given or the given string fails to parse.
     */
    public static final int DEFAULT_HINT_BG=Color.parseColor("#ffd8eeff");
    private int mRefreshHeight;
    private TextView mToastTxt;

    public ToastHintHelper(TextView mToastView) {
        mToastTxt=mToastView;
        // Slide distance: 28 dp in pixels, for the view's context.
        mRefreshHeight=(int)UIUtils.dip2px(mToastView.getContext(),28.0F);
    }

    /**
     * 显示提示, 滑入后延时滑出
     */
    public void showToast(String tip,String bgColor){
        if(mToastTxt!=null){
            int color=DEFAULT_HINT_BG;
            if(!TextUtils.isEmpty(bgColor)){
                // An unparsable color string leaves the default in place; the exception is
                // swallowed.
                try {
                    color=Color.parseColor(bgColor);
                }catch (Throwable e){}
            }
            mToastTxt.setBackgroundColor(color);
            mToastTxt.setText(tip);
            mToastTxt.setVisibility(View.VISIBLE);

            PropertyValuesHolder pvhY =
                    PropertyValuesHolder.ofFloat("translationY", -mRefreshHeight, 0);
            ObjectAnimator animatorIn = ObjectAnimator.ofPropertyValuesHolder(mToastTxt, pvhY);
            animatorIn.setDuration(300);
            animatorIn.start();

            PropertyValuesHolder pvhY2 =
                    PropertyValuesHolder.ofFloat("translationY",0, -mRefreshHeight);
            ObjectAnimator animatorOut=ObjectAnimator.ofPropertyValuesHolder(mToastTxt,pvhY2);
            animatorOut.setDuration(300);
            // Both animators start at once; the start delay makes the exit begin at 2000 ms, well
            // after the 300 ms entry ends.
            animatorOut.setStartDelay(2000);
            animatorOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(mToastTxt!=null){
                        // The view ends GONE, so each showToast call sets it VISIBLE again before
                        // animating.
                        mToastTxt.setVisibility(View.GONE);
                    }
                }
            });
            animatorOut.start();

        }
    }
}
