/*
 * Implements URL adaptation by passing the URL and target width and height straight to
 * ImageUtils.getAdaptUrl.
 */
package com.alibaba.android.anyimageview.service;

import com.alibaba.android.anyimageview.ImageUtils;

public class UrlAdaptServiceImpl implements UrlAdaptService {

    @Override
    public String getAdaptUrl(String url, int targetWidthPx, int targetHeightPx) {
        return ImageUtils.getAdaptUrl(url, targetWidthPx, targetHeightPx);
    }

}
