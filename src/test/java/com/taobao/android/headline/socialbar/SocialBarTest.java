/*
 * Robolectric tests of the social bar shown over a feed detail in BrowserActivity. open() sets the
 * gateway's answers for the detail, count-and-status and is-collected apis, then navigates to the
 * detail link and builds the browser from the intent that navigation started. Answers come from
 * worker threads over real HTTP, so the tests poll with awaitText instead of asserting at once.
 * The Gateway rule records every request, and last() reads back what was sent; it returns null
 * while an api has not been called. While the user is signed out, a first click on collect or like
 * only signs in, and the second click is the one that calls the api.
 */
package com.taobao.android.headline.socialbar;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ali.adapt.api.share.AliShareType;
import com.taobao.android.headline.broswer.BrowserActivity;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.socialbar.event.BroadCastCollectContentEvent;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;
import com.taobao.headline.Screens;
import com.taobao.headline.privider.AppInfoProviderImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail's social bar, with counts and status from the gateway, asking to sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class SocialBarTest {
    /**
     * Feed id 42 comes back in the requests the bar sends, as outItemId, bizOutItemId and
     * targetId.
     */
    private static final String DETAIL = "https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=42";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Gateway gateway = new Gateway();

    /** The app's settings as a host app hands them in when it loads the modules as a bundle. */
    public static class InHost extends AppInfoProviderImpl {
        @Override
        public int getContainerType() {
            return CONTAINER_TYPE_BUNDLE;
        }
    }

    /**
     * EventBus subscriber that records the target id of each collect broadcast. It is registered
     * only around the collect click, so the first entry in ids is that click's event.
     */
    public static class Collected {
        final List<Long> ids = new ArrayList<Long>();

        public void onEvent(BroadCastCollectContentEvent event) {
            ids.add(event.getTargetId());
        }
    }

    /**
     * When bundle is true, the static sProxy is cleared and InHost is injected, so later reads of
     * the container type return CONTAINER_TYPE_BUNDLE.
     */
    private BrowserActivity open(boolean bundle, String countAndStatus, boolean collected) throws Exception {
        if (bundle) {
            ReflectionHelpers.setStaticField(AppInfoProviderProxy.class, "sProxy", null);
            AppInfoProviderProxy.inject(InHost.class);
        }
        // The answers are set before navigation because the detail screen calls these apis as it
        // starts. An api with no answer gets a FAIL reply from the gateway.
        gateway.answer("mtop.taobao.hlservice.feed.detail", "{\"feedId\":42,\"title\":\"Spring tea\","
                + "\"detailUrl\":\"https://h5.m.taobao.com/headlines/app-detail-text.html?feedId=42\","
                + "\"detailUrlForShare\":\"https://h5.m.taobao.com/s/42\"}");
        gateway.answer("mtop.cybertron.interact.countandstatus", countAndStatus);
        gateway.answer("mtop.taobao.mercury.isusercollected", "{\"result\":" + collected + "}");
        // NavHelper starts the browser from the application, so the intent is taken from the app's
        // shadow and passed to buildActivity, and setup() runs it through create, start and
        // resume.
        NavHelper.nav(app, DETAIL);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static String text(BrowserActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls through Screens.await until the view shows the text. The bar is filled from network
     * answers that arrive off the main thread, so a direct assert could run before they land.
     */
    private void awaitText(final BrowserActivity activity, final int id, final String text) throws Exception {
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    @Test
    public void showsCountCollectsAfterSignInOpensCommentsAndShares() throws Exception {
        // collected=true should turn the star to filled, and commentCount 12 should appear as the
        // comment number.
        final BrowserActivity activity = open(false, "{\"commentCount\":12}", true);
        awaitText(activity, R.id.social_bar_top_favouite, "★");
        awaitText(activity, R.id.social_bar_top_chat_num, "12");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.social_bar_top_chat_num).getVisibility());
        assertFalse(gateway.last("mtop.cybertron.interact.countandstatus").getBooleanValue("opiFavourStatus"));
        assertEquals("42", gateway.last("mtop.taobao.mercury.isusercollected").getString("outItemId"));

        // The user starts signed out, so this click only signs in. The null for deletecontent
        // shows that no uncollect was sent.
        activity.findViewById(R.id.social_bar_top_favouite).performClick();
        assertTrue(UserLoginProviderProxy.isLogin());
        assertNull(gateway.last("mtop.taobao.mercury.deletecontent"));

        // The answer for deletecontent is set before the second click, which is the one that
        // reaches the gateway.
        gateway.answer("mtop.taobao.mercury.deletecontent", "{}");
        activity.findViewById(R.id.social_bar_top_favouite).performClick();
        awaitText(activity, R.id.social_bar_top_favouite, "☆");
        assertEquals("42", gateway.last("mtop.taobao.mercury.deletecontent").getString("bizOutItemId"));

        // The subscriber is registered just before the collect click and unregistered after the
        // star fills, so it catches only this collect's broadcast.
        Collected collected = new Collected();
        EventBus.getDefault().register(collected);
        gateway.answer("mtop.taobao.mercury.collectContent", "{}");
        activity.findViewById(R.id.social_bar_top_favouite).performClick();
        awaitText(activity, R.id.social_bar_top_favouite, "★");
        EventBus.getDefault().unregister(collected);
        assertEquals("Spring tea", gateway.last("mtop.taobao.mercury.collectContent").getString("title"));
        assertEquals(42L, (long) collected.ids.get(0));

        // The comments page is started from the application, not the activity, so its intent is
        // read from the app's shadow.
        activity.findViewById(R.id.char_frame).performClick();
        Uri comments = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("/weapp/commentList.htm", comments.getPath());
        assertEquals("42", comments.getQueryParameter("targetId"));
        assertEquals("5", comments.getQueryParameter("targetType"));

        // Screens.share picks the Weixin target. The started intent carries the send intent under
        // EXTRA_INTENT, and its subject must be the detail's title.
        activity.findViewById(R.id.social_bar_top_share).performClick();
        Screens.share(AliShareType.Share2Weixin);
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Spring tea", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void likeAndUnlikeInTheBundleBar() throws Exception {
        // This test uses the bundle bar with favourCount 7. Because commentCount is 0, the comment
        // view shows its label rather than a number.
        final BrowserActivity activity = open(true,
                "{\"commentCount\":0,\"favourCount\":7,\"favourStatus\":false}", false);
        awaitText(activity, R.id.social_bar_tv_like_num, "7");
        assertEquals(activity.getString(R.string.social_bar_button_comment), text(activity, R.id.social_bar_top_chat_num));
        // The title from the detail answer is expected in the support action bar.
        assertEquals("Spring tea", String.valueOf(activity.getSupportActionBar().getTitle()));

        // The first like click only signs in, just as the first collect click does in the other
        // test, so favour.add must still be unsent.
        activity.findViewById(R.id.social_bar_like_frame).performClick();
        assertTrue(UserLoginProviderProxy.isLogin());
        assertNull(gateway.last("mtop.cybertron.interact.favour.add"));

        gateway.answer("mtop.cybertron.interact.favour.add", "{}");
        activity.findViewById(R.id.social_bar_like_frame).performClick();
        // A like adds one to the shown count, so 7 becomes 8 and the heart fills. The unlike below
        // takes it back to 7 with an empty heart.
        awaitText(activity, R.id.social_bar_tv_like_num, "8");
        assertEquals("♥", text(activity, R.id.social_bar_tv_like));
        assertEquals(42L, gateway.last("mtop.cybertron.interact.favour.add").getLongValue("targetId"));

        gateway.answer("mtop.cybertron.interact.favour.remove", "{}");
        activity.findViewById(R.id.social_bar_like_frame).performClick();
        awaitText(activity, R.id.social_bar_tv_like_num, "7");
        assertEquals("♡", text(activity, R.id.social_bar_tv_like));
        // The remove request is checked to carry no accountId field.
        assertFalse(gateway.last("mtop.cybertron.interact.favour.remove").containsKey("accountId"));
    }

    @Test
    public void failedCollectSaysSoAndKeepsTheState() throws Exception {
        // This test stays signed out with nothing collected, and no answer is set for
        // collectContent, so that call gets the gateway's FAIL reply.
        final BrowserActivity activity = open(false, "{\"commentCount\":0}", false);
        // Waiting for the is-collected request means the bar's start-up call has gone out before
        // the user signs in and clicks.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.last("mtop.taobao.mercury.isusercollected") != null;
            }
        });
        // login(true) signs in directly, so this first click goes straight to collectContent.
        UserLoginProviderProxy.login(true);
        activity.findViewById(R.id.social_bar_top_favouite).performClick();
        // The error toast appears only after the failed reply comes back, so the test polls for
        // it.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(activity.getString(R.string.social_bar_collectcontent_error), ShadowToast.getTextOfLatestToast());
        assertEquals("☆", text(activity, R.id.social_bar_top_favouite));
    }
}
