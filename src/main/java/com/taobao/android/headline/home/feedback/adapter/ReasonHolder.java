/*
 * Plain view holder; ReasonAdapter reaches its row views only through itemView.
 */
package com.taobao.android.headline.home.feedback.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ReasonHolder extends RecyclerView.ViewHolder {

    public ReasonHolder(View itemView) {
        super(itemView);
    }

}
