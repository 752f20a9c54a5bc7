/*
 * No-op implementation of every loading callback, so a caller can subclass it and override only
 * the events it cares about; AnyImageViewAction accepts this type rather than the interface.
 */
package com.alibaba.android.anyimageview.core.impl;

import com.alibaba.android.anyimageview.core.AnyImageViewLoadingListener;

public class SimpleLoadingListener implements AnyImageViewLoadingListener{
	@Override
    public void onStart(Object[] args){
    }

	@Override
    public void onFailure(Object[] args){
    }

	@Override
    public void onSuccess(Object[] args){
    }

	@Override
    public void onCancelled(Object[] args){
    }

	@Override
	public void onRelease(Object[] args) {

	}

	@Override
    public void onIntermediateImageSet(Object[] args) {

	}

	@Override
    public void onIntermediateImageFailed(Object[] args) {

	}
}
