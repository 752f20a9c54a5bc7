package com.taobao.leopard.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The support ViewPager whose swiping can be turned off (pages then change only from code, such
 * as the tabs) and which keeps at least a given number of pages ready on each side of the current
 * one.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    private boolean mCanScroll = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /**
     * The pages beside the current one to prepare before they are shown. A larger offscreen page
     * limit already keeps more ready, and is left as it is.
     */
    public void setPrepareNumber(int prepareNumber) {
        if (prepareNumber > getOffscreenPageLimit()) {
            setOffscreenPageLimit(prepareNumber);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mCanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mCanScroll && super.onTouchEvent(event);
    }
}
