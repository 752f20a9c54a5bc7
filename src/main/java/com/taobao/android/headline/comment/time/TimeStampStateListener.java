/*
 * Callback pair for timestamp progress: a start signal, then a received integer state.
 */
package com.taobao.android.headline.comment.time;

public interface TimeStampStateListener {
    public void onStart();
    public void onReceived(int state);
}
