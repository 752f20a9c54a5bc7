/*
 * Builds request maps for three remote calls about saved items: whether one is saved, save it, and
 * delete it. Each map goes to the shared CollectService proxy together with a new callback. init
 * must run first, because appName and itemType stored there go into every map; before init they
 * are null and 0. Results return only as events posted by the callback classes, never as return
 * values.
 */
package com.taobao.android.socialbar.mtop.collect;

import com.taobao.android.socialbar.mtop.collect.callback.CollectContentANCallback;
import com.taobao.android.socialbar.mtop.collect.callback.DeletecontentANCallback;
import com.taobao.android.socialbar.mtop.collect.callback.IsUserCollectedANCallback;
import com.taobao.android.socialbar.mtop.collect.service.CollectService;
import com.taobao.android.socialbar.util.Util;

import java.util.HashMap;
import java.util.Map;

public class CollectRequest {

    /**
     * Set by init and sent unchanged as "itemType" in all three requests.
     */
    private int mItemType;
    
    private String mAppName;

    /**
     * 实例初始化
     * 
     * @param appName
     * @param itemType
     */
    public void init(String appName, int itemType) {
        mAppName = appName;
        mItemType = itemType;
    }

    /**
     * 实例销毁
     */
    public void unInit() {
    }

    /**
     * 是否已收藏
     * 
     * @param param
     */
    public void isUserCollected(IsUserCollectedParam param) {
        // Every key here is a request data field name. bizId and itemType are autoboxed to
        // Integer, and a null param throws NullPointerException at the first getter.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("appName", mAppName);
        dataMap.put("itemType", mItemType);
        dataMap.put("bizId", param.getBizId());
        dataMap.put("outItemId", Util.longToString(param.getTargetId()));

        // Returns at once; the answer arrives later through IsUserCollectedANCallback.
        CollectService.get().isUserCollected(dataMap, new IsUserCollectedANCallback());
    }

    /**
     * 收藏
     * 
     * @param param
     */
    public void collectContent(CollectContentParam param) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("appName", mAppName);
        dataMap.put("itemType", mItemType);
        dataMap.put("bizId", param.getBizId());
        // The save call uses the same "outItemId" key as the is-saved query, so both refer to the
        // same item.
        dataMap.put("outItemId", Util.longToString(param.getTargetId()));
        dataMap.put("title", param.getTitle());
        dataMap.put("picUrl", param.getPicUrl());
        dataMap.put("note", param.getNote());
        dataMap.put("contentUrl", param.getContentUrl());

        CollectService.get().collectContent(dataMap, new CollectContentANCallback());
    }

    /**
     * 删除收藏
     * 
     * @param param
     */
    public void deletecontent(DeletecontentParam param) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("appName", mAppName);
        dataMap.put("itemType", mItemType);
        dataMap.put("bizId", param.getBizId());
        // Delete sends the id under "bizOutItemId" rather than "outItemId", so the key must match
        // this specific call.
        dataMap.put("bizOutItemId", Util.longToString(param.getTargetId()));

        CollectService.get().deletecontent(dataMap, new DeletecontentANCallback());
    }
}
