/*
 * LikeAddParam without accountId; SocialRequest.likeRemove copies these fields into the
 * favourRemove map.
 */
package com.taobao.android.headline.socialbar.mtop.social;

public class LikeRemoveParam {
    public int targetType;
    public long targetId;
    public int  subType;
}
