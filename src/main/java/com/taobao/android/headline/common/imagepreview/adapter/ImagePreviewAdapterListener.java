/*
 * Callbacks from the preview adapter for per-position image loads and single taps.
 */
package com.taobao.android.headline.common.imagepreview.adapter;

public interface ImagePreviewAdapterListener {
    void onPreviewImageDownloadSuccess(int position); 
    void onPreviewImageDownloadFailed(int position);
    boolean onSingleTapUp();
}
