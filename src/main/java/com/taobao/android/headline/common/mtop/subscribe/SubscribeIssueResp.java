/*
 * Adds three public result fields, allowPushDone, allowPushStatus and success, to those inherited
 * from BizResponse.
 */
package com.taobao.android.headline.common.mtop.subscribe;

import com.taobao.android.headline.common.model.BizResponse;

public final class SubscribeIssueResp extends BizResponse {
    public boolean allowPushDone;
    public int allowPushStatus;
    public boolean success;
}
