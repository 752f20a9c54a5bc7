package com.taobao.android.headline.home.event;

/**
 * 刷新结束时的事件
 */
public class RereshEndEvent {
}
