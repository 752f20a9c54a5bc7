/*
 * Checks the WVTBUserTrack plugin's turnOnUTRealtimeDebug action. Given a debug server URL and
 * key, it answers success and the last message logged under the UT tag must name both. Empty
 * params answer the failure callback.
 */
package com.taobao.headline.wvplugin;

import com.taobao.headline.FreshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class WVTBUserTrackTest {

    @Test
    public void pageTurnsOnUserTrackRealtimeDebugWithItsServerAndKey() {
        BridgePage page = new BridgePage();
        page.call("WVTBUserTrack", "turnOnUTRealtimeDebug", "{\"debug_api_url\":\"http://127.0.0.1/ut\",\"debug_key\":\"k1\"}");

        assertEquals(BridgePage.answer("onSuccess", "HY_SUCCESS"), page.answer());
        // Reads the newest UT log entry, since ShadowLog keeps entries in logging order; if
        // nothing was logged under UT, get throws and the test fails.
        String debug = ShadowLog.getLogsForTag("UT").get(ShadowLog.getLogsForTag("UT").size() - 1).msg;
        assertTrue(debug, debug.contains("debug_api_url=http://127.0.0.1/ut") && debug.contains("debug_key=k1"));
    }

    @Test
    public void emptyParamsAnswerTheErrorCallback() {
        BridgePage page = new BridgePage();
        // An empty string carries neither the URL nor the key, so the call must fail.
        page.call("WVTBUserTrack", "turnOnUTRealtimeDebug", "");

        assertEquals(BridgePage.answer("onFailure", "HY_FAILED"), page.answer());
    }
}
