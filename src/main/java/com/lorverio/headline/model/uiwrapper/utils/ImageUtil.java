/*
 * Adds an optional size and quality suffix to an image URL.
 */
package com.lorverio.headline.model.uiwrapper.utils;

import android.text.TextUtils;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();

    /**
     * A null or empty URL returns null, and with both options null the URL is returned as it was.
     * For example, "a.jpg" with "200x200" and Q90 gives "a.jpg_200x200Q90.jpg".
     */
    public static String adjustImageQuality(String imageSourceUrl,
                                            String resize, Enum<Quality> quality) {
        if (TextUtils.isEmpty(imageSourceUrl)) {
            imageSourceUrl = null;
        } else if (resize != null || quality != null) {
            StringBuilder builder = new StringBuilder(imageSourceUrl);
            builder.append("_");
            if (resize != null) {
                builder.append(resize);
            }
            if (quality != null) {
                builder.append(quality.name());
            }
            builder.append(".jpg");
            imageSourceUrl = builder.toString();
        }
        return imageSourceUrl;
    }

    /**
     * The constant name itself is the text added to the URL.
     */
    public enum Quality {
        Q95, Q90, Q80, Q75, Q60, Q50, Q30
    }
}
