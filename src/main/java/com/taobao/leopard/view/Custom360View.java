/*
 * Draws a bitmap resource as a panorama that scrolls sideways, bent by an ellipse so the middle
 * shows the full height and the sides are magnified. While no bitmap is held, each draw starts a
 * thread that decodes the resource at reduced size. Once a bitmap exists, a Timer requests a
 * redraw every 32 ms. Each onDraw draws the strips for the current imgStartPos and then moves it
 * by autoMove. Touches drag imgStartPos directly. On release, a drag sets the scroll direction,
 * and a tap pauses or resumes the timer.
 */
package com.taobao.leopard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class Custom360View extends View {

    private static final String TAG = "Custom360View";

    /**
     * Pixels moved per frame; at one frame per 32 ms, that is about 156 px per second.
     */
    private final int AUTO_MOVE_PIXELS = 5;

    private Bitmap bitmap = null;

    private Uri imageUri = null;

    private int imageResId = 0;

    private int bitmapWidth = 0;

    private int bitmapHeight = 0;

    private int canvasWidth = 0;

    private int canvasHeight = 0;

    /**
     * Horizontal offset into the image; animate brings it back into about -canvasW to imgW after
     * each frame.
     */
    private int imgStartPos = 0;

    /**
     * Either +5 or -5, with the sign taken from the direction of the last drag.
     */
    private int autoMove = AUTO_MOVE_PIXELS;

    private Paint paint;

    boolean stopped = false;

    private Timer timer;

    public Custom360View(Context context) {
        this(context, null);
    }

    public Custom360View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        setOnTouchListener(onTouchListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These spec sizes, rather than the final measured size, drive the strip layout in
        // splitImage.
        canvasWidth = MeasureSpec.getSize(widthMeasureSpec);
        canvasHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If the view is attached again, the next draw finds bitmap null and decodes the resource
        // anew.
        stopTimer();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // On the first draw without a bitmap, decoding runs off the UI thread. When it finishes,
        // it posts a redraw and starts the timer if a bitmap was decoded.
        if (bitmap == null) {
            new Thread(getBitmapRunnable).start();
        } else {
            animate(canvas, bitmap, bitmapWidth, bitmapHeight, canvasWidth, canvasHeight);
        }
    }

    private void animate(Canvas canvas, Bitmap bitmap, int imgW, int imgH, int canvasW, int canvasH) {
        splitImage(canvas, bitmap, imgW, imgH, canvasW, canvasH);
        imgStartPos += autoMove;
        // Wraps the offset by one image width. With imgW 1000, 998 + 5 = 1003 becomes 3; with
        // canvasW 1080, -1082 becomes -82.
        if (imgStartPos > imgW) {
            imgStartPos -= imgW;
        } else if (imgStartPos < -canvasW) {
            imgStartPos += imgW;
        }
    }

    /**
     * Draws 3 px vertical strips. Each strip's source height follows the ellipse y = b*sqrt(1 -
     * x²/a²), with b as half the image height and a = 3b kept between canvasW/2 and canvasW/1.6, and each strip is
     * stretched to full canvas height. For example, with imgH 400 and canvasW 1080, b=200 and
     * a=600. At x=0 the strip takes 400 px, while at x=540 it takes about 174 px, so the edges
     * appear magnified.
     */
    private void splitImage(Canvas canvas, Bitmap bitmap, int imgW, int imgH, int canvasW, int canvasH) {
        // imgH / 2 is integer division, so an odd height of 401 gives b = 200.
        double b = imgH / 2;
        double a = b * 3;
        // At the lower bound a = canvasW/2, the leftmost strip at x = -a takes zero source rows.
        if (a > canvasW / 1.6) {
            a = canvasW / 1.6;
        }
        if (a < canvasW / 2.0) {
            a = canvasW / 2.0;
        }

        // The source column for canvas offset x is x + ax. With imgStartPos 0 and a = 600, the
        // left edge x = -540 reads column 60.
        double ax = a + imgStartPos;

        int dis = 3;

        int sx = 0;
        int sy = 0;
        int sw = 0;
        int sh = 0;
        int dx = 0;
        int dy = 0;
        int dw = 0;
        int dh = 0;
        for (double x = -canvasW / 2; x < canvasW / 2; x += dis) {
            double y = Math.sqrt(b * b - x * x * b * b / (a * a));

            // A column at or left of 3 wraps to the image's right end. With imgW 1000 and x + ax =
            // -640, sx = -640 + 999 = 359.
            if (x + ax <= dis) {
                sx = (int) (x + ax + imgW - 1);
                sy = (int) (imgH / 2 - y - 1);
                sw = dis;
                sh = (int) (2 * y);

                dx = (int) (canvasW / 2 + x);
                dy = 0;
                dw = dis;
                dh = canvasH;
            } else if (x + ax < imgW) {
                sx = (int) (x + ax);
                sy = (int) (imgH / 2 - y - 1);
                sw = dis;
                sh = (int) (2 * y);

                dx = (int) (canvasW / 2 + x);
                dy = 0;
                dw = dis;
                dh = canvasH;
            } else if (x + ax >= imgW - dis) {
                sx = (int) (x + ax - imgW + 1);
                sy = (int) (imgH / 2 - y - 1);
                sw = dis;
                sh = (int) (2 * y);

                dx = (int) (canvasW / 2 + x);
                dy = 0;
                dw = dis;
                dh = canvasH;
            }
            canvas.drawBitmap(bitmap, new Rect(sx, sy, sx + sw, sy + sh),
                    new Rect(dx, dy, dx + dw, dy + dh), paint);
        }
    }

    private void startTimer() {
        // A cancelled Timer cannot be scheduled again. So the old one is cancelled and a new one
        // is made, leaving only one ticking.
        stopTimer();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                postInvalidate();
            }
        };
        // The TimerTask runs on the timer's own thread, which is why it calls postInvalidate
        // rather than invalidate.
        timer.schedule(timerTask, 32L, 32L);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void toggleTimer() {
        stopped = !stopped;
        if (stopped) {
            stopTimer();
        } else {
            startTimer();
        }
    }

    private void resumeTimer() {
        // Does nothing unless a tap paused the scrolling.
        if (stopped) {
            startTimer();
            stopped = false;
        }
    }

    public void setImageResource(int resId) {
        imageResId = resId;
        invalidate();
    }

    public void setImageURI(Uri uri) {
        imageUri = uri;
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        float downX;
        int imgStartPosAtDown;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moving the finger 100 px to the left raises imgStartPos by 100, so the image
                // follows the finger.
                imgStartPos = (int) (downX - event.getX() + imgStartPosAtDown);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                imgStartPosAtDown = imgStartPos;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A drag of more than 50 px keeps the scroll going in the drag's direction;
                // anything shorter counts as a tap.
                if (imgStartPos > imgStartPosAtDown + 50) {
                    autoMove = AUTO_MOVE_PIXELS;
                    resumeTimer();
                } else if (imgStartPos < imgStartPosAtDown - 50) {
                    autoMove = -AUTO_MOVE_PIXELS;
                    resumeTimer();
                } else {
                    toggleTimer();
                }
            }
            return true;
        }
    };

    Runnable getBitmapRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (bitmap != null) {
                    bitmap.recycle();
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A sample size of 2 halves the width and height, and RGB_565 uses 2 bytes per
                // pixel instead of 4. The bitmap therefore takes an eighth of the memory of a
                // full-size ARGB decode.
                int sampleSize = 2;
                opts.inSampleSize = sampleSize;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                bitmap = BitmapFactory.decodeResource(getResources(), imageResId, opts);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                // decodeResource returns null for data it cannot decode, so the sizes are read
                // only when a bitmap came back.
                if (bitmap != null) {
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                }
            }
            if (bitmap != null) {
                postInvalidate();
                startTimer();
            }
        }
    };
}
