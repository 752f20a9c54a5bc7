/*
 * Collects the display options for an image view as a chainable set of values. Each setter stores
 * its argument in a ParamObject and sets its isActive flag, so a reader can tell an explicitly set
 * option, even false or zero, from one never touched. Every setter returns this, but several are
 * typed as Object by their interfaces, so chaining through them needs a cast. The processor is
 * kept as a bare field with no active flag.
 */
package com.alibaba.android.anyimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.alibaba.android.anyimageview.core.ScaleType;
import com.alibaba.android.anyimageview.core.extra.ExtraFaliure;
import com.alibaba.android.anyimageview.core.extra.ExtraFit;
import com.alibaba.android.anyimageview.core.extra.ExtraOverlay;
import com.alibaba.android.anyimageview.core.extra.ExtraPlaceHolder;
import com.alibaba.android.anyimageview.core.extra.ExtraProcessor;
import com.alibaba.android.anyimageview.core.extra.ExtraRound2;
import com.alibaba.android.anyimageview.core.extra.ExtraRround;
import com.alibaba.android.anyimageview.core.param.BasicParam;
import com.alibaba.android.anyimageview.core.param.ParamObject;
import com.alibaba.android.anyimageview.extra.ExtraGif;

public class AnyImageViewParam implements BasicParam, ExtraRround, ExtraProcessor, ExtraOverlay,
        ExtraPlaceHolder, ExtraFit, ExtraFaliure, ExtraRound2, ExtraGif{

    public ParamObject imageURI = new ParamObject();

    /**
     * setBorder is the only writer of this field and borderWidth, and it activates both together.
     */
    public ParamObject borderColor = new ParamObject();
    public ParamObject borderWidth = new ParamObject();

    /**
     * The single-argument setRoundedCorners sets this uniform radius. The four per-corner fields
     * are separate, so both forms can be active at once.
     */
    public ParamObject radius = new ParamObject();
    public ParamObject topLeft = new ParamObject();
    public ParamObject topRight = new ParamObject();
    public ParamObject bottomLeft = new ParamObject();
    public ParamObject bottomRight = new ParamObject();
    public ParamObject roundAsCircle = new ParamObject();

    /**
     * This field has no isActive flag, so null is the only sign that no processor was given.
     */
    public Object processor;

    public ParamObject overlay = new ParamObject();

    public ParamObject overlayColor = new ParamObject();

    /**
     * The drawable, its scale type and the resource id are separate slots. If both setters are
     * called, a drawable and a resource id can be active together.
     */
    public ParamObject placeholderImage = new ParamObject();

    public ParamObject placeholderImageScaleType = new ParamObject();
    public ParamObject placeHolderImageByResourceId = new ParamObject();

    public ParamObject fit = new ParamObject();

    public ParamObject failureImage = new ParamObject();

    public ParamObject failureImageScaleType = new ParamObject();

    public ParamObject failureImageByResourceId = new ParamObject();

    /**
     * These per-corner on/off flags come from the boolean setRoundedCorners and are independent of
     * the float radii above.
     */
    public ParamObject isRoundTopLeft = new ParamObject();
    public ParamObject isRoundTopRight = new ParamObject();
    public ParamObject isRoundBottomLeft = new ParamObject();
    public ParamObject isRoundBottomRight = new ParamObject();

    public ParamObject isAutoPlay = new ParamObject();

    public ParamObject scaleType = new ParamObject();

    public Object setContext(Context context) {
        //Do nothing
        return this;
    }

    @Override
    public AnyImageViewParam setImageURI(Uri url) {
        imageURI.value = url;
        imageURI.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setBorder(int color, float width) {
        borderColor.value = color;
        borderColor.isActive = true;

        borderWidth.value = width;
        borderWidth.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setBackgroundImage(Drawable drawable) {
        return this;
    }

    @Override
    public AnyImageViewParam setScaleType(int scaleType) {
        this.scaleType.value = scaleType;
        this.scaleType.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setFadeDuration(int fadeDuration) {
        return this;
    }

    public AnyImageViewParam fetch(String url) {
        return null;
    }

    @Override
    public AnyImageViewParam setRoundedCorners(float radius) {
        this.radius.value = radius;
        this.radius.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft.value = topLeft;
        this.topLeft.isActive = true;

        this.topRight.value = topRight;
        this.topRight.isActive = true;

        this.bottomRight.value = bottomRight;
        this.bottomRight.isActive = true;

        this.bottomLeft.value = bottomLeft;
        this.bottomLeft.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle.value = roundAsCircle;
        this.roundAsCircle.isActive = true;
        return this;
    }

    @Override
    public Object setProcessor(Object processor) {
        this.processor = processor;
        return this;
    }

    @Override
    public Object setOverlay(Drawable drawable) {
        overlay.value = drawable;
        overlay.isActive = true;
        return this;
    }

    @Override
    public Object setOverlayColor(int color) {
        overlayColor.value = color;
        overlayColor.isActive = true;
        return this;
    }

    @Override
    public Object setPlaceholderImage(Drawable drawable) {
        placeholderImage.value = drawable;
        placeholderImage.isActive = true;
        return this;
    }

    @Override
    public Object setPlaceholderImage(Drawable drawable, int scaleType) {
        placeholderImage.value = drawable;
        placeholderImage.isActive = true;

        placeholderImageScaleType.value = scaleType;
        placeholderImageScaleType.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setPlaceholderImage(int resourceId) {
        placeHolderImageByResourceId.value = resourceId;
        placeHolderImageByResourceId.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setFit(boolean fit) {
        this.fit.value = fit;
        this.fit.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setFailureImage(Drawable drawable) {
        failureImage.value = drawable;
        failureImage.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setFailureImage(Drawable drawable, ScaleType scaleType) {
        failureImage.value = drawable;
        failureImage.isActive = true;

        failureImageScaleType.value = scaleType;
        failureImageScaleType.isActive = true;
        return this;
    }

    @Override
    public AnyImageViewParam setFailureImage(int resourceId) {
        failureImageByResourceId.value = resourceId;
        failureImageByResourceId.isActive = true;
        return this;
    }

    @Override
    public Object setRoundedCorners(boolean roundTopLeft, boolean roundTopRight,
                                            boolean roundBottomLeft, boolean roundBottomRight) {
        isRoundTopLeft.value = roundTopLeft;
        isRoundTopLeft.isActive = true;

        isRoundTopRight.value = roundTopRight;
        isRoundTopRight.isActive = true;

        isRoundBottomLeft.value = roundBottomLeft;
        isRoundBottomLeft.isActive = true;

        isRoundBottomRight.value = roundBottomRight;
        isRoundBottomRight.isActive = true;
        return this;
    }

    @Override
    public Object setAutoPlay(boolean autoPlay) {
        // The flag is activated even for false, so an explicit false differs from never calling
        // the setter.
        this.isAutoPlay.value = autoPlay;
        this.isAutoPlay.isActive = true;
        return this;
    }

}
