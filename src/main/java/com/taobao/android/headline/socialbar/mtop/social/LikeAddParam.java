/*
 * Plain public fields that SocialRequest.likeAdd copies one by one into the favourAdd request map.
 */
package com.taobao.android.headline.socialbar.mtop.social;

public class LikeAddParam {
    public int targetType;
    public long targetId;
    public long accountId;
    public int  subType;
}
