package com.taobao.share.longpic.tools;

/**
 * One element of a long-picture template (text, image or QR code). It is written to JSON by
 * TLPTemplateTool under the names that com.taobao.share.longpic.template.TemplateItem reads back.
 * Geometry and margins are in units of the config's baseWidth; 0 means unset.
 */
public class TLPConfigItem {

    public String type;
    public float left;
    public float top;
    public float width;
    public float height;

    public String content;
    public String url;
    public String size;
    public String gravity;
    public boolean bold;
    public int lineSpace;
    public float marginLeft;
    public float marginTop;
    public float marginRight;

    public TLPConfig children;

    public TLPConfigItem(String type, int left, int top, int width, int height) {
        this.type = type;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }

    public void setChildren(TLPConfig children) {
        this.children = children;
    }
}
