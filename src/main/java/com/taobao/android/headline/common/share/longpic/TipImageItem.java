/*
 * Builds the fixed image item, with 25 side margins and a 30 top margin, that every long-picture
 * template here appends as its last item.
 */
package com.taobao.android.headline.common.share.longpic;

import com.taobao.share.longpic.tools.TLPConfigItem;
import com.taobao.share.longpic.tools.TLPTemplateTool;

public class TipImageItem {
    private static final String IMG_URL = "https://gw.alicdn.com/tps/TB1AKe2OpXXXXXEXpXXXXXXXXXX-700-184.png";

    public static TLPConfigItem getInstance() {
        TLPConfigItem item = TLPTemplateTool.createImgItem(IMG_URL);
        item.setMarginLeft(25.0f);
        item.setMarginRight(25.0f);
        item.setMarginTop(30.0f);
        return item;
    }
}
