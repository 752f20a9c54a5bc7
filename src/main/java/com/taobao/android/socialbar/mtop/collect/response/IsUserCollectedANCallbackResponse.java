package com.taobao.android.socialbar.mtop.collect.response;

import com.taobao.android.headline.common.model.BizResponse;

/**
 * Answer of mtop.taobao.mercury.isusercollected: whether the user has collected the item.
 */
public class IsUserCollectedANCallbackResponse extends BizResponse {

    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
