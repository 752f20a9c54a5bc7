/*
 * Lazily picks one environment object from the stored ordinal and hands out that same object for
 * the rest of the process. The three type checks below all go through this cached instance.
 * Switching environments only opens the debug dialog.
 */
package com.taobao.headline.env;

import android.content.Context;

import com.taobao.android.headline.common.utility.storage.SPHelper;

public class EnvConfig {

    private static IEnvironment mEnvironment;

    public static IEnvironment EnvProperties(){
        if(mEnvironment == null) {
            // The Release and PreRelease ordinals map to their classes; any other stored value,
            // including the Daily ordinal, yields Daily.
            int currentEnv = SPHelper.defaultSetting().getInt(EnvConstants.ENV_KEY);
            if(currentEnv == EnvConstants.CurrentEnv.Release.ordinal()){
                mEnvironment = new Release();
            }else if(currentEnv == EnvConstants.CurrentEnv.PreRelease.ordinal()){
                mEnvironment = new PreRelease();
            }else {
                mEnvironment = new Daily();
            }
        }
        return mEnvironment;
    }

    public static void switchEnvironment(Context context){
        DebugToolUI uiView = new DebugToolUI();
        uiView.show(context);
    }

    public static boolean isDaily(){
        return EnvProperties() instanceof Daily;
    }

    public static boolean isPreRelease(){
        return EnvProperties() instanceof PreRelease;
    }

    public static boolean isRelease(){
        return EnvProperties() instanceof Release;
    }
}
