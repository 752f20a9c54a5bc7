/*
 * Draws a base circle, an arc for destProcess out of maxProcess, a "current / max" label at the
 * centre and an optional description above it. Setters store a value, call descChanged or
 * processChanged to re-measure text and recompute the target angle, then invalidate. An animation
 * replays the arc and count from zero up to their targets over 1250 ms each time the window
 * becomes visible or gains focus. On every frame it writes currentDegree and currentProcess into
 * the view and calls processChanged. One Paint serves both measuring and drawing, so each step
 * sets text size, colour and style before using it.
 */
package com.taobao.android.headline.home.tab.fiveminutes.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.taobao.android.headline.home.R;

public class ProcessCircleView extends View
{
    /**
     * The current pair is what onDraw shows; the dest pair is the target that the animation climbs
     * toward from zero.
     */
    private float               currentDegree, destDegree;
    private int                 currentProcess, destProcess;
    /**
     * Canvas angles run clockwise from the 3 o'clock position, so 270 starts the arc at the top of
     * the circle.
     */
    private final static float  DEFAULT_START_ANGLE  = 270;                 // 开始角度

    private final static int    DEFAULT_MAX_PROCESS  = 8;                   // 默认最大进度
    private int                 baseCircleStroke;                           // 基础圆圈宽度
    private String              processStr;                                 // 要画的进度文本

    private int                 maxProcess;                                 // 最大进度

    /**
     * processCircleStoke is both the arc width and the inset of both circles from the edge of the
     * view.
     */
    private int                 descTextColor, processCircleStoke;

    private int                 baseCircleColor;
    private String              descText;                                   // 描述文本
    private int                 processColor;
    /**
     * Vertical distance between the top of the progress label and the description baseline. It is
     * 40 when no attributes are given and defaults to 30 when they are.
     */
    private int                 gap;

    private float               descTextSize, processTextSize;

    private Paint               painter;

    private RectF               arcBounds            = new RectF();         // 绘制圆圈的绑定Rect
    private Rect                processTxtBounds     = new Rect();
    private Rect                descTxtBounds        = new Rect();

    private float               processTxtWidth, descTxtWidth;

    private ProcessChangingAnimation animation;

    /**
     * gap and currentDegree are set before init, which overrides gap only when attributes exist.
     * Without attributes, maxProcess, the colours, the stroke widths and the text sizes keep
     * Java's default zero until set.
     */
    public ProcessCircleView(Context context)
    {
        super(context);
        gap = 40;
        currentDegree = 0;
        init(context, null, 0);
    }

    public ProcessCircleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gap = 40;
        currentDegree = 0;
        init(context, attrs, 0);
    }

    public ProcessCircleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        gap = 40;
        currentDegree = 0;
        init(context, attrs, defStyle);
    }

    public int getBaseCircleStroke()
    {
        return baseCircleStroke;
    }

    public void setBaseCircleStroke(int baseCircleWidth)
    {
        this.baseCircleStroke = baseCircleWidth;
        invalidate();
    }

    public int getProcessCircleStoke()
    {
        return processCircleStoke;
    }

    public void setProcessCircleStoke(int processCircleWidth)
    {
        this.processCircleStoke = processCircleWidth;
        invalidate();
    }

    /**
     * Reads the XML attributes with their defaults and recycles the TypedArray. It then measures
     * both texts, so onDraw has widths and bounds before the first frame.
     */
    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        painter = new Paint();
        painter.setAntiAlias(true);

        if (null != attrs)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProcessCircleView);

            maxProcess = typedArray.getInt(R.styleable.ProcessCircleView_maxProcess, DEFAULT_MAX_PROCESS);
            descText = typedArray.getString(R.styleable.ProcessCircleView_descText);
            descTextColor = typedArray.getColor(R.styleable.ProcessCircleView_descTextColor, 0xFF666666);
            baseCircleColor = typedArray.getColor(R.styleable.ProcessCircleView_baseColor, 0xFF666666);
            processColor = typedArray.getColor(R.styleable.ProcessCircleView_processTextColor, 0xFFFDD500);
            descTextSize = typedArray.getDimensionPixelSize(R.styleable.ProcessCircleView_descTextSize, 18);
            processTextSize = typedArray.getDimensionPixelSize(R.styleable.ProcessCircleView_processTextSize, 48);
            
            baseCircleStroke = typedArray.getDimensionPixelSize(R.styleable.ProcessCircleView_baseCircleWidth, 2);
            // Read as a pixel offset, which truncates, while the other dimensions are read as
            // pixel sizes, which round and give at least 1 px for a non-zero value.
            processCircleStoke = typedArray.getDimensionPixelOffset(R.styleable.ProcessCircleView_processingCircleWidth,
                    4);

            gap = typedArray.getDimensionPixelSize(R.styleable.ProcessCircleView_descTextMargin, 30);

            typedArray.recycle();
        }

        descChanged();
        processChanged();
    }

    /**
     * 获取最大进度
     *
     * @return 最大进度
     */
    public int getMaxProcess()
    {
        return maxProcess;
    }

    /**
     * 获取描述内容
     *
     * @return 描述
     */
    public String getDescText()
    {
        return descText;
    }

    /**
     * 设置描述内容
     */
    public void setDescText(String descText)
    {
        this.descText = descText;
        descChanged();

        invalidate();
    }

    public float getDescTextSize()
    {
        return descTextSize;
    }


    public void setDescTextSize(float descTextSize)
    {
        this.descTextSize = descTextSize;
        descChanged();

        invalidate();
    }

    /**
     * 设置最大进度
     *
     * @param maxProcess
     *            最大进度
     */
    public void setMaxProcess(int maxProcess)
    {
        this.maxProcess = maxProcess;
        processChanged();

        invalidate();
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    public int getCurrentProcess()
    {
        // Returns the target value, not the value currently shown by the animation.
        return destProcess;
    }

    /**
     * 设置当前进度
     *
     * @param process
     *            当前进度
     */
    public void setCurrentProcess(int process)
    {
        // Setting both values makes the label show the final number at once. currentDegree is not
        // changed here, so the arc moves only when the animation next runs.
        this.destProcess = process;
        this.currentProcess = process;
        processChanged();

        invalidate();
    }

    private void descChanged()
    {
        // 先更新 desc文本 显示的全部属性值
        painter.setTextSize(descTextSize);
        // With an empty description, the old width and bounds stay as they were; onDraw skips the
        // text in that case anyway.
        if (!TextUtils.isEmpty(descText))
        {
            painter.getTextBounds(descText, 0, descText.length(), descTxtBounds);
            descTxtWidth = painter.measureText(descText);
        }
    }

    /**
     * 当 maxProcess or process 变化时, 刷新进度文本 以及 角度
     */
    private void processChanged()
    {
        // The 1.0f forces float division. For example, destProcess 3 and maxProcess 8 give 360 *
        // 0.375 = 135 degrees, where integer division would give 0. The label uses currentProcess
        // instead, for example "3 / 8".
        destDegree = 360 * (destProcess * 1.0f / maxProcess);
        processStr = String.valueOf(currentProcess) + " / " + String.valueOf(maxProcess);
        // 先更新 progress文本 显示的全部属性值
        painter.setTextSize(processTextSize);
        // The bounds height is used to centre the label vertically, and the measured width is used
        // to centre it horizontally.
        painter.getTextBounds(processStr, 0, processStr.length(), processTxtBounds);
        processTxtWidth = painter.measureText(processStr);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();

        int w = getWidth(), h = getHeight();
        // min is half the shorter side, the radius before the inset. For a 200x300 view, min is
        // 100, the centre is (100,150) and the circle radius is 100 minus the progress stroke.
        int min = w > h ? h / 2 : w / 2;

        int xCenter = w / 2, yCenter = h / 2;

        arcBounds.left = xCenter - min + processCircleStoke;
        arcBounds.top = yCenter - min + processCircleStoke;
        arcBounds.right = xCenter + min - processCircleStoke;
        arcBounds.bottom = yCenter + min - processCircleStoke;

        // 画底圈
        painter.setStyle(Paint.Style.STROKE);
        painter.setColor(baseCircleColor);
        painter.setStrokeWidth(baseCircleStroke);
        canvas.drawCircle(xCenter, yCenter, min - processCircleStoke, painter);

        // 画进度圈
        painter.setStrokeWidth(processCircleStoke);
        painter.setColor(processColor);
        // Sweeps currentDegree clockwise from the top, so the arc grows as the animation raises
        // currentDegree.
        canvas.drawArc(arcBounds, DEFAULT_START_ANGLE, currentDegree, false, painter);

        // 画进度 文案
        painter.setTextSize(processTextSize);
        painter.setColor(processColor);
        painter.setStyle(Paint.Style.FILL);
        float txtStartX = xCenter - processTxtWidth / 2f;
        // Puts the baseline half the text height below the centre so the label looks vertically
        // centred. The height is halved with integer division.
        float processTop = yCenter + processTxtBounds.height() / 2;
        canvas.drawText(processStr, txtStartX, processTop, painter);

        // 画描述性 文本
        painter.setTextSize(descTextSize);
        painter.setColor(descTextColor);
        float descTxtStartX = xCenter - descTxtWidth / 2f;
        if (!TextUtils.isEmpty(descText))
        {
            // The baseline sits gap pixels above the label's top edge. For example, with centre
            // 150, text height 40 and gap 30, the label top is 130 and the baseline is 100.
            canvas.drawText(descText, descTxtStartX, yCenter - processTxtBounds.height() / 2 - gap, painter);
        }

        canvas.restore();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than GONE, INVISIBLE included, restarts the animation from zero.
        if (View.GONE == visibility)
        {
            stopAnim();
        }
        else
        {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus replays the animation; losing focus leaves it running.
        if (hasWindowFocus)
        {
            startAnim();
        }
    }

    private void startAnim()
    {
        // Cancels the old animation before replacing it. Creating the new animation resets the
        // shown values to zero.
        if( null != animation )
        {
            animation.cancel();
        }

        animation = new ProcessChangingAnimation(this);
        startAnimation(animation);
    }

    private void stopAnim()
    {
        if (null != animation)
        {
            // Cancelling leaves the shown values wherever they stopped and keeps the animation
            // reference.
            animation.cancel();
        }
    }

    /**
     * 动画需要从0画到最大值
     */
    static class ProcessChangingAnimation extends Animation
    {
        private ProcessCircleView processCircleView;

        ProcessChangingAnimation(ProcessCircleView processCircleView)
        {
            this.processCircleView = processCircleView;
            // Resetting here makes every start begin from an empty arc and a label of "0 / max".
            this.processCircleView.currentProcess = 0;
            this.processCircleView.currentDegree = 0;

            setInterpolator(new AccelerateDecelerateInterpolator());
            setDuration(1250);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            processCircleView.currentDegree = processCircleView.destDegree * interpolatedTime;
            // Floor keeps the count at or below the target until the end. For example, destProcess
            // 8 at time 0.5 gives 4, and the count reaches 8 only at time 1.0.
            processCircleView.currentProcess = (int) Math.floor(processCircleView.destProcess * interpolatedTime);
            // Rebuilds and re-measures the label every frame, so its centring follows the changing
            // digit count.
            processCircleView.processChanged();

            processCircleView.invalidate();
        }
    }

}
