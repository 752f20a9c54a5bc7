// Stand-in for the AMap location SDK's client: hands the request on to Android's LocationManager (GPS when enabled,
// else network) and, when the option asks for an address, to Android's Geocoder; answers on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient implements LocationListener {
    private final Context mContext;
    private final LocationManager mLocationManager;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        String provider = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            deliver(new AMapLocation(AMapLocation.ERROR_NO_PROVIDER, "no location provider is enabled"));
            return;
        }
        try {
            Location last = mOption.isLocationCacheEnable() ? mLocationManager.getLastKnownLocation(provider) : null;
            if (last != null) {
                onLocationChanged(last);
                if (mOption.isOnceLocation()) {
                    return;
                }
            }
            // The update interval is fixed at 2000 ms here, while the AMap SDK's option offers
            // setInterval to choose it.
            mLocationManager.requestLocationUpdates(provider, 2000, 0, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(new AMapLocation(AMapLocation.ERROR_PERMISSION, e.getMessage()));
        }
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(this);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mOption.isOnceLocation()) {
            stopLocation();
        }
        AMapLocation fix = new AMapLocation(location);
        if (mOption.isNeedAddress()) {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    fix.setAddress(addresses.get(0));
                }
            } catch (Exception e) {
                fix.setError(AMapLocation.ERROR_ADDRESS, "address lookup failed: " + e.getMessage());
            }
        }
        deliver(fix);
    }

    private void deliver(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
