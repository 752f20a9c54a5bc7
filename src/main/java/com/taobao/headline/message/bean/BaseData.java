/*
 * Holds a push payload as mapped by fastjson, keeping the raw exts object alongside a typed view
 * of it.
 */
package com.taobao.headline.message.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * sample : {
 *  "text": "小二不才，前来送消息。",
 *  "title": "小二来送床头。",
 *  "url": "taobao://main.taobao.com/a",
 *  "sound": 0,
 *  "exts": {}
 * }
 */
public class BaseData   {

    public String text;

    public String title;

    public String url;

    public int sound;

    public JSONObject exts;

    public AppExts appExts;

    /**
     * Re-serialises exts and parses it as DetailExts when its type is 1, and as AppExts for any
     * other type. Returns false and leaves appExts unchanged when exts is null or has no type key.
     */
    public boolean parseOriginalExts() {
        if (this.exts != null && this.exts.containsKey("type")) {
            switch (this.exts.getIntValue("type")) {
                case 1:
                    this.appExts = JSON.parseObject(this.exts.toJSONString(), DetailExts.class);
                    break;
                default:
                    this.appExts = JSON.parseObject(this.exts.toJSONString(), AppExts.class);
                    break;
            }
            return true;
        }
        return false;
    }
}
