/*
 * Tests CollectRequest.isUserCollected against the Gateway rule. The test registers itself on the
 * default EventBus and sends one request, built from init's app name and item type and the param's
 * biz and target ids. It then waits until onEventMainThread stores the posted
 * IsUserCollectedEvent. After that it checks the fields the gateway recorded and the event's
 * status and result, for both an answered call and a failed one.
 */
package com.taobao.android.socialbar.mtop.collect;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.socialbar.mtop.collect.event.IsUserCollectedEvent;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;
import com.taobao.headline.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old social bar's "has the user collected it" question, through the mtop gateway to an EventBus answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class CollectRequestTest {
    private static final String API = "mtop.taobao.mercury.isusercollected";
    @Rule
    public final Gateway gateway = new Gateway();
    /**
     * Set by the EventBus callback and null until the answer is posted, which is the condition ask
     * waits on. JUnit makes a new instance for each test, so it starts null every time.
     */
    private IsUserCollectedEvent received;

    @Before
    public void setUp() throws Exception {
        // The default EventBus is shared across tests. Registering here and unregistering in
        // tearDown keeps this object from getting events once its test has ended.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(IsUserCollectedEvent event) {
        received = event;
    }

    private IsUserCollectedEvent ask(long targetId) throws Exception {
        CollectRequest request = new CollectRequest();
        request.init("headline", 3);
        IsUserCollectedParam param = new IsUserCollectedParam();
        param.setBizId(7);
        param.setTargetId(targetId);
        request.isUserCollected(param);
        // The event arrives only after the HTTP round trip, so ask polls for it instead of reading
        // received at once.
        Screens.await(() -> received != null);
        return received;
    }

    @Test
    public void asksTheGatewayAndPostsWhetherTheItemIsCollected() throws Exception {
        gateway.answer(API, "{\"result\":true}");

        IsUserCollectedEvent event = ask(12345L);

        JSONObject data = gateway.last(API);
        assertEquals("headline", data.getString("appName"));
        assertEquals(3, data.getIntValue("itemType"));
        assertEquals(7, data.getIntValue("bizId"));
        // The long target id goes out as the string outItemId, so 12345L is recorded as "12345".
        assertEquals("12345", data.getString("outItemId"));
        assertEquals(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success, event.getCallbackStatus());
        assertTrue(event.getResult());
    }

    @Test
    public void aFailedCallPostsAnErrorThatReadsAsNotCollected() throws Exception {
        // the gateway has no answer for it: the call fails
        IsUserCollectedEvent event = ask(1L);

        // With no answer set, the gateway replies FAIL_BIZ_UNKNOWN. The event then carries the
        // Error status and a result of false.
        assertEquals(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error, event.getCallbackStatus());
        assertFalse(event.getResult());
    }
}
