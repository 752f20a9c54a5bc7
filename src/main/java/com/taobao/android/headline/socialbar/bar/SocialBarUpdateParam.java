/*
 * A plain set of get/set properties with no validation or derived values; numeric fields read 0
 * until set. The share fields have the same names and types as in SocailBarShareParam, and
 * targetId and accountId match SocailBarCommentParam, so values can be copied across one to one.
 */
package com.taobao.android.headline.socialbar.bar;

/**
 * The data SocialBar.update hands on for a newly loaded feed: the target and account id, the
 * collect fields and the share fields. Unset strings stay null.
 */
public class SocialBarUpdateParam {
    /**
     * A long, the same type as SocailBarCommentParam.targetId, so no cast is needed to copy it.
     */
    private long targetId;
    private long accountId;
    /**
     * An int, unlike the long ids above.
     */
    private int collectBizId;
    /**
     * The collect fields are stored as given, with no check for empty values or valid URLs.
     */
    private String collectTitle;
    private String collectPicUrl;
    private String collectNote;
    private String collectContentUrl;
    /**
     * From here on the fields match SocailBarShareParam one for one, but this class has no feedId
     * of its own.
     */
    private String shareTitle;
    private String shareContent;
    private String sharePicUrl;
    private String shareUrl;
    /**
     * Raw string; it is not parsed here.
     */
    private String shareTemplateConfig;

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getCollectBizId() {
        return collectBizId;
    }

    public void setCollectBizId(int collectBizId) {
        this.collectBizId = collectBizId;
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

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTemplateConfig() {
        return shareTemplateConfig;
    }

    public void setShareTemplateConfig(String shareTemplateConfig) {
        this.shareTemplateConfig = shareTemplateConfig;
    }
}
