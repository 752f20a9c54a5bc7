package com.alibaba.android.anyimageview.core.extra;

import android.graphics.drawable.Drawable;

/**
 * A drawable or a color drawn over the image.
 */
public interface ExtraOverlay {
    Object setOverlay(Drawable drawable);

    Object setOverlayColor(int color);
}
