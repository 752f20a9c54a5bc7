/*
 * Counts down to an end time, showing days, hours and minutes while a day or more remains, and
 * hours, minutes and seconds below one day. startCountDown posts a RefreshTimerTask on the view's
 * handler, and each run of the task recomputes the remaining time, redraws through
 * setCountDownTime and re-posts itself. It re-posts every minute while far from the end and every
 * second close to it. stopCountDown, which also runs when the view is detached, flags the task and
 * removes it from the queue, so a later startCountDown can begin again.
 */
package com.taobao.headline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.android.headline.home.util.UIUtils;

public class CountDownView extends LinearLayout{

    private TextView dayNum;
    private TextView dayText;
    private TextView hourNum;
    private TextView hourText;
    private TextView minNum;
    private TextView minText;
    private TextView secNum;
    private TextView secText;
    private RefreshTimerTask mTimerTask;

    /**
     * 标志是否开始倒计时
     */
    private boolean isCountDownStarted;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.bundle_view_count_down, this);
        dayNum = (TextView) findViewById(R.id.tv_day_num);
        dayText = (TextView) findViewById(R.id.tv_day_text);
        hourNum = (TextView) findViewById(R.id.tv_hour_num);
        hourText = (TextView) findViewById(R.id.tv_hour_text);
        minNum = (TextView) findViewById(R.id.tv_min_num);
        minText = (TextView) findViewById(R.id.tv_min_text);
        secNum = (TextView) findViewById(R.id.tv_sec_num);
        secText = (TextView) findViewById(R.id.tv_sec_text);
        // Sizes are converted from dp to pixels once here and applied with COMPLEX_UNIT_PX, so
        // system font scaling does not change them.
        int timeSize = (int) UIUtils.dip2px(getContext(), 21);
        int unitSize = (int) UIUtils.dip2px(getContext(), 12);
        dayNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        hourNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        minNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        secNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        minText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        secText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置时间单位的文字颜色
     * 
     * @param timeDescColor
     */
    public void setTimeDescColor(int timeDescColor) {
        dayText.setTextColor(timeDescColor);
        hourText.setTextColor(timeDescColor);
        minText.setTextColor(timeDescColor);
        secText.setTextColor(timeDescColor);
    }

    /**
     * 设置时间数字的文字颜色
     * 
     * @param timeNumberColor
     */
    public void setTimeNumberColor(int timeNumberColor) {
        dayNum.setTextColor(timeNumberColor);
        hourNum.setTextColor(timeNumberColor);
        minNum.setTextColor(timeNumberColor);
        secNum.setTextColor(timeNumberColor);
    }

    /**
     * 设置时间数字的背景颜色
     * 
     * @param timeNumberBackgroundColor
     */
    public void setTimeNumberBackgroundColor(int timeNumberBackgroundColor) {
        dayNum.setBackgroundColor(timeNumberBackgroundColor);
        hourNum.setBackgroundColor(timeNumberBackgroundColor);
        minNum.setBackgroundColor(timeNumberBackgroundColor);
        secNum.setBackgroundColor(timeNumberBackgroundColor);
    }

    /**
     * 开始定时器 参数终止时间
     *
     * @param endTime
     *            终止时间
     */
    public void startCountDown(final long endTime) {
        // 如果已经开始就返回
        if (isCountDownStarted) {
            // A running countdown ignores new end times; call stopCountDown first to switch to a
            // different target.
            return;
        }
        long diffTime = endTime - System.currentTimeMillis();
        if (diffTime < 0) { // 已经过了终止时间
            // An end time already in the past shows all zeros and posts no task;
            // isCountDownStarted stays false.
            setCountDownTime(diffTime); // 设置结束状态值
            return;
        }

        int day = UIUtils.formatDays(diffTime);

        if (day >= 1) {// 还有超过一天的时间
            // The refresh period is picked from the time remaining: a day or more refreshes each
            // minute, because the seconds digits are hidden, and less than a day refreshes each
            // second.
            mTimerTask = new RefreshTimerTask(endTime, RefreshTimerTask.MINUTE);
            post(mTimerTask);
        } else {
            mTimerTask = new RefreshTimerTask(endTime, RefreshTimerTask.SECOND);
            post(mTimerTask);
        }

        isCountDownStarted = true;
    }
    /**
     * 取消倒计时
     */
    public void stopCountDown() {
        // Clearing the flag before stopping the task lets startCountDown run again; the task also
        // calls this itself when it reaches the end.
        isCountDownStarted = false;

        if (mTimerTask != null) {
            mTimerTask.stop();
            removeCallbacks(mTimerTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the self-posting task from running on a view that is no longer
        // shown.
        stopCountDown();
    }

    /**
     * Self-rescheduling Runnable; the isStop flag covers a run that is already queued or executing
     * when stop is called, since removeCallbacks only removes queued posts.
     */
    private class RefreshTimerTask implements Runnable {
        public static final int SECOND = 1000; // 一秒间隔
        public static final int MINUTE = 60000; // 一分钟间隔

        private long mEndTime; // 终止时间
        private int mPeriod;
        private boolean isStop = false;

        public RefreshTimerTask(long endTime, int period) {
            mEndTime = endTime;
            mPeriod = period;
        }

        @Override
        public void run() {
            if (!isStop) {

                long diffTime = mEndTime - System.currentTimeMillis();
                setCountDownTime(diffTime);
                if (diffTime <= 0) {
                    stopCountDown();
                } else {
                    // 24*60+1 minutes is 1441 minutes, or 86,460,000 ms. Below that the task
                    // switches to one-second ticks, so the first tick that shows less than a day
                    // already updates every second even though a minute-period tick may land up to
                    // a minute late.
                    if (mPeriod == RefreshTimerTask.MINUTE && diffTime <= (24 * 60 + 1) * 60000L) {
                        // 剩余时间不超过一天零一分钟时，变更刷新频率为每秒刷新
                        mPeriod = RefreshTimerTask.SECOND;
                    }

                    if (mPeriod == RefreshTimerTask.SECOND) {
                        postDelayed(this, RefreshTimerTask.SECOND);
                    } else {
                        postDelayed(this, RefreshTimerTask.MINUTE);
                    }
                }
            }
        }

        /**
         * 停止刷新
         */
        public void stop() {
            isStop = true;
        }
    }

    private void setTextView(TextView text, String time) {
        // Comparing with the current text skips setText when the value has not changed, which on
        // one-second ticks is most of the fields.
        if (!time.equals(text.getText().toString())) {
            text.setText(time);
        }
    }

    void setCountDownTime(long diffTime) {
        // Negative remaining time is clamped to zero, so an expired countdown shows zeros rather
        // than negative numbers.
        diffTime = diffTime < 0 ? 0 : diffTime;
        int day = UIUtils.formatDays(diffTime);
        String hour = String.format("%02d", UIUtils.formatHours(diffTime));
        String minute = String.format("%02d", UIUtils.formatMinutes(diffTime));
        String second = String.format("%02d", UIUtils.formatSeconds(diffTime));
        minNum.setVisibility(VISIBLE);
        minText.setVisibility(VISIBLE);
        hourNum.setVisibility(VISIBLE);
        hourText.setVisibility(VISIBLE);
        // At one day or more the seconds fields are hidden and days shown; below one day the days
        // are hidden and seconds shown.
        if(day >= 1) {
            secNum.setVisibility(GONE);
            secText.setVisibility(GONE);
            dayNum.setVisibility(VISIBLE);
            dayText.setVisibility(VISIBLE);
        }else if(day == 0) {
            secNum.setVisibility(VISIBLE);
            secText.setVisibility(VISIBLE);
            dayNum.setVisibility(GONE);
            dayText.setVisibility(GONE);
        }
        setTextView(dayNum, countTimeValue(day));
        setTextView(hourNum, hour);
        setTextView(minNum, minute);
        setTextView(secNum, second);

    }

    /**
     * Formats the day count as two characters capped at 99: 150 gives "99", 12 gives "12" and 3
     * gives "03".
     */
    private String countTimeValue(int dayNum) {
        String timeValue = "";
        if(dayNum >= 99) {
            timeValue = "99";
        }else if(dayNum >= 10 && dayNum < 99) {
            timeValue = dayNum + "";
        }else {
            timeValue = "0" + dayNum;
        }
        return timeValue;
    }
}
