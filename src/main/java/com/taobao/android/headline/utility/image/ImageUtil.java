/*
 * Builds processed image addresses by appending a size and sharpen token and a tag from the
 * Quality enum to a source URL, then a fixed .jpg suffix. GIF addresses, and calls that give
 * neither option, pass through unchanged.
 */
package com.taobao.android.headline.utility.image;

import android.text.TextUtils;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();

    // 图片清晰度描述，枚举名称直接拼接到图片地址中
    public enum Quality
    {
        Q95,
        Q90,
        Q80,
        Q75,
        Q60,
        Q50,
        Q30
    }

    /**
     * 使用对应用服务器图片的剪裁、锐化、清晰度的工具
     * @param imageSourceUrl 图片的的来源地址
     * @param sharppen 锐化的描述字符串 通用如下 "s300x200.sharpen1"  300x200尺寸 锐化1
     * @param quality 清晰度的枚举值，为null时不追加
     * @return 返回一个被处理过的裁剪的锐度的清晰度操作的描述子串，gif图片原样返回
     */
    public static String adjustImageQuality(String imageSourceUrl, String sharppen, Enum<Quality> quality)
    {
        // TextUtils.isEmpty is true for both null and "", so either input returns null rather than
        // an address.
        if (TextUtils.isEmpty(imageSourceUrl))
        {
            return null;
        }

        if (sharppen != null || quality != null)
        {
            // endsWith is case-sensitive, so only a lowercase .gif ending is skipped.
            if (!imageSourceUrl.endsWith(".gif"))// gif图不做处理
            {
                StringBuilder builder = new StringBuilder(imageSourceUrl);
                builder.append("_");
                if (sharppen != null)
                {
                    builder.append(sharppen);
                }

                if (quality != null)
                {
                    builder.append(quality.name());// 枚举的名称就是我们所要的描述字符串的样子
                }

                builder.append(".jpg");// 统一添加jpg格式
                imageSourceUrl = builder.toString();
            }
        }

        return imageSourceUrl;
    }
}
