/*
 * Carries the hot URL to show, stored exactly as given.
 */
package com.taobao.android.headline.home.event;

/**
 * 发现页显示热点的事件
 */
public class ShowHotEvent {
    public String hotUrl;
    public ShowHotEvent(String hotUrl){
        this.hotUrl=hotUrl;
    }
}
