/*
 * Describes the parsed form of a long-picture layout: a base design width plus an ordered list of
 * items. The items' type, size and gravity strings take the constants declared here.
 */
package com.taobao.share.longpic.template;

import java.util.ArrayList;

public class TemplateConfig {
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMG = "image";
    public static final String TYPE_QRCODE = "qrCode";

    public static final String TEXT_SIZE_SMALL = "small";
    public static final String TEXT_SIZE_NORMAL = "normal";
    public static final String TEXT_SIZE_BIG = "big";

    public static final String GRAVITY_CENTER = "center";
    public static final String GRAVITT_CENTER_HORIZONTAL = "center_horizontal";


    public int baseWidth;
    public ArrayList<TemplateItem> template ;
}
