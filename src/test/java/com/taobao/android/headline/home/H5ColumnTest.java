package com.taobao.android.headline.home;

import android.os.Bundle;
import android.webkit.WebView;

import com.taobao.android.headline.home.tab.h5.H5TabFragment;
import com.taobao.headline.FreshApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A column with an h5Url is a web page column that loads that URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class H5ColumnTest {
    private static final String PAGE = "http://127.0.0.1:1/column/h5.html";

    @After
    public void tearDown() {
        HomeTestSupport.close();
    }

    @Test
    public void h5ColumnLoadsItsUrl() throws Exception {
        // the bundle the home pager gives a column with an h5Url
        Bundle args = new Bundle();
        args.putString("URL", PAGE);
        args.putBoolean("LAZYLOAD", false);
        args.putInt("ColumnId", 70);
        H5TabFragment h5 = H5TabFragment.newInstance(args);
        HomeTestSupport.host(h5);
        assertEquals(70, h5.getColumnId());
        WebView web = h5.getWebView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }
}
