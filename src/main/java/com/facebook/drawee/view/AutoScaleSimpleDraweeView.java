/*
 * Loads an image into a Fresco drawee view, with the pipeline decoding it down to the view's
 * measured width and height. setImageURI builds a new controller only when both sizes are positive
 * and either the size or the URI differs from the last load. Otherwise it stores the URI in mUri
 * and posts ImageSetRunner, which checks the size again on later passes of the UI thread and calls
 * setImageURI once more. Attaching to a window retries the load, and detaching removes any pending
 * runner.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AutoScaleSimpleDraweeView extends SimpleDraweeView{

    /**
     * URI of the latest request; ImageSetRunner and onAttachedToWindow read it to retry the load.
     */
    protected Uri mUri = null;

    private ImageSetRunner imageSetRunner = null;

    public AutoScaleSimpleDraweeView(Context context) {
        super(context);
    }

    public AutoScaleSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScaleSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoScaleSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AutoScaleSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    /**
     * Size used for the last built request; isDataChanged compares against it, so a new size
     * triggers a new decode.
     */
    private int lastW;
    private int lastH;

    /**
     * True when the measured size differs from lastW/lastH or the URI differs from mUri; for
     * example, a last load at 100x100 and a current size of 200x100 gives true even for the same
     * URI.
     */
    private boolean isDataChanged(Uri uri){
        return getMeasuredHeight() != lastH || getMeasuredWidth() != lastW || (mUri == null && uri != null) || (mUri != null && !mUri.equals(uri));
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {

        // A null URI is ignored and leaves both the current image and mUri unchanged.
        if (null == uri)return;

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        // Both sizes must be positive because they become the ResizeOptions target, and before
        // layout they are 0.
        if (w > 0 && h > 0 && isDataChanged(uri)){
            mUri = uri;
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(new ResizeOptions(w, h))
                            .build();
            // Handing over the current controller lets the builder reuse it instead of replacing
            // it outright.
            PipelineDraweeControllerBuilder builder =
                    Fresco.newDraweeControllerBuilder().setOldController(getController())
                            .setAutoPlayAnimations(true);

            AbstractDraweeController controller =
                    builder.setImageRequest(request)
                            .build();
            setController(controller);
            // Recorded after setController so that a later call with the same size and URI skips
            // rebuilding.
            lastW = w;
            lastH = h;
        }
        else {
            // Reached when the view is not yet measured or when neither size nor URI changed; the
            // runner is created once and reused so removeCallbacks can find it.
            mUri = uri;
            if (null == imageSetRunner)imageSetRunner = new ImageSetRunner();
            post(imageSetRunner);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        // On attach, a remembered URI is reloaded at once if the view already has a size;
        // otherwise the runner is posted to wait for one.
        if (w > 0 && h > 0 && mUri != null){
            setImageURI(mUri);
        }else{
            post(imageSetRunner);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a queued runner so it does not keep reposting itself while the view is detached.
        if (null != imageSetRunner) removeCallbacks(imageSetRunner);
    }

    // Keeps reposting itself until the view has a measured size, then loads the image.
    class ImageSetRunner implements Runnable{

        /**
         * Runs on the UI thread through post; after loading, it removes any further queued copy of
         * itself.
         */
        @Override
        public void run() {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();

            if (w>0 && h > 0 && mUri != null){
                setImageURI(mUri);
                removeCallbacks(this);
            }else{
                post(this);
            }
        }
    }
}
