package com.taobao.android.headline.common.ui.ocx.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be switched off (setScanScroll(false)); pages then change only
 * through setCurrentItem.
 */
public class HDCViewPager extends ViewPager {

    private boolean mScanScroll = true;

    public HDCViewPager(Context context) {
        super(context);
    }

    public HDCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Without swiping, a tab switch jumps straight to the page.
        super.setCurrentItem(item, mScanScroll);
    }
}
