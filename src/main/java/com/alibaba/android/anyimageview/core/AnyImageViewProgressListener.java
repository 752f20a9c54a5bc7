/*
 * Single callback reporting image load progress through an untyped argument array.
 */
package com.alibaba.android.anyimageview.core;

@SuppressWarnings({"UnusedDeclaration", "EmptyMethod"})
public interface AnyImageViewProgressListener {
	void onProgressUpdate(Object[] args);
}
