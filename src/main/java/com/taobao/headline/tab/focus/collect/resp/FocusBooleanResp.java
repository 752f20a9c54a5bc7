/*
 * Response that adds one boolean result to the BizResponse fields.
 */
package com.taobao.headline.tab.focus.collect.resp;

import com.taobao.android.headline.common.model.BizResponse;

public class FocusBooleanResp extends BizResponse
{
    public boolean result;
}
