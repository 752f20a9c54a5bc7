/*
 * A Fresco drawee view that applies the options a render call carries to its hierarchy and then
 * swaps in a new controller for the image URI. render reads each ParamObject only when its
 * isActive flag is set: it sets scale type, placeholder, failure image and rounding on the
 * hierarchy, then builds an ImageRequest from the possibly adapted URI, with optional resize and
 * postprocessor. The controller listener and the progress drawable look up the listener fields
 * each time an event arrives. A listener set before or after render therefore receives later
 * events. The overlay is set last, after setController.
 */
package com.alibaba.android.anyimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.android.anyimageview.core.AnyImageViewAction;
import com.alibaba.android.anyimageview.core.ScaleType;
import com.alibaba.android.anyimageview.core.impl.SimpleLoadingListener;
import com.alibaba.android.anyimageview.core.impl.SimpleProgressListener;
import com.alibaba.android.anyimageview.core.param.ParamObject;
import com.alibaba.android.anyimageview.proxy.AnyImageServiceProxy;
import com.alibaba.android.anyimageview.service.UrlAdaptService;
import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * Image view that loads through Fresco's pipeline. render takes an AnyImageViewParam: only the
 * options the caller set (isActive) are applied to the view's hierarchy and request.
 */
public class AnyImageView extends SimpleDraweeView implements AnyImageViewAction {

    /**
     * Read by mControllerListener when each event arrives; while it is null, events are dropped.
     */
    private SimpleLoadingListener mLoadingListener;
    /**
     * Read by ProgressDrawable on every level change, not captured when the drawable is made.
     */
    private SimpleProgressListener mProgressListener;

    /**
     * Hands Fresco's controller events to the loading listener, with the event's arguments.
     */
    private final BaseControllerListener<ImageInfo> mControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onSubmit(String id, Object callerContext) {
            // Arguments arrive in Fresco's order, so a listener reads args[0] as the controller id
            // and args[1] as the caller context.
            if (mLoadingListener != null) mLoadingListener.onStart(new Object[]{id, callerContext});
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (mLoadingListener != null) mLoadingListener.onSuccess(new Object[]{id, imageInfo, animatable});
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            if (mLoadingListener != null) mLoadingListener.onIntermediateImageSet(new Object[]{id, imageInfo});
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            if (mLoadingListener != null) mLoadingListener.onIntermediateImageFailed(new Object[]{id, throwable});
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (mLoadingListener != null) mLoadingListener.onFailure(new Object[]{id, throwable});
        }

        @Override
        public void onRelease(String id) {
            if (mLoadingListener != null) mLoadingListener.onRelease(new Object[]{id});
        }
    };

    /**
     * All three constructors only pass through to SimpleDraweeView; no listener or progress
     * drawable exists until the setters are called.
     */
    public AnyImageView(Context context) {
        super(context);
    }

    public AnyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLoadingListener(SimpleLoadingListener listener) {
        // Takes effect for every later event, including those of a controller already set, because
        // the anonymous listener reads this field each time.
        this.mLoadingListener = listener;
    }

    /**
     * The listener gets the progress, 0 to 1, as args[0]. Fresco reports it through the level of
     * the hierarchy's progress bar image.
     */
    @Override
    public void setProgressListener(SimpleProgressListener listener) {
        this.mProgressListener = listener;
        // A null listener removes the progress bar image, so no levels arrive; each call with a
        // listener installs a fresh ProgressDrawable.
        getHierarchy().setProgressBarImage(listener == null ? null : new ProgressDrawable());
    }

    @Override
    public void render(Object data) {
        // Any other type, null included, is ignored; the view keeps its current image, hierarchy
        // options and controller.
        if (!(data instanceof AnyImageViewParam)) {
            return;
        }
        AnyImageViewParam param = (AnyImageViewParam) data;
        GenericDraweeHierarchy hierarchy = getHierarchy();

        // The value is an Integer code as in BasicParam.setScaleType, e.g. 6 for CENTER_CROP, its
        // ordinal in ScaleType.
        if (param.scaleType.isActive) {
            hierarchy.setActualImageScaleType(Utils.convert2FrescoScaleType((Integer) param.scaleType.value));
        }
        // When both are set, the drawable placeholder wins over the resource id, and a placeholder
        // scale type is applied only together with a drawable.
        if (param.placeholderImage.isActive) {
            if (param.placeholderImageScaleType.isActive) {
                hierarchy.setPlaceholderImage((Drawable) param.placeholderImage.value,
                        Utils.convert2FrescoScaleType((Integer) param.placeholderImageScaleType.value));
            } else {
                hierarchy.setPlaceholderImage((Drawable) param.placeholderImage.value);
            }
        } else if (param.placeHolderImageByResourceId.isActive) {
            hierarchy.setPlaceholderImage((Integer) param.placeHolderImageByResourceId.value);
        }
        if (param.failureImage.isActive) {
            if (param.failureImageScaleType.isActive) {
                // Unlike the placeholder's, the failure scale type is stored as a ScaleType enum,
                // so its ordinal is turned into the int code that Utils expects.
                hierarchy.setFailureImage((Drawable) param.failureImage.value,
                        Utils.convert2FrescoScaleType(((ScaleType) param.failureImageScaleType.value).ordinal()));
            } else {
                hierarchy.setFailureImage((Drawable) param.failureImage.value);
            }
        } else if (param.failureImageByResourceId.isActive) {
            // The failure resource id is resolved to a Drawable here, while the placeholder id
            // goes straight to the hierarchy.
            hierarchy.setFailureImage(getResources().getDrawable((Integer) param.failureImageByResourceId.value));
        }
        RoundingParams rounding = buildRoundingParams(param);
        // When no rounding option is set, the hierarchy keeps whatever rounding an earlier render
        // gave it.
        if (rounding != null) {
            hierarchy.setRoundingParams(rounding);
        }

        // Read whether or not imageURI is active; a null URI or one whose string is empty leaves
        // request null.
        Uri uri = (Uri) param.imageURI.value;
        ImageRequest request = null;
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(adaptUri(uri));
            // Resizing needs a laid-out view; before layout getWidth() is 0, so no ResizeOptions
            // are set and the image decodes at full size. A 300x200 view asks for 300x200.
            if (param.fit.isActive && (Boolean) param.fit.value && getWidth() > 0 && getHeight() > 0) {
                builder.setResizeOptions(new ResizeOptions(getWidth(), getHeight()));
            }
            // A processor that is not a Postprocessor is ignored without error.
            if (param.processor instanceof Postprocessor) {
                builder.setPostprocessor((Postprocessor) param.processor);
            }
            request = builder.build();
        }

        // Without a request the controller fails at once, so the failure image shows.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setControllerListener(mControllerListener);
        // Left unset, the builder's own autoplay default applies.
        if (param.isAutoPlay.isActive) {
            controllerBuilder.setAutoPlayAnimations((Boolean) param.isAutoPlay.value);
        }
        // Events from here on carry the new controller's id; the old controller given to
        // setOldController may be reused by the builder.
        setController(controllerBuilder.build());
        // This Fresco sets overlays only when a hierarchy is built; the controller overlay, drawn on
        // top of the image, is cleared by each setController, so it is set after it.
        if (param.overlay.isActive) {
            // A drawable overlay takes precedence over an overlay color when both are set.
            hierarchy.setControllerOverlay((Drawable) param.overlay.value);
        } else if (param.overlayColor.isActive) {
            // The Integer is used as an ARGB color for a ColorDrawable covering the whole overlay.
            hierarchy.setControllerOverlay(new ColorDrawable((Integer) param.overlayColor.value));
        }
    }

    /**
     * A circle wins over radii; four radii win over one. The corner flags keep the radius only on
     * the corners they name. A border alone gives square corners with a border.
     */
    private static RoundingParams buildRoundingParams(AnyImageViewParam param) {
        // Stays null when no rounding or border option is set, which tells render to leave the
        // hierarchy's rounding alone.
        RoundingParams rounding = null;
        // roundAsCircle set to false falls through to the radius options.
        if (param.roundAsCircle.isActive && (Boolean) param.roundAsCircle.value) {
            rounding = RoundingParams.asCircle();
        } else if (param.topLeft.isActive) {
            rounding = RoundingParams.fromCornersRadii(floatOf(param.topLeft), floatOf(param.topRight),
                    floatOf(param.bottomRight), floatOf(param.bottomLeft));
        } else if (param.radius.isActive) {
            float r = floatOf(param.radius);
            // Only the top-left flag is checked, but all four flag values are unboxed and must be
            // Booleans. With radius 8, top flags true and bottom flags false, the radii are 8, 8,
            // 0, 0.
            if (param.isRoundTopLeft.isActive) {
                // Fresco's order is top-left, top-right, bottom-right, bottom-left; ExtraRound2
                // takes bottom-left before bottom-right.
                rounding = RoundingParams.fromCornersRadii(
                        (Boolean) param.isRoundTopLeft.value ? r : 0,
                        (Boolean) param.isRoundTopRight.value ? r : 0,
                        (Boolean) param.isRoundBottomRight.value ? r : 0,
                        (Boolean) param.isRoundBottomLeft.value ? r : 0);
            } else {
                rounding = RoundingParams.fromCornersRadius(r);
            }
        }
        // Adds the border to circle or radius rounding as well; borderWidth is read whatever its
        // isActive flag, so it must hold a Number.
        if (param.borderColor.isActive) {
            if (rounding == null) {
                rounding = new RoundingParams();
            }
            rounding.setBorder((Integer) param.borderColor.value, floatOf(param.borderWidth));
        }
        return rounding;
    }

    private static float floatOf(ParamObject p) {
        // Any Number works, e.g. Integer 8 becomes 8.0f; a null value throws NullPointerException.
        return ((Number) p.value).floatValue();
    }

    /**
     * With URL adaptation on (AnyImageViewManager.adaptURL) and the view's size known, a network
     * URL goes through the url_adapt_service of the registered image service proxy.
     */
    private Uri adaptUri(Uri uri) {
        String scheme = uri.getScheme();
        // A URI with a null scheme, or with schemes such as file or res, is returned unchanged.
        if (!AnyImageViewManager.IS_ADAPT_URL || !("http".equals(scheme) || "https".equals(scheme))) {
            return uri;
        }
        int width = getWidth();
        int height = getHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before layout, the sizes come from the layout params; MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) clamp to 0, meaning unknown.
        if (width <= 0 && lp != null) width = Math.max(lp.width, 0);
        if (height <= 0 && lp != null) height = Math.max(lp.height, 0);
        ServiceProxy proxy = ServiceProxyFactory.getProxy(AnyImageServiceProxy.ANYIMAGE_SERVICE_PROXY);
        // One known side is enough: width 300 with height 0 is still adapted.
        if ((width <= 0 && height <= 0) || proxy == null) {
            return uri;
        }
        Object service = proxy.getService(AnyImageServiceProxy.URL_ADAPT_SERVICE);
        // Covers a missing service as well as one of another type.
        if (!(service instanceof UrlAdaptService)) {
            return uri;
        }
        String adapted = ((UrlAdaptService) service).getAdaptUrl(uri.toString(), width, height);
        // A null or empty answer keeps the original URI.
        return TextUtils.isEmpty(adapted) ? uri : Uri.parse(adapted);
    }

    /**
     * Draws nothing; Fresco sets its level to the progress times 10000.
     */
    private class ProgressDrawable extends Drawable {
        @Override
        protected boolean onLevelChange(int level) {
            // Level 5000 is reported as 0.5f, and 10000 as 1.0f.
            if (mProgressListener != null) {
                mProgressListener.onProgressUpdate(new Object[]{level / 10000f});
            }
            // False says the level change needs no redraw, which fits a drawable whose draw does
            // nothing.
            return false;
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // TRANSPARENT marks the drawable as covering nothing beneath it.
            return PixelFormat.TRANSPARENT;
        }
    }
}
