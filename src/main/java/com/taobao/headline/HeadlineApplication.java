/*
 * Application entry point that runs the whole startup sequence in onCreate. It starts leak
 * detection and the NXT service manager, runs both phases of BaseSetup, then sets up the app's
 * providers, the calendar, WindVane plugins, the feature modules listed in ModuleManagerConfig, a
 * first location query and the message channel. The steps run in a fixed order on the main thread,
 * and later steps use services set up by earlier ones.
 */
package com.taobao.headline;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.android.nxt.NXTApplication;
import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.squareup.leakcanary.LeakCanary;
import com.taobao.android.headline.broswer.BrowserActivity;
import com.taobao.android.headline.common.ModuleManager;
import com.taobao.android.headline.common.imagepreview.wvplugin.HLWVUIImagepreview;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.LocationProviderProxy;
import com.taobao.android.headline.common.provider.ShareProviderProxy;
import com.taobao.android.headline.common.provider.SwitchEnvironmentProviderProxy;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.moduleconfig.api.GenerateModuleConfig;
import com.taobao.calendar.aidl.business.CalendarAidlAdapter;
import com.taobao.calendar.aidl.jsbridge.calendarJsApi;
import com.taobao.calendar.sdk.TBCalendar;
import com.taobao.headline.env.EnvConfig;
import com.taobao.headline.message.MessageChannel;
import com.taobao.headline.privider.AppInfoProviderImpl;
import com.taobao.headline.privider.AppSwitchEnvironmentProviderImpl;
import com.taobao.headline.privider.LocationProviderImpl;
import com.taobao.headline.privider.ShareProviderImpl;
import com.taobao.headline.wvplugin.WVHLWebRouterPlugIn;
import com.taobao.headline.wvplugin.WVTBSharedModulePlugIn;
import com.taobao.headline.wvplugin.WVTBUserTrack;
import com.taobao.headline.wvplugin.WVWindow;

@GenerateModuleConfig
public class HeadlineApplication extends NXTApplication {
        @Override
        public void onCreate() {
                super.onCreate();

                LeakCanary.install(this);
                // Comes before BaseSetup, whose initMainConfig stores the share parameters through
                // NXTServiceManager.getInstance().
                NXTServiceManager.init(this);
                // isDebug is passed as false, so crash reporting is enabled and no debug log tree
                // is planted. It precedes initMainConfig, whose image setup reads the application
                // that BaseConfig stores.
                BaseSetup.getInstance().initBaseConfig(this, false);
                BaseSetup.getInstance().initMainConfig(this);


                initProvider();
                initCalendar();
                initWindWane();
                ModuleManager.getInstance().initModule(this, ModuleManagerConfig.CONFIGS);

                // Runs after initProvider has injected LocationProviderImpl into the proxy; null
                // is passed as the only argument.
                LocationProviderProxy.getProxy().queryLocation(null);

                initMessageChannel();

                // Maps the browser activity's class name to the page name used for user tracking.
                UTPageTracker.getInstance().registTrackPage(BrowserActivity.class.getName(), "Page_HeadlineDetail");

        }

        private void initProvider() {
                // Each proxy is given an implementation class; only the share proxy is also
                // initialised, right after its injection.
                AppInfoProviderProxy.inject(AppInfoProviderImpl.class);
                ShareProviderProxy.inject(ShareProviderImpl.class);
                ShareProviderProxy.initialize();

                LocationProviderProxy.inject(LocationProviderImpl.class);
                SwitchEnvironmentProviderProxy.inject(AppSwitchEnvironmentProviderImpl.class);
        }


        private void initCalendar() {
                CalendarAidlAdapter.getInstance().init(this);
                TBCalendar.init(this);
                // The static ttid and small icon are assigned after TBCalendar.init has run.
                TBCalendar.ttid = EnvConfig.EnvProperties().getTtid();
                TBCalendar.smallIcon = R.drawable.ic_status_bar;
        }

        private void initWindWane() {
                // These add to WindVane's plugin set after BaseSetup has initialised the SDK and
                // registered the Mtop plugin; each JS-facing name maps to the class that handles
                // it.
                WVPluginManager.registerPlugin(WVWindow.PLUGIN_NAME, WVWindow.class);
                WVPluginManager.registerPlugin(WVTBUserTrack.PLUGIN_NAME, WVTBUserTrack.class);
                WVPluginManager.registerPlugin("HLWebRouter", WVHLWebRouterPlugIn.class);
                WVPluginManager.registerPlugin("TBSharedModule", WVTBSharedModulePlugIn.class);
                WVPluginManager.registerPlugin(HLWVUIImagepreview.PLUGIN_NAME, HLWVUIImagepreview.class);

                // The name TBURLCache is served by the calendar JS API class.
                WVPluginManager.registerPlugin("TBURLCache", calendarJsApi.class);

        }

        private void initMessageChannel() {
                MessageChannel.instance().init(getApplicationContext());
        }
}
