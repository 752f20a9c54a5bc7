package com.taobao.leopard.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tab bar of a leopard ViewPager: one SlidingTab per page, built from the custom tab layout, with
 * the page title and, when the adapter is an IconPagerAdapter, its icon glyphs (normal and
 * selected). A tap selects the page; the selected tab is marked selected and underlined with the
 * indicator colour, and the bar scrolls to keep it in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * A pager adapter that gives each page's tab an icon: a drawable or two icon glyphs.
     */
    public interface IconPagerAdapter {
        int getIconResId(int index);

        String getIconFont(int index);

        String getIconFontFill(int index);
    }

    private static final int INDICATOR_HEIGHT_DIPS = 3;

    /** The row of tabs; SlidingTabProxy hangs its badges on them. */
    final TabStrip mTabStrip;

    private int mTabViewLayoutId;
    private int mIconViewId;
    private int mTitleViewId;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private final PageChangeListener mPageChangeListener = new PageChangeListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The layout of one tab and the ids in it of the icon and of the title.
     */
    public void setCustomTabView(int layoutResId, int iconViewId, int titleViewId) {
        mTabViewLayoutId = layoutResId;
        mIconViewId = iconViewId;
        mTitleViewId = titleViewId;
    }

    /** The indicator colours, one a tab in turn. */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /** Whether the tabs share the bar's width evenly. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /** Page changes go to this listener too; set it here rather than on the pager. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /** Builds the tabs from the pager's adapter, which must be set first. */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            SlidingTab tab = new SlidingTab(getContext());
            tab.setCustomView(mTabViewLayoutId, mIconViewId, mTitleViewId);
            CharSequence title = adapter.getPageTitle(i);
            tab.setTitle(title == null ? "" : title.toString());
            if (adapter instanceof IconPagerAdapter) {
                IconPagerAdapter icons = (IconPagerAdapter) adapter;
                tab.setIcon(icons.getIconResId(i), new String[]{icons.getIconFont(i), icons.getIconFontFill(i)});
            }
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            tab.setSelected(i == mViewPager.getCurrentItem());
            mTabStrip.addView(tab, lp);
        }
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0);
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
            mTabStrip.onViewPagerPageChanged(position, 0);
            scrollToTab(position, 0);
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
    }

    /** The row of tabs, which draws the indicator under the selected one as the pager moves. */
    static class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorHeight;
        private int[] mIndicatorColors;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            mIndicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selected = getChildAt(mSelectedPosition);
            if (selected == null || mIndicatorColors == null || mIndicatorColors.length == 0) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            if (mSelectionOffset > 0f && next != null) {
                left += mSelectionOffset * (next.getLeft() - left);
                right += mSelectionOffset * (next.getRight() - right);
            }
            mIndicatorPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
        }
    }
}
