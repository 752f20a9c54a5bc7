/*
 * Lays tab views out in a row of equal-width cells and tracks which one is selected. Views built
 * from a TabAdapter get click listeners. A click selects the tab, tells the adapter which views
 * become inactive and active, and then reports the tap to the item-click listener. Views added
 * through addChild get the same layout but no click handling.
 */
package com.taobao.android.baseui.ocx.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class TabLayoutHost extends LinearLayout {
    
    private ITabItemClickListener mOnItemClickListener;
    
    
    private int mCurrentItem = -1;
    
    private TabAdapter mAdapter;
    
    public TabLayoutHost(Context context) {
        super(context);
    }
    
    public TabLayoutHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TabLayoutHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void addChild(View view) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 splits the row evenly, so four children each take a quarter of
        // the width.
        layoutParams.width = 0;
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        addView(view);
    }
    
    public void setAdapter(TabAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, null, this);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.width = 0;
                layoutParams.weight = 1;
                layoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams);
                
                // Each listener keeps its own loop index, so a tap reports the adapter position of
                // that view.
                TabViewOnClickListener listener = new TabViewOnClickListener(i);
                view.setOnClickListener(listener);
                
                addView(view);
            }
        }
    }
    
    public void setOnItemClickListener(ITabItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    
    public void setCurrentItem(int position) {
        if (mAdapter != null) {
            {
                // getChildAt gives null for -1 or for any index past the last child, so the first
                // selection only activates a view.
                View noActiveView = getChildAt(mCurrentItem);
                if (noActiveView != null) {
                    mAdapter.onActive(noActiveView, false);
                }
            }
            {
                View activeView = getChildAt(position);
                if (activeView != null) {
                    mAdapter.onActive(activeView, true);
                }
            }
            
            // The index is recorded only when an adapter is set, so without one the selection is
            // ignored.
            mCurrentItem = position;
        }
    }
    
    private class TabViewOnClickListener implements View.OnClickListener {
        
        private int mPosition;
        
        public TabViewOnClickListener(int position) {
            mPosition = position;
        }
        
        @Override
        public void onClick(View v) {
            // The selection is applied before the listener is told, so the listener sees the new
            // tab already marked active.
            setCurrentItem(mPosition);
            notifyOnItemClick(v, mPosition);
        }
    }
    
    private void notifyOnItemClick(View v, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }
    
}
