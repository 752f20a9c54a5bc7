/*
 * Supplies a 128 by 128 image item with center gravity, which VideoTemplateConfig nests inside its
 * main image as a child.
 */
package com.taobao.android.headline.common.share.longpic;

import com.taobao.share.longpic.tools.TLPConfigItem;
import com.taobao.share.longpic.tools.TLPTemplateTool;

public class PlayButtonItem {
    private static final String IMG_URL = "https://gw.alicdn.com/tps/TB13FaUOpXXXXXsXVXXXXXXXXXX-64-64.png";
    private static final int WIDTH = 128;
    private static final int HEIGHT = 128;

    public static TLPConfigItem getInstance() {
        TLPConfigItem itemImg = TLPTemplateTool.createImgItem(0, 0, WIDTH, HEIGHT, IMG_URL);
        itemImg.setGravity("center");
        return itemImg;
    }
}
