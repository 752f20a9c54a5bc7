/*
 * Vote response: BizResponse's fields plus the boolean result flag.
 */
package com.taobao.headline.model.vote.resp;

import com.taobao.headline.model.base.BizResponse;

public class VoteResp extends BizResponse {
    public boolean result;
}
