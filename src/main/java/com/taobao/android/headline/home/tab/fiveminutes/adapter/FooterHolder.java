/*
 * Shows read progress in the list's last row, through a ProcessCircleView found in the row layout.
 */
package com.taobao.android.headline.home.tab.fiveminutes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.tab.fiveminutes.ui.ProcessCircleView;

/**
 * 五分钟TabFooter计数器的View Holder，需要和Adapter对齐
 */
public class FooterHolder extends RecyclerView.ViewHolder {

    private ProcessCircleView processView;


    public FooterHolder(View itemView) {
        super(itemView);
        processView = (ProcessCircleView) itemView.findViewById(R.id.fm_footer_read_status);

    }

    /**
     * Caps count at remain before setting it, so progress never passes the maximum; for example,
     * remain 4 and count 6 show 4 of 4.
     */
    void bindView(int remain, int count, String day) {
        count = count > remain ? remain : count;
        processView.setCurrentProcess(count);
        processView.setMaxProcess(remain);
    }
}
