/*
 * Process-wide singleton that initializes the app's SDKs in two stages. initBaseConfig first
 * stores the application in BaseConfig, then sets up crash reporting, security, user tracking,
 * logging and client info. initMainConfig then sets up Mtop, AnyNetwork, login, WindVane, the
 * image loader and the Ma SDK, and runs its steps at most once. Most steps read keys, channel,
 * ttid and environment from EnvConfig.EnvProperties(), and both stage methods return the singleton
 * so calls can chain.
 */
package com.taobao.leopard;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.util.PhoneInfo;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.util.ALog;

import com.alibaba.android.anynetwork.core.ANConfig;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.android.headline.utility.util.DeviceUtils;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.leopard.component.ClientInfo;
import com.taobao.leopard.component.ImageLoaderSupport;
import com.taobao.leopard.component.env.EnvConfig;
import com.taobao.leopard.component.log.DebugTree;
import com.taobao.leopard.component.log.LogTimber;
import com.taobao.leopard.component.login.UserLogin;
import com.taobao.leopard.util.DeviceUtil;
import com.taobao.ma.common.config.MaConfig;
import com.taobao.ma.core.Ma;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.deviceid.DeviceIDManager;
import mtopsdk.mtop.global.MtopSDK;
import mtopsdk.mtop.intf.Mtop;

public class BaseSetup implements IUTCrashCaughtListner {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static BaseSetup mBaseSetup;
    /**
     * Set under the instance lock in initMainConfig before any main step runs; it is boxed, so it
     * is unboxed on read.
     */
    private volatile Boolean isInitMainConfigDone = false;

    private BaseSetup() {
    }

    /**
     * Double-checked locking: the unlocked null check skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static BaseSetup getInstance() {
        if (null == mBaseSetup) {
            synchronized (BaseSetup.class) {
                if (null == mBaseSetup) {
                    mBaseSetup = new BaseSetup();
                }
            }
        }
        return mBaseSetup;
    }

    /**
     * 主配置是否已初始化
     */
    public boolean isInitMainProcess() {
        return isInitMainConfigDone;
    }

    /**
     * 初始化基础配置
     */
    public final BaseSetup initBaseConfig(Application application, boolean isDebug) {
        // Runs first so BaseConfig holds the application, its context and its cache path before
        // the other base steps.
        initApplication(application);
        initCrashReporter(application, isDebug);
        initSecurity(application.getApplicationContext());
        initUTConfig(application);
        initLog();
        initClientInfo(application);
        // Returns the static singleton rather than this; they are the same object when reached
        // through getInstance.
        return mBaseSetup;
    }

    private void initCrashReporter(Application application, boolean isDebug) {
        Log.e("Log", "initCrashReporter begin");
        // Crash reporting is enabled only for non-debug builds; in debug mode the method only logs
        // begin and end.
        if (!isDebug) {
            Log.e("Log", "initCrashReporter 1");
            ReporterConfigure configure = new ReporterConfigure();
            configure.setEnableDebug(true);
            configure.setEnableDumpSysLog(true);
            configure.setEnableDumpRadioLog(true);
            configure.setEnableDumpEventsLog(true);
            configure.setEnableCatchANRException(true);
            configure.setEnableANRMainThreadOnly(true);
            configure.setEnableDumpAllThread(true);
            configure.enableDeduplication = true;
            String versionName = "";
            // finally applies the fallback but catches nothing, so an exception from getAppVersion
            // still propagates out of the method. An empty version string becomes 1.0.0.
            try {
                versionName = DeviceUtils.getAppVersion(application);
            } finally {
                if (TextUtils.isEmpty(versionName)) {
                    versionName = "1.0.0";
                }
            }
            MotuCrashReporter.getInstance().enable(application,
                    EnvConfig.EnvProperties().getAppKey(),
                    versionName,
                    EnvConfig.EnvProperties().getChannel(), null, configure);
        }

        Log.e("Log", "initCrashReporter end");
    }

    /**
     * 主配置只初始化一次
     */
    public final BaseSetup initMainConfig(BaseApplication application) {
        //保证只初始化一次
        synchronized (this) {
            // Check and set happen under the lock, so of two concurrent calls only one proceeds.
            // The flag is set before the steps run, so a later call returns at once even while
            // they are still in progress, and a step that throws is not retried.
            if (isInitMainConfigDone) {
                return mBaseSetup;
            }
            isInitMainConfigDone = true;
        }
        // The steps run outside the lock, in this order, on the calling thread.
        initMtopAllInOne(application);
        initAnyNetWork(application);
        initLogin(application);
        initWindvane(application);
        initImageLoader(application);
        initMaSDK();

        return mBaseSetup;
    }

    /**
     * Global Application
     */
    public void initApplication(Application application) {
        BaseConfig.instance().initialize(application);
    }


    public void initUTConfig(Application application) {
        // Capacity 2 matches the two entries, channel and app key.
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("channel", EnvConfig.EnvProperties().getChannel());
        params.put("appKey", EnvConfig.EnvProperties().getAppKey());

        TBSUserTracker.init(application, params);
    }

    /**
     * ma sdk
     */
    public void initMaSDK() {
        MaConfig config = new MaConfig();
        // Ma debug is switched on only when the network environment equals 2; otherwise MaConfig
        // keeps its default.
        if (EnvConfig.EnvProperties().getNetworkEnv() == 2) {
            config.isDebug = true;
        }
        Ma.init(config);
        LogTimber.d("Ma SDK initialized...");
    }

    /**
     * common logs in developing phase
     */
    public void initLog() {
        // The debug tree is planted only in debug; otherwise nothing is planted and no log line is
        // written here.
        if (EnvConfig.EnvProperties().isDebug()) {
            LogTimber.plant(new DebugTree());
            LogTimber.d("Log Initialized.");
        }
    }

    /**
     * login init
     */
    private void initLogin(Application application) {
        UserLogin.initLogin();
    }

    private void registerWVPlugin() {
        MtopWVPluginRegister.register();
    }


    public void initImageLoader(Context context) {
        ImageLoaderSupport.instance().initialize(context);
    }

    public void initSecurity(Context context) {
        IInitializeComponent initializer = SecurityGuardManager.getInitializer();
        initializer.initialize(context);
    }

    public void initMtopAllInOne(Context context) {
        // The app key index comes from the current environment's enum ordinal, so reordering that
        // enum changes which key is used.
        int ttidIndex = EnvConfig.EnvProperties().getCurrentEnv().ordinal();
        Mtop.setAppKeyIndex(0, ttidIndex);
        Mtop mtop = Mtop.instance(context, EnvConfig.EnvProperties().getTtid());
        mtop.switchEnvMode(EnvConfig.EnvProperties().getMTopEnv());
        //TURNON:true        TURNOFF:false
        MtopSDK.setLogSwitch(!EnvConfig.isRelease());
        TBSdkLog.setTLogEnabled(EnvConfig.isRelease());
        ALog.setEnableTLog(EnvConfig.isRelease());
    }

    public void initClientInfo(Application application) {
        // The IMEI field and the deviceId field both get the value of DeviceUtil.getDeviceId.
        ClientInfo.getInstance().setImei(DeviceUtil.getDeviceId(application));
        ClientInfo.getInstance().setImsi(DeviceUtil.getIMSI(application));
        ClientInfo.getInstance().setTtid(EnvConfig.EnvProperties().getTtid());
        ClientInfo.getInstance().setDeviceId(DeviceUtil.getDeviceId(application));
    }

    public void initWindvane(BaseApplication application) {
        WindVaneSDK.openLog(EnvConfig.EnvProperties().isDebug());
        WindVaneSDK.setEnvMode(EnvConfig.EnvProperties().getWindVaneEnv());

        WVAppParams appParams = new WVAppParams();
        appParams.imei = PhoneInfo.getImei(application);
        appParams.imsi = PhoneInfo.getImsi(application);
        appParams.appKey = EnvConfig.EnvProperties().getAppKey();
        appParams.ttid = EnvConfig.EnvProperties().getTtid();
        appParams.appTag = "Headline";

        // If the package is not found, the stack trace is printed and appVersion keeps its
        // default.
        try {
            appParams.appVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        WindVaneSDK.init(application, null, 10, appParams);
        registerWVPlugin();
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        WVPackageAppManager.getInstance().init(application, true);
        WVConfigManager.getInstance().updateConfig(WVConfigManager.WVConfigUpdateFromType.WVConfigUpdateFromTypeCustom);
    }

    public void initAnyNetWork(Application application) {
        String deviceId = "";

        // 使用DeviceIDManager获取deviceId
        try {
            // The result of get() is cast to String; any exception, including a failed cast, falls
            // back to DeviceUtil.getDeviceId.
            deviceId = (String) DeviceIDManager.getInstance().getDeviceID(application, EnvConfig.EnvProperties().getAppKey()).get();
        } catch (Exception e) {
            deviceId = DeviceUtil.getDeviceId(application);
            e.printStackTrace();
        }

        // Debug mode here follows the release flag, not the EnvProperties().isDebug() used by
        // initLog and initWindvane.
        boolean isDebug = !EnvConfig.isRelease();
        ANConfig config = new ANConfig().setDebug(isDebug)
                .setNetworkMtopEnvironment(EnvConfig.EnvProperties().getNetworkEnv())
                .setNetworkMtopAppKey(EnvConfig.EnvProperties().getAppKey())
                .setNetworkMtopAppVersion(EnvConfig.EnvProperties().getVersion())
                .setNetworkMtopImei(DeviceUtil.getIMEI(application))
                .setNetworkMtopImsi(DeviceUtil.getIMSI(application))
                .setNetworkMtopTtid(EnvConfig.EnvProperties().getTtid())
                .setNetworkMtopDeviceid(deviceId)
                .setNetworkMtopSid(UserLogin.getSid())
                .setNetworkMtopEcode(UserLogin.getEcode());
        AnyNetworkManager.setConfig(config);
        AnyNetworkManager.getGlobalAnyNetwork().installService("AllInOne", new AllInOneANService(application));
    }

    @Override
    public Map<String, String> onCrashCaught(Thread pThread, Throwable pException) {
        // The extra crash data is a single fixed entry, memory_size 512k; the throwable's stack
        // trace is also printed.
        Map<String, String> lMap = new HashMap<String, String>();
        lMap.put("memory_size", "512k");

        pException.printStackTrace();
        return lMap;
    }
}
