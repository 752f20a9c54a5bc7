/*
 * Maps integer scale-type codes to Android's ImageView.ScaleType or to Fresco's
 * ScalingUtils.ScaleType. Both switches default to CENTER_CROP, so neither returns null. Codes 1
 * to 5 and 7 map to the same-named type in each. The two differ on 0 and 8.
 */
package com.alibaba.android.anyimageview;

import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class Utils {
    public static ImageView.ScaleType convert2ImageviewScaleType(int scaleType){
        ImageView.ScaleType ret = null;
        switch (scaleType)
        {
            // -1, 6 and 8 give the same result as the default. ImageView.ScaleType has no
            // focus-crop mode, so 8 becomes plain center crop here, while the Fresco converter
            // gives FOCUS_CROP.
            case -1:
            case 6:
            case 8:
            {
                ret = ImageView.ScaleType.CENTER_CROP;
                break;
            }
            // Only this converter yields MATRIX. The Fresco converter sends 0 to CENTER_CROP.
            case 0:
            {
                ret = ImageView.ScaleType.MATRIX;
                break;
            }
            case 1:
            {
                ret = ImageView.ScaleType.FIT_XY;
                break;
            }
            case 2:
            {
                ret = ImageView.ScaleType.FIT_START;
                break;
            }
            case 3:
            {
                ret = ImageView.ScaleType.FIT_CENTER;
                break;
            }
            case 4:
            {
                ret = ImageView.ScaleType.FIT_END;
                break;
            }
            case 5:
            {
                ret = ImageView.ScaleType.CENTER;
                break;
            }
            case 7:
            {
                ret = ImageView.ScaleType.CENTER_INSIDE;
                break;
            }
            // Any code outside -1 to 8, for example 42, gets CENTER_CROP, the same as -1.
            default:
            {
                ret = ImageView.ScaleType.CENTER_CROP;
                break;
            }
        }

        return ret;
    }

    public static ScalingUtils.ScaleType convert2FrescoScaleType(int scaleType){
        ScalingUtils.ScaleType ret = null;
        switch (scaleType)
        {
            // Here 0 joins -1 and 6 on CENTER_CROP, because this converter has no MATRIX case.
            case -1:
            case 0:
            case 6:
            {
                ret = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            }
            case 1:
            {
                ret = ScalingUtils.ScaleType.FIT_XY;
                break;
            }
            case 2:
            {
                ret = ScalingUtils.ScaleType.FIT_START;
                break;
            }
            case 3:
            {
                ret = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            }
            case 4:
            {
                ret = ScalingUtils.ScaleType.FIT_END;
                break;
            }
            case 5:
            {
                ret = ScalingUtils.ScaleType.CENTER;
                break;
            }
            case 7:
            {
                ret = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            }
            case 8:
            {
                ret = ScalingUtils.ScaleType.FOCUS_CROP;
                break;
            }
            // Unknown codes fall back to CENTER_CROP, which keeps this converter in line with the
            // ImageView one.
            default:
            {
                ret = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            }
        }

        return ret;
    }
}
