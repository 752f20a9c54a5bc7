/*
 * Response body for a vote call, which adds a success flag to the common BizResponse fields.
 */
package com.taobao.android.headline.home.model.vote.resp;

import com.taobao.android.headline.common.model.BizResponse;

/**
 * @description :  投票的响应实体
 */

public class VoteResp extends BizResponse {

    public boolean result; //投票成功与否

}
