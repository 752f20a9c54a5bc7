/*
 * Three ways to give the failure image: a drawable, a drawable with a ScaleType enum, or a
 * resource id. Each returns an Object.
 */
package com.alibaba.android.anyimageview.core.extra;

import android.graphics.drawable.Drawable;

import com.alibaba.android.anyimageview.core.ScaleType;

/**
 * The image shown when loading fails.
 */
public interface ExtraFaliure {
    Object setFailureImage(Drawable drawable);

    Object setFailureImage(Drawable drawable, ScaleType scaleType);

    Object setFailureImage(int resourceId);
}
