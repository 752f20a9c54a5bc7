/*
 * Draws one month as a calendar: a title row, a row of weekday labels and a grid of up to six rows
 * of day numbers, and turns taps on that grid into day clicks. setMonthParams, or the
 * current-month default chosen in the constructor, fixes the month, its day count, the column of
 * day 1 and the enabled range, and findDayOffset and calculateWeeksInMonth derive the grid shape
 * from those fields. onMeasure sizes the height from weeksToShow, onLayout scales row heights and
 * cell width to the space actually granted, and onDraw paints with those sizes. Touch input and
 * the nested ExploreByTouchHelper both map positions to day numbers through getDayAtLocation and
 * report clicks through onDayClicked, which calls the OnDayClickListener.
 */
package com.taobao.android.headline.personal.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.widget.ExploreByTouchHelper;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Day numbers 1..mDaysInMonth serve at once as indices into underlineFlags, as accessibility
 * virtual view ids and as the values held in mSelectedDay, mToday and mTouchedItem, where -1 means
 * none.
 */
public class MonthView extends View {

    /**
     * These params can be changed according to UI
     * density参数。
     */
    private static final int DEFAULT_UNDERLINE_HEIGHT = 3;
    /**
     * These sizes are dp values, converted to pixels with the display density in the constructor
     * and truncated to whole pixels.
     */
    private static final int DEFAULT_MONTH_HEIGHT = 46;
    private static final int DEFAULT_WEEK_LABEL_HEIGHT = 24;
    private static final int DEFAULT_DAY_HEIGHT = 54;
    private static final int DEFAULT_DAY_WIDTH = 44;
    private static final int DEFAULT_SELECTED_RADIUS = 15;

    /**
     * These params can be changed according to UI
     * 颜色、字号等参数默认值
     */
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    /**
     * Text sizes in dp, converted to pixels in initPaints.
     */
    private static final int DEFAULT_MONTH_TEXT_SIZE = 18;
    private static final int DEFAULT_WEEK_LABEL_TEXT_SIZE = 14;
    private static final int DEFAULT_DAY_TEXT_SIZE = 16;
    /**
     * Calendar day-of-week values run from 1 for SUNDAY to 7 for SATURDAY.
     */
    private static final int DEFAULT_WEEK_START = Calendar.SUNDAY;

    /**
     * Pattern applied to mCalendar in getTitle, formatted with the locale taken from the resources
     * configuration.
     */
    private static final String DEFAULT_TITLE_FORMAT = "yyyy年MM月";
    private static final String WEEK_LABEL_FORMAT = "EEEEE";

    /**
     * Six rows is the largest count calculateWeeksInMonth can yield: a 31-day month whose day 1
     * falls in the last column spans 1 + 4 + 1 rows.
     */
    private static final int MAX_WEEKS_IN_MONTH = 6;
    private static final int DAYS_IN_WEEK = 7;

    private static final int DEFAULT_SELECTED_DAY = -1; // day of month, -1 not selected, min. 1, max. last day of month

    /**
     * Exposes each day cell as an accessibility virtual view whose id is the day number.
     */
    private final MonthViewTouchHelper mTouchHelper;

    private final SimpleDateFormat mTitleFormatter;
    private final SimpleDateFormat mWeekLabelFormatter;
    private final NumberFormat mDayFormatter;

    private CharSequence mTitle;

    private int mMonthHeight;
    protected Context mContext;
    /**
     * Indexed directly by day of month, so slot 0 is never used and 32 slots reach day 31;
     * setMonthParams replaces it with a fresh all-false array, so underlines apply only to the
     * month they were set for.
     */
    private boolean[] underlineFlags = new boolean[32];

    private int underlineHeight;

    private int mWeekLabelHeight;
    private int mDayHeight;
    /**
     * Pixel sizes actually used for drawing and hit testing; they stay 0 until onLayout fills them
     * from the mDesired values.
     */
    private int mCellWidth;

    private int mDaySelectedRadius;
    private ColorStateList mDayTextColor;

    /**
     * Preferred pixel sizes from the dp defaults; onMeasure requests space with them and onLayout
     * scales them to the space granted.
     */
    private int mDesiredMonthHeight;
    private int mDesiredWeekLabelHeight;
    private int mDesiredDayHeight;
    private int mDesiredCellWidth;
    private int mDesiredDaySelectedRadius;

    private final TextPaint mMonthPaint = new TextPaint();
    private final TextPaint mWeekLabelPaint = new TextPaint();
    private final TextPaint mDayPaint = new TextPaint();
    private final Paint mDayUnderlinePaint = new Paint();
    private final Paint mDaySelectedPaint = new Paint();
    private final Paint mDayPressedPaint = new Paint();

    private OnDayClickListener mOnDayClickListener;

    /**
     * Moved to day 1 of the shown month by checkDefaultDate and setMonthParams; getTitle formats
     * it and its DAY_OF_WEEK becomes mWeekStart.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Scratch calendar whose day-of-week field is overwritten for each weekday label.
     */
    private final Calendar mWeekLabelCalendar = Calendar.getInstance();

    /**
     * Padded size from the last onLayout; getDayAtLocation uses it as hit-test bounds and
     * drawMonth centers the title on the width.
     */
    private int mPaddedWidth;
    private int mPaddedHeight;

    // the int value of the selected day of the month, -1 not selected
    private int mSelectedDay = DEFAULT_SELECTED_DAY;

    // day of week of the first day of the current month
    private int mWeekStart;

    // total days in the current month
    private int mDaysInMonth;

    // weeks count in the current month;
    private int weeksInMonth = MAX_WEEKS_IN_MONTH;

    // given numbers of weeks to display
    private float weeksToShow = MAX_WEEKS_IN_MONTH;

    /**
     * Calendar month, 0-based from Calendar.JANUARY to DECEMBER, and year of the shown month;
     * setMonthParams keeps the previous value when a new one fails isValidMonth or isValidYear.
     */
    private int mMonth;
    private int mYear;

    // the int value of today
    private int mToday = -1;

    // first day of the week in the Calendar view, 1 = Sunday, 2 = Monday
    private int mWeekLabelStart = DEFAULT_WEEK_START;

    // first enabled day
    private int mEnabledDayStart = 1;

    // last enabled day
    private int mEnabledDayEnd = 31;

    // which day the user touched
    private int mTouchedItem = -1;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        final Resources res = context.getResources();

        /**
         * These params can be changed according to UI
         * density参数。
         */
        final DisplayMetrics dm = res.getDisplayMetrics();
        // Truncation matters at fractional densities: at density 1.5 the 3 dp underline is 4.5
        // pixels and becomes 4.
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_UNDERLINE_HEIGHT, dm);
        mDesiredMonthHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MONTH_HEIGHT, dm);
        mDesiredWeekLabelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_WEEK_LABEL_HEIGHT, dm);
        mDesiredDayHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_DAY_HEIGHT, dm);
        mDesiredCellWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_DAY_WIDTH, dm);
        mDesiredDaySelectedRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SELECTED_RADIUS, dm);

        // Must exist before checkDefaultDate below, which calls setSelectedDay and invalidateRoot
        // on this helper.
        mTouchHelper = new MonthViewTouchHelper(this);
        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);

        final Locale locale = res.getConfiguration().locale;

        mTitleFormatter = new SimpleDateFormat(DEFAULT_TITLE_FORMAT, locale);

        mWeekLabelFormatter = new SimpleDateFormat(WEEK_LABEL_FORMAT, locale);

        mDayFormatter = NumberFormat.getIntegerInstance(locale);

        // All month fields are still 0 here, so checkDefaultDate always fills in the current month
        // with today selected; initPaints then sets text sizes and alignment.
        checkDefaultDate();
        initPaints(res);
    }

    /**
     * resId is read as a dimension resource and rounded to whole pixels; an id that is not one
     * makes getDimensionPixelSize throw Resources.NotFoundException.
     */
    private void applyTextSize(final Paint p, int resId) {
        p.setTextSize(mContext.getResources().getDimensionPixelSize(resId));
    }

    /**
     * Change the month text size value, px
     */
    public void setMonthTextSize(int resId) {
        // Only a redraw is requested because onMeasure and onLayout use the fixed row sizes, not
        // the text size.
        applyTextSize(mMonthPaint, resId);
        invalidate();
    }

    /**
     * Change the week label text size value, px
     */
    public void setWeekLabelTextSize(int resId) {
        applyTextSize(mWeekLabelPaint, resId);
        invalidate();
    }

    /**
     * Change the day text size value, px
     */
    public void setDayTextSize(int resId) {
        applyTextSize(mDayPaint, resId);
        invalidate();
    }

    /**
     * Treats resId first as a color state list resource; if that lookup throws, the same int is
     * used as a literal ARGB color. The paint gets the enabled-state color, or 0 (fully
     * transparent) when no entry matches, and the whole list is returned so day text can still
     * vary by state.
     */
    private ColorStateList applyTextColor(final Paint p, int resId) {
        ColorStateList textColor = null;

        try {
            textColor = mContext.getResources().getColorStateList(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (textColor == null) {
            textColor = ColorStateList.valueOf(resId);
        }

        final int textColorNormal = textColor.getColorForState(ENABLED_STATE_SET, 0);
        p.setColor(textColorNormal);

        return textColor;
    }

    /**
     * The int is used as a literal ARGB color, not resolved as a resource: a single-color list
     * returns that color for every state, so the paint simply receives the argument.
     */
    private void applySingleColor(final Paint p, int resId) {
        int color = ColorStateList.valueOf(resId).getColorForState(ENABLED_STATE_SET, 0);
        p.setColor(color);
    }

    /**
     * Change the month text color value
     */
    public void setMonthTextColor(int resId) {
        applySingleColor(mMonthPaint, resId);
        invalidate();
    }

    /**
     * Change the week label color value
     */
    public void setWeekLabelTextColor(int resId) {
        applySingleColor(mWeekLabelPaint, resId);
        invalidate();
    }

    /**
     * Sets the text color for all the calendar dates.
     */
    public void setDayTextColor(ColorStateList colorList) {
        // A null list is ignored and the previous one kept; drawDays resolves each day's text
        // color from this list on every draw, overriding the color the paint holds.
        if (colorList == null)
            return;

        mDayTextColor = colorList;
        invalidate();
    }

    /**
     * Change the day text color value
     */
    public void setDayTextColor(int resId) {
        // applyTextColor also sets mDayPaint's color, but drawDays sets the paint color again for
        // each day, so the stored list is what decides the drawn colors.
        final ColorStateList textColor = applyTextColor(mDayPaint, resId);
        this.setDayTextColor(textColor);
    }

    /**
     * Change the day selected color value
     */
    public void setDaySelectedColor(int resId) {
        applySingleColor(mDaySelectedPaint, resId);
        invalidate();
    }

    /**
     * Change the day pressed color value, while the day is not selected
     */
    public void setDayPressedColor(int resId) {
        applySingleColor(mDayPressedPaint, resId);
        invalidate();
    }

    /**
     * Change the day underline color value
     */
    public void setDayUnderlineColor(int resId) {
        applySingleColor(mDayUnderlinePaint, resId);
        invalidate();
    }

    /**
     * Returns the current date displayed by the MonthView.
     */
    public Calendar getCalendar() {
        // The live instance is returned, not a copy; it points at day 1 of the shown month.
        return mCalendar;
    }

    /**
     * Returns the number of weeks will be displayed in the MonthView.
     */
    public float getWeeksToShow() {
        // May be fractional while an animation started by setWeeksToShow is running.
        return weeksToShow;
    }

    /**
     * Animator from the last animated setWeeksToShow call, kept so a later call can cancel it.
     */
    private ObjectAnimator showWeeksAnimator;

    /**
     * Sets the number of weeks to display in the MonthView.
     */
    public void setWeeksToShow(int weeks, boolean needAnimator) {
        // Weeks are clamped to 1..6, so 0 becomes 1 and 9 becomes 6; the comparison is against the
        // possibly fractional current value, so a mid-animation value such as 3.4 never matches
        // and the new target is applied.
        float constrained = constrain(weeks, 1, MAX_WEEKS_IN_MONTH);
        if ((int) constrained == weeksToShow) {
            return;
        }

        // Any running animation is cancelled first so it cannot overwrite the new value on a later
        // frame.
        if (!needAnimator) {
            if (showWeeksAnimator != null) {
                showWeeksAnimator.cancel();
            }
            weeksToShow = (int) constrained;
            requestLayout();
            return;
        }

        // The animation starts from the current value, which may be fractional after an
        // interrupted animation, so the height continues from where it is.
        final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                "WeeksToShow", weeksToShow, constrained);

        // The superseded animator is stopped and loses its listener so it no longer writes
        // weeksToShow.
        if (showWeeksAnimator != null) {
            showWeeksAnimator.cancel();
            showWeeksAnimator.removeAllUpdateListeners();
        }

        showWeeksAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhY);
        showWeeksAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame stores the animated value and requests layout; onMeasure turns it into a
        // height through getShowWeeksHeight, so at 3.5 the view is three and a half day rows tall
        // plus the title and label rows.
        showWeeksAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                weeksToShow = (Float) animation.getAnimatedValue("WeeksToShow");
                requestLayout();
            }
        });
        // Runs for 400 ms with ease-in-out timing.
        showWeeksAnimator.setDuration(400).start();
    }

    /**
     * Sets the listener to call when the user selects a day.
     */
    public void setOnDayClickListener(OnDayClickListener listener) {
        mOnDayClickListener = listener;
    }

    /**
     * Days outside 1..mDaysInMonth are ignored; postInvalidate, unlike invalidate, may be called
     * from a thread other than the UI thread. The next setMonthParams clears all flags.
     */
    public void setDayUnderline(int position) {
        if (!isValidDayOfMonth(position)) {
            return;
        }
        underlineFlags[position] = true;
        postInvalidate();
    }

    /**
     * Returns false for any day outside the current month instead of reading the array.
     */
    public boolean isDayUnderline(int position) {
        if (!isValidDayOfMonth(position)) {
            return false;
        }
        return underlineFlags[position];
    }

    /**
     * underLineHeight is read in the given TypedValue unit, such as COMPLEX_UNIT_DIP, and
     * truncated to pixels; only a redraw follows because the underline lies inside the day rows.
     */
    public void setUnderLineHeight(int underLineHeight, int unitType) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        underlineHeight = (int) TypedValue.applyDimension(unitType, underLineHeight, dm);
        invalidate();
    }

    /**
     * Return the number of the weeks of the present month.
     */
    public int getWeeksInMonth() {
        // Computed by calculateWeeksInMonth for the current month and first day of week; it lies
        // between 4 and 6.
        return weeksInMonth;
    }

    /**
     * Return the number of the days of the present month.
     */
    public int getDaysInMonth() {
        return mDaysInMonth;
    }

    /**
     * Returns the title for this month.
     */
    public CharSequence getTitle() {
        // Formatted lazily from mCalendar and cached; setMonthParams sets the cache back to null
        // so the next call formats the new month.
        if (mTitle == null) {
            mTitle = mTitleFormatter.format(mCalendar.getTime());
        }
        return mTitle;
    }

    /**
     * The three text paints are center-aligned, so each drawText x coordinate is the horizontal
     * center of its column or of the title row. No colors are set here; they come from the color
     * setters, and day text falls back to black in drawDays.
     */
    private void initPaints(final Resources res) {
        final DisplayMetrics dm = res.getDisplayMetrics();

        int mMonthTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MONTH_TEXT_SIZE, dm);
        int mWeekLabelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_WEEK_LABEL_TEXT_SIZE, dm);
        int mDayTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_DAY_TEXT_SIZE, dm);

        mMonthPaint.setAntiAlias(true);
        mMonthPaint.setTextSize(mMonthTextSize);
        mMonthPaint.setTextAlign(Paint.Align.CENTER);
        mMonthPaint.setStyle(Paint.Style.FILL);

        mWeekLabelPaint.setAntiAlias(true);
        mWeekLabelPaint.setTextSize(mWeekLabelTextSize);
        mWeekLabelPaint.setTextAlign(Paint.Align.CENTER);
        mWeekLabelPaint.setStyle(Paint.Style.FILL);

        mDaySelectedPaint.setAntiAlias(true);
        mDaySelectedPaint.setStyle(Paint.Style.FILL);

        mDayPressedPaint.setAntiAlias(true);
        mDayPressedPaint.setStyle(Paint.Style.FILL);

        mDayUnderlinePaint.setAntiAlias(true);
        mDayUnderlinePaint.setStyle(Paint.Style.FILL);

        mDayPaint.setAntiAlias(true);
        mDayPaint.setTextSize(mDayTextSize);
        mDayPaint.setTextAlign(Paint.Align.CENTER);
        mDayPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The helper maps the hover position to a day through getVirtualViewAt, so accessibility focus
     * follows the same cells as touches.
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // First right-of-refusal goes the touch exploration helper.
        if ((mTouchHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are rounded to the nearest pixel by adding 0.5 before truncation, so 12.6
        // becomes 13.
        final int x = (int) (event.getX() + 0.5f);
        final int y = (int) (event.getY() + 0.5f);
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                final int touchedItem = getDayAtLocation(x, y);

                // The pressed day is tracked while the finger moves, and a redraw happens only
                // when it changes to another day or to -1 off the grid.
                if (mTouchedItem != touchedItem) {
                    mTouchedItem = touchedItem;
                    invalidate();
                }

                // Returning false on ACTION_DOWN means no further events of that gesture reach
                // this view, so presses that start on the title, the labels or a blank cell never
                // click.
                if (action == MotionEvent.ACTION_DOWN && touchedItem < 0) {
                    // Touch something that isn't an item, reject event.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The day under the release point is clicked even if the press began on another
                // day; onDayClicked ignores -1 and disabled days.
                final int clickedDay = getDayAtLocation(x, y);
                onDayClicked(clickedDay);
                // falls through to reset the touched day
            case MotionEvent.ACTION_CANCEL:
                // Reset touched day on stream end.
                mTouchedItem = -1;
                invalidate();
                break;
        }

        // Once a gesture has started on a day, every later event is consumed, including moves off
        // the grid.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        // The draw helpers work in padded coordinates, so the canvas is shifted by the left and
        // top padding first and shifted back afterwards.
        canvas.translate(paddingLeft, paddingTop);

        drawMonth(canvas);
        drawWeekLabel(canvas);
        drawDays(canvas);

        canvas.translate(-paddingLeft, -paddingTop);
    }

    private void drawMonth(Canvas canvas) {
        final float x = mPaddedWidth / 2f;
        // The baseline is placed so the text's vertical center sits mid-row: ascent is negative,
        // so with a 46-pixel row, ascent -14 and descent 4 the baseline is (46 - (-10)) / 2 = 28.
        float y = (mMonthHeight - (mMonthPaint.ascent() + mMonthPaint.descent())) / 2f;
        canvas.drawText(getTitle().toString(), x, y, mMonthPaint);
    }

    private void drawWeekLabel(Canvas canvas) {

        final TextPaint p = mWeekLabelPaint;
        final int dayHeight = mWeekLabelHeight;
        final int cellWidth = mCellWidth;
        final int top = mMonthHeight;

        // This value is negative, so subtracting it from the row center lowers the baseline until
        // the glyphs are centered on the row.
        final float halfLineHeight = (p.ascent() + p.descent()) / 2f;
        final int centerY = top + dayHeight / 2;

        // Text centered in each column.
        for (int day = 0; day < DAYS_IN_WEEK; day++) {
            final int centerX = cellWidth * day + cellWidth / 2;
            // Day-of-week values run from 1 for Sunday to 7 for Saturday; with a Sunday start,
            // column 0 gets 1 and column 5 gets 6.
            final int label = (mWeekLabelStart + day) % DAYS_IN_WEEK;
            final String weekLabel = getDayOfWeekLabel(label);
            canvas.drawText(weekLabel, centerX, centerY - halfLineHeight, p);
        }

    }

    private String getDayOfWeekLabel(int dayOfWeek) {
        // Only the day-of-week field of the shared scratch calendar changes before it is formatted
        // with the week label pattern.
        mWeekLabelCalendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return mWeekLabelFormatter.format(mWeekLabelCalendar.getTime());
    }

    /**
     * Walks day 1 to mDaysInMonth left to right from the column given by findDayOffset, drawing
     * for each day an optional underline, then a selected or pressed circle, then the number on
     * top. Every day is drawn whatever weeksToShow is; the measured height decides how many rows
     * the view spans.
     */
    private void drawDays(Canvas canvas) {

        final TextPaint p = mDayPaint;
        final int dayHeight = mDayHeight;
        final int cellWidth = mCellWidth;
        final int top = mMonthHeight + mWeekLabelHeight;

        final float halfLineHeight = (p.ascent() + p.descent()) / 2f;
        int centerY = top + dayHeight / 2;

        int day = 1;
        // Example: when day 1 falls three columns after the week start, it goes in column 3, day 4
        // ends the first row in column 6 and day 5 opens the second row.
        int col = findDayOffset();

        for (; day <= mDaysInMonth; day++) {
            final int centerX = cellWidth * col + cellWidth / 2;

            // Collects the states used to pick this day's text color from mDayTextColor.
            List<Integer> stateMask = new ArrayList<>();

            final boolean enabled = isDayEnabled(day);
            if (enabled) {
                stateMask.add(android.R.attr.state_enabled);
            }

            // The underline starts 6 raw pixels below the bottom of the selection circle and spans
            // the circle's diameter, so it lines up with the circle at any radius.
            float top_underLine = centerY + mDaySelectedRadius + 6;
            float bottom_underLine = top_underLine + underlineHeight;

            float left_underLine = centerX - mDaySelectedRadius;
            float right_underLine = centerX + mDaySelectedRadius;
            RectF rectF = new RectF(left_underLine, top_underLine, right_underLine, bottom_underLine);
            // Indexed by day number, so day 31 uses the last of the 32 slots.
            if (underlineFlags[day]) {
                canvas.drawRect(rectF, mDayUnderlinePaint);
            }

            // A selected day always gets the selected circle; a pressed day gets the pressed
            // circle only when it is enabled and not also selected.
            final boolean selected = mSelectedDay == day;
            if (selected) {
                stateMask.add(android.R.attr.state_selected);
                canvas.drawCircle(centerX, centerY, mDaySelectedRadius, mDaySelectedPaint);
            } else if (mTouchedItem == day) {
                stateMask.add(android.R.attr.state_pressed);
                if (enabled) {
                    canvas.drawCircle(centerX, centerY, mDaySelectedRadius, mDayPressedPaint);
                }
            }

            // Black is used when no day color list is set. Disabled days look up the not-enabled
            // state; enabled days look up the collected states, such as enabled plus selected,
            // with 0 when the list has no matching entry.
            int textColor = Color.BLACK;
            if (!enabled) {
                if (mDayTextColor != null) {
                    textColor = mDayTextColor.getColorForState(new int[]{-android.R.attr.state_enabled}, 0);
                }
            } else {
                int[] stateAttrArr = new int[stateMask.size()];
                int idx = 0;
                // Converts the boxed states into the int array that getColorForState needs.
                for (Object o : stateMask.toArray()) {
                    stateAttrArr[idx++] = (Integer) o;
                }
                if (mDayTextColor != null) {
                    textColor = mDayTextColor.getColorForState(stateAttrArr, 0);
                }
            }

            p.setColor(textColor);

            canvas.drawText(mDayFormatter.format(day), centerX, centerY - halfLineHeight, p);

            // After the seventh column the walk wraps to column 0 of the next row.
            col++;
            if (col == DAYS_IN_WEEK) {
                col = 0;
                // move on to the next row
                centerY += dayHeight;
            }
        }
    }

    /**
     * Both ends are inclusive; setMonthParams keeps them within 1..mDaysInMonth with the start
     * never after the end.
     */
    private boolean isDayEnabled(int day) {
        return day >= mEnabledDayStart && day <= mEnabledDayEnd;
    }

    /**
     * Depends on mDaysInMonth, so a day can be valid for one month and not the next, such as 31
     * after switching to a 30-day month.
     */
    private boolean isValidDayOfMonth(int day) {
        return day >= 1 && day <= mDaysInMonth;
    }

    private static boolean isValidDayOfWeek(int day) {
        return day >= Calendar.SUNDAY && day <= Calendar.SATURDAY;
    }

    private static boolean isValidMonth(int month) {
        return month >= Calendar.JANUARY && month <= Calendar.DECEMBER;
    }

    /**
     * Years outside 1900..2100 passed to setMonthParams are ignored and the previous year is kept.
     */
    private static boolean isValidYear(int year) {
        return year >= 1900 && year <= 2100;
    }

    /**
     * Sets the selected date to the given date.
     */
    public void setSelectedDay(int dayOfMonth) {
        // Stored without a range check, -1 meaning no selection; the accessibility tree is
        // refreshed so the checked state moves with the selection.
        mSelectedDay = dayOfMonth;
        mTouchHelper.invalidateRoot();
        invalidate();
    }

    public Calendar getSelectedDay() {
        // A new Calendar for the stored year, month and selected day; its time-of-day fields keep
        // the current time taken by getInstance.
        Calendar selectedDay = Calendar.getInstance();
        selectedDay.set(mYear, mMonth, mSelectedDay);
        return selectedDay;
    }

    /**
     * Sets the first day of the week.
     */
    public void setFirstDayOfWeek(int weekStart) {
        if (isValidDayOfWeek(weekStart)) {
            mWeekLabelStart = weekStart;
        } else {
            mWeekLabelStart = DEFAULT_WEEK_START;
        }
        // The first column moves day 1 and can change the row count: a 30-day month beginning on a
        // Saturday needs 5 rows with a Saturday start and 6 with a Sunday start, hence the layout
        // request.
        weeksInMonth = calculateWeeksInMonth();
        requestLayout();
        mTouchHelper.invalidateRoot();
        invalidate();
    }

    /**
     * Month and year are resolved first because the day count they give bounds the selected day
     * and the enabled range checked below. Month values follow Calendar, so 0 is January and 11 is
     * December; 12 fails isValidMonth and leaves the previous month.
     */
    public void setMonthParams(int selectedDay, int month, int year, int weekStart, int enabledDayStart,
                               int enabledDayEnd) {

        // If month or year is invalid, keep the previous month or year
        if (isValidMonth(month)) {
            mMonth = month;
        }
        if (isValidYear(year)) {
            mYear = year;
        }

        // The calendar is moved to day 1 of the resolved month so DAY_OF_WEEK yields the weekday
        // of the first day, which findDayOffset needs.
        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mDaysInMonth = getDaysInMonth(mMonth, mYear);
        mWeekStart = mCalendar.get(Calendar.DAY_OF_WEEK);

        // Any selected day outside 1..mDaysInMonth means no selection. This check uses the day
        // count of the month set by this call.
        if (isValidDayOfMonth(selectedDay)) {
            mSelectedDay = selectedDay;
        } else {
            mSelectedDay = DEFAULT_SELECTED_DAY;
        }

        if (isValidDayOfWeek(weekStart)) {
            mWeekLabelStart = weekStart;
        } else {
            mWeekLabelStart = DEFAULT_WEEK_START;
        }

        // mToday becomes -1 unless the device's current date lies in this month.
        findOutToday(mYear, mMonth);

        // For a 30-day month, a start of 0 and end of 31 become 1 and 30; an end before the start
        // is raised to the start, so at least one day stays enabled.
        mEnabledDayStart = (int) constrain(enabledDayStart, 1, mDaysInMonth);
        mEnabledDayEnd = (int) constrain(enabledDayEnd, mEnabledDayStart, mDaysInMonth);

        // Recomputed only after mWeekStart and mWeekLabelStart are final, since both feed
        // findDayOffset.
        weeksInMonth = calculateWeeksInMonth();

        // Invalidate cached title
        mTitle = null;

        // Underlines belong to a single month, so every flag resets when the month is set.
        underlineFlags = new boolean[32];

        // Invalidate the AccessibilityNodeProviderCompat-backed View.
        mTouchHelper.invalidateRoot();
    }

    /**
     * Uses Sunday as the first day of the week.
     */
    public void setMonthParams(int selectedDay, int month, int year, int enabledDayStart,
                               int enabledDayEnd) {

        setMonthParams(selectedDay, month, year, Calendar.SUNDAY, enabledDayStart, enabledDayEnd);
    }

    public void setMonthParams(int selectedDay, int month, int year, int weekStart) {
        // 0..31 is clamped by setMonthParams to 1..mDaysInMonth, so every day is enabled.
        setMonthParams(selectedDay, month, year, weekStart, 0, 31);
    }

    public void setMonthParams(int selectedDay, int month, int year) {
        // Sunday start with every day enabled.
        setMonthParams(selectedDay, month, year, Calendar.SUNDAY);
    }

    /**
     * dayCombine is how many days fit in the first row; the rest fill full rows plus one partial
     * row when any remain. A 31-day month with offset 5 has 2 days in row one and 29 left, 29 / 7
     * = 4 with 1 over, giving 4 + 2 = 6 rows; a 28-day month with offset 0 gives 21 / 7 + 1 = 4.
     */
    private int calculateWeeksInMonth() {

        int dayOfWeek = findDayOffset();
        int dayCombine = DAYS_IN_WEEK - dayOfWeek;
        int weeks = 0;
        int remains = (mDaysInMonth - dayCombine) % DAYS_IN_WEEK;
        if (remains == 0) {
            weeks = (mDaysInMonth - dayCombine) / DAYS_IN_WEEK + 1;
        } else {
            weeks = (mDaysInMonth - dayCombine) / DAYS_IN_WEEK + 2;
        }

        return weeks;
    }

    /**
     * Runs only while year, month and day count are all 0, as in the constructor; it shows the
     * month of mCalendar, which getInstance set to the current date, with all days enabled, Sunday
     * first and today selected.
     */
    private void checkDefaultDate() {
        if (mYear == 0 && mMonth == 0 && mDaysInMonth == 0) {
            mYear = mCalendar.get(Calendar.YEAR);
            mMonth = mCalendar.get(Calendar.MONTH);

            // Year and month are read before the calendar moves to day 1, whose weekday becomes
            // mWeekStart.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mDaysInMonth = getDaysInMonth(mMonth, mYear);
            mWeekStart = mCalendar.get(Calendar.DAY_OF_WEEK);

            mWeekLabelStart = DEFAULT_WEEK_START;

            findOutToday(mYear, mMonth);

            mEnabledDayStart = 1;
            mEnabledDayEnd = mDaysInMonth;

            weeksInMonth = calculateWeeksInMonth();

            // mToday was just computed for the current month, so today becomes the selected day.
            setSelectedDay(mToday);

            mTouchHelper.invalidateRoot();
        }
    }

    /**
     * The year and month arguments only bound the loop; sameDay compares against the mYear and
     * mMonth fields, so callers pass those fields. mToday stays -1 when the current date is in
     * another month.
     */
    private void findOutToday(int year, int month) {
        Calendar now = Calendar.getInstance();
        mToday = -1;
        final int days = getDaysInMonth(month, year);
        for (int i = 0; i < days; i++) {
            if (sameDay(i + 1, now)) {
                mToday = i + 1;
            }
        }
    }

    /**
     * Returns a float so fractional week counts survive clamping; callers cast to int where a day
     * or week number is needed.
     */
    private static float constrain(float amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    /**
     * Throws IllegalArgumentException for any month outside January..December. February has 29
     * days in Gregorian leap years.
     */
    private static int getDaysInMonth(int month, int year) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                // 1900 and 2100, the bounds isValidYear accepts, are divisible by 100 but not by
                // 400 and so get 28.
                return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 29 : 28;
            default:
                // Reached only for month values outside 0..11; callers pass a month already
                // checked by isValidMonth or read from a Calendar.
                throw new IllegalArgumentException(
                        "Invalid Month");
        }
    }

    /**
     * Matches the given day number against the shown year and month fields, not against any
     * argument.
     */
    private boolean sameDay(int day, Calendar today) {
        return mYear == today.get(Calendar.YEAR) && mMonth == today.get(Calendar.MONTH)
                && day == today.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int preferredHeight = getShowWeeksHeight(weeksToShow);
        final int preferredWidth = mDesiredCellWidth * DAYS_IN_WEEK + getPaddingLeft()
                + getPaddingRight();

        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and the preferred seven-cell
        // width only for UNSPECIFIED; the height ignores heightMeasureSpec and always follows
        // weeksToShow.
        final int resolvedWidth = getDefaultSize(preferredWidth, widthMeasureSpec);
        final int resolvedHeight = preferredHeight;

        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    public int getShowWeeksHeight(float showWeeks) {

        // Clamped to 1..weeksInMonth so a five-row month never reserves a sixth row. At density 2
        // with no padding, five rows give 108 * 5 + 48 + 92 = 680 pixels.
        showWeeks = constrain(showWeeks, 1, weeksInMonth);

        return (int) (mDesiredDayHeight * showWeeks + mDesiredWeekLabelHeight + mDesiredMonthHeight
                + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            int w = right - left;
            int h = bottom - top;

            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int paddingRight = getPaddingRight();
            final int paddingBottom = getPaddingBottom();

            final int paddedRight = w - paddingRight;
            final int paddedBottom = h - paddingBottom;
            final int paddedWidth = paddedRight - paddingLeft;
            final int paddedHeight = paddedBottom - paddingTop;

            // Sizes are recomputed only when the bounds changed and the padded size differs from
            // the last layout.
            if (paddedWidth == mPaddedWidth && paddedHeight == mPaddedHeight) {
                return;
            }

            mPaddedWidth = paddedWidth;
            mPaddedHeight = paddedHeight;

            // We may have been laid out smaller or larger than we requested.
            // Ensure that our cell sizes are proportional.
            final int measuredPaddedHeight = getMeasuredHeight() - paddingTop - paddingBottom;
            // scaleH is 1 when the parent grants the measured height; if it grants half, every row
            // height halves, so a 108-pixel day row becomes 54.
            final float scaleH = paddedHeight / (float) measuredPaddedHeight;

            final int monthHeight = (int) (mDesiredMonthHeight * scaleH);
            // Integer division can leave up to six pixels unused at the right, such as 300 / 7 =
            // 42 with 6 left over.
            final int cellWidth = mPaddedWidth / DAYS_IN_WEEK;

            // Compute and save the entire monthHeight, followed by all the
            // individual cell heights, height of week label
            mMonthHeight = monthHeight;

            mWeekLabelHeight = (int) (mDesiredWeekLabelHeight * scaleH);
            mDayHeight = (int) (mDesiredDayHeight * scaleH);
            mCellWidth = cellWidth;

            int maxSelectorWidth = cellWidth / 2 + Math.min(paddingLeft, paddingRight);
            int maxSelectorHeight = mDayHeight / 2 + paddingBottom;
            // The desired radius is kept unless the cell is smaller: with a desired 30 pixels, a
            // 42-pixel cell and no padding, maxSelectorWidth is 21, so the radius becomes 21 when
            // the day row is at least 42 tall.
            mDaySelectedRadius = Math.min(mDesiredDaySelectedRadius, Math.min(maxSelectorWidth, maxSelectorHeight));

            // Invalidate the AccessibilityNodeProviderCompat-backed View.
            mTouchHelper.invalidateRoot();
        }
    }

    /**
     * Column of day 1: the weekdays from the first day of the week to the first day of the month,
     * wrapped into 0..6. A month beginning on Tuesday (3) with a Monday start (2) gives 1; one
     * beginning on Sunday (1) with a Monday start gives -1 + 7 = 6.
     */
    private int findDayOffset() {
        final int offset = mWeekStart - mWeekLabelStart;
        if (mWeekStart < mWeekLabelStart) {
            return offset + DAYS_IN_WEEK;
        }
        return offset;
    }

    /**
     * Takes view coordinates including padding and returns a day or -1 for padding, the title and
     * label rows, the area below the padded height and blank cells before day 1 or after the last
     * day. Before the first layout mPaddedWidth is 0, so every point fails the first check and the
     * divisions below are not reached.
     */
    private int getDayAtLocation(int x, int y) {
        final int paddedX = x - getPaddingLeft();
        if (paddedX < 0 || paddedX >= mPaddedWidth) {
            return -1;
        }

        final int top = mMonthHeight + mWeekLabelHeight;
        final int paddedY = y - getPaddingTop();
        if (paddedY < top || paddedY >= mPaddedHeight) {
            return -1;
        }

        final int row = (paddedY - top) / mDayHeight;
        final int col = (paddedX * DAYS_IN_WEEK) / mPaddedWidth;
        int index = col + row * DAYS_IN_WEEK;
        // With offset 3, row 0 column 1 gives index 1 and day -1, a blank cell, while row 1 column
        // 0 gives index 7 and day 5.
        final int day = index + 1 - findDayOffset();

        if (!isValidDayOfMonth(day)) {
            return -1;
        }

        return day;
    }

    /**
     * Calculates the bounds of the specified day. Returns false if the day is
     * not valid.
     */
    private boolean getBoundsForDay(int id, Rect outBounds) {
        if (!isValidDayOfMonth(id)) {
            return false;
        }

        // Inverse of getDayAtLocation: day 5 with offset 3 has index 7, so row 1, column 0. Bounds
        // are in view coordinates with padding included, as the accessibility node expects for
        // parent-relative bounds.
        final int index = (id - 1) + findDayOffset();
        final int row = (index / DAYS_IN_WEEK);
        final int col = (index % DAYS_IN_WEEK);
        final int cellWidth = mCellWidth;
        final int cellHeight = mDayHeight;

        final int X = getPaddingLeft();
        final int Y = getPaddingTop() + mMonthHeight + mWeekLabelHeight;

        final int dayLeft = X + col * cellWidth;
        final int dayTop = Y + row * cellHeight;
        final int dayRight = X + (col + 1) * cellWidth;
        final int dayBottom = Y + (row + 1) * cellHeight;

        outBounds.set(dayLeft, dayTop, dayRight, dayBottom);

        return true;
    }

    /**
     * Called when the user clicks on a day. Handles callbacks to the
     * {@link OnDayClickListener} if one is set.
     *
     * @param day the day number
     */
    private boolean onDayClicked(int day) {
        // Days outside the month or the enabled range report false. The listener gets a new
        // Calendar whose time-of-day is the current time; the selection itself changes only
        // through setSelectedDay, not here.
        if (!isValidDayOfMonth(day) || !isDayEnabled(day)) {
            return false;
        }

        if (mOnDayClickListener != null) {
            Calendar date = Calendar.getInstance();
            date.set(mYear, mMonth, day);
            mOnDayClickListener.onDayClick(this, date);
        }

        // This is a no-op if accessibility is turned off.
        mTouchHelper.sendEventForVirtualView(day, AccessibilityEvent.TYPE_VIEW_CLICKED);

        return true;
    }

    /**
     * Interface used for listeners to be notified of the user selecting a day.
     */
    public interface OnDayClickListener {

        /**
         * @param view  The view associated with this listener.
         * @param date    The calendar.
         */
        void onDayClick(MonthView view, Calendar date);
    }

    /**
     * Accessibility view of the grid in which each day number is a virtual view id; it shares
     * getDayAtLocation, getBoundsForDay and onDayClicked with the touch path, so spoken feedback,
     * bounds and clicks match what is drawn and tapped.
     */
    private class MonthViewTouchHelper extends ExploreByTouchHelper {

        /**
         * Pattern for android.text.format.DateFormat: two-digit day, full month name and year.
         */
        private static final String DATE_FORMAT = "dd MMMM yyyy";

        private final Rect mTempRect = new Rect();
        private final Calendar mTempCalendar = Calendar.getInstance();

        public MonthViewTouchHelper(View host) {
            super(host);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            // Same rounding as onTouchEvent; -1 from the grid lookup becomes INVALID_ID, so
            // hovering the title or a blank cell focuses no day.
            final int day = getDayAtLocation((int) (x + 0.5f), (int) (y + 0.5f));
            if (day != -1) {
                return day;
            }
            return ExploreByTouchHelper.INVALID_ID;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // Lists every day of the month, including days outside the enabled range, which
            // onPopulateNodeForVirtualView marks as disabled.
            for (int day = 1; day <= mDaysInMonth; day++) {
                virtualViewIds.add(day);
            }
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            event.setContentDescription(getDayDescription(virtualViewId));
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            // An id can outlive a month change, such as 31 after switching to a 30-day month; such
            // a node gets empty bounds and is hidden.
            final boolean hasBounds = getBoundsForDay(virtualViewId, mTempRect);

            if (!hasBounds) {
                // The day is invalid, kill the node.
                mTempRect.setEmpty();
                node.setContentDescription("");
                node.setBoundsInParent(mTempRect);
                node.setVisibleToUser(false);
                return;
            }

            node.setText(getDayText(virtualViewId));
            node.setContentDescription(getDayDescription(virtualViewId));
            node.setBoundsInParent(mTempRect);

            // Only enabled days get a click action, matching onDayClicked, which rejects disabled
            // days.
            final boolean clickable = isDayEnabled(virtualViewId);
            if (clickable) {
                node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            }

            node.setEnabled(clickable);

            // The selected day is reported as checked; other nodes keep the default unchecked
            // state.
            if (virtualViewId == mSelectedDay) {
                node.setChecked(true);
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action,
                                                        Bundle arguments) {
            // Accessibility clicks go through onDayClicked, so they notify the listener exactly
            // like a finger tap and return false for disabled days.
            switch (action) {
                case AccessibilityNodeInfoCompat.ACTION_CLICK:
                    return onDayClicked(virtualViewId);
                default:
                    return false;
            }
        }

        private CharSequence getDayDescription(int day) {
            // mTempCalendar is reused with only year, month and day set; a day outside the month
            // yields an empty description.
            if (isValidDayOfMonth(day)) {
                mTempCalendar.set(mYear, mMonth, day);
                return DateFormat.format(DATE_FORMAT, mTempCalendar.getTimeInMillis());
            }
            return "";
        }

        private CharSequence getDayText(int day) {
            // Returns null for days outside the month; onPopulateNodeForVirtualView calls it only
            // after getBoundsForDay has accepted the id.
            if (isValidDayOfMonth(day)) {
                return mDayFormatter.format(day);
            }
            return null;
        }
    }
}
