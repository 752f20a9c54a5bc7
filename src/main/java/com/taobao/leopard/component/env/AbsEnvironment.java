/*
 * Shared base for the environment classes, which supply the mode-specific answers. This base
 * derives the app key, channel, TTID and version from the global context and BaseConfig. The app
 * key is chosen by the ordinal of the subclass's getCurrentEnv, and the TTID is built from the
 * channel and the cached version.
 */
package com.taobao.leopard.component.env;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.leopard.BaseConfig;
import com.taobao.leopard.R;
import com.taobao.securityjni.StaticDataStore;

/**
 * AbsEnvironment
 */

public abstract class AbsEnvironment implements IEnvironment{

    /**
     * Cache filled on the first getVersion call; after that the package manager is not asked
     * again.
     */
    protected  String versionName;

    protected AbsEnvironment(){
    }


    @Override
    public String getAppKey() {
        StaticDataStore staticDataStore = new StaticDataStore((ContextWrapper) BaseConfig.instance().getGlobalContext());
        // The index is the enum ordinal: Release 0, PreRelease 1, Daily 2, so the keys in the
        // store must follow that order.
        return staticDataStore.getAppKeyByIndex(getCurrentEnv().ordinal());
    }

    /**
     * 取渠道号
     * @return
     */
    @Override
    public String getChannel(){
        return BaseConfig.instance().getGlobalContext().getString(R.string.ttid);
    }


    /**
     * 取TTID，一般用于网络请求
     * 格式： 渠道号@应用标识_android_版本号
     * @return
     */
    @Override
    public String getTtid(){
        return String.format("%s@%s_android_%s",getChannel(),BaseConfig.instance().getAppTag(),getVersion());
    }


    /**
     * 取版本号
     * @return  版本号
     */
    @Override
    public String getVersion(){
        if(this.versionName != null){
            return this.versionName;
        }else{
            // Falls back to "0.0.0" when the package is not found or its versionName is empty, and
            // that fallback is cached as well.
            String version = "0.0.0";
            PackageManager manager;
            PackageInfo info ;
            try
            {
                Application baseApplication=BaseConfig.instance().getBaseApplication();
                manager = baseApplication.getPackageManager();
                info = manager.getPackageInfo(baseApplication.getPackageName(), 0);
                if (!TextUtils.isEmpty(info.versionName)) {
                    version = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e)
            {
                // 取不到包信息时使用默认版本号
            }
            this.versionName = version;
            return this.versionName;
        }

    }

}
