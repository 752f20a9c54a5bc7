/*
 * Callbacks for the outcome of an image save, each given the requested URL.
 */
package com.taobao.android.headline.ui.view.richimage.util;

public interface IDownLoadListener {
	public void onSuccess(String url);

	public void onFailed(String url);
}
