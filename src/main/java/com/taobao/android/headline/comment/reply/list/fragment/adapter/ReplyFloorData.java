/*
 * Plain mutable holder for one floor entry shown under a reply: the pa id, type, content,
 * commenter id and nickname, plus feed and account ids. ReplyMyAdapter copies the pa values from a
 * reply item into it, and ReplyFloorAdapter reads the content and nickname back to fill each floor
 * row.
 */
package com.taobao.android.headline.comment.reply.list.fragment.adapter;

public class ReplyFloorData {
    /**
     * Both feedId and accountId stay 0 unless a caller sets them; the binding in ReplyMyAdapter
     * sets only the pa fields.
     */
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
