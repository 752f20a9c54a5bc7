/*
 * Converts one item's design-space geometry into device pixels. The constructor copies the item's
 * box, margins and line space unchanged. initActParams then multiplies each value by newWidth /
 * baseWidth into the act fields, which stay 0 until it is called.
 */
package com.taobao.share.longpic.template;

public class TemplateParam {
    public float baseWidth;
    public float iTop;
    public float iLeft;
    public float iWidth;
    public float iHeight;
    public float iMarginLeft;
    public float iMarginTop;
    public float iMarginRight;
    public float iMarginBottom;
    public float iLineSpace;

    public int actTop;
    public int actLeft;
    public int actWidth;
    public int actHeight;
    public float actMarginLeft;
    public float actMarginTop;
    public float actMarginRight;
    public float actMarginBottom;
    public float actLineSpce;

    public TemplateParam(TemplateItem config, float mBaseWidth) {
        baseWidth = mBaseWidth;
        iTop = config.top;
        iLeft = config.left;
        iWidth = config.width;
        iHeight = config.height;

        iMarginLeft = config.marginLeft;
        iMarginTop = config.marginTop;
        iMarginRight = config.marginRight;
        iMarginBottom = config.marginBottom;
        iLineSpace = config.lineSpace;
    }

    /**
     * baseWidth must be nonzero. Example: baseWidth 750, newWidth 1080 and iTop 100 give 1.44 *
     * 100 = 144. If baseWidth is 0, a nonzero value casts to Integer.MAX_VALUE and a zero value
     * yields NaN, which casts to 0.
     */
    public void initActParams(float newWidth) {
        actTop = (int) (newWidth / baseWidth * iTop);
        actLeft = (int) (newWidth / baseWidth * iLeft);
        actWidth = (int) (newWidth / baseWidth * iWidth);
        actHeight = (int) (newWidth / baseWidth * iHeight);

        // Margins are truncated to whole pixels before being stored as floats; line space below
        // keeps its fraction.
        actMarginLeft = (int) (newWidth / baseWidth * iMarginLeft);
        actMarginTop = (int) (newWidth / baseWidth * iMarginTop);
        actMarginRight = (int) (newWidth / baseWidth * iMarginRight);
        actMarginBottom = (int) (newWidth / baseWidth * iMarginBottom);

        actLineSpce = newWidth / baseWidth * iLineSpace;
    }


    /**
     * These checks read only the design values, so they give the same answer before and after
     * initActParams. A value of 0 means unset, so an item placed exactly at 0,0 counts as having
     * no custom position.
     */
    public boolean noCustomPosition() {
        return iTop == 0 && iLeft == 0;
    }

    public boolean noCustomMargin() {
        return iMarginLeft == 0 && iMarginTop == 0 && iMarginRight == 0 && iMarginBottom == 0;
    }

    public boolean noCustomSize() {
        return iWidth == 0 && iHeight == 0;
    }

    /**
     * Looks at position and size only; margins are not considered.
     */
    public boolean isNoParams() {
        return iTop == 0 && iLeft == 0 && iWidth == 0 && iHeight == 0;
    }
}
