package com.taobao.android.headline.focus.list.request;

/**
 * 关键词回显数据RequestData
 */
public class InteractRequest {
}
