package com.alibaba.android.anyimageview.core.param;

/**
 * One option of an image request: its value, and whether the caller set it.
 */
public class ParamObject {
    public Object value;
    public boolean isActive;
}
