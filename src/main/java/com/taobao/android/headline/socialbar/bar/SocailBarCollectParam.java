/*
 * Mutable holder for the data that describes one item to be favorited: its target ID, app name,
 * item type, business ID, and the title, picture, note and content URL shown for it. Each getter
 * returns its field as stored, and each setter overwrites it with no check. Fields never set keep
 * Java defaults, so numbers read 0 and strings read null.
 */
package com.taobao.android.headline.socialbar.bar;

public class SocailBarCollectParam {

    /**
     * 收藏的对象ID
     */
    private long targetId;

    /**
     * app名称
     */
    private String collectAppName;

    /**
     * 收藏item类型
     */
    private int collectItemType;

    /**
     * 业务ID
     */
    private int collectBizId;

    /**
     * 收藏的内容标题
     */
    private String collectTitle;

    /**
     * 收藏内容的图片
     */
    private String collectPicUrl;

    /**
     * 收藏内容的备注
     */
    private String collectNote;

    /**
     * 收藏内容的Url地址
     */
    private String collectContentUrl;

    /**
     * A long, so IDs beyond the int range fit; 0 comes back both when never set and when set to 0.
     */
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

    /**
     * Stores the value as given, with no range check; this setter sits between the item-type
     * getter and setter but touches only the business ID.
     */
    public void setCollectBizId(int mCollectBizId) {
        this.collectBizId = mCollectBizId;
    }

    public void setCollectItemType(int mCollectItemType) {
        this.collectItemType = mCollectItemType;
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

    /**
     * The picture URL is kept as a plain String and is never parsed or checked, so malformed or
     * empty values pass through unchanged.
     */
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
