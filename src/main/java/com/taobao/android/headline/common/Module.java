/*
 * Contract for app modules that are created by reflection, set up once with a context and later
 * asked to release memory.
 */
package com.taobao.android.headline.common;

import android.content.Context;

import java.io.Serializable;

public interface Module extends Serializable {

    void onInit(Context context);


    void onClearMemory(Context context);
}
