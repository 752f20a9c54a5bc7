/*
 * Lazily creates an ANProxy-generated IANCommitService on the first get() call and returns that
 * cached instance on every later call.
 */
package com.taobao.android.headline.comment.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

/**
 * 评论相关接口的代理单例
 */
public class CommentService {

    private static IANCommitService service;

    public static IANCommitService get() {
        if (service == null) {
            ANProxy proxy = new ANProxy.Builder().build();
            service = proxy.create(IANCommitService.class);
        }
        return service;
    }
}
