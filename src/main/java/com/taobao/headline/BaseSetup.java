/*
 * Brings up the app's shared SDKs in two phases on one process-wide instance obtained through
 * getInstance. initBaseConfig sets up logging, the BaseConfig application holder, crash reporting,
 * security, user tracking and the navigation resolver. initMainConfig then sets up the Mtop
 * network client, the AnyNetwork service, login, the WindVane web container, image loading, the Ma
 * SDK and share parameters. Most settings are read from EnvConfig.EnvProperties() at the moment
 * each step runs. Only initMainConfig guards against running twice, and both phases return the
 * singleton so calls can be chained.
 */
package com.taobao.headline;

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

import anet.channel.util.ALog;

import com.ali.adapt.api.share.AliShareAdaptService;
import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.alibaba.android.shareframework.plugin.taolongpic.ShareTypeTarget;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.constant.NetworkType;
import com.taobao.android.headline.common.log.DebugTree;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.DeviceUtils;
import com.taobao.android.headline.common.util.NetworkUtils;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.nav.Nav;
import com.taobao.headline.env.EnvConfig;
import com.taobao.headline.nav.NavResolverProvider;
import com.taobao.ma.common.config.MaConfig;
import com.taobao.ma.core.Ma;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.MtopSDK;
import mtopsdk.mtop.intf.Mtop;

public class BaseSetup {

        private static final boolean DISABLE_SPDY = false;
        private static final boolean UT_REALTIME_DEBUG = false;
        /**
         * Lazily created singleton; volatile so the double-checked locking in getInstance
         * publishes a fully constructed object to other threads.
         */
        private static volatile BaseSetup mBaseSetup = null;
        /** 主进程配置是否已初始化完毕，初始化后就不需要重复 **/
        private volatile Boolean isInitMainConfigDone = false;

        /**
         * Private so getInstance is the only way to obtain an instance.
         */
        private BaseSetup() {

        }

        public static BaseSetup getInstance() {
                // The outer null check skips locking once the instance exists; the inner one,
                // inside the lock, stops two threads that both saw null from each creating an
                // instance.
                if (mBaseSetup == null) {
                        synchronized (BaseSetup.class) {
                                if (mBaseSetup == null) {
                                        mBaseSetup = new BaseSetup();
                                }
                        }
                }
                return mBaseSetup;
        }

        public boolean isInitMainProcess() {
                // Becomes true as soon as initMainConfig claims the flag, which happens before its
                // initialisers run, so true does not mean they have finished.
                return isInitMainConfigDone;
        }

        /**
         * Order matters here. initLog runs first so a debug tree is planted before later steps
         * log, and initApplication hands the application to BaseConfig, which the image loader's
         * network check in initMainConfig later reads back. Nothing guards against a repeat call,
         * so a second call runs every step again. Returns the singleton field, which is the same
         * object as this when reached through getInstance.
         */
        public final BaseSetup initBaseConfig(Application application, boolean isDebug) {
                initLog(isDebug);
                initApplication(application);
                initCrashReporter(application, isDebug);
                initSecurity(application.getApplicationContext());
                initUTConfig(application, isDebug);
                initClientInfo(application);
                Nav.setNavResolver(new NavResolverProvider());

                return mBaseSetup;
        }

        /**
         * Builds the init parameter map for the share service and stores it in NXTServiceManager.
         * The map holds "parameters" (share items keyed by type), "appName", "longPicTargets" and
         * an empty "ttid".
         */
        private void initShareNxt() {
                //ShareNXT初始化
                //ShareNXT基本配置
                Map<AliShareType, AliShareItem> shareItemInfos = new LinkedHashMap<AliShareType, AliShareItem>();
                // The LinkedHashMap above keeps the five items in insertion order: long image, the
                // two chat targets, QQ, then copy.
                AliShareItem taoLongpic = new AliShareItem();
                taoLongpic.setName("淘长图");
                taoLongpic.setShareType(AliShareType.Share2LongImage);
                shareItemInfos.put(AliShareType.Share2LongImage, taoLongpic);
                AliShareItem weixin = new AliShareItem();
                weixin.setShareType(AliShareType.Share2Weixin);
                weixin.setName("微信好友");
                weixin.setAppId("YOUR_WECHAT_APP_ID");
                weixin.setSecretId("YOUR_WECHAT_APP_SECRET");
                shareItemInfos.put(AliShareType.Share2Weixin, weixin);
                AliShareItem pyq = new AliShareItem();
                pyq.setShareType(AliShareType.Share2WeixinTimeline);
                pyq.setName("朋友圈");
                pyq.setAppId("YOUR_WECHAT_APP_ID");
                pyq.setSecretId("YOUR_WECHAT_APP_SECRET");
                shareItemInfos.put(AliShareType.Share2WeixinTimeline, pyq);
                AliShareItem qq = new AliShareItem();
                qq.setName("QQ");
                qq.setShareType(AliShareType.Share2QQ);
                qq.setAppId("YOUR_QQ_APP_ID");
                qq.setSecretId("YOUR_QQ_APP_SECRET");
                shareItemInfos.put(AliShareType.Share2QQ, qq);
                // The long-image and copy items set only a name and type; the other three also
                // carry an app id and secret.
                AliShareItem copy = new AliShareItem();
                copy.setName("复制");
                copy.setShareType(AliShareType.Share2Copy);
                shareItemInfos.put(AliShareType.Share2Copy, copy);
                HashMap<String, Object> params = new HashMap<>();
                params.put("parameters", shareItemInfos);
                params.put("appName", "淘宝头条");

                //长图初始化目标类型
                ArrayList<ShareTypeTarget> longPicTargets = new ArrayList<>();
                // Long-picture targets are identified by the string key passed to ShareTypeTarget
                // and carry only an app key, holding the same id strings as the matching share
                // items above.
                ShareTypeTarget qqTarget = new ShareTypeTarget("qq");
                qqTarget.appKey = "YOUR_QQ_APP_ID";
                longPicTargets.add(qqTarget);
                ShareTypeTarget wechatTarget = new ShareTypeTarget("wechat_friends");
                wechatTarget.appKey = "YOUR_WECHAT_APP_ID";
                longPicTargets.add(wechatTarget);
                ShareTypeTarget wechatTimelineTarget = new ShareTypeTarget("wechat_timeline");
                wechatTimelineTarget.appKey = "YOUR_WECHAT_APP_ID";
                longPicTargets.add(wechatTimelineTarget);
                params.put("longPicTargets", longPicTargets);
                params.put("ttid", "");

                // Stores the map under the AliShareAdaptService class key; HeadlineApplication
                // initialises NXTServiceManager before it calls initMainConfig.
                NXTServiceManager.getInstance().putInitParams(AliShareAdaptService.class, params);

        }

        private void initCrashReporter(Application application, boolean isDebug) {
                // Crash reporting is switched on only when isDebug is false; a debug run enables
                // no reporter at all.
                if (!isDebug) {
                        ReporterConfigure config = new ReporterConfigure();
                        //启用debug
                        config.setEnableDebug(true);
                        //DumpSysInfo配置
                        config.setEnableDumpSysLog(true);
                        config.setEnableDumpRadioLog(true);
                        config.setEnableDumpEventsLog(true);
                        //ANR配置
                        config.setEnableCatchANRException(true);
                        config.setEnableANRMainThreadOnly(true);
                        config.setEnableDumpAllThread(true);
                        //去重
                        config.enableDeduplication = true;
                        //初始化
                        String config_lock_version = DeviceUtils.getAppVersion(application);
                        // TextUtils.isEmpty covers both null and "", so either result from
                        // DeviceUtils is replaced by "1.0.0" before enable is called.
                        if (TextUtils.isEmpty(config_lock_version)) {
                                config_lock_version = "1.0.0";
                        }
                        MotuCrashReporter.getInstance().enable(application, EnvConfig.EnvProperties().getAppKey(), config_lock_version, EnvConfig.EnvProperties().getChannel(), null, config);
                }
        }


        /**
         * Runs its initialisers at most once per instance. The check and set of
         * isInitMainConfigDone happen under this object's monitor, so only the first caller
         * proceeds; later callers, including ones arriving while the first is still working,
         * return at once. The flag is set before the work, so it stays true even if an initialiser
         * throws.
         */
        public final BaseSetup initMainConfig(Application application) {
                synchronized (this) {
                        if (isInitMainConfigDone) {
                                return mBaseSetup;
                        }
                        isInitMainConfigDone = true;
                }

                initMtopAllInOne(application);
                initAnyNetWork(application);
                initLogin(application);
                initWindvane(application);
                initImageLoader(application);
                initMaSDK();
                initShareNxt();

                return mBaseSetup;
        }

        public void initApplication(Application application) {
                BaseConfig.instance().initialize(application);
        }

        public void initUTConfig(Application application, boolean isDebug) {
                // Channel and app key are read from EnvConfig and passed to TBSUserTracker in a
                // map sized for exactly these two entries.
                HashMap<String, Object> paramMap = new HashMap<>(2);
                paramMap.put("channel", EnvConfig.EnvProperties().getChannel());
                paramMap.put("appKey",EnvConfig.EnvProperties().getAppKey());
                TBSUserTracker.getInstance().init(application, paramMap);
        }

        public void initMaSDK() {
                MaConfig config = new MaConfig();

                // Any other network environment value leaves MaConfig's own default for isDebug in
                // place.
                if (EnvConfig.EnvProperties().getNetworkEnv() == 2) {
                        // 测试环境下开启调试
                        config.isDebug = true;
                }
                // 1.初始化MaConfig对象
                // 2.使用该对象完成SDK的初始化
                Ma.init(config);

                LogTimber.d("Ma SDK initialized...");
        }

        public void initLog(boolean isDebug) {
                // Nothing is planted when isDebug is false, which is what HeadlineApplication
                // passes, so LogTimber then has no debug tree to write to.
                if (isDebug) {
                        LogTimber.plant(new DebugTree());
                        LogTimber.d("Log Initialized.");
                }
        }

        private void initLogin(Application application) {
                //淘宝登陆授权接入
                CustomLogin.initLogin(EnvConfig.EnvProperties().getTtid(), EnvConfig.EnvProperties().getVersion(), EnvConfig.EnvProperties().getLoginEnvType());

        }

        /**
         * 图片初始化
         *
         * @param application
         */
        public void initImageLoader(Application application) {
                //步骤一 适配
                ImageInitBusinss.newInstance(application, new IImageStrategySupport() {

                        @Override
                        public boolean isSupportWebP() {
                                // WebP is reported as unsupported, whatever the device.
                                return false;
                        }

                        @Override
                        public String getConfigString(String section, String key, String defaultString) {
                                // No remote configuration is consulted: every section and key
                                // yields the caller's default.
                                return defaultString;
                        }

                        @Override
                        public boolean isNetworkSlow() {
                                // Any network type other than Wi-Fi counts as slow. equals is
                                // called on the constant, so a null type also counts as slow
                                // rather than throwing. This needs BaseConfig to hold the
                                // application, which initBaseConfig sets through initApplication.
                                return !NetworkType.TYPE_WIFI.equals(NetworkUtils.getNetworkType(BaseConfig.instance().getBaseApplication()));
                        }
                }).notifyConfigsChange();

                //步骤二 初始化
                ImageLoaderSupport.instance().initialize(application);
        }

        public void initSecurity(Context context) {
                // initBaseConfig passes the application context here rather than the Application
                // itself.
                IInitializeComponent sgInitComp = SecurityGuardManager.getInitializer();
                sgInitComp.initialize(context);
        }

        public void initMtopAllInOne(Context context) {
                // 1.设置AppKey以及对应的index
                int appKeyIndex = EnvConfig.EnvProperties().getCurrentEnv().ordinal();
                Mtop.setAppKeyIndex(0, appKeyIndex);
                // ttid等价于渠道id
                Mtop mtop = Mtop.instance(context, EnvConfig.EnvProperties().getTtid());
                mtop.switchEnvMode(EnvConfig.EnvProperties().getMTopEnv());


                /*  日志开关 */
                boolean enableLog = !EnvConfig.isRelease();
                //打印mtopsdk中输出的log: mtopsdk.xlog  mtopsdk.Mtop
                MtopSDK.setLogSwitch(enableLog);
                // The TLog switches take the opposite value. A release build turns MtopSDK logging
                // off and TLog on for both TBSdkLog and ALog; a non-release build does the
                // reverse.
                TBSdkLog.setTLogEnabled(!enableLog);
                ALog.setEnableTLog(!enableLog);

        }


        public void initClientInfo(Application application) {

        }

        public void initWindvane(Application application) {
                // Log output follows EnvConfig's debug flag, not the isDebug passed to
                // initBaseConfig.
                WindVaneSDK.openLog(EnvConfig.EnvProperties().isDebug());
                WindVaneSDK.setEnvMode(EnvConfig.EnvProperties().getWindVaneEnv());

                //初始化参数
                WVAppParams params = new WVAppParams();
                params.imei = PhoneInfo.getImei(application);
                params.imsi = PhoneInfo.getImsi(application);
                params.appKey = EnvConfig.EnvProperties().getAppKey();
                params.ttid = EnvConfig.EnvProperties().getTtid();
                params.appTag = "Headline";
                // If the package lookup fails, the stack trace is printed and setup continues
                // without assigning appVersion.
                try {
                        params.appVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                }

                //初始化
                WindVaneSDK.init(application, null, 10, params);
                //注册转化插件
                registerWVPlugin();
                //注册离线包配置
                WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());

                // Runs after WindVaneSDK.init and the plugin and package-app config registrations.
                // The package-app manager is started here, and a config update of the custom type
                // is requested last.
                WVPackageAppManager.getInstance().init(application, true);
                WVConfigManager.getInstance().updateConfig(WVConfigManager.WVConfigUpdateFromType.WVConfigUpdateFromTypeCustom);
        }

        public void initAnyNetWork(Application application) {
                AnyNetworkManager.getGlobalAnyNetwork().installService("AllInOne", new AllInOneANService(application));
        }

        private void registerWVPlugin() {

                // This is the only WindVane plugin registered in this class; HeadlineApplication
                // registers the app's own plugins separately after initMainConfig.
                MtopWVPluginRegister.register();

        }
}
