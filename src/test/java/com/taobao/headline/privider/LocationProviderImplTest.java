package com.taobao.headline.privider;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.LocationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LocationProviderImplTest.CityGeocoder.class)
public class LocationProviderImplTest {

    /** The device's geocoder: every point lies in a place with the given postal code. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static String postalCode;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("Hangzhou");
            address.setPostalCode(postalCode);
            return Collections.singletonList(address);
        }
    }

    /** The app container (type 1), whose city code comes from the fix's area code. */
    public static class AppContainer implements AppInfoProvider {
        @Override public String getTTID() { return "ttid"; }
        @Override public String getAppKey() { return "appkey"; }
        @Override public boolean isDebug() { return false; }
        @Override public boolean isDaily() { return true; }
        @Override public boolean isPreRelease() { return false; }
        @Override public boolean isRelease() { return false; }
        @Override public int getContainerType() { return CONTAINER_TYPE_APP; }
    }

    private LocationManager locationManager;
    private final List<String> reported = new ArrayList<>();
    private final LocationProviderImpl provider = new LocationProviderImpl();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BaseConfig.instance().initialize(app);
        NXTServiceManager.init(app);
        AppInfoProviderProxy.inject(AppContainer.class);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void fixAt(String postalCode) {
        CityGeocoder.postalCode = postalCode;
        provider.queryLocation(new LocationProvider.LocationCallBack() {
            @Override
            public void onLocationChanged(String location) {
                reported.add(location);
            }
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixIsStoredAsTheCityCode() {
        fixAt("310012");

        assertEquals(Collections.singletonList("310000"), reported);
        assertEquals("310000", provider.getCityCode());
    }

    @Test
    public void fixWithoutAUsableCodeKeepsTheOldCityCode() {
        fixAt("310012");
        reported.clear();
        fixAt("31");

        assertTrue(reported.isEmpty());
        assertEquals("310000", provider.getCityCode());
    }
}
