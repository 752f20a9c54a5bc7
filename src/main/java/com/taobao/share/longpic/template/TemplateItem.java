package com.taobao.share.longpic.template;

/**
 * One layout element: its kind, its text or image source, its style and margins, and a box in
 * base-width units, with optional nested children.
 */
public class TemplateItem {

    public String type;
    public String content;
    public String gravity;  //本元素的位置，center、center_horizontal
    public String url;
    public String size;  //文字大小，small、normal、big
    public String color;  //颜色
    public float marginTop;
    public float marginBottom;
    public float marginLeft;
    public float marginRight;

    public int lineSpace;

    public boolean bold;

    public float top;
    public float width;
    public float left;
    public float height;

    public TemplateConfig children;
}
