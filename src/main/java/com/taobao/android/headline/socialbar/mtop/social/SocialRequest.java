/*
 * Turns like and unlike parameter objects into key-value maps and sends them through the shared
 * SocialService proxy to the favour.add and favour.remove mtop APIs. The caller's callback is
 * passed straight through, so results come back through that callback rather than as return
 * values.
 */
package com.taobao.android.headline.socialbar.mtop.social;

import com.taobao.android.headline.commentsend.mtop.SocialParam;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.socialbar.mtop.social.service.SocialService;
import com.taobao.android.headline.socialbar.util.SocialBarConstants;

import java.util.HashMap;
import java.util.Map;

public class SocialRequest {

    private SocialParam mParam;

    public void init(SocialParam mParam) {
        this.mParam = mParam;
    }

    public void unInit() {
        this.mParam = null;
    }

    /**
     * 点赞请求
     */
    public void likeAdd(LikeAddParam param, ANCallbackEx callback) {
        // A fresh map is built on each call, with keys taken from SocialBarConstants and numbers
        // boxed as values; a null param throws NullPointerException before any request is sent.
        Map<String, Object> data = new HashMap<>();
        data.put(SocialBarConstants.TARGET_TYPE, param.targetType);
        data.put(SocialBarConstants.TARGET_ID, param.targetId);
        data.put(SocialBarConstants.ACCOUNT_ID, param.accountId);
        data.put(SocialBarConstants.SUB_TYPE, param.subType);
        // The proxy is built on the first SocialService.get() call and reused after that; the
        // callback is handed over unchanged.
        SocialService.get().favourAdd(data, callback);
    }

    /**
     * 取消赞请求
     */
    public void likeRemove(LikeRemoveParam param, ANCallbackEx callback) {
        // Same keys as likeAdd minus ACCOUNT_ID, because LikeRemoveParam has no account field.
        Map<String, Object> data = new HashMap<>();
        data.put(SocialBarConstants.TARGET_TYPE, param.targetType);
        data.put(SocialBarConstants.TARGET_ID, param.targetId);
        data.put(SocialBarConstants.SUB_TYPE, param.subType);
        SocialService.get().favourRemove(data, callback);
    }

}
