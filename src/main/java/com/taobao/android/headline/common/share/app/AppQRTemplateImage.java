/*
 * Plain data holder for one image element of a QR template: a type tag, a box given by left, top,
 * width and height, and the url of the image. It keeps whatever its setters receive and does no
 * checking or conversion, so zero, negative or null values pass through unchanged.
 */
package com.taobao.android.headline.common.share.app;

/**
 * An image block of the QR share picture, placed in baseWidth units.
 */
public class AppQRTemplateImage extends AppQRTemplate {
    private String type;
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * Stored as given; getUrl returns null until a url is set.
     */
    private String url;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
