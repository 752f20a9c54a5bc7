/*
 * Callback for the download outcome; neither method receives the image URL.
 */
package com.taobao.android.headline.common.imagepreview.download;

public interface ImageDownManagerListener {

    public void onSuccess();

    public void onFailed();

}
