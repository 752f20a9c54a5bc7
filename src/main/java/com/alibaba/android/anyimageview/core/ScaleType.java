package com.alibaba.android.anyimageview.core;

/**
 * Scale types; each one's ordinal is its int code in Utils.convert2FrescoScaleType.
 */
public enum ScaleType {
    MATRIX, FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER, CENTER_CROP, CENTER_INSIDE, FOCUS_CROP
}
