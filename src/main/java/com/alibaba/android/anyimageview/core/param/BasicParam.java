package com.alibaba.android.anyimageview.core.param;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * The options every image request has.
 */
public interface BasicParam {
    Object setImageURI(Uri url);

    Object setBorder(int color, float width);

    Object setBackgroundImage(Drawable drawable);

    /**
     * @param scaleType a code of {@link com.alibaba.android.anyimageview.Utils}: -1 default, 0..8
     *                  in the order of {@link com.alibaba.android.anyimageview.core.ScaleType}
     */
    Object setScaleType(int scaleType);

    Object setFadeDuration(int fadeDuration);
}
