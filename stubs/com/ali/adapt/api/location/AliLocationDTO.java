/* Stand-in for the host platform's location result (com.ali.adapt.api.location.AliLocationDTO): a fix, its address codes, or an error code. */
package com.ali.adapt.api.location;

public class AliLocationDTO {
    private int accuracy;
    private String address;
    private double altitude;
    private String areaCode;
    private String cityCode;
    private String cityName;
    private String provinceName;
    private int errorCode;
    private boolean isNavSuccess;
    private double latitude;
    private double longitude;
    private long timeStamp;

    /** A copy of source, or an empty result when source is null. */
    public AliLocationDTO(AliLocationDTO source) {
        if (source != null) {
            accuracy = source.accuracy;
            address = source.address;
            altitude = source.altitude;
            areaCode = source.areaCode;
            cityCode = source.cityCode;
            cityName = source.cityName;
            provinceName = source.provinceName;
            errorCode = source.errorCode;
            isNavSuccess = source.isNavSuccess;
            latitude = source.latitude;
            longitude = source.longitude;
            timeStamp = source.timeStamp;
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setIsNavSuccess(boolean isNavSuccess) {
        this.isNavSuccess = isNavSuccess;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
