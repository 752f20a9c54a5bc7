/*
 * A zoomable, pannable image view built on AnyImageView and loaded through Fresco. Each touch
 * event goes to a scale detector and a gesture detector. A pinch post-scales a shared Matrix about
 * the pinch focus, and a scroll translates that matrix while zoomed in. onDraw concatenates the
 * matrix onto the canvas before the image is drawn. After each scroll and at the end of each
 * pinch, checkBorder centres or clamps the transformed image bounds against the padded view area.
 * Images loaded through setPhotoUri report their final success or failure through a Fresco
 * controller listener to the SimpleLoadingListener stored here.
 */
package com.taobao.android.headline.ui.view.richimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.core.impl.SimpleLoadingListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class RichImageView extends AnyImageView {
    /**
     * Accumulated zoom and pan transform drawn in onDraw; onScale, onScroll, checkBorder and reset
     * change it.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Product of every scale factor applied since the last reset; 1 means unzoomed. Example:
     * pinches of 2.0 then 0.4 leave 0.8, so onScaleEnd resets to identity.
     */
    private float mCurrentScale = 1.0f;
    private GestureDetector mDetector;
    private ScaleGestureDetector mScaleDetector;

    private SimpleLoadingListener mLoadingListener;
    private OnViewTapListener mTapListener;

    /**
     * Final image set maps to notifyOnSuccess and failure to notifyOnFailed; intermediate events
     * only call super.
     */
    private ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            notifyOnFailed();
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            notifyOnSuccess();
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
        }
    };

    /**
     * Every constructor calls init, so both detectors exist before onTouchEvent dereferences them.
     */
    public RichImageView(Context context) {
        super(context);
        init();
    }

    public RichImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The listener is kept here and not passed to the superclass, so it is told only about loads
     * started by setPhotoUri(Uri, Context).
     */
    @Override
    public void setLoadingListener(SimpleLoadingListener loadingListener) {
        this.mLoadingListener = loadingListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mTapListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving before concat and restoring afterwards keeps the zoom matrix out of anything
        // drawn later on the same canvas.
        int saveCount = canvas.save();
        canvas.concat(getChangeMatrix());
        super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors must see every event, so the scale detector runs unconditionally and the
        // gesture result is OR-ed in rather than short-circuited.
        boolean isHandle = mScaleDetector.onTouchEvent(event);
        if (mDetector.onTouchEvent(event)) {
            isHandle = true;
        }
        return isHandle;
    }

    public void setPhotoUri(String url) {
        // Null or empty URLs are ignored, and the parsed Uri is loaded with no caller context.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                setPhotoUri(uri, null);
            }
        }
    }

    public void setPhotoUri(Uri uri, @Nullable Context context) {
        // The old controller is passed so Fresco can reuse it; the zoom matrix is left unchanged
        // for the new image.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(context)
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(controllerListener)
                .build();
        setController(controller);
    }


    private void init() {
        mDetector = new GestureDetector(getContext(), gestureListener);
        mScaleDetector = new ScaleGestureDetector(getContext(), scaleGestureListener);
    }

    private Matrix getChangeMatrix() {
        return mMatrix;
    }

    /**
     * Returns to the identity transform at scale 1 and requests a redraw.
     */
    private void reset() {
        mMatrix.reset();
        mCurrentScale = 1.0f;
        invalidate();
    }

    /**
     * Width inside the padding, used as the horizontal bound in checkBorder.
     */
    private int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void notifyOnSuccess() {
        if (mLoadingListener != null) {
            // The listener receives null rather than any image info.
            mLoadingListener.onSuccess(null);
        }
    }

    private void notifyOnFailed() {
        if (mLoadingListener != null) {
            mLoadingListener.onFailure(null);
        }
    }

    /**
     * Per axis: if the displayed image fits, centre it; otherwise, if an edge has moved inside the
     * view, shift it back to that edge. Example with viewWidth 1000: width 800 at left 50 gives
     * deltaX (1000-800)/2-50 = 50; width 1500 at left 20 gives -20; width 1500 at left -600 (right
     * 900) gives 100.
     */
    private void checkBorder() {
        RectF rect = getDisplayRect(mMatrix);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        final int viewWidth = getViewWidth();
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }

        final int viewHeight = getViewHeight();
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        // Only translation is added; the scale and mCurrentScale are untouched.
        mMatrix.postTranslate(deltaX, deltaY);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // With a tap listener, its result decides consumption; otherwise the default
            // SimpleOnGestureListener result is returned.
            return mTapListener != null ? mTapListener.onSingleTapUp() : super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Panning works only while zoomed in. Negating the distances makes the content follow
            // the finger. Returning true consumes scrolls even at scale 1.
            if (mCurrentScale > 1) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                invalidate();
                checkBorder();
            }
            return true;
        }
    };

    private ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            boolean isHandle = false;
            float scaleFactor = detector.getScaleFactor();
            // NaN or infinite factors are skipped so they cannot poison the matrix or
            // mCurrentScale.
            if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
                Log.d("TouchImageView", "onScale scaleFactor:" + scaleFactor + "focusx:" + detector.getFocusX() + "focusy:" + detector.getFocusY());
                mCurrentScale *= scaleFactor;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                mMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                isHandle = true;
            }
            return isHandle;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true is what makes the detector deliver onScale calls for this pinch.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Zooming out past the original size snaps back to identity before the border check
            // recentres.
            if (mCurrentScale < 1.0f) {
                reset();
            }
            checkBorder();
        }
    };

    /**
     * getActualImageBounds gives the image rectangle in view coordinates before this matrix;
     * mapRect moves it to where it appears after zoom and pan.
     */
    private RectF getDisplayRect(Matrix matrix) {
        RectF rectF2 = new RectF();
        getHierarchy().getActualImageBounds(rectF2);
        Log.d("getDisplayRect begin", "rectF2 left:" + rectF2.left + ":" + rectF2.top + ":" + rectF2.right + ":" + rectF2.bottom);
        matrix.mapRect(rectF2);
        Log.d("getDisplayRect end", "rectF2 left:" + rectF2.left + ":" + rectF2.top + ":" + rectF2.right + ":" + rectF2.bottom);
        return rectF2;
    }
}
