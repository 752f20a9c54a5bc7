package com.taobao.headline.customview.dragview;

import android.view.View;

/**
 * Forwards a tap on a cancel icon to the adapter's OnRemoveItemListener with the position tagged
 * in getView; it removes nothing itself and does nothing without a listener.
 */
class RemoveItemClickListener implements View.OnClickListener {

    final DragAdapter adapter;

    RemoveItemClickListener(DragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (adapter.mOnRemoveItemListener != null) {
            adapter.mOnRemoveItemListener.onRemoveItem(position);
        }
    }
}
