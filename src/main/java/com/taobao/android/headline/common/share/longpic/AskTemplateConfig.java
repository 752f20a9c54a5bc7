/*
 * Builds the long-picture layout config string for a question-and-answer share from a bold large
 * title, the answer text, an image, a fixed text line and the shared tip image, rendered at base
 * width 750 by TLPTemplateTool.
 */
package com.taobao.android.headline.common.share.longpic;

import com.taobao.share.longpic.tools.TLPConfigItem;
import com.taobao.share.longpic.tools.TLPTemplateTool;

import java.util.ArrayList;

public class AskTemplateConfig {
    public static String getAskConfigJsonStr(String strTitle, String strAnswer, String strImage) {
        ArrayList<TLPConfigItem> arrayList = new ArrayList();
        TLPConfigItem itemTitle = TLPTemplateTool.createTextItem(strTitle);
        itemTitle.setMarginLeft(25.0f);
        itemTitle.setMarginRight(25.0f);
        itemTitle.setMarginTop(38.0f);
        itemTitle.setSize("big");
        itemTitle.setBold(true);
        arrayList.add(itemTitle);
        TLPConfigItem itemContent = TLPTemplateTool.createTextItem(strAnswer);
        itemContent.setMarginLeft(25.0f);
        itemContent.setMarginRight(25.0f);
        itemContent.setMarginTop(40.0f);
        itemContent.setLineSpace(26);
        arrayList.add(itemContent);
        TLPConfigItem itemImg = TLPTemplateTool.createImgItem(strImage);
        itemImg.setMarginTop(20.0f);
        arrayList.add(itemImg);
        // This line is fixed text, not taken from the parameters, and it follows the image with
        // the same 25 side margins and a 40 top margin as the answer.
        TLPConfigItem itemOtherContent = TLPTemplateTool.createTextItem("这里有专业大V在线进行解答，小伙伴们快来围观");
        itemOtherContent.setMarginLeft(25.0f);
        itemOtherContent.setMarginRight(25.0f);
        itemOtherContent.setMarginTop(40.0f);
        arrayList.add(itemOtherContent);
        arrayList.add(TipImageItem.getInstance());
        // 750 is the base width, handed to getTLPConfigStr together with the items in the order
        // they were added, so the tip image comes last.
        return TLPTemplateTool.getTLPConfigStr(750, arrayList);
    }
}
