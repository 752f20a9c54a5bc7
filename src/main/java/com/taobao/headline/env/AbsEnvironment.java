/*
 * Supplies the environment values shared by the concrete environments and leaves getCurrentEnv to
 * subclasses. The app key is looked up by the current environment's ordinal, and the channel comes
 * from a string resource. The ttid combines the channel with the version, which is read once from
 * the package manager and then cached.
 */
package com.taobao.headline.env;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.android.headline.common.BaseConfig;
import com.taobao.headline.R;
import com.taobao.securityjni.StaticDataStore;

public abstract class AbsEnvironment implements IEnvironment {


    protected String versionName;

    protected AbsEnvironment(){

    }

    @Override
    public String getAppKey() {
        StaticDataStore dataStore = new StaticDataStore((ContextWrapper)BaseConfig.instance().getGlobalContext());
        // A new store is built on each call, and the key is taken at the enum ordinal, so the
        // first constant reads index 0, the second index 1, and so on.
        return dataStore.getAppKeyByIndex(getCurrentEnv().ordinal());
    }

    @Override
    public String getChannel() {
        return BaseConfig.instance().getGlobalContext().getString(R.string.ttid);
    }

    @Override
    public String getTtid() {
        return String.format("%s@%s_android_%s", getChannel(), "headline", getVersion());
    }

    @Override
    public String getVersion() {
        // The value is cached after the first call. An unknown package name or an empty
        // versionName keeps the fallback "0.0.0", and that fallback is cached too.
        if(versionName != null) return versionName;
        String version = "0.0.0";
        try  {
            Application application = BaseConfig.instance().getBaseApplication();
            PackageManager pm = application.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(application.getPackageName(),0);

            if(!TextUtils.isEmpty(pinfo.versionName))
                version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        versionName = version;
        return versionName;
    }

}
