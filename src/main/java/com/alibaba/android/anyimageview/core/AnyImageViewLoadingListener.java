/*
 * Callbacks for an image load's lifecycle and its intermediate image, each receiving an untyped
 * argument array.
 */
package com.alibaba.android.anyimageview.core;

@SuppressWarnings({"UnusedDeclaration", "EmptyMethod"})
public interface AnyImageViewLoadingListener {

	void onStart(Object[] args);
	void onFailure(Object[] args);
    void onSuccess(Object[] args);
    void onCancelled(Object[] args);
	void onRelease(Object[] args);

	void onIntermediateImageSet(Object[] args);
	void onIntermediateImageFailed(Object[] args);
}
