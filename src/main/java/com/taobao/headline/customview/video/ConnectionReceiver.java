/*
 * Turns system connectivity and screen-off broadcasts into calls on one CustomVideoView. On a
 * connectivity change it reads the Wi-Fi and mobile NetworkInfo, reduces them to one of the view's
 * NETWORK_* codes and writes that code into the view's package-visible mNetworkState. Only a
 * change of code triggers work: mobile suspends playback and opens the network tips popup, and no
 * network hands off to handleNoNetworkState. The view creates, registers and unregisters this
 * receiver itself.
 */
package com.taobao.headline.customview.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 视频播放组件,网络状态监听的接收器.
 */
class ConnectionReceiver extends BroadcastReceiver {
    
    /**
     * The view whose mNetworkState this receiver reads and writes directly.
     */
    final CustomVideoView videoView;
    
    ConnectionReceiver(final CustomVideoView videoView) {
        this.videoView = videoView;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Any exception from the service lookup or the view calls is swallowed. mNetworkState
            // is set before the view calls run, so a failing call still leaves the new code
            // recorded.
            try {
                // 获取系统网络状态的管理器.
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    // 获取当前网络状态类型.
                    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // A missing NetworkInfo for a type counts as DISCONNECTED, so only a null from
                    // getState can skip the branches below.
                    NetworkInfo.State wifiState =
                            wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
                    NetworkInfo.State mobileState =
                            mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
                    if (wifiState != null && mobileState != null) {
                        // Wi-Fi wins when both networks are connected. Each branch acts only on a
                        // change, so repeated broadcasts do not prompt again.
                        if (NetworkInfo.State.CONNECTED == wifiState) {
                            // 2: 使用wifi网络.
                            if (videoView.mNetworkState != CustomVideoView.NETWORK_WIFI) {
                                videoView.mNetworkState = CustomVideoView.NETWORK_WIFI;
                            }
                        } else if (NetworkInfo.State.CONNECTED == mobileState) {
                            // 1: 使用2G/3G. 停止VideoView的播放.
                            if (videoView.mNetworkState != CustomVideoView.NETWORK_MOBILE) {
                                videoView.mNetworkState = CustomVideoView.NETWORK_MOBILE;
                                // Suspending first saves the position, which the popup's continue
                                // button later resumes from.
                                videoView.suspend();
                                videoView.showNetworkTips();
                            }
                        } else {
                            // 0: 无网络连接.
                            if (videoView.mNetworkState != CustomVideoView.NETWORK_UNCONNECTED) {
                                videoView.mNetworkState = CustomVideoView.NETWORK_UNCONNECTED;
                                videoView.handleNoNetworkState();
                            }
                        }
                    }
                } else {
                    // Shown only when the ConnectivityManager service itself is unavailable.
                    Toast.makeText(context, "当前获取不到您的网络状态，请检查是否在使用移动网络哦！", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                // Do Nothing
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Screen off always pauses, with no network check, and leaves the controller showing
            // its paused state.
            videoView.pause();
            videoView.showControllerViewInPauseState();
        }
    }
    
}
