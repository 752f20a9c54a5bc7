/*
 * Builds one TextView per adapter page inside a single horizontal LinearLayout and keeps it in
 * step with a ViewPager. The index shared by all the code is mSelectedPosition, which renderTabs
 * reads to style the tabs and onDraw reads to place the indicator. A tap calls
 * ViewPager.setCurrentItem, the pager's onPageSelected reaches mInternalPageListener, and
 * refreshScrollTab then restyles, redraws and scrolls the bar. Every pager event is also passed on
 * to the outside listener. setViewPager reads the adapter only once, so the pager should have its
 * adapter before that call.
 */
package com.taobao.android.slidingtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal tab bar kept in step with a ViewPager: one tab per page titled by getPageTitle, a
 * line under the selected tab, a tap selects the page. Each tab is handed to the
 * OnTabRenderCallback whenever the selection changes, so the host can style it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Called for every tab when the tabs are built and whenever the selected page changes.
     */
    public interface OnTabRenderCallback {
        void onTabRender(TextView textView, int position, boolean selected);
    }

    /**
     * SELECTED_COLOR colours both the selected tab's text and the indicator line, and NORMAL_COLOR
     * colours the text of every other tab.
     */
    private static final int SELECTED_COLOR = 0xFFFF5000;
    private static final int NORMAL_COLOR = 0xFF333333;

    /**
     * The only child of the scroll view; a tab's index in it equals its page position, which
     * clicking, styling and drawing all rely on.
     */
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private OnTabRenderCallback mOnTabRenderCallback;
    /**
     * If this index has no tab, getChildAt returns null, so no indicator is drawn and no scroll
     * happens.
     */
    private int mSelectedPosition;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the bar's size when the tabs are narrower than the
        // screen.
        setFillViewport(true);
        // The scroll view skips onDraw unless this flag is cleared, and onDraw is what paints the
        // indicator.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to px, cut to an int: at density 3.0 the indicator is 6 px high and the tab
        // padding is 36 px.
        mIndicatorHeight = (int) (2 * density);
        mTabPadding = (int) (12 * density);
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnTabRenderCallback(OnTabRenderCallback callback) {
        mOnTabRenderCallback = callback;
    }

    /**
     * Page changes of the pager are passed on to this listener; null stops that.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Builds the tabs again from the pager's adapter and follows its page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the old pager so its page changes no longer move this bar.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mInternalPageListener);
        }
        mViewPager = viewPager;
        // The old tabs are cleared before the null check, so passing null leaves an empty bar.
        mTabStrip.removeAllViews();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mInternalPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the count is 0, so the loop never calls getPageTitle.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(mTabClickListener);
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The listener only reports later changes, so the starting page is read directly from the
        // pager.
        mSelectedPosition = viewPager.getCurrentItem();
        renderTabs();
    }

    /**
     * Marks the pager's current page and scrolls the bar so its tab is in view.
     */
    public void refreshScrollTab() {
        if (mViewPager != null) {
            mSelectedPosition = mViewPager.getCurrentItem();
        }
        renderTabs();
        // Centres the tab on screen: with a tab at left 400 and width 100 in a 300 px bar, the
        // scroll goes to 400 - 100 = 300, which puts the tab at 100..200.
        View selected = mTabStrip.getChildAt(mSelectedPosition);
        if (selected != null) {
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    /**
     * The fixed colours are set before the callback runs, so the callback can override them.
     * invalidate() then moves the indicator.
     */
    private void renderTabs() {
        int count = mTabStrip.getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast holds because setViewPager adds only TextViews to the strip.
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            boolean selected = i == mSelectedPosition;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            if (mOnTabRenderCallback != null) {
                mOnTabRenderCallback.onTabRender(tab, i, selected);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = mTabStrip.getChildAt(mSelectedPosition);
        if (selected != null) {
            // The bar sits in the bottom mIndicatorHeight pixels and is inset by the tab padding
            // on each side, so it spans only the text area.
            canvas.drawRect(selected.getLeft() + mTabPadding, getHeight() - mIndicatorHeight,
                    selected.getRight() - mTabPadding, getHeight(), mIndicatorPaint);
        }
    }

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns -1 for a view that is not a tab, and that case is ignored.
            int index = mTabStrip.indexOfChild(v);
            if (index >= 0 && mViewPager != null) {
                // No restyling happens here; it follows when the pager calls onPageSelected.
                mViewPager.setCurrentItem(index);
            }
        }
    };

    private final ViewPager.OnPageChangeListener mInternalPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The bar is updated before the outside listener hears of the page.
            mSelectedPosition = position;
            refreshScrollTab();
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };
}
