package com.taobao.android.headline.focus.list.mtop;

import com.taobao.android.headline.common.model.BizResponse;

/**
 * 关注关键词ResponseData
 */

public class KeywordResponseData extends BizResponse {

}
