/*
 * Plain data holder for one text element of a QR template: a type tag, a left offset with width
 * and height, the text itself, and its color and size. Unlike the image element it has no top
 * field, so its vertical place is not held here. Setters store values unchanged with no checks.
 */
package com.taobao.android.headline.common.share.app;

/**
 * A text block of the QR share picture, placed in baseWidth units.
 */
public class AppQRTemplateText extends AppQRTemplate {
    private String type;
    private int left;
    private int width;
    private int height;
    private String content;
    /**
     * Color and size are kept as strings, so their format is whatever the filler sets; nothing
     * here parses them.
     */
    private String color;
    private String size;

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

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
