/*
 * Plain holder for a quoted parent comment shown as a floor under a reply: the parent's id, type,
 * content, commenter id and nick, plus the reply's feed and account ids. The adapter sets only the
 * parent fields when binding a row, so feedId and accountId stay zero there. The fragment sets all
 * seven fields before handing the object to its listener.
 */
package com.taobao.android.social.reply.list.fragment.adapter;

public class ReplyFloorData {

    private long feedId;

    private long accountId;

    private long paId;

    private int paType;

    private String paContent;

    private long paCommenterId;

    private String paCommenterNick;

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getPaId() {
        return paId;
    }

    public void setPaId(long paId) {
        this.paId = paId;
    }

    public int getPaType() {
        return paType;
    }

    public void setPaType(int paType) {
        this.paType = paType;
    }

    public String getPaContent() {
        return paContent;
    }

    public void setPaContent(String paContent) {
        this.paContent = paContent;
    }

    public long getPaCommenterId() {
        return paCommenterId;
    }

    public void setPaCommenterId(long paCommenterId) {
        this.paCommenterId = paCommenterId;
    }

    public String getPaCommenterNick() {
        return paCommenterNick;
    }

    public void setPaCommenterNick(String paCommenterNick) {
        this.paCommenterNick = paCommenterNick;
    }

}
