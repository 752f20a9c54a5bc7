/*
 * Mutable per-page state for the preview pager. Unlike ImageItemData, it is not Parcelable, and it
 * adds the shopUrlDownload flag, which starts false.
 */
package com.taobao.android.headline.common.imagepreview.adapter;

/**
 * One page of the preview: image, caption, optional shop link, and whether the image has loaded
 * (which enables the download button).
 */
public class PreviewItem {

    private String imageUrl;
    private String text;
    private String linkText;
    private String linkUrl;
    /**
     * Stays false until it is set, so the download button stays disabled on a page whose image has
     * not been reported as loaded.
     */
    private boolean shopUrlDownload;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isShopUrlDownload() {
        return shopUrlDownload;
    }

    public void setShopUrlDownload(boolean shopUrlDownload) {
        this.shopUrlDownload = shopUrlDownload;
    }
}
