/*
 * Registers the comment module with the module framework and names the comment list activity as
 * its launcher. On init it hands the concrete reply view provider class to the shared proxy.
 * Clearing memory does nothing.
 */
package com.taobao.android.headline.comment;

import android.content.Context;

import com.taobao.android.headline.comment.provider.ReplyViewProviderImpl;
import com.taobao.android.headline.common.provider.ReplyViewProviderProxy;
import com.taobao.android.moduleconfig.api.ModuleInitConfig;

@ModuleInitConfig(id = 5, initLevel = 10, launchLevel = 10,
launcherCls = "com.taobao.android.headline.comment.CommentListActivity")
public class CommentModule implements com.taobao.android.headline.common.Module {

    @Override
    public void onInit(Context context){
        // Passes the implementation class, not an instance, to the proxy.
        ReplyViewProviderProxy.inject(ReplyViewProviderImpl.class);
    }

    @Override
    public void onClearMemory(Context context) {

    }

}
