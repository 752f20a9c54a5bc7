/*
 * Base for the tabs in the main tab bar. It inflates a shared tab layout with a title, an icon and
 * a refresh image, and swaps the icon for the animated refresh image while loading. Subclasses
 * supply the title, the two icon resources, and whether the drawer may be dragged open from the
 * left edge. getTabView must run first, because it finds the views that the animation and
 * activation methods use.
 */
package com.taobao.headline.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.baseui.fragment.tab.TabItem;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.headline.R;

public abstract class HeadlineBaseTab extends TabItem {
    private Context mContext;
    private View mRootView;
    private ImageView mIcon;
    private ImageView mRefreshImage;
    private TextView mTextView;
    private Animation mRefreshAnim;

    public HeadlineBaseTab(Context context) {
        super();
        mContext = context;
    }

    /**
     * Read by MainTabFragment in onDrawerPre to turn left-edge drawer tracking on or off.
     */
    public abstract boolean isDragFromLeft();

    /**
     * Hides the icon and shows the refresh image. The loading animation starts only if both the
     * animation and the image were set up in getTabView.
     */
    public void startAnimation() {
        UIUtil.setViewVisibleFromId(mRootView, R.id.tab_icon, false);
        UIUtil.setViewVisibleFromId(mRootView, R.id.tab_refresh_image, true);
        if (mRefreshAnim != null && mRefreshImage != null) {
            mRefreshImage.startAnimation(mRefreshAnim);
        }
    }

    public void stopAnimation() {
        UIUtil.setViewVisibleFromId(mRootView, R.id.tab_icon, true);
        UIUtil.setViewVisibleFromId(mRootView, R.id.tab_refresh_image, false);
        if (mRefreshAnim != null && mRefreshImage != null) {
            mRefreshImage.clearAnimation();
        }
    }

    @Override
    public View getTabView(LayoutInflater inflater) {
        View pRet = null;

        if (inflater != null) {

            pRet = inflater.inflate(R.layout.tab_fragment_title_view, null);

            mRefreshImage = (ImageView) pRet.findViewById(R.id.tab_refresh_image);

            // The subclass getters for title and icon are called here, so they must work during
            // inflation. mRootView is set only after all views are found.
            initTextTitle(pRet);
            initIcon(pRet);
            initAnimation();

            mRootView = pRet;
        }

        return pRet;
    }

    @Override
    public void onActive(boolean isActive) {
        if (mIcon != null) {
            // Becoming active only swaps the icon. Losing focus also stops any running refresh
            // animation.
            if (isActive) {
                setImageViewFromResource(mContext, mIcon, getActiveIconId());
            } else {
                setImageViewFromResource(mContext, mIcon, getInactiveIconId());
                stopAnimation();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public abstract String getTextTitle();

    public abstract int getInactiveIconId();

    public abstract int getActiveIconId();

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
                // Linear interpolation keeps the loading animation at a constant speed.
                LinearInterpolator lin = new LinearInterpolator();
                mRefreshAnim.setInterpolator(lin);
            }
        }
    }


    /**
     * Does nothing when the context or the image view is null.
     */
    public void setImageViewFromResource(Context context, ImageView imageView, int id) {
        if (context != null) {
            Drawable drawable = context.getResources().getDrawable(id);
            if (drawable != null && imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
