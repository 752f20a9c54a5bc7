// Stand-in for the Taobao location SDK's client (start method under its obfuscated name a): one fix through the AMap
// stand-in, i.e. Android's LocationManager, answered on the caller's looper and kept as the cached location.
package com.taobao.location.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;

public class TBLocationClient {
    private static TBLocationDTO sCacheLocation;
    private final AMapLocationClient mClient;

    private TBLocationClient(Context context) {
        mClient = new AMapLocationClient(context);
    }

    public static TBLocationClient newInstance(Context context) {
        return new TBLocationClient(context);
    }

    public static TBLocationDTO getCacheLocation() {
        return sCacheLocation;
    }

    public void a(TBLocationOption option, final TBLocationCallback callback, Looper looper) {
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        AMapLocationClientOption aMapOption = new AMapLocationClientOption();
        aMapOption.setOnceLocation(true);
        mClient.setLocationOption(aMapOption);
        mClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() != 0) {
                    return;
                }
                final TBLocationDTO dto = new TBLocationDTO(location.getCityCode(), location.getTime());
                sCacheLocation = dto;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLocationChanged(dto);
                    }
                });
            }
        });
        mClient.startLocation();
    }
}
