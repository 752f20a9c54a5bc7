package com.taobao.android.socialbar.mtop.collect.event;

import com.taobao.android.headline.common.utility.event.BaseEvent;

/**
 * 删除收藏返回结果
 */
public class DeleteContentEvent extends BaseEvent {
}
