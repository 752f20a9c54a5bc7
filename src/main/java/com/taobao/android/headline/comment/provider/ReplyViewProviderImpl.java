/*
 * Adapts the common ReplyViewProvider contract to this module's ReplyControl, which builds the
 * reply screen inside the given parent.
 */
package com.taobao.android.headline.comment.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.android.headline.comment.reply.ReplyControl;
import com.taobao.android.headline.common.provider.ReplyViewProvider;

public class ReplyViewProviderImpl implements ReplyViewProvider {

    private ReplyControl mReplyControl;

    @Override
    public void init(Context context, ViewGroup parent, ReplyParam replyParam) {
        // The provider's ReplyParam and this module's ReplyParam share a simple name, so this one
        // is fully qualified; only targetType and subType are copied across.
        com.taobao.android.headline.comment.reply.ReplyParam commentParam = new com.taobao.android.headline.comment.reply.ReplyParam();
        commentParam.setTargetType(replyParam.targetType);
        commentParam.setSubType(replyParam.subType);

        mReplyControl = new ReplyControl();
        mReplyControl.init(context, parent, commentParam);
    }

    @Override
    public void unInit() {
        if (mReplyControl != null) {
            mReplyControl.unInit();
            mReplyControl = null;
        }
    }
}
