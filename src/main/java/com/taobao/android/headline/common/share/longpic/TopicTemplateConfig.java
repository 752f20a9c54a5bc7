/*
 * Builds the long-picture config string for a topic share in the same shape as the ask and issue
 * templates: a bold large title, content text, an image, a fixed text line and then the tip image,
 * all at base width 750.
 */
package com.taobao.android.headline.common.share.longpic;

import com.taobao.share.longpic.tools.TLPConfigItem;
import com.taobao.share.longpic.tools.TLPTemplateTool;

import java.util.ArrayList;

public class TopicTemplateConfig {
    /**
     * No input is checked, so null or empty values go straight to TLPTemplateTool.
     */
    public static String getTopicConfigJsonStr(String strTitle, String strContent, String strImg) {
        ArrayList<TLPConfigItem> arrayList = new ArrayList();
        TLPConfigItem itemTitle = TLPTemplateTool.createTextItem(strTitle);
        itemTitle.setMarginLeft(25.0f);
        itemTitle.setMarginRight(25.0f);
        itemTitle.setMarginTop(38.0f);
        itemTitle.setSize("big");
        itemTitle.setBold(true);
        arrayList.add(itemTitle);
        TLPConfigItem itemContent = TLPTemplateTool.createTextItem(strContent);
        itemContent.setMarginLeft(25.0f);
        itemContent.setMarginRight(25.0f);
        itemContent.setMarginTop(40.0f);
        itemContent.setLineSpace(26);
        arrayList.add(itemContent);
        TLPConfigItem itemImg = TLPTemplateTool.createImgItem(strImg);
        itemImg.setMarginTop(20.0f);
        arrayList.add(itemImg);
        // This line is constant text, and only the title, content and image change from call to
        // call.
        TLPConfigItem itemOtherContent = TLPTemplateTool.createTextItem("这个专题超好看，好多精彩文章");
        itemOtherContent.setMarginLeft(25.0f);
        itemOtherContent.setMarginRight(25.0f);
        itemOtherContent.setMarginTop(40.0f);
        arrayList.add(itemOtherContent);
        arrayList.add(TipImageItem.getInstance());
        return TLPTemplateTool.getTLPConfigStr(750, arrayList);
    }
}
