/*
 * Wraps an item view in a RecyclerView view holder without adding any state or behaviour of its
 * own.
 */
package com.taobao.android.headline.focus.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TListCommonHolder extends RecyclerView.ViewHolder{

    public TListCommonHolder(View itemView) {
        super(itemView);
    }
}
