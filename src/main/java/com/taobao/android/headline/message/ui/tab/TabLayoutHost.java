/*
 * Tab strip built from a TabAdapter: setAdapter adds one child per adapter item, each with a click
 * listener bound to its index. A click runs setCurrentItem, which has the adapter deactivate the
 * previous child and activate the new one. It then passes the view and index to the
 * ITabItemClickListener.
 */
package com.taobao.android.headline.message.ui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Hosts the tab views and manages tab selection.
 * 
 */
public class TabLayoutHost extends LinearLayout {
	private TabAdapter mAdapter;
	/**
	 * -1 means no tab is selected; getChildAt(-1) returns null, so the first selection deactivates
	 * nothing.
	 */
	private int mCurrentItem = -1;
	private ITabItemClickListener mOnItemClickListener;

	public TabLayoutHost(Context context) {
		super(context);
	}

	public TabLayoutHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabLayoutHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(TabAdapter adapter) {
		if (adapter == null) {
			return;
		}

		this.mAdapter = adapter;
		int count = adapter.getCount();

		for (int i = 0; i < count; ++i) {
			View childrenView = adapter.getView(i, null, this);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Zero width plus weight 1 splits the width evenly between tabs in a horizontal
			// layout.
			lp.width = 0;
			lp.weight = 1;
			lp.gravity = Gravity.CENTER;
			childrenView.setLayoutParams(lp);

			TabViewOnClickListener clickListener = new TabViewOnClickListener(i);
			childrenView.setOnClickListener(clickListener);

			this.addView(childrenView);
		}
	}

	public void setOnItemClickListener(ITabItemClickListener clickListener) {
		this.mOnItemClickListener = clickListener;
	}

	/**
	 * Example: going from 0 to 2 calls onActive(child 0, false), then onActive(child 2, true), and
	 * stores 2.
	 */
	public void setCurrentItem(int position) {
		if (mAdapter != null) {
			View noActiveView = this.getChildAt(mCurrentItem);

			if (noActiveView != null) {
				mAdapter.onActive(noActiveView, false);
			}

			View activeView = this.getChildAt(position);
			if (activeView != null) {
				mAdapter.onActive(activeView, true);
			}

			this.mCurrentItem = position;
		}
	}

	private void notifyOnItemClick(View convertView, int position) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(convertView, position);
		}
	}

	private class TabViewOnClickListener implements View.OnClickListener {
		private int mPosition;

		public TabViewOnClickListener(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// The selection changes before the listener runs, so the listener sees the new tab.
			setCurrentItem(mPosition);
			notifyOnItemClick(v, mPosition);
		}

	}
}
