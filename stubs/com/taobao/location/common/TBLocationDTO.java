// Stand-in for the Taobao location SDK's fix: its city code and time.
package com.taobao.location.common;

public class TBLocationDTO {
    private final String mCityCode;
    private final long mTimeStamp;

    public TBLocationDTO(String cityCode, long timeStamp) {
        mCityCode = cityCode;
        mTimeStamp = timeStamp;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }
}
