/*
 * Shows a reading-history screen: a pager of month calendars from January 2013 through the current
 * month, with a fragment below listing feeds for the selected day. When a month page becomes the
 * primary item, the feed table is queried once per day for a row whose last read time falls in
 * that day, and each hit underlines that day. Tapping a day updates the adapter's selection, the
 * calendar highlight and the fragment. A toggle switches every page between two and six week rows
 * and resizes the pager.
 */
package com.taobao.headline.tab.personal.footprint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.AsynchronousBaseDaoImpl;
import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.taobao.headline.R;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.db.DatabaseHelper;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.widget.MonthView;
import com.taobao.headline.widget.ViewPager;
import com.taobao.leopard.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FootprintActivity extends BaseActivity {

    private DatabaseHelper helper;

    private MonthPagerAdapter mAdapter;
    private ViewPager monthContainer;
    private ImageView tvToggle;
    private ImageView ivPreviousMonth;
    private ImageView ivNextMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before initData, which asks it for the adapter's DAO; onDestroy
        // releases it.
        helper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        setContentView(R.layout.activity_footprint);
        // initView must come first because initData and initListener use the views it finds, and
        // initData must precede initListener, which sets listeners on the adapter it creates.
        initView();
        initActionBar();
        initData();
        initListener();

        TBSUserTracker.updatePageName(this, "Page_MyFootprint");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page listener is removed first, then destroy hands the DAO's queued day queries back
        // through destroyDao.
        monthContainer.setOnPageChangeListener(null);
        mAdapter.destroy();
        //关闭数据库连接
        if (helper != null) {
            // Pairs with the getHelper call in onCreate.
            OpenHelperManager.releaseHelper();
        }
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
            // One dp is converted to pixels for the current screen density.
            actionBar.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        }
    }

    private void initData() {
        // The adapter starts with today selected and two week rows, the collapsed state the toggle
        // switches from.
        mAdapter = new MonthPagerAdapter(this, helper, Calendar.getInstance(), 2);
        monthContainer.setAdapter(mAdapter);
        // Opens on the current month; for example, March of the twelfth year after 2013 gives 12 *
        // 12 + 2 = 146.
        monthContainer.setCurrentItem(mAdapter.getPositionForDay(Calendar.getInstance()));

        // The tag lets the day listener find this fragment again later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.read_feed_container, FootprintFragment.newInstance(mAdapter.getSelectedDay()), "footprint").commit();
    }

    private void initListener() {

        mAdapter.setOnDaySelectedListener(new OnDaySelectedListener() {

            @Override
            public void onDaySelected(MonthView view, Calendar day) {
                // Highlights the tapped date on the clicked view; setSelectedDay has already
                // cleared any highlight on a different month's page.
                view.setSelectedDay(day.get(Calendar.DATE));
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("footprint");
                if (fragment != null && fragment instanceof FootprintFragment) {
                    ((FootprintFragment) fragment).updateDate(day);
                }

                // The day is logged as yyyyMMdd.
                TBSUserTracker.clickButton("Page_MyFootprint", "FootDate", "date=" + DateFormat.format("yyyyMMdd", day));
            }
        });

        tvToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getItem gives null for a page that is not instantiated, which the instanceof
                // check filters out.
                Object mView = mAdapter.getItem(monthContainer.getCurrentItem());
                if (mView instanceof MonthView) {
                    MonthView monthView = (MonthView) mView;
                    int targetHeight;
                    // Two rows or fewer counts as collapsed, so this expands to the shown month's
                    // full week count and shows the collapse icon; otherwise it collapses to two
                    // rows.
                    if (mAdapter.getWeeksToShow() <= 2) {
                        targetHeight = monthView.getShowWeeksHeight(monthView.getWeeksInMonth());
                        tvToggle.setImageResource(R.drawable.toggle_calendar_eclipse);
                    } else {
                        targetHeight = monthView.getShowWeeksHeight(2.0F);
                        tvToggle.setImageResource(R.drawable.toggle_calendar_expand);
                    }
                    // Switches every instantiated page between 2 and 6 rows.
                    mAdapter.setWeeksToShow(mAdapter.getWeeksToShow() == 2 ? 6 : 2);
                    // The pager height follows the current page, so a five-week month expands to
                    // the five-row height even though the pages are told six.
                    monthContainer.setTargetHeight(targetHeight, true);
                }

            }
        });

        monthContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                Object mView = mAdapter.getItem(i);
                if (mView instanceof MonthView) {
                    MonthView monthView = (MonthView) mView;
                    // Months differ in their number of weeks, so the pager height is recomputed
                    // for the newly selected page.
                    int targetHeight = monthView.getShowWeeksHeight(monthView.getWeeksToShow());
                    monthContainer.setTargetHeight(targetHeight, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ivPreviousMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page this button is hidden by updatePreviousMonthIcon.
                monthContainer.setCurrentItem(monthContainer.getCurrentItem() - 1);
            }
        });

        ivNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page this button is hidden by updateNextMonthIcon.
                monthContainer.setCurrentItem(monthContainer.getCurrentItem() + 1);
            }
        });
    }

    public interface OnDaySelectedListener {
        void onDaySelected(MonthView view, Calendar day);
    }

    /**
     * Keeps the MonthView only weakly, so a query that finishes after its page is gone neither
     * holds the view nor touches it.
     */
    public static class MonthSQLiteResultCallback implements AsynchronousBaseDaoImpl.OnResultCallback<List<Feed>> {

        private WeakReference<MonthView> monthViewWeakReference;

        public MonthSQLiteResultCallback(MonthView monthView) {
            this.monthViewWeakReference = new WeakReference<>(monthView);

        }

        @Override
        public void onReturn(List<Feed> result) {
            if (result != null && !result.isEmpty()) {
                Calendar feedDay = Calendar.getInstance();
                // The query covers a single day with limit 1, so the first row's date is the day
                // that was queried.
                feedDay.setTime(result.get(0).lastReadTime);
                if (monthViewWeakReference != null && monthViewWeakReference.get() != null) {
                    monthViewWeakReference.get().setDayUnderline(feedDay.get(Calendar.DATE));
                }
            }
        }
    }

    private static class MonthPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * Shared by every page; a null day is ignored, otherwise the adapter's selection changes
         * before the activity is notified.
         */
        private final MonthView.OnDayClickListener mOnDayClickListener = new MonthView.OnDayClickListener() {
            @Override
            public void onDayClick(MonthView view, Calendar day) {
                if (day != null) {
                    setSelectedDay(day);
                    if (mOnDaySelectedListener != null) {
                        mOnDaySelectedListener.onDaySelected(view, day);
                    }
                }
            }
        };

        private ColorStateList dayColor;

        /**
         * Instantiated pages keyed by position, added in instantiateItem and removed in
         * destroyItem.
         */
        private final SparseArray<MonthView> mItems = new SparseArray<>();
        // The number of months from January 2013 to the current month inclusive.
        private int mCount;

        /**
         * All three start as now; the constructor moves mMinDate back to the first month, and only
         * the year and month of mMaxDate are read.
         */
        private Calendar mMinDate = Calendar.getInstance();
        private Calendar mMaxDate = Calendar.getInstance();
        private Calendar mCurrentDay = Calendar.getInstance();

        /**
         * The page most recently given to setPrimaryItem.
         */
        private MonthView mCurrentView;

        /**
         * 所选日期
         */
        private Calendar mSelectedDay;

        /**
         * The number of week rows shown in each month view.
         */
        private int mWeeksToShow;

        private OnDaySelectedListener mOnDaySelectedListener;

        private AsynchronousRuntimeExceptionDao<Feed, Long> dao;

        public MonthPagerAdapter(Context context, DatabaseHelper helper, Calendar selectedDay, int weeksToShow) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mSelectedDay = selectedDay;
            mWeeksToShow = weeksToShow;
            dao = helper.getFeedAsynchronousRuntimeDao();
            // Only the date fields are set; the time of day stays as it was, but only YEAR and
            // MONTH are read later.
            mMinDate.set(2013, Calendar.JANUARY, 1);

            int mMinYear = mMinDate.get(Calendar.YEAR);
            int mMaxYear = mMaxDate.get(Calendar.YEAR);
            int mMinMonth = mMinDate.get(Calendar.MONTH);
            int mMaxMonth = mMaxDate.get(Calendar.MONTH);
            // Counts both end months; for example, two years later in month index 2 gives 2 * 12 +
            // 2 + 1 = 27 pages.
            mCount = (mMaxYear - mMinYear) * 12 + (mMaxMonth - mMinMonth) + 1;

            int[] colors = {0xffa4a4a4, 0xff051b28};
            // A day that is not enabled gets the grey colour, and the empty state set matches
            // every other day, which gets the dark colour.
            int[][] states = {{-android.R.attr.state_enabled}, {}};
            dayColor = new ColorStateList(states, colors);
        }

        public int getWeeksToShow() {
            return mWeeksToShow;
        }

        public void setWeeksToShow(int mWeeksToShow) {
            this.mWeeksToShow = mWeeksToShow;
            // Applies the new row count to each instantiated page without animation; pages built
            // later read mWeeksToShow in instantiateItem.
            for (int i = 0; i < mItems.size(); i++) {
                int key = mItems.keyAt(i);
                MonthView monthView = mItems.get(key);

                if (monthView != null) {
                    if (monthView.equals(mCurrentView)) {
                        monthView.setWeeksToShow(mWeeksToShow, false);
                    } else {
                        monthView.setWeeksToShow(mWeeksToShow, false);
                    }
                }
            }
        }

        /**
         * @return 当前正选中的日期
         */
        public Calendar getSelectedDay() {
            return mSelectedDay;
        }

        /**
         * @param day 设置当前所选中的日期
         */
        public void setSelectedDay(Calendar day) {
            // Positions are month indexes, so the old highlight is cleared only when the month
            // changes; within one month the new date replaces it.
            final int oldPosition = getPositionForDay(mSelectedDay);
            final int newPosition = getPositionForDay(day);

            // A negative old position means no day was selected, for which getPositionForDay
            // returns -1.
            if (oldPosition != newPosition && oldPosition >= 0) {
                final MonthView oldMonthView = mItems.get(oldPosition, null);
                if (oldMonthView != null) {
                    oldMonthView.setSelectedDay(-1);
                }
            }

            // Pages that are not instantiated are skipped; instantiateItem reads mSelectedDay when
            // it builds them.
            if (newPosition >= 0) {
                final MonthView newMonthView = mItems.get(newPosition, null);
                if (newMonthView != null) {
                    final int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
                    newMonthView.setSelectedDay(dayOfMonth);
                }
            }

            // Stored last, so the lines above could still read the old day's position from
            // mSelectedDay.
            mSelectedDay = day;
        }

        /**
         * @param day 日期
         * @return 输入日期所对应的positon
         */
        public int getPositionForDay(Calendar day) {
            // -1 tells callers there is no page to update.
            if (day == null) {
                return -1;
            }
            final int year = day.get(Calendar.YEAR) - mMinDate.get(Calendar.YEAR);
            final int month = day.get(Calendar.MONTH) - mMinDate.get(Calendar.MONTH);

            // For example, February of the year after 2013 gives 1 * 12 + 1 = 13.
            return year * 12 + month;
        }

        /**
         * 日期选择监听器
         */
        public void setOnDaySelectedListener(OnDaySelectedListener listener) {
            mOnDaySelectedListener = listener;
        }

        public Object getItem(int position) {
            // Gives null for a position with no page.
            return mItems != null ? mItems.get(position) : null;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the MonthView itself.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            updateNextMonthIcon(position);
            updatePreviousMonthIcon(position);

            // Any day queries still pending are dropped before this page's own are queued.
            clearPendingTasks();
            if (null != object && object instanceof MonthView) {
                // Queues one underline query for each day of this month.
                initData((MonthView) object);
                mCurrentView = (MonthView) object;
            }
        }

        /**
         * 更新下一月icon状态
         */
        private void updateNextMonthIcon(int position) {
            // The arrow is reached through the activity's field, so nothing changes unless the
            // context is a FootprintActivity; it is hidden on the last page and shown again
            // elsewhere.
            if ((position == getCount() - 1) && mContext instanceof FootprintActivity) {
                ImageView ivNextMonth = ((FootprintActivity) mContext).ivNextMonth;
                if (ivNextMonth != null && ivNextMonth.getVisibility() == View.VISIBLE) {
                    ivNextMonth.setVisibility(View.GONE);
                }
            } else if ((position != getCount() - 1) && mContext instanceof FootprintActivity) {
                ImageView ivNextMonth = ((FootprintActivity) mContext).ivNextMonth;
                if (ivNextMonth != null && ivNextMonth.getVisibility() == View.GONE) {
                    ivNextMonth.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 更新上一月icon状态
         */
        private void updatePreviousMonthIcon(int position) {
            // Same pattern as the next arrow, keyed on the first page.
            if (position == 0 && mContext instanceof FootprintActivity) {
                ImageView ivPrevious = ((FootprintActivity) mContext).ivPreviousMonth;
                if (ivPrevious != null && ivPrevious.getVisibility() == View.VISIBLE) {
                    ivPrevious.setVisibility(View.GONE);
                }
            } else if (position != 0 && mContext instanceof FootprintActivity) {
                ImageView ivPrevious = ((FootprintActivity) mContext).ivPreviousMonth;
                if (ivPrevious != null && ivPrevious.getVisibility() == View.GONE) {
                    ivPrevious.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final MonthView itemView = (MonthView) mInflater.inflate(R.layout.item_month_view, container, false);
            // The position stored here is what getItemPosition returns.
            itemView.setTag(position);
            itemView.setMonthTextColor(0xff051b28);
            itemView.setWeekLabelTextColor(0xffa4a4a4);
            itemView.setDayTextColor(dayColor);
            itemView.setDayPressedColor(0xffe6e6e6);
            itemView.setDaySelectedColor(0xfffdd501);
            itemView.setDayUnderlineColor(0xffe6e6e6);
            itemView.setWeeksToShow(mWeeksToShow, false);
            itemView.setOnDayClickListener(mOnDayClickListener);

            final int month = getMonthForPosition(position);
            final int year = getYearForPosition(position);

            // Days 1 to 31 are enabled, except in the current month, where the range ends at today
            // so later days are disabled.
            int mEnableDayStart = 1;
            int mEnableDayEnd = 31;
            if (mCurrentDay.get(Calendar.YEAR) == year && mCurrentDay.get(Calendar.MONTH) == month) {
                mEnableDayEnd = mCurrentDay.get(Calendar.DAY_OF_MONTH);
            }
            // -1 marks no selected date in this month, the same value setSelectedDay uses to clear
            // a highlight.
            int mSelectedDate = -1;
            if (mSelectedDay != null && mSelectedDay.get(Calendar.MONTH) == month && mSelectedDay.get(Calendar.YEAR) == year) {
                mSelectedDate = mSelectedDay.get(Calendar.DAY_OF_MONTH);
            }
            itemView.setMonthParams(mSelectedDate, month, year, mEnableDayStart, mEnableDayEnd);
            mItems.put(position, itemView);
            container.addView(itemView);
            return itemView;
        }

        /**
         * 巡检MonthView下划线数据依据
         */
        private void initData(MonthView monthView) {
            // Cloned so the view's own calendar stays as it is; the time is zeroed so each query
            // starts at midnight.
            Calendar calendar = (Calendar) monthView.getCalendar().clone();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            /** 依次判断本月的每一天是否有记录 */
            int size = monthView.getDaysInMonth();
            // One query per day, so a 31-day month queues 31 queries.
            for (int i = 1; i <= size; i++) {
                calendar.set(Calendar.DATE, i);
                querySqlite(calendar, monthView);
            }
        }

        /**
         * 清除所有的数据库查询任务
         */
        public List<Runnable> destroy() {
            // Returns null when there is no DAO.
            return dao != null ? dao.destroyDao() : null;
        }

        public boolean clearPendingTasks() {
            // Reports true when there is no DAO.
            return dao != null ? dao.clearPendingTasks() : true;
        }

        private void querySqlite(final Calendar day, final MonthView monthView) {
            if (dao != null) {
                try {
                    // Range is midnight up to the next midnight, e.g. the 5th 00:00 to the 6th 00:00,
                    // the end excluded.
                    Date sqlLeftDate = new Date(day.getTimeInMillis());
                    // The start Date is taken before this clone, and the clone moves forward a
                    // day, so the caller's calendar can change on the next loop pass without
                    // affecting this query.
                    Calendar cl = (Calendar) day.clone();
                    cl.add(Calendar.DAY_OF_MONTH, 1);
                    Date sqlRightDate = new Date(cl.getTimeInMillis());
                    QueryBuilder<Feed, Long> queryBuilder = dao.queryBuilder();
                    queryBuilder.where().ge(Feed.DB_COLUMN_LAST_READ_TIME, sqlLeftDate).and().lt(Feed.DB_COLUMN_LAST_READ_TIME, sqlRightDate);
                    // One row is enough to know the day has a record.
                    queryBuilder.limit((long) 1);
                    // The result comes back through the callback, which underlines the day if a
                    // row was found.
                    dao.query(queryBuilder.prepare(), new MonthSQLiteResultCallback(monthView));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * @return month
         */
        private int getMonthForPosition(int position) {
            // For example, position 14 with January as the first month gives 14 % 12 = 2 here, and
            // the year one after 2013.
            return (mMinDate.get(Calendar.MONTH) + position) % 12;
        }

        /**
         * @return year
         */
        private int getYearForPosition(int position) {
            final int year = (mMinDate.get(Calendar.MONTH) + position) / 12;

            return mMinDate.get(Calendar.YEAR) + year;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final MonthView monthView = (MonthView) object;
            // Unhooks the shared click listener from the removed page.
            monthView.setOnDayClickListener(null);
            container.removeView(monthView);
            // Afterwards getItem returns null for this position.
            mItems.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            MonthView monthView = (MonthView) object;
            // Reports each page at the position tagged in instantiateItem.
            return (Integer) monthView.getTag();
        }

    }

}
