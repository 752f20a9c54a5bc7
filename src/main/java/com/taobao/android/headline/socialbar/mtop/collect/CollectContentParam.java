/*
 * Mutable holder for the values of one collect-content request; each field is read and written
 * only through its own getter and setter, with no checks, so an unset id stays 0 and an unset
 * string stays null.
 */
package com.taobao.android.headline.socialbar.mtop.collect;

public class CollectContentParam {


    /**
     * Both ids accept any value, zero and negative included.
     */
    private long targetId;
    private int bizId;
    private String title;
    /**
     * Text fields are stored exactly as given, null included, and no URL format is checked.
     */
    private String picUrl;
    private String note;
    private String contentUrl;


    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public int getBizId() {
        return bizId;
    }


    public void setBizId(int bizId) {
        this.bizId = bizId;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

}
