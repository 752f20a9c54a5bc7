package com.taobao.android.socialbar.mtop.collect.response;

import com.taobao.headline.model.base.BizResponse;

/**
 * 收藏返回包装
 */
public class CollectContentANCallbackANCallbackResponse extends BizResponse {
}
