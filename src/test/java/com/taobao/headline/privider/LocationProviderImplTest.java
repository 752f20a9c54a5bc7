/*
 * Checks how a location fix becomes the stored city code. CityGeocoder replaces Geocoder as a
 * Robolectric shadow, and fixAt registers a callback, feeds a GPS fix to the location manager and
 * runs the main looper. A full postal code is reported and stored as its city code (310012 becomes
 * 310000), while a code too short to use reports nothing and keeps the earlier one. A last test
 * checks that SPHelper returns a stored list in its order.
 */
package com.taobao.headline.privider;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.taobao.android.headline.common.provider.LocationProvider;
import com.taobao.android.headline.common.provider.LocationProviderProxy;
import com.taobao.android.headline.common.utility.storage.SPHelper;
import com.taobao.headline.FreshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, shadows = LocationProviderImplTest.CityGeocoder.class)
public class LocationProviderImplTest {

    /** The device's geocoder: every point lies in a place with the given postal code. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so fixAt can set it before the provider's lookup runs; it keeps its value across
         * lookups, so every call to fixAt sets it first.
         */
        static String postalCode;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("Hangzhou");
            address.setPostalCode(postalCode);
            return Collections.singletonList(address);
        }
    }

    /**
     * Every location string the callback receives, in the order received.
     */
    private final List<String> reported = new ArrayList<>();

    /**
     * The callback is registered before the fix is simulated so the provider is listening when the
     * fix arrives; idling the main looper then runs whatever the fix posted.
     */
    private void fixAt(String postalCode) {
        CityGeocoder.postalCode = postalCode;
        LocationProviderProxy.queryLocation(new LocationProvider.LocationCallBack() {
            @Override
            public void onLocationChanged(String location) {
                reported.add(location);
            }
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // Sets a current timestamp on the fix; without it the fix's time would be zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixIsStoredAsTheCityCode() {
        fixAt("310012");

        assertEquals(Collections.singletonList("310000"), reported);
        assertEquals("310000", LocationProviderProxy.getCityCode());
    }

    @Test
    public void fixWithoutAUsableCodeKeepsTheOldCityCode() {
        fixAt("310012");
        reported.clear();
        // A two-digit code gives no city code, so nothing is reported and the code from the first
        // fix stays.
        fixAt("31");

        assertTrue(reported.isEmpty());
        assertEquals("310000", LocationProviderProxy.getCityCode());
    }

    @Test
    public void storedListReadsBackInItsOrder() {
        // Twelve entries in a known order must come back in that same order.
        ArrayList<String> cities = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l"));
        SPHelper.putArrayList("cities", cities);

        assertEquals(cities, SPHelper.getArrayList("cities"));
    }
}
