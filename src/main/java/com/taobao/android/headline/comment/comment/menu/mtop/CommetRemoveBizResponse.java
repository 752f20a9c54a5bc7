package com.taobao.android.headline.comment.comment.menu.mtop;

import com.taobao.android.headline.common.model.BizResponse;

/**
 * 评论列表 移除接口 Response
 */
public class CommetRemoveBizResponse extends BizResponse {

}
