/*
 * Contract for rewriting an image URL to suit target pixel dimensions.
 */
package com.alibaba.android.anyimageview.service;

public interface UrlAdaptService {

    /**
     * 获得适用当前设备分辨率的图片地址
     */
    String getAdaptUrl(String url, int targetWidthPx, int targetHeightPx);

}
