/*
 * Declares the vote request: each argument is sent under the field name in its annotation to the
 * named mtop API, and the result comes back as a VoteResp through the callback.
 */
package com.taobao.android.headline.home.model.vote;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.home.model.vote.resp.VoteResp;

public interface IVoteService {

    /**
     * The request fields take their names from the annotations, not from the Java parameter names.
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.voteitem.vote",
            MTopApiVersion = "1.0"
    )
    void vote(
            @ANMTopData(name = "app") String app,
            @ANMTopData(name = "version") String version,
            @ANMTopData(name = "userType") int userType,
            @ANMTopData(name = "voteId") long voteId,
            @ANMTopData(name = "voteItems") CharSequence voteItems,
            IANCallback<VoteResp> callback
    );
}
