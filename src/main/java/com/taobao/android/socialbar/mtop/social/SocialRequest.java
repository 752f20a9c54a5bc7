/*
 * Sends a count-and-status query for one social target through SocialService. It combines the
 * target type and sub type stored by init with the id passed on each call. init must come before
 * countAndStatus; after unInit, mParam is null and countAndStatus throws NullPointerException. The
 * reply goes to CountAndStatusANCallback.
 */
package com.taobao.android.socialbar.mtop.social;

import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.headline.commentsend.mtop.SocialParam;
import com.taobao.android.socialbar.mtop.social.callback.CountAndStatusANCallback;
import com.taobao.android.headline.common.mtop.social.SocialService;

import java.util.HashMap;
import java.util.Map;

public class SocialRequest {

    private SocialParam mParam;

    /**
     * 实例初始化
     * 
     * @param param
     */
    public void init(SocialParam param) {
        mParam = param;
    }

    /**
     * 实例销毁
     */
    public void unInit() {
        mParam = null;
    }

    /**
     * count接口
     * 
     * @param param 主要是提供targetId
     */
    public void countAndStatus(CountAndStatusParam param) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("targetType", mParam.getTargetType());
        dataMap.put("subType", mParam.getSubType());
        dataMap.put("targetId", param.getTargetId());
        // Both counts are always requested, while "opiFavourStatus" takes the result of
        // CustomLogin.checkSessionValid() at the moment of the call.
        dataMap.put("opiCommentCount", true);
        dataMap.put("opiFavourCount", true);
        dataMap.put("opiFavourStatus", CustomLogin.checkSessionValid());

        SocialService.get().countAndStatus(dataMap, new CountAndStatusANCallback());
    }
}
