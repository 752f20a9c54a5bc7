package com.taobao.headline.privider;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.taobao.android.headline.common.provider.LocationProviderProxy;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, shadows = LocationProviderImplTest.CityGeocoder.class)
public class LocationAtStartTest {

    @Test
    public void theStartsLocationQueryKeepsTheCity() throws Exception {
        LocationProviderImplTest.CityGeocoder.postalCode = "310012";
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        Screens.await(() -> "310000".equals(LocationProviderProxy.getCityCode()));
        assertEquals("310000", app.getSharedPreferences("headline_headline_lbs", Context.MODE_PRIVATE).getString("citycode", null));
    }
}
