/*
 * Names where a loaded font came from (memory, disk or network) and gives each source a color,
 * green, blue or red, read through getDebugColor.
 */
package com.elravio.cache;

import android.graphics.Color;
import android.support.annotation.ColorInt;

/**
 * Load From
 */
public enum From {

    /** 内存加载 **/
    MEMORY(Color.GREEN),
    /** 磁盘加载 **/
    DISK(Color.BLUE),
    /** 网络加载 **/
    NETWORK(Color.RED);


    private int debugColor;

    From(@ColorInt int debugColor){
        this.debugColor = debugColor;
    }

    public int getDebugColor() {
        return debugColor;
    }

}
