/*
 * Horizontal, scrollable tab bar kept in step with a ViewPager whose adapter must be a
 * ColumnPagerAdapter. setViewPager rebuilds one tab per column from the custom tab layout, so
 * setCustomTabView has to come first, and installs its own page listener that forwards each
 * callback to the listener given through setOnPageChangeListener. Pager scrolling moves the bar so
 * the active tab sits near the left edge, and each selection recolours titles, toggles the
 * underline and sends an analytics event. Tab clicks switch the pager, mark the next selection as
 * a click rather than a slide through utPageSwitchByBtn, and for columns not flagged webview
 * unbind the user when AppConfig.sZhiBoJianLogin is set.
 */
package com.taobao.headline.module.list.home.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.headline.bean.pojo.GetBaseData;
import com.taobao.headline.core.AppConfig;
import com.taobao.headline.module.list.home.ColumnPagerAdapter;
import com.taobao.headline.module.list.home.ZhiBoJianService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.a$a;

import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Allows complete control over the colors drawn in the tab layout.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position}
         *         is selected.
         */
        int getIndicatorColor(int position);

    }

    /**
     * Gap kept left of a tab when scrolling to it; converted to pixels in the constructor.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private int mTitleOffset;

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    private boolean mDistributeEvenly;



    /**
     * Set by a tab click just before setCurrentItem, then read and reset in onPageSelected, so the
     * event can tell a click from a swipe.
     */
    private boolean utPageSwitchByBtn;

    private ViewPager mViewPager;
    /**
     * Column id as text; the tab whose column id equals its parsed value is marked selected and
     * scrolled into view during population.
     */
    private String mColumnId;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    /**
     * Single child of this scroll view, holding one view per tab in adapter order.
     */
    private final SlidingTabStrip mTabStrip;

    /**
     * Column list indexed like the tabs; only TabClickListener reads it, to check a column's flag.
     */
    private List<GetBaseData.Data.Column> columns;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // At density 2.0, 24 dips become a 48-pixel offset.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets whether the Tab Layout should fill the view
     *
     * @param distributeEvenly
     *            whether all tab's should be evenly distributed
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setColumnId(String columnId) {
        mColumnId = columnId;
    }


    /**
     * Set the {ViewPager.OnPageChangeListener}. When using {SlidingTabLayout} you are required to set any
     * {ViewPager.OnPageChangeListener} through this method. This is so that the layout can update
     * it's scroll position correctly.
     *
     * @param listener
     *            the listener for page changes.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId
     *            Layout id.
     * @param textViewId
     *            id of the {TextView} in the inflated view
     */
    public void setCustomTabView(int layoutResId, int textViewId, int imageViewId) {
        // Must be set before setViewPager, because populateTabStrip inflates this layout and looks
        // up this text view for every tab.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // Realigns the bar to the current page on attach, since no scroll callback comes until
            // the pager moves.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the
     * pager content (number of tabs and tab titles) does not change after this
     * call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // 清除所有缓存的tabItem View
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            // The pager's listener is replaced here, which is why outside listeners must go
            // through setOnPageChangeListener to still be called.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        // 16 dips become 32 pixels at density 2.0, applied on all four sides.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private void populateTabStrip() {
        // The cast fails for any other adapter type; getColumn supplies each tab's name, id and
        // tag.
        final ColumnPagerAdapter adapter = (ColumnPagerAdapter) mViewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            // Zero width with weight 1 lets the strip split its width equally among the tabs.
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            GetBaseData.Data.Column column = adapter.getColumn(i);
            tabTitleView.setText(column.name);
            // The current page's title gets the highlight colour and its underline is shown;
            // onPageSelected keeps both in step afterwards.
            if(i == mViewPager.getCurrentItem()){
                tabTitleView.setTextColor(Color.parseColor("#ee0a3b"));
            }else{
                tabTitleView.setTextColor(Color.parseColor("#051b28"));
            }
            tabView.setOnClickListener(tabClickListener);

            View line = tabView.findViewById(R.id.headline_column_bottom_line);
            if(i == mViewPager.getCurrentItem()){
                line.setVisibility(View.VISIBLE);
            }
            // parseColumnId returns 0 for text that is not a number, which would then match a
            // column whose id is 0.
            if(!TextUtils.isEmpty(mColumnId)
                    && parseColumnId(mColumnId) == column.id){
                // The scroll is posted 800 ms later, after layout has given the tab its position.
                tabView.setSelected(true);
                //自动横向滚动
                tabView.postDelayed(new ScrollToSelectedTab(SlidingTabLayout.this,
                        tabView), 800L);
            }
            TextView tagText = (TextView)tabView.findViewById(R.id.headline_column_tag_text);
            // A tag text shows the badge and sets the column layout's right margin to 16 pixels,
            // unscaled; without one the badge is removed from layout.
            if(!TextUtils.isEmpty(column.tagText)){
            	tagText.setText(column.tagText);
            	tagText.setVisibility(View.VISIBLE);
            	RelativeLayout parentLayout = (RelativeLayout)tabView.findViewById(R.id.headline_column_layout);
            	LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams)parentLayout.getLayoutParams();
            	parentParams.rightMargin = 16;
            	parentLayout.setLayoutParams(parentParams);
            }else{
            	tagText.setVisibility(View.GONE);
            }

            mTabStrip.addView(tabView);
        }
    }

    /**
     * Parses a base-10 int; any failure, including an out-of-range value, yields 0.
     */
    private int parseColumnId(String url) {
        int columnId = 0;
        try {
            columnId = Integer.parseInt(url);
        } catch (Exception e) {
        }

        return columnId;
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // 上边的界面不在当前的viewpager的范围内的话，就不移动了
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);

        if (selectedChild != null) {
            // Example: tab 3 with its left edge at 300 pixels, offset 0 and a 48-pixel title
            // offset scrolls to 252; tab 0 at rest scrolls to its own left edge.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make
                // sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            // HorizontalScrollView clamps the target to its scrollable range, so a negative value
            // stops at 0.
            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * 当用户点击导航栏的时候，切换到相应的界面
     *
     */
    private class TabClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // Finds the clicked tab's index by identity among the strip's children.
                for (int i = 0; i < mTabStrip.getChildCount(); ++i) {
                    if (v == mTabStrip.getChildAt(i)) {
                        // True only when the click moves to another page; it is set before
                        // setCurrentItem because the selection callback reads it.
                        utPageSwitchByBtn = mViewPager != null && mViewPager.getCurrentItem() != i;
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(i);
                        }
                        // For non-webview columns a bound user is unbound; an exception here, such
                        // as from a columns list never set, is swallowed after the page has
                        // already switched.
                        if(!"webview".equalsIgnoreCase(columns.get(i).flag)) {
                            if(AppConfig.sZhiBoJianLogin) {
                                new ZhiBoJianService().unbindAccs();
                            }
                        }
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * viewpager切换的滑动控件
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Last state from onPageScrollStateChanged, used to tell a settled selection from one made
         * mid-drag.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int count = mTabStrip.getChildCount();
            if (count == 0 || position < 0 || position >= count) {
                return;
            }

            View selectedTitle = mTabStrip.getChildAt(position);
            // Adds the swiped fraction of the tab's width: halfway past a 200-pixel tab gives an
            // extra 100 pixels.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle onPageScrolled already moves the bar, so only a selection
            // made while idle, such as one set in code, scrolls here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(position, 0);
            }
            // Recolours every tab and shows the underline only under the selected one.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View child = mTabStrip.getChildAt(i);
                child.setSelected(position == i);
                TextView title = (TextView)child.findViewById(mTabViewTextViewId);
                View line = child.findViewById(R.id.headline_column_bottom_line);
                if(child.isSelected()){
                    title.setTextColor(Color.parseColor("#ee0a3b"));
                    line.setVisibility(View.VISIBLE);
                }else{
                    title.setTextColor(Color.parseColor("#051b28"));
                    line.setVisibility(View.INVISIBLE);
                }
            }
            ColumnPagerAdapter columnAdapter = ((ColumnPagerAdapter)mViewPager.getAdapter());
            GetBaseData.Data.Column column = columnAdapter.getColumn(position);
            // Both branches send the same event and tab id and differ only in mode: click when the
            // change came from a tab click, slide otherwise.
            if(utPageSwitchByBtn){
                a$a builder = new a$a("Page_Headline", "Button-Tab");
                builder.setProperty("tab_id", column.id + "");
                builder.setProperty("mode", "click");
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            } else {
                a$a builder = new a$a("Page_Headline", "Button-Tab");
                builder.setProperty("tab_id", column.id + "");
                builder.setProperty("mode", "slide");
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
            // Cleared so the next swipe is not reported as a click.
            utPageSwitchByBtn = false;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored before forwarding, so onPageSelected sees the current state.
            scrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Must be indexed like the pager's columns, since TabClickListener looks it up by tab index.
     */
    public void setColumns(List<GetBaseData.Data.Column> columns) {
        this.columns = columns;
    }
}
