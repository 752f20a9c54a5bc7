package com.taobao.headline.tab.focus.collect.resp;

import com.taobao.headline.model.base.BizResponse;

/**
 * Outcome of subscribeKeyword and unSubscribeKeyword.
 */
public class FocusBooleanResp extends BizResponse
{
    public boolean result;
}
