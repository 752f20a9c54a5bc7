/*
 * Declares the vote-counter call as an annotated interface: a proxy turns each vote() call into an
 * MTop request carrying feedId and subIds, and hands the parsed VoteResp to the callback.
 */
package com.taobao.headline.model.vote;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.headline.model.vote.resp.VoteResp;

/**
 * 点赞相关API接口
 */
public interface IVoteService {

    @ANRequest(MTopApiName = "mtop.taobao.fivemin.voteCounter", MTopApiVersion = "1.0")
    void vote(@ANMTopData(name = "feedId") long feedId,
              @ANMTopData(name = "subIds") CharSequence subIds,
              final IANCallback<VoteResp> callback);
}
