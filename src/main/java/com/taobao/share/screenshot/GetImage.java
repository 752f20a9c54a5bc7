package com.taobao.share.screenshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the images that FileUtils unpacks.
 */
public class GetImage {

    /**
     * The bitmap decoded from the file at that absolute path, or null when it is missing or is no
     * image.
     */
    public static Bitmap getBitmapFromAbsplutePath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
