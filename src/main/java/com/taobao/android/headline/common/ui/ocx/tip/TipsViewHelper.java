/*
 * Inflates a tip layout into a parent and, on each update, shows a coloured text strip that slides
 * down from above in 300 ms, waits, then slides back up and hides. init must run before update,
 * and unInit detaches the inflated view. Two pieces of state link the calls: the slide distance,
 * measured once and reused, and the pending slide-out animator, which each new update cancels so
 * an earlier hide cannot cut short the new tip.
 */
package com.taobao.android.headline.common.ui.ocx.tip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.common.R;
import com.taobao.android.headline.common.util.UIUtil;

public class TipsViewHelper {
    private ViewGroup mParent;
    private View mRootView;
    private TextView mTextView;
    private int mRefreshHeight;
    private ObjectAnimator mAnimatorOut;

    public void init(Context context, ViewGroup parent, int layoutId){
        mParent = parent;
        mRootView = UIUtil.addViewFromLayout(context, layoutId, parent);
        mTextView = (TextView)mRootView.findViewById(R.id.hint_container);
        // The slide distance read here stays zero until a layout pass; update fills it in when needed.
        mRefreshHeight = mTextView.getHeight();
    }

    /**
     * Clearing mParent makes a second call do nothing, and a call before init does nothing either.
     */
    public void unInit(){
        if(mParent != null){
            mParent.removeView(mRootView);
            mParent = null;
        }
    }

    public void update(String tipsText, int bgColor, int fontColor){
        // Empty or null text, or a helper that was never initialised, leaves the current tip
        // untouched.
        if(!TextUtils.isEmpty(tipsText) && mTextView != null) {
            if(mAnimatorOut != null){
                // Listeners are removed before cancel because cancelling a started animator still
                // calls onAnimationEnd, which would hide the text that is about to be shown.
                mAnimatorOut.removeAllListeners();
                mAnimatorOut.cancel();
            }
            mTextView.setBackgroundColor(bgColor);
            mTextView.setText(tipsText);
            mTextView.setTextColor(fontColor);
            mTextView.setVisibility(View.VISIBLE);
            if (mRefreshHeight <= 0) {
                mRefreshHeight = mTextView.getHeight();
                if (mRefreshHeight <= 0) {
                    // Fallback for a view that has not been laid out yet: a fixed layout height
                    // such as 40 becomes an exact spec of 40, while wrap content lets the text
                    // decide its own height.
                    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mTextView.measure(unspecified, ViewGroup.getChildMeasureSpec(unspecified, 0, mTextView.getLayoutParams().height));
                    mRefreshHeight = mTextView.getMeasuredHeight();
                }
            }

            // With a height of 40 the strip starts at -40, fully above its own position, and
            // reaches 0 at 300 ms.
            PropertyValuesHolder propertyValuesHolderTransIn = PropertyValuesHolder.ofFloat("translationY", -mRefreshHeight, 0);
            ObjectAnimator animatorIn = ObjectAnimator.ofPropertyValuesHolder(mTextView, propertyValuesHolderTransIn);
            animatorIn.setDuration(300);
            animatorIn.start();

            // Both animators start together; the 2000 ms start delay makes the slide-out run from
            // 2000 ms to 2300 ms, moving back to -40 for a height of 40.
            PropertyValuesHolder propertyValuesHolderTransOut = PropertyValuesHolder.ofFloat("translationY", 0, -mRefreshHeight);
            ObjectAnimator animatorOut = ObjectAnimator.ofPropertyValuesHolder(mTextView, propertyValuesHolderTransOut);
            animatorOut.setDuration(300);
            animatorOut.setStartDelay(2000);
            animatorOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(mTextView != null){
                        mTextView.setVisibility(View.GONE);
                    }
                }
            });

            animatorOut.start();
            // Kept so the next update can cancel this hide before it fires.
            mAnimatorOut = animatorOut;

        }
    }
}
