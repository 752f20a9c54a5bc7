/*
 * Turns an image URL plus requested width and height into an adapted URL by passing them to
 * ImageStrategyDecider.decideUrl with null as the last argument, logging input and result under
 * the CDN tag.
 */
package com.taobao.android.headline.common.img;

import android.util.Log;

import com.alibaba.android.anyimageview.service.UrlAdaptService;
import com.taobao.tao.util.ImageStrategyDecider;

public class TImgCDNAdaptImpl implements UrlAdaptService {

    @Override
    public String getAdaptUrl(String imageUrl, int wAppend, int hAppend) {
        Log.e("CDN", "get adapt url. url = "+ imageUrl +", w = "+ wAppend+", h = "+ hAppend);
        String result = ImageStrategyDecider.decideUrl(imageUrl, wAppend, hAppend, null);
        Log.e("CDN", "get adapt url. result = "+ result);
        return result;
    }

}
