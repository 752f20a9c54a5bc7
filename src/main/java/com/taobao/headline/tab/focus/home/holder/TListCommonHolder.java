/*
 * Minimal RecyclerView holder that adds nothing beyond keeping the item view given to its
 * constructor.
 */
package com.taobao.headline.tab.focus.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TListCommonHolder extends RecyclerView.ViewHolder {

    public TListCommonHolder(View itemView) {
        super(itemView);
    }
}
