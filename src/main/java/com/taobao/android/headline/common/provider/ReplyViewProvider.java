package com.taobao.android.headline.common.provider;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 评论view的获取provider， SDK可通过 {@link ReplyViewProviderProxy} 获取
 */
public interface ReplyViewProvider {

    /**
     * 初始化评论View，获取入口
     * @param context  context
     * @param containerView view放置的container容器
     * @param replyParam 所需参数
     */
    void init(Context context,ViewGroup containerView,ReplyParam replyParam);

    /**
     * 释放评论View，回收相关资源
     */
    void unInit();

    /**
     * targetType alone is not unique. Only the pair of targetType and subType identifies the
     * target, so set both.
     */
    class ReplyParam{
        /**
         * 类型
         */
        public int targetType;

        /**
         * 子类型（subType与targetType的组合结果才能确保唯一）
         */
        public int subType;
    }
}
