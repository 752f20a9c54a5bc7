/*
 * Shows a month calendar above a read-history list. The calendar's selected day seeds a
 * FootprintFragment, and each day of the shown month that has any feed read in it is underlined.
 * onCreate must find the views before building the fragment and querying, because both read from
 * the MonthView. The per-day queries run asynchronously through the Feed DAO and underline days as
 * results arrive. Tapping a day selects it and tells the fragment to reload that date, while the
 * toggle image switches the calendar between two and six visible weeks.
 */
package com.taobao.headline.footprint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.AsynchronousBaseDaoImpl;
import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.taobao.headline.R;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.db.DatabaseHelper;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.widget.MonthView;
import com.taobao.leopard.activity.BaseActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 足迹
 */
public class FootprintActivity extends BaseActivity {

    private MonthView monthView;
    private ImageView tvToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_footprint);

        initView();

        initActionBar();

        initData();

        requestData();

        initListener();

        TBSUserTracker.updatePageName(this, "Page_MyFootprint");
    }

    private void initView() {
        monthView = (MonthView) findViewById(R.id.month_view);

        // Set optional parameters
        monthView.setMonthTextColor(0xFF051B28);
        monthView.setWeekLabelTextColor(0xFF999999);
        monthView.setDayTextColor(0xFF051B28);
        monthView.setDayPressedColor(0xFFE6E6E6);
        monthView.setDaySelectedColor(0xFFFDD501);
        monthView.setDayUnderlineColor(0xFFE6E6E6);
        // Starts collapsed at two weeks, and the toggle listener treats 2 as the collapsed state.
        monthView.setWeeksToShow(2, false);

        tvToggle = (ImageView) findViewById(R.id.tv_toggle);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Converts an elevation of 1dp to pixels for the current display density.
            actionBar.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        }
    }

    /**
     * Requires monthView to be found already, since the fragment is created for its selected day
     * and registered under the tag that the day-click listener looks up.
     */
    private void initData() {
        // 初始化fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.read_feed_container,
                FootprintFragment.newInstance(monthView.getSelectedDay()), "footprint").commit();
    }

    private void requestData() {
        // 逐日查询本月已读日期的数据，标记在日历上
        Calendar month = (Calendar) monthView.getSelectedDay().clone();
        // Midnight becomes the left bound of each per-day query, and working on a clone leaves the
        // calendar's own selected day untouched.
        month.set(Calendar.HOUR_OF_DAY, 00);
        month.set(Calendar.MINUTE, 00);
        month.set(Calendar.SECOND, 00);
        month.set(Calendar.MILLISECOND, 0);
        // Issues one query per day, so a 31-day month sends 31 queries for days 1 through 31, all
        // reusing the same Calendar.
        int size = monthView.getDaysInMonth();
        for (int i = 1; i <= size; i ++) {
            month.set(Calendar.DAY_OF_MONTH, i);
            // Reusing the mutable Calendar works because querySqlite reads its millis and clones
            // it before the loop moves on to the next day.
            querySqlite(month);
        }
    }

    /**
     * Matches feeds whose last_read_time lies from this midnight up to, not including, the next.
     * limit(1) is enough because only the presence of a read is needed.
     */
    private void querySqlite(Calendar day) {
        // 获得Feed的dao类
        AsynchronousRuntimeExceptionDao<Feed, Long> dao =
                OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class).getFeedAsynchronousRuntimeDao();

        try {
            Date sqlLeftDate = new Date(day.getTimeInMillis());
            Calendar rightCalendar = (Calendar) day.clone();
            // Calendar.add rolls over month ends, so the 31st of a 31-day month yields the 1st of
            // the next month at 00:00 as the exclusive bound.
            rightCalendar.add(Calendar.DAY_OF_MONTH, 1);
            Date sqlRightDate = new Date(rightCalendar.getTimeInMillis());

            QueryBuilder<Feed, Long> queryBuilder = dao.queryBuilder();
            Where<Feed, Long> where = queryBuilder.where();
            where.ge("last_read_time", sqlLeftDate).and().lt("last_read_time", sqlRightDate);
            queryBuilder.limit(1L);
            // The callback uses the returned feed's own read time to choose the day to underline,
            // not the loop variable, which has moved on by the time results arrive.
            dao.query(queryBuilder.prepare(), new AsynchronousBaseDaoImpl.OnResultCallback<List<Feed>>() {
                @Override
                public void onReturn(List<Feed> data) {
                    if (data != null && !data.isEmpty()) {
                        Calendar feedDay = Calendar.getInstance();
                        feedDay.setTime(data.get(0).lastReadTime);
                        monthView.setDayUnderline(feedDay.get(Calendar.DAY_OF_MONTH));
                    }
                }
            });
        } catch (Exception e) {
            // A failure is only logged, leaving that day without an underline.
            e.printStackTrace();
        } finally {
            // 保证在结束的时候关闭资源
            OpenHelperManager.releaseHelper();
        }
    }

    private void initListener() {
        monthView.setOnDayClickListener(new MonthView.OnDayClickListener() {
            @Override
            public void onDayClick(MonthView view, Calendar day) {
                // Marks the tapped day as selected in the calendar before the list reloads.
                view.setSelectedDay(day.get(Calendar.DAY_OF_MONTH));

                // If no fragment has the tag used in initData, only the calendar selection and the
                // tracking happen.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("footprint");
                if (fragment != null && fragment instanceof FootprintFragment) {
                    ((FootprintFragment) fragment).updateDate(day);
                }

                // The tracked date is formatted as four-digit year, two-digit month and two-digit
                // day with no separators.
                TBSUserTracker.clickButton("Page_MyFootprint", "FootDate", "date=" + DateFormat.format("yyyyMMdd", day));
            }
        });

        tvToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction is decided before switching. Any count of 2 or fewer counts as
                // collapsed, and the new count is 6 only from exactly 2, otherwise 2.
                boolean toExpand = (monthView.getWeeksToShow() <= 2);
                monthView.setWeeksToShow(monthView.getWeeksToShow() == 2 ? 6 : 2, true);
                if (toExpand) {
                    tvToggle.setImageResource(R.drawable.toggle_calendar_eclipse);
                } else {
                    tvToggle.setImageResource(R.drawable.toggle_calendar_expand);
                }
            }
        });
    }
}
