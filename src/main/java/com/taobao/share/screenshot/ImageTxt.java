/*
 * Holds one expression's name, explanation text, bitmap and selection flag.
 */
package com.taobao.share.screenshot;

import android.graphics.Bitmap;

//单个表情的结构体,包含图片和解释
public class ImageTxt {
    public String explanation = null;
    public String name = null;
    public Bitmap bitmap;
    public boolean isSelected = false;
}
