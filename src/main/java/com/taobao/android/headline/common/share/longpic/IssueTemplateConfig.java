/*
 * Builds the long-picture config string for an issue share from a bold large title, content text,
 * an image, a line built from strIssueTitle and the shared tip image, all at base width 750.
 */
package com.taobao.android.headline.common.share.longpic;

import com.taobao.share.longpic.tools.TLPConfigItem;
import com.taobao.share.longpic.tools.TLPTemplateTool;

import java.util.ArrayList;

public class IssueTemplateConfig {
    /**
     * The inputs are used without empty checks, unlike in FeedTemplateConfig.
     */
    public static String getIssueConfigJsonStr(String strTitle, String strContent, String strImg, String strIssueTitle) {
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
        // strIssueTitle is concatenated as it is, so a null value shows up as the text "null" at
        // the start of this line.
        TLPConfigItem itemOtherContent = TLPTemplateTool.createTextItem(strIssueTitle + "，又有更新啦~你还没看过？");
        itemOtherContent.setMarginLeft(25.0f);
        itemOtherContent.setMarginRight(25.0f);
        itemOtherContent.setMarginTop(40.0f);
        arrayList.add(itemOtherContent);
        arrayList.add(TipImageItem.getInstance());
        return TLPTemplateTool.getTLPConfigStr(750, arrayList);
    }
}
