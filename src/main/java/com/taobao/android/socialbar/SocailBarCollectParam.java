/*
 * Holds the collect settings that SocialBar sends with its collect requests. SocialBar sets the
 * app name, item type and biz id once during init. Each update then overwrites the target id, biz
 * id, title, note, picture URL and content URL, and SocialBar reads these values back when it
 * builds collect, delete and is-collected requests.
 */
package com.taobao.android.socialbar;

public class SocailBarCollectParam {
    /**
     * Stays 0 until SocialBar.update sets it, because SocialBar's init fills only the comment
     * target id and not this one.
     */
    private long targetId;
    private String collectAppName;
    private int collectItemType;
    /**
     * Set during init and again on every update, so collect, delete and status queries use the
     * value from the latest update.
     */
    private int collectBizId;
    private String collectTitle;
    private String collectPicUrl;
    private String collectNote;
    private String collectContentUrl;

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getCollectAppName() {
        return collectAppName;
    }

    public void setCollectAppName(String collectAppName) {
        this.collectAppName = collectAppName;
    }

    public int getCollectItemType() {
        return collectItemType;
    }

    public void setCollectBizId(int collectBizId) {
        this.collectBizId = collectBizId;
    }

    public void setCollectItemType(int collectItemType) {
        this.collectItemType = collectItemType;
    }

    public int getCollectBizId() {
        return collectBizId;
    }

    public String getCollectTitle() {
        return collectTitle;
    }

    public void setCollectTitle(String collectTitle) {
        this.collectTitle = collectTitle;
    }

    public String getCollectPicUrl() {
        return collectPicUrl;
    }

    public void setCollectPicUrl(String collectPicUrl) {
        this.collectPicUrl = collectPicUrl;
    }

    public String getCollectNote() {
        return collectNote;
    }

    public void setCollectNote(String collectNote) {
        this.collectNote = collectNote;
    }

    public String getCollectContentUrl() {
        return collectContentUrl;
    }

    public void setCollectContentUrl(String collectContentUrl) {
        this.collectContentUrl = collectContentUrl;
    }
}
