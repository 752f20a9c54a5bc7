/*
 * Serializable record of one reply: ids, commenter, type, timestamp and content, plus a second set
 * of pa-prefixed id, commenter, type and content fields. All fields are public except the head
 * picture. Its getter passes the stored value through UrlUtil.getHttpUrl on every read.
 */
package com.taobao.android.social.reply.list.request.response;

import com.taobao.android.headline.utility.url.UrlUtil;

import java.io.Serializable;

public class ReplyItem implements Serializable {

    public long id;

    public long feedId;

    public long commentId;

    public long commenterId;

    public String commenterNick;

    private String commenterHeadPic;

    public long accountId;

    public int type;

    public long timestamp;

    public String content;

    public long paId;

    public long paCommenterId;

    public String paCommenterNick;

    public int paType;

    public String paContent;

    public String getCommenterHeadPic() {
        return UrlUtil.getHttpUrl(this.commenterHeadPic);
    }

    public void setCommenterHeadPic(String commenterHeadPic) {
        this.commenterHeadPic = commenterHeadPic;
    }
}
