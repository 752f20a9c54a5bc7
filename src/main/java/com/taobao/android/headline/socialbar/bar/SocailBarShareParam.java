/*
 * Holds a feed id and the share fields as plain get/set properties, with no checks; feedId reads 0
 * until it is set.
 */
package com.taobao.android.headline.socialbar.bar;

/**
 * What a share of one feed sends: feed id, title, text, picture, link and the share template
 * config. Unset strings stay null.
 */
public class SocailBarShareParam {
    /**
     * A long, like the target and account ids of the other bar params.
     */
    private long feedId;
    private String shareTitle;
    private String shareContent;
    /**
     * Stored exactly as given; nothing here checks that it is a valid URL.
     */
    private String sharePicUrl;
    private String shareUrl;
    /**
     * Kept as a raw string; this class neither parses nor checks it.
     */
    private String shareTemplateConfig;

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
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
