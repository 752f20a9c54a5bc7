/*
 * Builds template JSON from code. The create methods make typed items for text, images and QR
 * codes. getTLPConfigStr wraps a list of them in a TLPConfig and serializes it with fastjson.
 * Geometry is given in units of the chosen base width, which later scales to the device.
 */
package com.taobao.share.longpic.tools;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class TLPTemplateTool {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMG = "image";
    public static final String TYPE_QRCODE = "qrCode";

    public static final String TEXT_SIZE_SMALL = "small";
    public static final String TEXT_SIZE_NORMAL = "normal";
    public static final String TEXT_SIZE_BIG = "big";

    public static final String GRAVITY_CENTER = "center";
    public static final String GRAVITT_CENTER_HORIZONTAL = "center_horizontal";

    /**
     * Both size placeholders equal 0. So an item made by a one-argument overload carries 0 for
     * left, top, width and height alike.
     */
    private static final int WRAP_CONTENT = 0;

    private static final int MATCH_PARENT = 0;

    /**
     * baseWidth:对应成品宽度，然后不同的手机宽度可以根据比例缩放
     * */
    public static  String getTLPConfigStr(int baseWidth, ArrayList<TLPConfigItem> template){
        // A base width of 0 or less is swapped for 750 inside TLPConfig before serialization. The
        // item list is serialized exactly as passed.
        TLPConfig tlpConfig = new TLPConfig(baseWidth,template);
        return JSONObject.toJSONString(tlpConfig);
    }

    public static TLPConfigItem createTextItem(String txtContent){
        // The item gets a zero box, so only its text content distinguishes it.
        return createTextItem(WRAP_CONTENT,WRAP_CONTENT,MATCH_PARENT,WRAP_CONTENT,txtContent);
    }

    /**
     * @param left               对应成品中左起距离
     * @param top                对应成品中上起距离
     * @param width              对应成品中宽度
     * @param height             对应成品中高度
     * */
    public static TLPConfigItem createTextItem(int left,int top,int width,int height,String txtContent){
        // The content is set after construction, on the item that has already been typed as text.
        TLPConfigItem tlpConfigItem = new TLPConfigItem(TYPE_TEXT,left,top,width,height);
        tlpConfigItem.setContent(txtContent);
        return tlpConfigItem;
    }

    public static TLPConfigItem createImgItem(String imgUrl){
        return createImgItem(WRAP_CONTENT,WRAP_CONTENT,MATCH_PARENT,WRAP_CONTENT,imgUrl);
    }

    /**
     * @param left               对应成品中左起距离
     * @param top                对应成品中上起距离
     * @param width              对应成品中宽度
     * @param height             对应成品中高度
     * */
    public static TLPConfigItem createImgItem(int left,int top,int width,int height,String imgUrl){
        // The image address is stored as given; no scheme is added here.
        TLPConfigItem tlpConfigItem = new TLPConfigItem(TYPE_IMG,left,top,width,height);
        tlpConfigItem.setUrl(imgUrl);
        return tlpConfigItem;
    }


    /**
     * @param left               对应成品中左起距离
     * @param top                对应成品中上起距离
     * @param width              对应成品中宽度
     * @param height             对应成品中高度
     * */
    public static TLPConfigItem createQrItem(int left,int top,int width,int height){
        // Only the type and geometry are set here; no content or url is assigned.
        return new TLPConfigItem(TYPE_QRCODE,left,top,width,height);
    }

}
