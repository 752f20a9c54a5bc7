/*
 * Picks a square size suffix from a fixed ascending table and caches it per requested size.
 */
package com.alibaba.android.anyimageview;

import android.util.SparseArray;

public class ImageUtils {
    private static int[] sSize = {16, 20,  24, 30,  32, 36,  40, 48,  50, 60, 63,  64, 70,  72, 75,  80, 84,  88, 90,  100, 110, 120, 125, 128, 130, 140, 142, 145, 150, 160, 170, 180, 190, 196, 200, 210, 220, 230, 234, 240, 250, 270, 284, 290, 292, 300, 310, 315, 320, 336, 350, 360, 400, 430, 440, 460, 468, 480, 490, 540, 560, 570, 580, 600, 640, 670, 720, 728, 760, 960, 970, 1200, 2200};
    private static SparseArray<String> mCache = new SparseArray<String>();

    public static String getAdaptUrl(String url, int width, int height){
        // For 100x50, size is 100 and the first entry of at least 100 is 100, giving url +
        // "_100x100.jpg". Sizes above 2200 match nothing, so an empty suffix is cached and the URL
        // is returned unchanged.
        int size = Math.max( width, height);
        if(null == mCache.get(size)){
            String postFix = "";
            for(int i=0; i<sSize.length; i++){
                if(sSize[i] >= size){
                    postFix = String.format("_%sx%s.jpg", sSize[i], sSize[i]);
                    break;
                }
            }
            mCache.put(size, postFix);
        }
        return url + mCache.get(size);
    }
}
