/*
 * Feeds the texts of a pull-to-refresh LoadingLayout built from the ptr_start_five_minutes layout,
 * matching the end-side delegate but with the start label and its own view ids. layoutInflated
 * looks up and caches the arrow and label TextViews once the layout exists, and later state
 * callbacks only rewrite the label with the layout's pull, release or refreshing text. The arrow
 * shows the fixed start label, written at inflation and on reset. A view not found in the layout
 * stays null and is skipped by each callback.
 */
package com.taobao.android.headline.home.tab.fiveminutes;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.taobao.android.headline.home.R;

public class FiveMinutesLoadingDelegate implements LoadingLayout.LoadingDelegate {

    private TextView mArrow;

    private TextView mTips;

    @Override
    public int loadingLayoutId() {
        return R.layout.ptr_start_five_minutes_vertical;
    }

    @Override
    public void layoutInflated(LoadingLayout layout) {
        TextView textArrow = (TextView) layout.findViewById(R.id.ptr_five_minutes_refresh_arrow);
        if (textArrow != null) {
            mArrow = textArrow;
            mArrow.setText(R.string.start_label);
            // Without a layout text color the arrow keeps the color set in the layout XML.
            if (layout.getTextColor() != null) {
                mArrow.setTextColor(layout.getTextColor());
            }
        }

        TextView textHeader = (TextView) layout.findViewById(R.id.ptr_five_minutes_refresh_label);
        if (textHeader != null) {
            mTips = textHeader;
            mTips.setText(layout.getPullLabel());
            if (layout.getTextColor() != null) {
                mTips.setTextColor(layout.getTextColor());
            }
        }
    }

    @Override
    public void onPullImpl(LoadingLayout layout, float scaleOfLayout) {
        return;
    }

    @Override
    public void pullToRefreshImpl(LoadingLayout layout) {
        if (mTips != null) {
            mTips.setText(layout.getPullLabel());
        }
    }

    @Override
    public void refreshingImpl(LoadingLayout layout) {
        if (mTips != null) {
            mTips.setText(layout.getRefreshingLabel());
        }
    }

    @Override
    public void releaseToRefreshImpl(LoadingLayout layout) {
        if (mTips != null) {
            mTips.setText(layout.getReleaseLabel());
        }
    }

    @Override
    public void resetImpl(LoadingLayout layout) {
        if (mTips != null) {
            mTips.setText(layout.getPullLabel());
        }
        if (mArrow != null) {
            mArrow.setText(R.string.start_label);
        }
    }

    @Override
    public void onDisableChange(LoadingLayout layout, boolean disable, CharSequence oldLabel) {
        return;
    }

    @Override
    public void setLastUpdatedLabel(LoadingLayout layout, CharSequence label) {
        return;
    }
}
