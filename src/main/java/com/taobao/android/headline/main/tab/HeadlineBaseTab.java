/*
 * Base for the app's top-level tabs, leaving the fragment, title, icon resources and drag side to
 * subclasses. getTabView inflates the shared tab layout and fills in the title, the inactive icon
 * and a refresh animation. onActive later swaps icons, tells the fragment and reports page appear
 * or disappear to UTPageTracker. startAnimation and stopAnimation toggle between the icon and a
 * spinning refresh image inside the inflated view. getTabView must therefore run first, because
 * before it the view fields are null.
 */
package com.taobao.android.headline.main.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.headline.common.ui.fragment.ITabFragment;
import com.taobao.android.headline.common.ui.fragment.tab.TabItem;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.main.R;

public abstract class HeadlineBaseTab extends TabItem {

    private ImageView mIcon;
    private TextView mTextView; // 顶级tab 文字
    private Context mContext;
    private Animation mRefreshAnim;
    private ImageView mRefreshImage;

    /**
     * Set only by getTabView, so the animation methods pass null to UIUtil until the tab view
     * exists.
     */
    private View mRootView;

    public HeadlineBaseTab(Context context) {
        mContext = context;
    }

    /**
     * Hides the icon and shows the refresh image, animating it only after initAnimation has loaded
     * the animation.
     */
    public void startAnimation() {
        UIUtil.setViewVisibleFromId(mRootView, R.id.tab_icon, false);
        UIUtil.setViewVisibleFromId(mRootView, R.id.tab_refresh_image, true);
        if(mRefreshAnim!=null && mRefreshImage != null) {
            mRefreshImage.startAnimation(mRefreshAnim);
        }
    }

    /**
     * Restores the icon, hides the refresh image and clears any running refresh animation.
     */
    public void stopAnimation() {

        UIUtil.setViewVisibleFromId(mRootView, R.id.tab_icon, true);
        UIUtil.setViewVisibleFromId(mRootView, R.id.tab_refresh_image, false);
        if(mRefreshAnim!=null && mRefreshImage != null) {
            mRefreshImage.clearAnimation();
        }
    }

    @Override
    public View getTabView(LayoutInflater inflater) {
        // Returns null when inflater is null, leaving every view field unset.
        View pRet = null;
        if (inflater != null) {
            pRet = inflater.inflate(R.layout.tab_fragment_title_view, null);
            mRefreshImage = (ImageView) pRet.findViewById(R.id.tab_refresh_image);
            initTextTitle(pRet);
            initIcon(pRet);
            initAnimation();
            mRootView = pRet;
        }
        return pRet;
    }


    abstract public ITabFragment getTabFragment();

    public abstract int getActiveIconId();
    public abstract int getInactiveIconId();


    abstract public String getTextTitle();

    @Override
    public void onActive(boolean bActive) {
        // Does nothing until getTabView has found the tab_icon view.
        if (mIcon != null) {
            if (bActive) {
                setImageViewFromResource(mContext, mIcon, getActiveIconId());
            } else {
                setImageViewFromResource(mContext, mIcon, getInactiveIconId());
                // Leaving a tab also stops its refresh animation, so a hidden tab never keeps
                // spinning.
                stopAnimation();
            }

            if (getTabFragment() !=null) {
                getTabFragment().setActive(bActive);
            }

            // Reports the fragment as appearing or disappearing for usage tracking, matching the
            // active state.
            if (bActive) {
                UTPageTracker.getInstance().pageAppear(getTabFragment());
            } else {
                UTPageTracker.getInstance().pageDisappear(getTabFragment());
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public abstract boolean isDragFromLeft();

    private void initTextTitle(View rootView) {
        mTextView = (TextView) rootView.findViewById(R.id.tab_text);
        if (mTextView != null) {
            mTextView.setText(getTextTitle());
        }
    }

    private void initIcon(View rootView) {
        mIcon = (ImageView) rootView.findViewById(R.id.tab_icon);
        if (mIcon != null) {
            setImageViewFromResource(mContext, mIcon, getInactiveIconId());
        }
    }

    private void initAnimation() {
        if (mContext != null) {
            mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.tab_refresh_loading);
            if (mRefreshAnim != null) {
                LinearInterpolator lin = new LinearInterpolator();
                // A linear interpolator keeps the animation at constant speed instead of easing in
                // and out.
                mRefreshAnim.setInterpolator(lin);
            }
        }
    }

    public void setImageViewFromResource(Context context, ImageView imageView, int id) {
        if (context != null) {
            // Resources.getDrawable throws NotFoundException for an unknown id, so subclasses must
            // return valid icon ids.
            Drawable drawable = context.getResources().getDrawable(id);
            if (drawable != null && imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }

}
