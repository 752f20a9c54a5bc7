/*
 * No-op progress callback; subclass it and override onProgressUpdate to receive updates.
 */
package com.alibaba.android.anyimageview.core.impl;

import com.alibaba.android.anyimageview.core.AnyImageViewProgressListener;

public class SimpleProgressListener implements AnyImageViewProgressListener {
	@Override
    public void onProgressUpdate(Object[] args) {
	}
}
