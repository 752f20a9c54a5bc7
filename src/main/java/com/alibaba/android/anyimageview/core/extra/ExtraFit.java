package com.alibaba.android.anyimageview.core.extra;

/**
 * Whether the image is decoded at the size of the view.
 */
public interface ExtraFit {
    Object setFit(boolean fit);
}
