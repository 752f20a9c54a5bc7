package com.taobao.android.social.base.time;

/***
 * get time stamp success callback.
 */
public interface TimeStampStateListener {
    /**
     * onStart fires when a fetch from the server begins. onReceived fires when a result arrives.
     */
    void onStart();/*start to get ts from server*/
    void onReceived(int code);/*get timestamp*/
}
