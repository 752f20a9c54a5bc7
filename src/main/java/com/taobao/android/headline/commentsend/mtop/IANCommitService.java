/*
 * Declares the remote call that creates a comment. The annotation names the API, the map supplies
 * the request fields, and the callback is posted on the UI thread, so listeners may update views
 * directly.
 */
package com.taobao.android.headline.commentsend.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

public interface IANCommitService {
    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.new")
	void commentNew(
    	@ANMTopDataMap Map<String, Object> dataMap,
    	@ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback dataRequest);
}
