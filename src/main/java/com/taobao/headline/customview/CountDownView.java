/*
 * Shows a countdown to an absolute end time as digit boxes with labels for days, hours, minutes
 * and seconds. startCountDown posts a CountDownTicker on the view's own message queue. Each run
 * recomputes the remaining milliseconds, renders them through setCountDownTime, and reposts
 * itself: every minute while more than a day remains, then every second. The isCountDownStarted
 * flag and mTimerTask are shared between the view and the ticker. stopCountDown clears both kinds
 * of scheduling; it is called when time runs out and when the view is detached.
 */
package com.taobao.headline.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.headline.util.TimeUtils;

public class CountDownView extends LinearLayout {

	private CountDownTicker mTimerTask;

	private TextView dayNum;

	private TextView hourNum;

	private TextView minNum;

	private TextView secNum;

	private TextView hourText;

	private TextView dayText;

	private TextView minText;

	private TextView secText;

	/**
	 * Set only after a ticker has been posted, so an end time already in the past leaves it false
	 * and a later call can still start a countdown.
	 */
	private boolean isCountDownStarted;

	public CountDownView(Context context) {
		this(context, null);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.headline_view_count_down,
				this);

		dayNum = (TextView) findViewById(R.id.tv_day_num);
		dayText = (TextView) findViewById(R.id.tv_day_text);
		hourNum = (TextView) findViewById(R.id.tv_hour_num);
		hourText = (TextView) findViewById(R.id.tv_hour_text);
		minNum = (TextView) findViewById(R.id.tv_min_num);
		minText = (TextView) findViewById(R.id.tv_min_text);
		secNum = (TextView) findViewById(R.id.tv_sec_num);
		secText = (TextView) findViewById(R.id.tv_sec_text);
		
		// Sizes are converted from dp to pixels here and then applied with COMPLEX_UNIT_PX, so the
		// text is not scaled a second time as sp.
		int numSize = (int) TimeUtils.dip2px(getContext(), 21.0F);
		int textSize = (int) TimeUtils.dip2px(getContext(), 12.0F);
		
		dayNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
		hourNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
		minNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
		secNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
		
		dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		minText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		secText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 设置时间内容颜色
	 */
	public void setTimeDescColor(int color) {
		dayText.setTextColor(color);
		hourText.setTextColor(color);
		minText.setTextColor(color);
		secText.setTextColor(color);
	}

	/**
	 * 设置时间数字颜色
	 */
	public void setTimeNumberColor(int color) {
		dayNum.setTextColor(color);
		hourNum.setTextColor(color);
		minNum.setTextColor(color);
		secNum.setTextColor(color);
	}

	/**
	 * 设置数字背景颜色
	 */
	public void setTimeNumberBackgroundColor(int color) {
		dayNum.setBackgroundColor(color);
		hourNum.setBackgroundColor(color);
		minNum.setBackgroundColor(color);
		secNum.setBackgroundColor(color);
	}

	/**
	 * time is an epoch time in milliseconds, and the call is ignored while a countdown runs. A
	 * past end time renders zeros once without posting a ticker. Otherwise the starting interval
	 * is chosen: 2 days left gives minute ticks, and 3 hours left gives second ticks.
	 */
	public void startCountDown(long time) {
		if (!isCountDownStarted) {
			long cha = time - System.currentTimeMillis();
			if (cha < 0) {
				setCountDownTime(cha);
				return;
			}
			if (TimeUtils.formatDays(cha) >= 1) {
				mTimerTask = new CountDownTicker(time, CountDownTicker.MINUTE);
				post(mTimerTask);
			} else {
				mTimerTask = new CountDownTicker(time, CountDownTicker.SECOND);
				post(mTimerTask);
			}
			isCountDownStarted = true;
		}
	}

	/**
	 * The cancel flag stops a run that has already been dequeued, and removeCallbacks drops the
	 * pending repost. With no ticker, only the flag is cleared.
	 */
	public void stopCountDown() {
		isCountDownStarted = false;
		if (mTimerTask != null) {
			mTimerTask.cancel();
			removeCallbacks(mTimerTask);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Without this, the ticker would keep reposting itself against a view that is no longer
		// shown.
		stopCountDown();
	}

	private void setTextView(TextView view, String val) {
		// Skips setText when the shown value is unchanged, which happens on most ticks for the
		// hour and day fields.
		if (!val.equals(view.getText().toString())) {
			view.setText(val);
		}
	}

	/**
	 * Negative durations clamp to 0, so an expired countdown shows zeros. At one day or more the
	 * seconds pair is hidden and the days pair is shown; under one day the reverse holds. Hours,
	 * minutes and seconds are zero-padded to two digits.
	 */
	void setCountDownTime(long dur) {
		if (dur < 0)
			dur = 0;
		int days = TimeUtils.formatDays(dur);
		String hours = String.format("%02d", TimeUtils.formatHours(dur));
		String mins = String.format("%02d", TimeUtils.formatMinutes(dur));
		String secs = String.format("%02d", TimeUtils.formatSeconds(dur));
		
		minNum.setVisibility(View.VISIBLE);
    	minText.setVisibility(View.VISIBLE);

        hourNum.setVisibility(View.VISIBLE);
    	hourText.setVisibility(View.VISIBLE);
		
		if(days >= 1)
    	{
    		secNum.setVisibility(View.GONE);
    		secText.setVisibility(View.GONE);
    		
    		dayNum.setVisibility(View.VISIBLE);
    		dayText.setVisibility(View.VISIBLE);
    	}
    	else if(days == 0)
    	{
    		secNum.setVisibility(View.VISIBLE);
    		secText.setVisibility(View.VISIBLE);
    		
    		dayNum.setVisibility(View.GONE);
    		dayText.setVisibility(View.GONE);
        }
		
		setTextView(dayNum, countTimeValue(days));
		setTextView(hourNum, hours);
		setTextView(minNum, mins);
		setTextView(secNum, secs);
	}
	
	/**
	 * Two-digit day text capped at 99, for example 5 → "05", 42 → "42", 150 → "99".
	 */
	private String countTimeValue(int num)
	{
		if(num >= 99)
		{
			return 99 + "";
		}
		
		if(num >= 10 && num < 99)
		{
			return num + "";
		}
		
		return "0" + num;
	}

	/**
	 * Inner Runnable, so it can call the view's postDelayed, setCountDownTime and stopCountDown
	 * directly. interval can shrink from MINUTE to SECOND, but never grows back.
	 */
	private class CountDownTicker implements Runnable {

		public static final int SECOND = 1000;

		public static final int MINUTE = 1000 * 60;

		private long endTime;

		/**
		 * Checked at the top of run, because a run that has already been taken off the queue
		 * cannot be removed by removeCallbacks.
		 */
		private boolean cancelled = false;

		private int interval;

		public CountDownTicker(long endTime, int interval) {
			this.endTime = endTime;
			this.interval = interval;
		}

		@Override
		public void run() {
			if (cancelled) {
				return;
			}

			long cha = endTime - System.currentTimeMillis();
			setCountDownTime(cha);
			// Zero has already been rendered above, so the ticker stops and does not repost.
			if (cha <= 0) {
				stopCountDown();
				return;
			} else if (interval == CountDownTicker.MINUTE
					&& cha <= 24 * 60 * MINUTE + MINUTE) {
				// within one day (plus a minute) switch to per-second ticks
				interval = SECOND;
			}

			if (interval == SECOND) {
				postDelayed(this, SECOND);
			} else {
				postDelayed(this, MINUTE);
			}
		}

		public void cancel() {
			cancelled = true;
		}

	}

}
