/*
 * Checks that the launcher screen, once set up, starts the article-of-today activity and finishes
 * itself.
 */
package com.taobao.headline;

import com.taobao.android.headline.main.ArticleOfTodayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class LauncherActivityTest {

    @Test
    public void launcherOpensTheModulesLaunchScreenAndCloses() {
        // setup drives the activity's lifecycle through to visible, so the check below sees any
        // activity it started along the way.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Screens.next(ArticleOfTodayActivity.class);
        assertTrue(launcher.isFinishing());
    }
}
