/*
 * Shows a month-by-month calendar of reading footprints above a list fragment for the selected
 * day. The activity pages one MonthView per month from a fixed minimum month up to the current
 * month; the adapter builds each page, keeps instantiated pages in a position-keyed map and, when
 * a page becomes current, queries the footprint store once per day and underlines days that have
 * reads. Tapping a day updates the adapter's selection, then the activity forwards the day to the
 * fragment tagged "footprint" and logs a click. The toggle button switches all pages between two
 * and six visible weeks and sets the pager's target height to match.
 */
package com.taobao.android.headline.personal.footprint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.provider.PageCacheProvider;
import com.taobao.android.headline.common.provider.PageCacheProviderProxy;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.StringUtil;
import com.taobao.android.headline.personal.R;
import com.taobao.android.headline.personal.widget.MonthView;
import com.taobao.android.headline.personal.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class FootprintActivity extends BaseActivity {
    private ViewPager monthContainer;
    private ImageView tvToggle;
    private ImageView ivPreviousMonth, ivNextMonth;
    private MonthPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprint);
        // initView must run first because later steps use its views, and initData must precede
        // initListener, which registers on the adapter that initData creates.
        initView();
        initActionBar();
        initData();
        initListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the anonymous page listener, which refers back to this activity and its
        // adapter.
        monthContainer.setOnPageChangeListener(null);
    }

    private void initView() {
        monthContainer = (ViewPager) findViewById(R.id.vp_month_container);
        tvToggle = (ImageView) findViewById(R.id.tv_toggle);
        ivPreviousMonth = (ImageView) findViewById(R.id.iv_previous_month);
        ivNextMonth = (ImageView) findViewById(R.id.iv_next_month);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Raises the action bar by 1dp, converted to pixels for this screen's density.
            actionBar.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
        }
    }

    private void initData() {
        // Starts with today selected and two weeks per page visible.
        mAdapter = new MonthPagerAdapter(this, Calendar.getInstance(), 2);
        monthContainer.setAdapter(mAdapter);
        // Today's month is the last page, because the page count is measured up to the current
        // month, so the pager opens there.
        monthContainer.setCurrentItem(mAdapter.getPositionForDay(Calendar.getInstance()));
        // The tag "footprint" is how the day listener finds this fragment again.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.read_feed_container, FootprintFragment.newInstance(mAdapter.getSelectedDay()),
                        "footprint")
                .commit();
    }

    private void initListener() {

        mAdapter.setOnDaySelectedListener(new OnDaySelectedListener() {
            @Override
            public void onDaySelected(MonthView monthView, Calendar day) {
                // 将之前选中天的背景色重置
                monthView.setSelectedDay(day.get(Calendar.DAY_OF_MONTH));
                // If the fragment is absent or of another type, only the calendar mark and the
                // tracking event are updated.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("footprint");
                if (fragment != null && fragment instanceof FootprintFragment) {
                    ((FootprintFragment) fragment).updateDate(day);
                }
                // 点击日期时打点
                TBSUserTracker.commitClickEvent("Page_MyFootprint", "Page_MyFootprint_FootDate",
                        "Date=" + StringUtil.getFormatDate(day));
            }
        });

        tvToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem yields null for pages that are not instantiated, so the instanceof check
                // also skips that case.
                Object object = mAdapter.getItem(monthContainer.getCurrentItem());
                if (object instanceof MonthView) {
                    MonthView view = (MonthView) object;
                    // Two or fewer weeks means collapsed: expand to the page's full week count,
                    // otherwise collapse back to two.
                    boolean expand = mAdapter.getWeeksToShow() <= 2;
                    int height;
                    if (expand) {
                        height = view.getShowWeeksHeight(view.getWeeksInMonth());
                        tvToggle.setImageResource(R.drawable.toggle_calendar_eclipse);
                    } else {
                        height = view.getShowWeeksHeight(2f);
                        tvToggle.setImageResource(R.drawable.toggle_calendar_expand);
                    }
                    // Flips the adapter between 2 and 6 and pushes the value to every instantiated
                    // page; from 2 it becomes 6, from 6 it becomes 2.
                    mAdapter.setWeeksToShow(mAdapter.getWeeksToShow() == 2 ? 6 : 2);
                    // The height was measured on the current page, so the pager resizes to that
                    // page's new week count.
                    monthContainer.setTargetHeight(height, true);
                }
            }
        });

        monthContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                Object object = mAdapter.getItem(position);
                if (object instanceof MonthView) {
                    MonthView view = (MonthView) object;
                    // Months span different numbers of weeks, so the height is recomputed for the
                    // newly selected page.
                    int height = view.getShowWeeksHeight(view.getWeeksToShow());
                    monthContainer.setTargetHeight(height, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        ivPreviousMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updatePreviousMonthIcon hides this arrow on page 0.
                monthContainer.setCurrentItem(monthContainer.getCurrentItem() - 1);
            }
        });

        ivNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateNextMonthIcon hides this arrow on the last page.
                monthContainer.setCurrentItem(monthContainer.getCurrentItem() + 1);
            }
        });
    }

    /**
     * Supplies one MonthView per month between mMinDate and the month in which it was built,
     * keeping instantiated views in mItems by position so selection and week-count changes can
     * reach them.
     */
    private static class MonthPagerAdapter extends PagerAdapter {
        /**
         * Holds only pages between instantiateItem and destroyItem; other positions map to null.
         */
        private final SparseArray<MonthView> mItems = new SparseArray<MonthView>();
        private Context mContext;

        private LayoutInflater mInflater;
        private ColorStateList dayColor;
        private int mCount;
        private Calendar mMinDate = Calendar.getInstance();
        /**
         * mMaxDate and mCurrentDay are both captured when the adapter is built and are only read
         * afterwards.
         */
        private Calendar mMaxDate = Calendar.getInstance();
        private Calendar mSelectedDay;
        private Calendar mCurrentDay = Calendar.getInstance();

        // 当前页面
        private MonthView mCurrentView;

        // 当前周面的展示个数
        private int mWeeksToShow;

        public MonthPagerAdapter(Context context, Calendar selectedDay, int weeksToShow) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mSelectedDay = selectedDay;
            mWeeksToShow = weeksToShow;
            // Page 0 is this month; only its month and year are read.
            mMinDate.set(2013, Calendar.JANUARY, 1);
            int minMonth = mMinDate.get(Calendar.MONTH);
            int minYear = mMinDate.get(Calendar.YEAR);

            int maxMonth = mMaxDate.get(Calendar.MONTH);
            int maxYear = mMaxDate.get(Calendar.YEAR);
            int yearCount = maxYear - minYear;
            int monthCount = maxMonth - minMonth;
            // Counts months inclusively: a current month two years and two months past the minimum
            // gives yearCount 2, monthCount 2 and 24 + 2 + 1 = 27 pages, positions 0 to 26.
            mCount = (yearCount * 12) + monthCount + 1;
            int[] colors = { 0xFFA4A4A4, 0xFF051B28 };
            // Disabled days take the first color; the empty state set matches every other state,
            // since ColorStateList picks the first matching entry.
            int[][] states = new int[][] { new int[] { -android.R.attr.state_enabled }, new int[] {} };
            dayColor = new ColorStateList(states, colors);
        }

        public int getWeeksToShow() {
            return mWeeksToShow;
        }

        public void setWeeksToShow(int mWeeksToShow) {
            this.mWeeksToShow = mWeeksToShow;
            // Applies the new count to every instantiated page, current or not; pages created
            // later pick it up in instantiateItem.
            for (int i = 0; i < mItems.size(); i++) {
                int key = mItems.keyAt(i);
                MonthView item = mItems.get(key);
                if (item != null) {
                    if (item.equals(mCurrentView)) {
                        item.setWeeksToShow(mWeeksToShow, false);
                    } else {
                        item.setWeeksToShow(mWeeksToShow, false);
                    }
                }
            }
        }

        public Calendar getSelectedDay() {
            return mSelectedDay;
        }

        public void setSelectedDay(Calendar day) {
            // Clears the mark on the old selection's page when the month changes and that page is
            // instantiated, marks the day on the new page, then stores the day; pages not yet
            // instantiated read mSelectedDay when created.
            int currentPosition = getPositionForDay(mSelectedDay);
            int position = getPositionForDay(day);
            if (currentPosition != position && currentPosition >= 0) {
                MonthView v = mItems.get(currentPosition, null);
                if (v != null) {
                    v.setSelectedDay(-1);
                }
            }
            if (position >= 0) {
                MonthView v = mItems.get(position, null);
                if (v != null) {
                    int day2 = day.get(Calendar.DAY_OF_MONTH);
                    v.setSelectedDay(day2);
                }
            }
            mSelectedDay = day;
        }

        /**
         * Inverse of getMonthForPosition and getYearForPosition: a day in month index 2 of the
         * year after mMinDate's gives 1 * 12 + 2 = 14. Null gives -1, days before mMinDate give
         * negative values, and setSelectedDay skips both.
         */
        public int getPositionForDay(Calendar day) {
            if (day == null) {
                return -1;
            }
            int yearOffset = day.get(Calendar.YEAR) - mMinDate.get(Calendar.YEAR);
            int monthOffset = day.get(Calendar.MONTH) - mMinDate.get(Calendar.MONTH);
            return yearOffset * 12 + monthOffset;
        }

        public void setOnDaySelectedListener(OnDaySelectedListener listener) {
            mOnDaySelectedListener = listener;
        }

        private OnDaySelectedListener mOnDaySelectedListener;

        public Object getItem(int position) {
            if (mItems != null) {
                return mItems.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the MonthView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Runs for the page that becomes current: syncs the arrow icons, starts the per-day
            // footprint queries for that month and records it as mCurrentView.
            super.setPrimaryItem(container, position, object);
            /***** 更改两个图标 **/
            updateNextMonthIcon(position);

            updatePreviousMonthIcon(position);

            /** 如果是 view 则初始化底部线 **/
            if (object != null && object instanceof MonthView) {
                initData((MonthView) object);
                mCurrentView = (MonthView) object;
            }

        }

        private void updateNextMonthIcon(int position) {
            // Acts only when the adapter was built with this activity as context, and changes
            // visibility only when it differs from the wanted state.
            if (position == getCount() - 1 && mContext instanceof FootprintActivity) {
                ImageView ivNextMonth = ((FootprintActivity) mContext).ivNextMonth;
                if (ivNextMonth != null && ivNextMonth.getVisibility() == View.VISIBLE) {
                    ivNextMonth.setVisibility(View.GONE);
                }
            } else if (position != getCount() - 1 && mContext instanceof FootprintActivity) {
                ImageView ivNextMonth = ((FootprintActivity) mContext).ivNextMonth;
                if (ivNextMonth != null && ivNextMonth.getVisibility() == View.GONE) {
                    ivNextMonth.setVisibility(View.VISIBLE);
                }
            }
        }

        private void updatePreviousMonthIcon(int position) {
            // Mirrors updateNextMonthIcon for the first page and the previous-month arrow.
            if (position == 0 && mContext instanceof FootprintActivity) {
                ImageView ivPreviousMonth = ((FootprintActivity) mContext).ivPreviousMonth;
                if (ivPreviousMonth != null && ivPreviousMonth.getVisibility() == View.VISIBLE) {
                    ivPreviousMonth.setVisibility(View.GONE);
                }
            } else if (position != 0 && mContext instanceof FootprintActivity) {
                ImageView ivPreviousMonth = ((FootprintActivity) mContext).ivPreviousMonth;
                if (ivPreviousMonth != null && ivPreviousMonth.getVisibility() == View.GONE) {
                    ivPreviousMonth.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView v = (MonthView) mInflater.inflate(R.layout.item_month_view, container, false);
            // The tag stores the position for getItemPosition.
            v.setTag(position);
            v.setMonthTextColor(0xFF051B28);
            v.setWeekLabelTextColor(0xFFA4A4A4);
            v.setDayTextColor(dayColor);
            v.setDayPressedColor(0xFFE6E6E6);
            v.setDaySelectedColor(0xFFFDD501);
            v.setDayUnderlineColor(0xFFE6E6E6);
            v.setWeeksToShow(mWeeksToShow, false);
            v.setOnDayClickListener(mOnDayClickListener);
            int month = getMonthForPosition(position);
            int year = getYearForPosition(position);
            int minDay = 1;
            int maxDay = 31;
            // Pages for the current month end at today's day of month; other months pass 31 as the
            // upper day.
            if (mCurrentDay.get(Calendar.YEAR) == year && mCurrentDay.get(Calendar.MONTH) == month) {
                maxDay = mCurrentDay.get(Calendar.DAY_OF_MONTH);
            }
            int selectedDay = -1;
            // Only the page holding mSelectedDay's month gets a selected day; every other page
            // gets -1.
            if (mSelectedDay != null && mSelectedDay.get(Calendar.MONTH) == month
                    && mSelectedDay.get(Calendar.YEAR) == year) {
                selectedDay = mSelectedDay.get(Calendar.DAY_OF_MONTH);
            }
            v.setMonthParams(selectedDay, month, year, minDay, maxDay);
            // Registered in mItems before being returned so selection and week-count updates reach
            // it.
            mItems.put(position, v);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            MonthView v = (MonthView) object;
            // Drops the click listener and the map entry, so getItem returns null for this
            // position afterwards.
            v.setOnDayClickListener(null);
            container.removeView(v);
            mItems.remove(position);
        }

        private int getMonthForPosition(int position) {
            // With mMinDate in month 0, position 14 gives (0 + 14) % 12 = 2 here and a year offset
            // of 14 / 12 = 1 below.
            return (mMinDate.get(Calendar.MONTH) + position) % 12;
        }

        private int getYearForPosition(int position) {
            int yearOffset = (mMinDate.get(Calendar.MONTH) + position) / 12;
            return mMinDate.get(Calendar.YEAR) + yearOffset;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the position saved as the tag in instantiateItem.
            MonthView v = (MonthView) object;
            return (Integer) v.getTag();
        }

        /**
         * Shared by every page; updates the adapter's selection before notifying the activity, so
         * mSelectedDay is current when the activity's handler runs. Null days are ignored.
         */
        private final MonthView.OnDayClickListener mOnDayClickListener = new MonthView.OnDayClickListener() {
            @Override
            public void onDayClick(MonthView view, Calendar day) {
                if (day != null) {
                    MonthPagerAdapter.this.setSelectedDay(day);
                    if (mOnDaySelectedListener != null) {
                        mOnDaySelectedListener.onDaySelected(view, day);
                    }
                }
            }
        };

        private void initData(MonthView monthView) {
            // Works on a clone so the view's own calendar is untouched, zeroes the time of day,
            // then issues one footprint query per day of the month, e.g. 30 queries for a 30-day
            // month, each with its own callback bound to this view.
            Calendar mTmp = (Calendar) monthView.getCalendar().clone();
            mTmp.set(Calendar.HOUR_OF_DAY, 0);
            mTmp.set(Calendar.MINUTE, 0);
            mTmp.set(Calendar.SECOND, 0);
            mTmp.set(Calendar.MILLISECOND, 0);
            int mDaysInMonth = monthView.getDaysInMonth();
            for (int j = 1; j <= mDaysInMonth; j++) {
                mTmp.set(Calendar.DATE, j);
                querySqlite(mTmp, monthView);
            }
        }

        private void querySqlite(Calendar mTmp, MonthView monthView) {
            PageCacheProviderProxy.querySqliteFootPrint(mTmp, new MonthSQLiteResultCallback(monthView));
        }
    }

    /**
     * Receives one day's footprint query result and underlines, on the month view, the day of the
     * first feed's lastReadTime.
     */
    public static class MonthSQLiteResultCallback implements PageCacheProvider.IMonthSQLiteResultCallback {

        /**
         * Held weakly so a pending result does not keep a destroyed page alive; results arriving
         * after the view is collected are dropped.
         */
        private WeakReference<MonthView> monthViewWeakReference;

        public MonthSQLiteResultCallback(MonthView monthView) {
            this.monthViewWeakReference = new WeakReference<>(monthView);
        }

        @Override
        public void onReturn(List<Feed> feeds) {
            // Null or empty results leave the view unchanged.
            if (feeds != null && !feeds.isEmpty()) {
                Calendar c = Calendar.getInstance();
                c.setTime(feeds.get(0).lastReadTime);
                if (monthViewWeakReference != null && monthViewWeakReference.get() != null) {
                    monthViewWeakReference.get().setDayUnderline(c.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
    }

    /**
     * Implemented by the activity to react after the adapter has recorded a new selection.
     */
    public interface OnDaySelectedListener {
        void onDaySelected(MonthView view, Calendar day);
    }
}
