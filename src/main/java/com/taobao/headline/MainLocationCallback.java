/*
 * Location callback given to TBLocationClient with each request from
 * HeadlineMainActivity.initLocation. It holds a reference to that activity.
 */
package com.taobao.headline;

import com.taobao.location.client.TBLocationCallback;
import com.taobao.location.common.TBLocationDTO;

class MainLocationCallback implements TBLocationCallback {
    final HeadlineMainActivity activity;

    MainLocationCallback(HeadlineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(TBLocationDTO tbLocationDTO) {

    }
}
