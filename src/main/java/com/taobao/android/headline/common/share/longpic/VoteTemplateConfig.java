/*
 * Builds the long-picture config string for a two-option vote share from a title, content text, an
 * image with side margins, a bold centred line naming both options and then the tip image, at base
 * width 750.
 */
package com.taobao.android.headline.common.share.longpic;

import com.taobao.share.longpic.tools.TLPConfigItem;
import com.taobao.share.longpic.tools.TLPTemplateTool;

import java.util.ArrayList;

public class VoteTemplateConfig {
    public static String getVoteConfigJsonStr(String strTitle, String strContent, String strImg, String strLeft, String strRight) {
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
        // Unlike the other templates, this image gets 25 side margins as well as its top margin.
        TLPConfigItem itemImg = TLPTemplateTool.createImgItem(strImg);
        itemImg.setMarginLeft(25.0f);
        itemImg.setMarginRight(25.0f);
        itemImg.setMarginTop(20.0f);
        arrayList.add(itemImg);
        // Each option is wrapped in double quotes and joined by fixed text, so with strLeft A and
        // strRight B the line begins "A", then has the joining text, then "B", then the closing
        // text. A null option appears as "null".
        TLPConfigItem itemOtherContent = TLPTemplateTool.createTextItem("\"" + strLeft + "\"还是\"" + strRight + "\"？快来PK吧！");
        itemOtherContent.setMarginLeft(25.0f);
        itemOtherContent.setMarginRight(25.0f);
        itemOtherContent.setMarginTop(40.0f);
        itemOtherContent.setSize("big");
        itemOtherContent.setBold(true);
        itemOtherContent.setGravity("center_horizontal");
        arrayList.add(itemOtherContent);
        arrayList.add(TipImageItem.getInstance());
        return TLPTemplateTool.getTLPConfigStr(750, arrayList);
    }
}
