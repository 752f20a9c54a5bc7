/*
 * Builds a row of tabs from views handed to addChild. Each added view gets a click handler that
 * reports its index to the listener set by setOnItemClickListener, and the listener may be set
 * before or after the tabs are added.
 */
package com.taobao.android.headline.common.ui.ocx.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.headline.common.ui.ocx.tab.ITabItemClickListener;

/**
 * Tab strip: each added child takes an equal share of the row, and a tap reports its position to
 * the listener. The tabs draw their own active state.
 */
public class TabView extends LinearLayout {

    private ITabItemClickListener mOnItemClickListener;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChild(View childView) {
        // Width 0 with weight 1 splits the space evenly in a horizontal layout: three tabs on a
        // 900 px row get 300 px each.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.CENTER;
        childView.setLayoutParams(layoutParams);
        // The index is fixed when the view is added: the first child reports 0, the third 2. These
        // stay right only while children are added through addChild in order and none are removed.
        final int position = getChildCount();
        childView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the latest listener gets the tap; with none
                // set, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        addView(childView);
    }

    public void setOnItemClickListener(ITabItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
