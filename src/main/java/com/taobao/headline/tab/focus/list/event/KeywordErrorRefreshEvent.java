package com.taobao.headline.tab.focus.list.event;

/**
 * 关注标签页 错误页面 点击刷新的事件
 *
 */
public class KeywordErrorRefreshEvent {

}
