/*
 * Gives a BizResponse a MsgNoticeModel payload.
 */
package com.taobao.android.headline.message.fragment.notice.data;

import com.taobao.android.headline.common.model.BizResponse;

public class MsgNoticeResp extends BizResponse {
    public MsgNoticeModel model;
}
