// Stand-in for the AMap location SDK's fix: an Android Location plus the address the platform Geocoder gives for it
// (the area code is the address's postal code; the platform has no city dialling code).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    private String mAddress;
    private String mProvince;
    private String mCity;
    private String mCityCode;
    private String mAdCode;

    AMapLocation(Location location) {
        super(location);
    }

    /** A fix without coordinates: no provider could give one. */
    AMapLocation() {
        super("");
    }

    void setAddress(Address address) {
        mAddress = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        mProvince = address.getAdminArea();
        mCity = address.getLocality();
        mAdCode = address.getPostalCode();
    }

    public String getAddress() {
        return mAddress;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getAdCode() {
        return mAdCode;
    }
}
