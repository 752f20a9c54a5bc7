/*
 * Drives the text of a pull-to-refresh LoadingLayout whose content comes from the
 * ptr_end_five_minutes layout. After the layout inflates it, layoutInflated caches the arrow and
 * label TextViews, and the state callbacks then switch the label between the layout's pull,
 * release and refreshing texts. The arrow keeps the fixed end label, which only inflation and
 * reset write. A view missing from the layout stays null, so each callback checks before writing
 * and otherwise does nothing.
 */
package com.taobao.android.headline.home.tab.fiveminutes;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.taobao.android.headline.home.R;

public class FiveMinutesEndLoadingDelegate implements LoadingLayout.LoadingDelegate {

    private TextView mArrow;

    private TextView mTips;

    @Override
    public int loadingLayoutId() {
        return R.layout.ptr_end_five_minutes_vertical;
    }

    @Override
    public void layoutInflated(LoadingLayout layout) {
        TextView textArrow =
                (TextView) layout.findViewById(R.id.ptr_end_five_minutes_refresh_arrow);
        if (textArrow != null) {
            mArrow = textArrow;
            mArrow.setText(R.string.end_label);
            // Tints only when the layout has a text color; otherwise the color from the layout XML
            // stays.
            if (layout.getTextColor() != null) {
                mArrow.setTextColor(layout.getTextColor());
            }
        }

        TextView textHeader = (TextView) layout.findViewById(R.id.ptr_end_five_minutes_refresh_label);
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
        // Pull progress is ignored, so nothing scales or rotates while dragging.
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

    /**
     * Puts both views back to the text they got at inflation.
     */
    @Override
    public void resetImpl(LoadingLayout layout) {
        if (mTips != null) {
            mTips.setText(layout.getPullLabel());
        }
        if (mArrow != null) {
            mArrow.setText(R.string.end_label);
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
