/*
 * Appends a scale and quality suffix to image URLs, leaving gif URLs alone.
 */
package com.taobao.android.headline.common.util;

import android.text.TextUtils;

/**
 * 图片处理工具
 */
public class ImageUtil {

    private static final String TAG = ImageUtil.class.getSimpleName();

    /**
     * 在图片地址后追加缩放比例和质量
     * 
     * @param srcUrl 原图ASCII地址
     * @param scale 缩放比例
     * @param quality 输出质量
     * @return
     */
    public static String adjustImageQuality(String srcUrl, String scale, Enum<Quality> quality) {
        // Empty or null input gives null; gif URLs, or calls with neither option, come back
        // unchanged. Otherwise "a.png", "200x200", Q90 gives "a.png_200x200Q90.jpg", and a null
        // scale with Q80 gives "a.png_Q80.jpg".
        String result = srcUrl;
        if (TextUtils.isEmpty(srcUrl)) {
            result = null;
        }
        else if (scale == null && quality == null) {
            // do nothing
        }
        else if (srcUrl.endsWith(".gif")) {
        	// gif 不做处理
        }
        else {
            StringBuilder sb = new StringBuilder(srcUrl);
            sb.append("_");
            if (scale != null) {
                sb.append(scale);
            }
            if (quality != null) {
                sb.append(quality.name());
            }
            sb.append(".jpg");
            result = sb.toString();
        }
        return result;
    }

    public static enum Quality {
        Q95, Q90, Q80, Q75, Q60, Q50, Q30;
    }
}
