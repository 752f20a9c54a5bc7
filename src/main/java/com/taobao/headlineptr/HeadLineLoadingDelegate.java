/*
 * Pull-to-refresh header delegate that animates images instead of showing text. It hides the tips
 * label and steps the loading image's frame animation in line with how far the user has pulled. On
 * release-to-refresh it swaps to the refreshing image and starts its animation. Every callback
 * uses the views captured in layoutInflated, so that call has to come first. Reset, disable and
 * last-updated events are ignored.
 */
package com.taobao.headlineptr;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class HeadLineLoadingDelegate implements LoadingLayout.LoadingDelegate {
    protected ImageView mLoadingImage;
    protected ImageView mRefreshingImage;
    protected TextView mTips;

    @Override
    public int loadingLayoutId() {
        return R.layout.headline_pull_to_refresh_header_vertical;
    }

    @Override
    public void layoutInflated(LoadingLayout parent) {
        View loadingView = parent.findViewById(R.id.pull_to_refresh_image);
        if (loadingView != null) {
            mLoadingImage = (ImageView) loadingView;
        }

        View refreshingView = parent.findViewById(R.id.refreshing_image);
        if (refreshingView != null) {
            mRefreshingImage = (ImageView) refreshingView;
        }

        View tipsView = parent.findViewById(R.id.pull_to_refresh_tips);
        if (tipsView != null) {
            mTips = (TextView) tipsView;
            mTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullImpl(LoadingLayout parent, float scaleOfLayout) {
        // The frame index grows with the pull scale and is clamped to the last frame. With 10
        // frames, scale 0.35 gives min(3.5, 9) = 3.5, which truncates to frame 3, and scale 1.2
        // gives min(12, 9), which is frame 9. A background that is not an AnimationDrawable is
        // left alone.
        Drawable background = mLoadingImage.getBackground();
        if (background instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) background;
            int animCount = anim.getNumberOfFrames();
            int animIndex = (int) Math.min(animCount * scaleOfLayout, animCount - 1);
            if (anim != null) {
                anim.selectDrawable(animIndex);
            }
        }
    }

    @Override
    public void pullToRefreshImpl(LoadingLayout parent) {
        // Going back to the pull state shows the stepped image again and hides the refreshing
        // image.
        mLoadingImage.setVisibility(View.VISIBLE);
        mRefreshingImage.setVisibility(View.GONE);
    }

    @Override
    public void refreshingImpl(LoadingLayout parent) {
        // Only starts the animation; releaseToRefreshImpl is the place that switches the images'
        // visibility.
        Drawable refreshing = mRefreshingImage.getBackground();
        if (refreshing instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) refreshing;
            drawable.start();
        }
    }


    @Override
    public void releaseToRefreshImpl(LoadingLayout parent) {
        mLoadingImage.setVisibility(View.GONE);
        mRefreshingImage.setVisibility(View.VISIBLE);

        Drawable refreshing = mRefreshingImage.getBackground();
        if (refreshing instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) refreshing;
            drawable.start();
        }
    }

    @Override
    public void resetImpl(LoadingLayout parent) {

    }

    @Override
    public void onDisableChange(LoadingLayout parent, boolean isDisable, CharSequence label) {

    }

    @Override
    public void setLastUpdatedLabel(LoadingLayout parent, CharSequence label) {

    }
}
