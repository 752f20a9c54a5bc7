/*
 * Builds the long-picture config string for a feed share from a title, body text and one image,
 * then appends the shared tip image. Unlike the other templates, each of the three inputs first
 * passes through checkParam. A null or empty value is replaced by a string resource read from the
 * given Context before its item is built, so the layout never gets an empty title, text or image
 * source from this method.
 */
package com.taobao.android.headline.common.share.longpic;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.headline.common.R;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.share.longpic.tools.TLPConfigItem;
import com.taobao.share.longpic.tools.TLPTemplateTool;

import java.util.ArrayList;

public class FeedTemplateConfig {
    public static String getFeedConfigJsonStr(Context context, String strTitle, String strContent, String strImage) {
        ArrayList<TLPConfigItem> arrayList = new ArrayList();
        strTitle = checkParam(context, strTitle, R.string.feed_template_default_tilte);
        TLPConfigItem itemTitle = TLPTemplateTool.createTextItem(strTitle);
        itemTitle.setMarginLeft(25.0f);
        itemTitle.setMarginRight(25.0f);
        itemTitle.setMarginTop(38.0f);
        itemTitle.setSize("big");
        itemTitle.setBold(true);
        arrayList.add(itemTitle);
        strContent = checkParam(context, strContent, R.string.feed_template_default_text);
        TLPConfigItem itemContent = TLPTemplateTool.createTextItem(strContent);
        itemContent.setMarginLeft(25.0f);
        itemContent.setMarginRight(25.0f);
        itemContent.setMarginTop(40.0f);
        itemContent.setLineSpace(26);
        arrayList.add(itemContent);
        strImage = checkParam(context, strImage, R.string.feed_template_default_imageurl);
        TLPConfigItem itemImg = TLPTemplateTool.createImgItem(strImage);
        itemImg.setMarginTop(20.0f);
        arrayList.add(itemImg);
        arrayList.add(TipImageItem.getInstance());
        return TLPTemplateTool.getTLPConfigStr(750, arrayList);
    }

    /**
     * Returns param unchanged unless TextUtils.isEmpty reports it null or empty, in which case the
     * resource text for id is returned instead. For example, an empty strImage becomes the value
     * of the feed_template_default_imageurl resource.
     */
    private static String checkParam(Context context, String param, int id) {
        String strRet = param;
        if (TextUtils.isEmpty(param)) {
            return BaseUtil.getResourcesString(context, id);
        }
        return strRet;
    }
}
