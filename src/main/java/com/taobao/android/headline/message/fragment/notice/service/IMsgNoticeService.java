/*
 * Declares one MTop call, through anynetwork annotations, that fetches a page of notices for a
 * message type. Each argument is sent as the named data field, and the result comes back
 * asynchronously to the IANCallback as MsgNoticeResp.
 */
package com.taobao.android.headline.message.fragment.notice.service;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.message.fragment.notice.data.MsgNoticeResp;

public interface IMsgNoticeService {

    @ANRequest(MTopApiName = "mtop.wmc.use.queryMessageService.queryMessageListByMessageTypeId",
            MTopApiVersion = "1.1",
            MTopEncoded = true)
    void queryMsg(@ANMTopData(name = "messageTypeId") CharSequence messageTypeId,
                         @ANMTopData(name = "pageSize") int pageSize,
                         @ANMTopData(name = "isOld") String isOld,
                         @ANMTopData(name = "fromId") String fromId,
                         @ANMTopData(name = "userNick") String userNick,
                         @ANMTopData(name = "userId") String userId,
                         IANCallback<MsgNoticeResp> callback);
}
