package com.alibaba.android.anyimageview.core.extra;

/**
 * Which corners the rounding radius applies to.
 */
public interface ExtraRound2 {
    Object setRoundedCorners(boolean roundTopLeft, boolean roundTopRight,
                             boolean roundBottomLeft, boolean roundBottomRight);
}
