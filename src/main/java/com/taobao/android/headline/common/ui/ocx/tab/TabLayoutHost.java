/*
 * Lays out tab views side by side in equal-width slots and tracks which one is selected.
 * setAdapter asks the adapter for one view per position and gives each view a click listener that
 * carries its position. A click first moves the selection through setCurrentItem, which tells the
 * adapter to mark the old view inactive and the new one active. It then reports the view and
 * position to the registered ITabItemClickListener. The selected child index is kept in
 * mCurrentItem.
 */
package com.taobao.android.headline.common.ui.ocx.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 显示分类TAB LayoutHost
 */
public class TabLayoutHost extends LinearLayout {
    private ITabItemClickListener mOnItemClickListener;
    private TabAdapter mAdapter;
    /**
     * -1 makes getChildAt return null on the first setCurrentItem call, so no view is deactivated
     * then.
     */
    private int mCurrentItem = -1;

    public TabLayoutHost(Context context) {
        super(context);
    }

    public TabLayoutHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChild(View childView) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 gives each child an equal share of the row in the default
        // horizontal orientation; three tabs in 300 px get 100 px each. Views added through
        // addChild get no click listener, so tapping them neither changes the selection nor
        // reaches the item listener.
        layoutParams.width = 0;
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        childView.setLayoutParams(layoutParams);
        addView(childView);
    }

    public void setAdapter(TabAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
            int count = adapter.getCount();
            // Children already present are kept, so these click positions match the child indexes
            // that setCurrentItem uses only when the host starts empty.
            for (int i = 0; i < count; ++i) {
                View view = adapter.getView(i, null, TabLayoutHost.this);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = 0;
                layoutParams.weight = 1;
                layoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams);
                TabViewOnClickListener tabViewOnClickListener = new TabViewOnClickListener(i);
                view.setOnClickListener(tabViewOnClickListener);
                addView(view);
            }
        }
    }

    public void setOnItemClickListener(ITabItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setCurrentItem(int position) {
        if (mAdapter != null) {
            View deactiveView = getChildAt(mCurrentItem);
            if (deactiveView != null) {
                mAdapter.onActive(deactiveView, false);
            }

            View activeView = getChildAt(position);
            if (activeView != null) {
                mAdapter.onActive(activeView, true);
            }
            mCurrentItem = position;
        }
    }

    private void notifyOnItemClick(View view, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, position);
        }
    }

    private class TabViewOnClickListener implements OnClickListener {
        private int mPosition;

        public TabViewOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            TabLayoutHost.this.setCurrentItem(mPosition);
            TabLayoutHost.this.notifyOnItemClick(v, mPosition);
        }
    }
}
