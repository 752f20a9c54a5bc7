/*
 * Test Application that stands in for the manifest's HeadlineApplication. onCreate nulls the app's
 * static singletons and provider proxies, grants location permissions and enables GPS, then runs
 * the real start-up. onTerminate clears the same statics again once the app's own teardown has
 * run. Clearing before super.onCreate makes the start build new instances instead of reusing ones
 * tied to the previous test's Application.
 */
package com.taobao.headline;

import android.Manifest;
import android.content.Context;

import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.taobao.accs.ACCSManager;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.ModuleManager;
import com.taobao.android.headline.common.location.LocationManager;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.CacheCollectionRecyclerProxy;
import com.taobao.android.headline.common.provider.LocationProviderProxy;
import com.taobao.android.headline.common.provider.PageCacheProviderProxy;
import com.taobao.android.headline.common.provider.ReplyViewProviderProxy;
import com.taobao.android.headline.common.provider.ShareProviderProxy;
import com.taobao.android.headline.common.provider.SwitchEnvironmentProviderProxy;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.share.ShareManager;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.common.utility.storage.SPHelper;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.model.status.UpdateManager;
import com.taobao.android.headline.home.mtop.LastTimestampStore;
import com.taobao.android.headline.home.util.FirstPageRecycler;
import com.taobao.android.headline.main.welcome.ArticleDataManager;
import com.taobao.headline.env.EnvConfig;
import com.taobao.headline.message.MessageChannel;
import com.taobao.login4android.Login;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The manifest's HeadlineApplication as a new process starts it. Robolectric makes a new
 * Application for each test in one JVM, where the app's process-wide singletons would keep the
 * previous test's: they are cleared first. The device has location on and granted.
 */
public class FreshApp extends HeadlineApplication {

    @Override
    public void onCreate() {
        clear();
        // Location is granted and the GPS provider enabled before super.onCreate, so location code
        // started during app start-up finds a device with location on.
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        super.onCreate();
    }

    /** Robolectric ends each test's Application here: the next test (of any part) starts from a new process too. */
    @Override
    public void onTerminate() {
        // The app's own teardown runs first while its singletons still exist, and only then are
        // they dropped.
        super.onTerminate();
        clear();
    }

    private static void clear() {
        // Each of these proxy classes keeps its provider in a static field named sProxy. Nulling
        // it removes what the previous Application injected, so this start injects its own.
        for (Class<?> c : new Class<?>[]{AppInfoProviderProxy.class, ShareProviderProxy.class, LocationProviderProxy.class,
                SwitchEnvironmentProviderProxy.class, UserLoginProviderProxy.class, PageCacheProviderProxy.class,
                CacheCollectionRecyclerProxy.class, ReplyViewProviderProxy.class}) {
            ReflectionHelpers.setStaticField(c, "sProxy", null);
        }
        ReflectionHelpers.setStaticField(BaseConfig.class, "baseConfig", null);
        ReflectionHelpers.setStaticField(BaseSetup.class, "mBaseSetup", null);
        ReflectionHelpers.setStaticField(ModuleManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(EnvConfig.class, "mEnvironment", null);
        // Unlike the other holders, UTPageTracker's is given a new instance made through its
        // constructor rather than null.
        ReflectionHelpers.setStaticField(UTPageTracker.class, "sInstance", ReflectionHelpers.callConstructor(UTPageTracker.class));
        ReflectionHelpers.setStaticField(MessageChannel.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LocationManager.class, "manager", null);
        ReflectionHelpers.setStaticField(SPHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ShareManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TBSUserTracker.class, "instance", null);
        ReflectionHelpers.setStaticField(ImageLoaderSupport.class, "imageLoaderSupport", null);
        ReflectionHelpers.setStaticField(NXTServiceManager.class, "__instance", null);
        ReflectionHelpers.setStaticField(FeedStatusManager.class, "__instance", null);
        ReflectionHelpers.setStaticField(UpdateManager.class, "__instance", null);
        ReflectionHelpers.setStaticField(LastTimestampStore.class, "__instance", null);
        ReflectionHelpers.setStaticField(FirstPageRecycler.class, "instance", null);
        // ORMLite's OpenHelperManager counts the users of its shared helper. The helper and the
        // count are reset together, so the next helper is built for this context with the count at
        // 0.
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        // The login session id and the ACCS user id are static, so a sign-in in one test would
        // otherwise carry over into the next.
        ReflectionHelpers.setStaticField(Login.class, "sSid", null);
        ReflectionHelpers.setStaticField(ACCSManager.class, "sUserId", null);
        // ArticleDataManager is reset through its own destroy method rather than by setting a
        // field.
        ArticleDataManager.destroy();
    }
}
