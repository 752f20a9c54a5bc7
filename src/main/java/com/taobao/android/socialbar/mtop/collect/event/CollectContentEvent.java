package com.taobao.android.socialbar.mtop.collect.event;

import com.taobao.android.headline.common.utility.event.BaseEvent;

/**
 * 收藏结果事件
 */
public class CollectContentEvent extends BaseEvent {
}
