/*
 * Response for setting or unsetting an attitude; result holds the returned flag.
 */
package com.taobao.headline.tab.home.video.resp;

import com.taobao.headline.model.base.BizResponse;

public class ShowFavorResp extends BizResponse {
    public boolean result;
}
