package com.alibaba.android.anyimageview.core.extra;

import android.graphics.drawable.Drawable;

/**
 * The image shown until the real one is set.
 */
public interface ExtraPlaceHolder {
    Object setPlaceholderImage(Drawable drawable);

    Object setPlaceholderImage(Drawable drawable, int scaleType);

    Object setPlaceholderImage(int resourceId);
}
