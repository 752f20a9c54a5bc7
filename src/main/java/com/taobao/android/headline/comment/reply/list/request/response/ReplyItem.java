/*
 * Serializable data holder for one reply, with public fields for the reply itself, the reply it
 * answers and the author; only the author's avatar address is private and goes through accessors.
 */
package com.taobao.android.headline.comment.reply.list.request.response;

import com.taobao.android.headline.common.utility.url.UrlUtil;

import java.io.Serializable;

public class ReplyItem implements Serializable {

    public long id;            //回复ID
    public int type;           //回复类型
    public long commentId;     //评论ID或回复ID
    public long paId;          //回复的回复的ID
    public int paType;         //回复的回复的类型
    public long paCommenterId; //回复的回复的用户ID
    public String paCommenterNick; //回复的回复的用户昵称
    public String paContent;   //回复的回复的内容
    public long accountId;     //账号ID
    public long commenterId;   //回复者ID
    public String commenterNick;  //回复者昵称
    private String commenterHeadPic; //回复者头像
    public String content;        //回复内容
    public long feedId;           //文章或微头条ID
    public long timestamp;        //回复时间


    /**
     * Each read passes the stored avatar string through UrlUtil.getHttpUrl, so callers get the
     * converted form while the setter keeps the raw value.
     */
    public String getCommenterHeadPic() {
        return UrlUtil.getHttpUrl(commenterHeadPic);
    }

    public void setCommenterHeadPic(String commenterHeadPic) {
        this.commenterHeadPic = commenterHeadPic;
    }
}
