package com.alibaba.android.anyimageview.core.extra;

/**
 * Rounded corners given as radii, or a circle.
 */
public interface ExtraRround {
    Object setRoundedCorners(float radius);

    Object setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft);

    Object setRoundAsCircle(boolean roundAsCircle);
}
