/*
 * Pull-to-refresh delegate for the end of a list that shows only text. After the shared header
 * layout is inflated it hides both images and drives the tips label from the LoadingLayout's pull,
 * release, refreshing and disable labels. Every later callback uses the views found in
 * layoutInflated, so that call must come first; a view missing from the layout stays null and its
 * updates are skipped. Pull progress and last-updated labels are ignored.
 */
package com.taobao.headlineptr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class HeadLineEndLoadingDelegate implements LoadingLayout.LoadingDelegate {
    protected ImageView mLoadingImage;
    protected ImageView mRefreshingImage;
    protected TextView mTips;

    @Override
    public int loadingLayoutId() {
        return R.layout.headline_pull_to_refresh_header_vertical;
    }

    @Override
    public void layoutInflated(LoadingLayout parent) {

        // Both images are hidden here, and this class only ever sets them to GONE, so this footer
        // never animates.
        View loadingView = parent.findViewById(R.id.pull_to_refresh_image);
        if (loadingView != null) {
            mLoadingImage = (ImageView) loadingView;
            mLoadingImage.setVisibility(View.GONE);
        }

        View refreshingView = parent.findViewById(R.id.refreshing_image);
        if (refreshingView != null) {
            mRefreshingImage = (ImageView) refreshingView;
            mRefreshingImage.setVisibility(View.GONE);
        }

        View tipsView = parent.findViewById(R.id.pull_to_refresh_tips);
        if (tipsView != null) {
            mTips = (TextView) tipsView;
            mTips.setText(parent.getPullLabel());
            // A null text color from the parent leaves the layout's own color in place.
            if (parent.getTextColor() != null) {
                mTips.setTextColor(parent.getTextColor());
            }
        }
    }

    @Override
    public void onPullImpl(LoadingLayout parent, float scaleOfLayout) {

    }

    @Override
    public void pullToRefreshImpl(LoadingLayout parent) {
        if (mTips != null) {
            mTips.setText(parent.getPullLabel());
        }
    }

    @Override
    public void refreshingImpl(LoadingLayout parent) {
        if (mTips != null) {
            mTips.setText(parent.getRefreshingLabel());
        }
    }


    @Override
    public void releaseToRefreshImpl(LoadingLayout parent) {
        if (mTips != null) {
            mTips.setText(parent.getReleaseLabel());
        }
    }

    @Override
    public void resetImpl(LoadingLayout parent) {
        mTips.setText(parent.getPullLabel());
    }

    /**
     * Disabling re-hides the images and replaces the text with the given label; enabling goes back
     * to the pull label through resetImpl.
     */
    @Override
    public void onDisableChange(LoadingLayout parent, boolean isDisable, CharSequence label) {
        if (isDisable) {
            disableChange(label);
        } else {
            resetImpl(parent);
        }
    }

    @Override
    public void setLastUpdatedLabel(LoadingLayout parent, CharSequence label) {

    }

    private void disableChange(CharSequence label) {
        if (mLoadingImage != null) {
            mLoadingImage.setVisibility(View.GONE);
        }
        if (mRefreshingImage != null) {
            mRefreshingImage.setVisibility(View.GONE);
        }
        if (mTips != null) {
            mTips.setText(label);
        }
    }
}
