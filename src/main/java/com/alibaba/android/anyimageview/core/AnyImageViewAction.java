/*
 * Declares an image view's contract: render arbitrary data and accept simple loading and progress
 * listeners.
 */
package com.alibaba.android.anyimageview.core;

import com.alibaba.android.anyimageview.core.impl.SimpleLoadingListener;
import com.alibaba.android.anyimageview.core.impl.SimpleProgressListener;

public interface AnyImageViewAction {
    public void render(Object data);

    void setLoadingListener(SimpleLoadingListener listener);

    void setProgressListener(SimpleProgressListener listener);
}
