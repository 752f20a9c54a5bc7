/*
 * A plain mutable holder for one long-picture share request, with no logic. It carries text,
 * images, template JSON, image source options and share targets, and each field starts as null,
 * false or 0.
 */
package com.taobao.share.longpic.data;

import java.util.ArrayList;
import java.util.List;

public class TaoLongpicShareData {
    public String businessId;
    public List<String> snapshotImages;
    public String title;
    public String url;
    public String description;
    public String sourceType;
    public String templateConfig;
    public String userInfo;

    public String headUrl;
    //分享图片参数
    public String imagePath;
    public String imageUrl;
    public int headImageResId;
    public int bottomImageResId;

    public boolean disableQrcode;
    public String price;
    public boolean disableBackToClient;
    /**
     * The target list that is shown in the share panel.
     */
    public ArrayList<TaoLongpicShareTarget> targets;

}
