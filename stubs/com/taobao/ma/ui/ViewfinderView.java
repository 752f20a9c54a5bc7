/*
 * Stand-in for the code-scan SDK's viewfinder (com.taobao.ma.ui.ViewfinderView): a view over the camera
 * preview that dims everything but a centred square of VIEWFINDER_WIDTH pixels (220dp) and outlines it.
 */
package com.taobao.ma.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    public final int VIEWFINDER_WIDTH;

    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VIEWFINDER_WIDTH = Math.round(220 * context.getResources().getDisplayMetrics().density);
        mMaskPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.GREEN);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int left = (width - VIEWFINDER_WIDTH) / 2;
        int top = (height - VIEWFINDER_WIDTH) / 2;
        int right = left + VIEWFINDER_WIDTH;
        int bottom = top + VIEWFINDER_WIDTH;
        canvas.drawRect(0, 0, width, top, mMaskPaint);
        canvas.drawRect(0, top, left, bottom, mMaskPaint);
        canvas.drawRect(right, top, width, bottom, mMaskPaint);
        canvas.drawRect(0, bottom, width, height, mMaskPaint);
        canvas.drawRect(left, top, right, bottom, mFramePaint);
    }
}
