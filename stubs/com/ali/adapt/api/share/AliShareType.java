/*
 * Stand-in for the host platform's share targets (com.ali.adapt.api.share.AliShareType). getValue() is
 * the key a share plugin is registered under; getEnum maps a key back to its type.
 */
package com.ali.adapt.api.share;

public enum AliShareType {
    Share2Weixin("wechat_plugin"),
    Share2WeixinTimeline("wechat_timeline_plugin"),
    Share2SinaWeibo("weibo_plugin"),
    Share2TencentWeibo("tencent_weibo_plugin"),
    Share2QQ("qq_plugin"),
    Share2Qzone("qzone_plugin"),
    Share2Wangxin("wangxin_plugin"),
    Share2Selrovel("selrovel_plugin"),
    Share2SelrovelTimeline("selrovel_timeline_plugin"),
    Share2Copy("copy_plugin"),
    Share2LongImage("long_image_plugin"),
    Share2Custom("my_custom_plugin");

    private final String value;

    AliShareType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static AliShareType getEnum(String value) {
        for (AliShareType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
