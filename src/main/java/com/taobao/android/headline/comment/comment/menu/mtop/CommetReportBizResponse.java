package com.taobao.android.headline.comment.comment.menu.mtop;

import com.taobao.android.headline.common.model.BizResponse;

/**
 * 评论列表 举报接口 Response
 */
public class CommetReportBizResponse extends BizResponse
{

}
