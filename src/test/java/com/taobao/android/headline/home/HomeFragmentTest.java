/*
 * Tests the home tab against canned columntab.list answers: the tab bar and the column editor, the
 * page type chosen for each column, the error view with retry, columns restored from saved state,
 * and the video detail opened from a VideoClickEvent. Each test hosts a fresh HomeFragment and
 * polls the texts of the tab bar or the editor grids until they reach the expected state.
 * pagerShows decides which page is current by the user-visible hint of the child fragments.
 */
package com.taobao.android.headline.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.home.event.VideoClickEvent;
import com.taobao.android.headline.home.tab.GeneralFragment;
import com.taobao.android.headline.home.tab.HeadlineFragment;
import com.taobao.android.headline.home.tab.video.VideoFragment;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;
import com.taobao.headline.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab loads its columns from columntab.list and shows one page per column. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class HomeFragmentTest {
    /**
     * Three subscribed columns, the third of special type VIDEO, and one unsubscribed column. Only
     * the subscribed columns become tabs; the unsubscribed one is expected in the editor's lower
     * grid.
     */
    private static final String COLUMNS = "{\"subscribedList\":["
            + "{\"id\":0,\"name\":\"推荐\"},"
            + "{\"id\":12,\"name\":\"科技\"},"
            + "{\"id\":30,\"name\":\"视频\",\"specialColumnType\":\"VIDEO\"}],"
            + "\"unScribedList\":[{\"id\":40,\"name\":\"汽车\"}]}";

    @Rule
    public final Gateway gateway = new Gateway();

    @After
    public void tearDown() {
        HomeTestSupport.close();
    }

    @Test
    public void columnsFromTheGatewayBecomeTabsAndPages() throws Exception {
        // The answer is set before hosting, because the column query is sent while the page is
        // being set up.
        gateway.answer("mtop.taobao.hlservice.columntab.list", COLUMNS);
        final HomeFragment home = new HomeFragment();
        HomeTestSupport.host(home);
        // The tab bar view is looked up once and its texts are polled until all three columns
        // appear.
        final View tabBar = home.getView().findViewById(R.id.slide_tab_bar);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(tabBar).size() == 3;
            }
        });

        assertEquals(Arrays.asList("推荐", "科技", "视频"), HomeTestSupport.texts(tabBar));
        // The first recorded request is the column query, and it must carry a userType field.
        assertTrue(gateway.requests.get(0).contains("\"userType\""));
        // "+" opens the column editor: the subscribed columns above, the others below
        home.getView().findViewById(R.id.tab_toggle).performClick();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(home.getActivity().findViewById(R.id.below_grid)).contains("汽车");
            }
        });
        // The upper editor grid lists the subscribed columns in the same order as the tabs.
        assertEquals(Arrays.asList("推荐", "科技", "视频"), HomeTestSupport.texts(home.getActivity().findViewById(R.id.up_grid)));
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.vp);
        // Child fragment 0 is the page of column 0, which is a HeadlineFragment.
        assertTrue(home.getChildFragmentManager().getFragments().get(0) instanceof HeadlineFragment);
        // Passing false selects the page without smooth scrolling. Plain column 12 is expected to
        // become a GeneralFragment and VIDEO column 30 a VideoFragment.
        pager.setCurrentItem(1, false);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return pagerShows(home, GeneralFragment.class);
            }
        });
        pager.setCurrentItem(2, false);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return pagerShows(home, VideoFragment.class);
            }
        });
    }

    @Test
    public void aColumnRemovedInTheEditorWhenNoneIsRecommendedMovesBelow() throws Exception {
        // Only two subscribed columns and no unScribedList, so the lower grid starts empty. Column
        // 12 is marked deletable.
        gateway.answer("mtop.taobao.hlservice.columntab.list", "{\"subscribedList\":["
                + "{\"id\":0,\"name\":\"推荐\"},{\"id\":12,\"name\":\"科技\",\"canDelete\":true}]}");
        final HomeFragment home = new HomeFragment();
        final FragmentActivity activity = HomeTestSupport.host(home);
        home.getView().findViewById(R.id.tab_toggle).performClick();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(activity.findViewById(R.id.up_grid)).contains("科技");
            }
        });
        // Edit mode exposes the cancel buttons. Child 1 of the upper grid is the row of column 12.
        activity.findViewById(R.id.edit_btn).performClick();
        ((ViewGroup) activity.findViewById(R.id.up_grid)).getChildAt(1).findViewById(R.id.cancel_item).performClick();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(activity.findViewById(R.id.below_grid)).contains("科技");
            }
        });
    }

    @Test
    public void failedColumnQueryShowsTheErrorViewAndRetryLoadsTheTabs() throws Exception {
        // No answer is registered, so the column query fails and the error view must appear.
        final HomeFragment home = new HomeFragment();
        HomeTestSupport.host(home);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return home.getErrorView() != null && home.getErrorView().getVisibility() == View.VISIBLE;
            }
        });
        // A failed query creates no column pages.
        assertEquals(0, home.getChildFragmentManager().getFragments().size());

        gateway.answer("mtop.taobao.hlservice.columntab.list", COLUMNS);
        // The retry button comes from the common module's resources, hence the fully qualified R.
        home.getErrorView().findViewById(com.taobao.android.headline.common.R.id.empty_refresh).performClick();
        final View tabBar = home.getView().findViewById(R.id.slide_tab_bar);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(tabBar).size() == 3;
            }
        });
        // After a successful retry the error view is hidden again.
        assertEquals(View.GONE, home.getErrorView().getVisibility());
    }

    @Test
    public void aRecreatedHomeTabShowsItsSavedColumnsWhenTheColumnQueryFails() throws Exception {
        // The columns are saved under "mColumnsSet" and sent through a Parcel, so the fragment
        // gets them back as a Fragment.SavedState, the way a recreated fragment would.
        Bundle state = new Bundle();
        state.putParcelableArrayList("mColumnsSet", new ArrayList<>(Arrays.asList(
                HomeTestSupport.column(0, "推荐", null), HomeTestSupport.column(12, "科技", null))));
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        // Rewinds the parcel so createFromParcel reads the bundle from its start.
        parcel.setDataPosition(0);
        HomeFragment home = new HomeFragment();
        home.setInitialSavedState(Fragment.SavedState.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        HomeTestSupport.host(home);
        final View tabBar = home.getView().findViewById(R.id.slide_tab_bar);
        // no answer set: the column query fails, and the saved columns are what the tabs show
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                // Also waiting on the answered count ensures the check happens after the failed
                // query. Otherwise the saved tabs could be counted before the query had run.
                return gateway.answered.get() > 0 && HomeTestSupport.texts(tabBar).size() == 2;
            }
        });
        assertEquals(Arrays.asList("推荐", "科技"), HomeTestSupport.texts(tabBar));
    }

    @Test
    public void aTappedVideoOpensTheVideoDetail() throws Exception {
        gateway.answer("mtop.taobao.hlservice.columntab.list", COLUMNS);
        HomeFragment home = new HomeFragment();
        FragmentActivity activity = HomeTestSupport.host(home);
        // what a video item of any column posts (VideoColumnTest)
        EventHelper.post(new VideoClickEvent(null, 31L, null, "http://127.0.0.1:1/v.mp4", "http://127.0.0.1:1/v.jpg"));
        // The intent carries the detail page URL as its data, and the feed id, video URL and cover
        // URL as extras under these keys.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://h5.app.example/headlines/videoDetail.htm", detail.getDataString());
        assertEquals(31L, detail.getLongExtra("video_feed_id", 0));
        assertEquals("http://127.0.0.1:1/v.mp4", detail.getStringExtra("video_url"));
        assertEquals("http://127.0.0.1:1/v.jpg", detail.getStringExtra("thumb_url"));
    }

    /**
     * Returns true only if a child fragment of exactly this class, not a subclass, has its
     * user-visible hint set, which marks it as the pager's current page.
     */
    private static boolean pagerShows(HomeFragment home, Class<?> type) {
        for (android.support.v4.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.getClass() == type && f.getUserVisibleHint()) {
                return true;
            }
        }
        return false;
    }
}
