/*
 * Draws the Monday-to-Sunday week holding the bound date as seven cells, plus that date's month
 * and day. Each cell gets a weekday label and a click tag with its day's time. A cell is disabled
 * after today, activated when UpdateManager has recorded its day, and selected for the bound date.
 * Sunday shows an egg, and a BreakEggEvent is posted when all seven days are recorded and the date
 * is a Sunday. calendar and formatter are shared scratch state: the helpers move calendar and swap
 * the pattern, so call order matters.
 */
package com.taobao.android.headline.home.tab.fiveminutes.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.BreakEggEvent;
import com.taobao.android.headline.home.model.status.UpdateManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 五分钟TabHeader的ViewHolder
 */
public class HeaderHolder extends RecyclerView.ViewHolder {
    private static final String WEEK_OUT_FORMAT = "EEE";
    private static final int DAYS_IN_WEEK = 7;

    private LinearLayout weekContainer;
    private TextView month_view;
    private TextView day_view;

    /**
     * calendar is moved to each weekday during binding; today holds the current date at midnight.
     */
    private Calendar calendar;
    private Calendar today;
    /**
     * The pattern is switched between the date and weekday patterns on each use; the default
     * locale applies.
     */
    private SimpleDateFormat formatter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the cell's day in milliseconds, set in dealWeek; any other tag is
            // ignored.
            Object tag = v.getTag();
            if (tag instanceof Long) {
                if (listener != null) {
                    Long dateInMillis = (Long) tag;
                    listener.onWeekClick(dateInMillis);
                }
            }
        }
    };

    public HeaderHolder(View itemView) {
        super(itemView);
        calendar = Calendar.getInstance();
        // With Monday as the first day, week comparisons and DAY_OF_WEEK sets stay within
        // a Monday-to-Sunday week, so setting SUNDAY moves to the week's last day.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        today = Calendar.getInstance();
        today.setFirstDayOfWeek(Calendar.MONDAY);

        formatter = new SimpleDateFormat();

        weekContainer = (LinearLayout) itemView.findViewById(R.id.ll_week_container);
        month_view = (TextView) itemView.findViewById(R.id.fm_month_view);
        day_view = (TextView) itemView.findViewById(R.id.fm_day_view);

    }

    void bindView(Feed feed, String date) {
        // With no date nothing is drawn, so the adapter's setDateTime must run before rows bind.
        if (TextUtils.isEmpty(date)) {
            return;
        }

        Calendar dayEnd = null;
        int index = -1;
        int keepIndex = -1;
        formatter.applyPattern(FiveMinutesAdapter.DATE_OUT_FORMAT);
        try {
            // Formatting now and parsing it back drops the time of day. today and calendar
            // therefore both sit at midnight and compare by date only.
            today.setTime(formatter.parse(formatter.format(Calendar.getInstance().getTime())));
            calendar.setTime(formatter.parse(date));
            dayEnd = (Calendar) calendar.clone();
            // index is the bound date's cell; week2index maps Monday to 0 and Sunday to 6.
            index = week2index(dayEnd.get(Calendar.DAY_OF_WEEK));
            Calendar weekStart = (Calendar) calendar.clone();
            weekStart.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            Calendar todayWeekStart = (Calendar) today.clone();
            todayWeekStart.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // keepIndex is the last cell that may stay enabled. A bound week after this week gives
            // -1, so every cell is disabled. The same week gives today's index: Wednesday gives 2,
            // so cells 3 to 6 are disabled. An earlier week gives 8, so no cell is disabled.
            int weekOrder = weekStart.compareTo(todayWeekStart);
            if (weekOrder > 0) {
                keepIndex = -1;
            } else {
                if (weekOrder == 0) {
                    keepIndex = week2index(today.get(Calendar.DAY_OF_WEEK));
                } else {
                    keepIndex = 8;
                }
            }
        } catch (Exception e) {
            // On a parse failure index and keepIndex stay -1, so no cell is selected, all are
            // disabled and no egg event is posted.
            e.printStackTrace();
        }

        boolean allTrue = true;
        for (int pos = 0; pos < DAYS_IN_WEEK; pos++) {
            // The allTrue passed in covers only the cells before pos, so the Sunday cell sees
            // whether Monday to Saturday are recorded. The &= then adds each cell's own result,
            // and a missing cell counts as unrecorded.
            allTrue &= dealWeek(weekContainer.getChildAt(pos), pos, allTrue, pos == index, pos > keepIndex);
        }

        // 周天是否开蛋逻辑
        if (allTrue && dayEnd != null && dayEnd.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // allTrue needs every cell to exist, so the loop has left calendar on this week's
            // Sunday, which here is the bound date.
            EventBus.getDefault().post(new BreakEggEvent(calendar.getTimeInMillis()));
        }

        // Splits the yyyy.MM.dd string: the month lies between the first and last dots, the day
        // after the last.
        month_view.setText(date.substring(date.indexOf(".") + 1, date.lastIndexOf(".")));
        day_view.setText(date.substring(date.lastIndexOf(".") + 1));
    }

    private int index2week(int pos) {
        // Maps a cell index to a Calendar weekday: 0 gives MONDAY (2), 5 gives SATURDAY (7), and 6
        // wraps to SUNDAY (1).
        return (pos + Calendar.MONDAY) % DAYS_IN_WEEK;
    }

    private int week2index(int week) {
        // Inverse of index2week: MONDAY (2) gives 0 and SUNDAY (1) gives 6.
        return (week + DAYS_IN_WEEK - Calendar.MONDAY) % DAYS_IN_WEEK;
    }

    /**
     * Returns true only when the cell exists and its day is recorded.
     */
    private boolean dealWeek(View view, int pos, boolean allTrue, boolean isCurrent, boolean keepNotVisible) {
        boolean ret = false;
        if (view == null) {
            return ret;
        }

        // 0-6
        if (-1 < pos && pos < DAYS_IN_WEEK) {
            ImageView image = (ImageView) view.findViewById(R.id.iv_week_image);
            TextView numView = (TextView) view.findViewById(R.id.tv_week_num);
            TextView dayView = (TextView) view.findViewById(R.id.tv_week_label);
            int week = index2week(pos);
            numView.setText("" + (pos + 1));
            numView.setVisibility(View.VISIBLE);
            dayView.setText(getDayOfWeekLabel(week));

            // getDayOfWeekLabel has just moved calendar to this cell's weekday, so the tag is this
            // cell's own day; placed above it, the tag would take the previous cell's day.
            view.setTag(calendar.getTimeInMillis());
            view.setOnClickListener(clickListener);
            if (keepNotVisible) {
                image.setEnabled(false);
                numView.setEnabled(false);
                dayView.setEnabled(false);
            } else {
                image.setEnabled(true);
                numView.setEnabled(true);
                dayView.setEnabled(true);
            }
            String fw = getFormattedDate(week);
            // Activated marks a recorded day; selected marks the bound date.
            if (UpdateManager.getInstance().isTheDayRecorded(fw)) {
                view.setActivated(true);
                ret = true;
            } else {
                view.setActivated(false);
            }
            if (isCurrent) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }

            // The Sunday cell shows the egg icon instead of a number. When Monday to Saturday are
            // recorded and Sunday is the bound date, Sunday is marked as an egg day. The egg then
            // shows broken whenever that mark exists and the earlier days are recorded.
            if (pos == 6) {
                image.setBackgroundResource(R.drawable.icon_week_egg);
                numView.setVisibility(View.GONE);
                if (allTrue) {
                    if (isCurrent) {
                        UpdateManager.getInstance().eggFiveMinDay(fw);
                    }

                    if (UpdateManager.getInstance().isTheDayEgg(fw)) {
                        image.setBackgroundResource(R.drawable.icon_week_egg_broken);
                    }
                }
            }
        }
        return ret;
    }

    private String getDayOfWeekLabel(int dayOfWeek) {
        // Moves the shared calendar within its Monday-based week, and dealWeek relies on this move
        // when it sets the tag.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        formatter.applyPattern(WEEK_OUT_FORMAT);
        return formatter.format(calendar.getTime());
    }

    private String getFormattedDate(int dayOfWeek) {
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        formatter.applyPattern(FiveMinutesAdapter.DATE_OUT_FORMAT);
        return formatter.format(calendar.getTime());
    }

    /**
     * 点击五分钟Week的监听器，回调给上一层
     */
    private WeekClickListener listener;

    /**
     * The adapter calls this when it creates each header row.
     */
    public void setOnWeekContainer(WeekClickListener listener) {
        this.listener = listener;
    }

    public interface WeekClickListener {
        void onWeekClick(long dateTimeInMillis);
    }
}
