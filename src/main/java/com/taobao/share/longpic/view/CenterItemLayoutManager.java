/*
 * Centers a horizontal row of fixed-width items by reporting equal padding on both sides.
 */
package com.taobao.share.longpic.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CenterItemLayoutManager extends LinearLayoutManager {

    private int mParentWidth;

    private int mItemWidth;

    private int nums;

    public CenterItemLayoutManager(Context context, final int parentWidth, int itemWidth, int nums) {
        super(context);
        this.mParentWidth = parentWidth;
        this.mItemWidth = itemWidth;
        this.nums = nums;
    }

    @Override
    public int getPaddingLeft() {
        // Example: a 1080 px parent with four 207 px items totals 828 px, so each side gets (1080
        // - 828) / 2 = 126 px. A row that fills or overflows the parent uses the view's own
        // padding.
        int totalItemWidth = mItemWidth * nums;
        if (totalItemWidth >= mParentWidth) {
            return super.getPaddingLeft();
        } else {
            float f = mParentWidth / 2f - totalItemWidth / 2f;
            return Math.round(f);
        }
    }

    @Override
    public int getPaddingRight() {
        // Mirrors the left padding so the row stays centered.
        return getPaddingLeft();
    }
}
