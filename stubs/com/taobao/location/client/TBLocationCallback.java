// Stand-in for the Taobao location SDK's fix callback.
package com.taobao.location.client;

import com.taobao.location.common.TBLocationDTO;

public interface TBLocationCallback {
    void onLocationChanged(TBLocationDTO location);
}
