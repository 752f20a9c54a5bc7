package com.alibaba.android.anyimageview.core.extra;

/**
 * A processor run on the decoded image.
 */
public interface ExtraProcessor {
    Object setProcessor(Object processor);
}
