/*
 * Builds the long-picture config string for a video share from a bold large title, content text
 * and an image carrying a play-button child, followed by the tip image. It is the only template
 * here that gives an item children, and it has no fixed text line.
 */
package com.taobao.android.headline.common.share.longpic;

import com.taobao.share.longpic.tools.TLPConfig;
import com.taobao.share.longpic.tools.TLPConfigItem;
import com.taobao.share.longpic.tools.TLPTemplateTool;

import java.util.ArrayList;

public class VideoTemplateConfig {
    public static String getVideoConfigJsonStr(String strTitle, String strContent, String strImg) {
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
        // The play button is wrapped in its own TLPConfig, with 0 as the first argument, and
        // attached as the image item's children instead of being added to the page list.
        ArrayList<TLPConfigItem> childrenList = new ArrayList();
        childrenList.add(PlayButtonItem.getInstance());
        TLPConfig childrenConfig = new TLPConfig(0, childrenList);
        itemImg.setChildren(childrenConfig);

        arrayList.add(itemImg);
        arrayList.add(TipImageItem.getInstance());
        return TLPTemplateTool.getTLPConfigStr(750, arrayList);
    }
}
