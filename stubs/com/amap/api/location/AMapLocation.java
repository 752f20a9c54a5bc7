// Stand-in for the AMap location SDK's fix: an Android Location plus the address the platform Geocoder gives for it
// (the area code is the address's postal code; the platform has no city dialling code) and an error code (0 = fix).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    static final int ERROR_NO_PROVIDER = 1;
    static final int ERROR_PERMISSION = 2;
    static final int ERROR_ADDRESS = 3;

    private int mErrorCode;
    private String mErrorInfo = "success";
    private String mAddress;
    private String mProvince;
    private String mCity;
    private String mCityCode;
    private String mAdCode;

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    void setAddress(Address address) {
        mAddress = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        mProvince = address.getAdminArea();
        mCity = address.getLocality();
        mAdCode = address.getPostalCode();
    }

    void setError(int errorCode, String errorInfo) {
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getLocationType() {
        return getProvider();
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
