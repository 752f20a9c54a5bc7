/*
 * Checks the image preview screen under Robolectric. One helper builds ImageItemData entries.
 * Another routes an ImagePreviewParam through NavHelper, so the test gets the same Intent a page
 * would start, and then builds and sets up the activity from that Intent. The first test reads the
 * pager, page counter, description and shop link before and after turning the page. The second
 * starts the activity with no param at all and expects no adapter and an empty counter.
 */
package com.taobao.android.headline.common.imagepreview;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.headline.common.R;
import com.taobao.android.headline.common.imagepreview.data.ImageItemData;
import com.taobao.android.headline.common.imagepreview.data.ImagePreviewParam;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.headline.FreshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ImagePreviewActivityTest {

    /**
     * Each argument goes straight into one field, so a null text or link argument leaves that
     * field null; the tests use this for images with no description or no shop link.
     */
    private static ImageItemData image(String url, String text, String linkText, String linkUrl) {
        ImageItemData data = new ImageItemData();
        data.setImageUrl(url);
        data.setText(text);
        data.setLinkText(linkText);
        data.setLinkUrl(linkUrl);
        return data;
    }

    /** Opens the preview the way the page's bridge does: a nav URL with the param as an extra. */
    private static ImagePreviewActivity open(ImagePreviewParam param) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ImagePreviewParam.Bundle_Key, param);
        // NavHelper has to resolve this URL to ImagePreviewActivity; the class-name check two
        // lines down stops the test before any activity is built if the route goes elsewhere.
        NavHelper.navNoSocialBar(app, bundle, "http://h5.m.mall.example/headlines/imagepreview.html");
        // Robolectric records started activities instead of launching them; this takes the latest
        // one, and it is null if NavHelper started nothing, so the next line would throw.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the pager, its adapter
        // and the text views exist before the test reads them.
        return Robolectric.buildActivity(ImagePreviewActivity.class, started).setup().get();
    }

    /**
     * Casts whatever view carries the id to TextView, so a missing or non-text view throws rather
     * than returning a value.
     */
    private static String text(ImagePreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsGivenImagesAndPagesBetweenThem() {
        List<ImageItemData> images = new ArrayList<>();
        images.add(image("http://img.example/1.jpg", "first", null, null));
        // Only this second item has link text and a link URL, and its image URL has no scheme.
        images.add(image("//img.example/2.jpg", "second", "buy", "http://shop.example/item"));
        images.add(image("http://img.example/3.jpg", null, null, null));
        ImagePreviewParam param = new ImagePreviewParam();
        param.setImages(images);
        // The index is zero-based, so the preview opens on the second image.
        param.setIndex(1);

        ImagePreviewActivity activity = open(param);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter shows a one-based position over the count: item 1 of 3 reads "2/3".
        assertEquals("2/3", text(activity, R.id.image_preview_page_num));
        assertEquals("second", text(activity, R.id.image_preview_description));
        // Visible because the current item, the second, is the one with a link.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_preview_shoplink).getVisibility());
        // download waits for the page's image to load
        assertFalse(activity.findViewById(R.id.image_preview_download).isEnabled());

        // The asserts that follow run without idling the looper, so they rely on the page change
        // updating the views during this call.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(activity, R.id.image_preview_page_num));
        // The third item's text is null, and its description view reads as the empty string.
        assertEquals("", text(activity, R.id.image_preview_description));
        assertEquals(View.GONE, activity.findViewById(R.id.image_preview_shoplink).getVisibility());
    }

    @Test
    public void withoutParamNoPageIsBuilt() {
        // A plain Intent with no ImagePreviewParam extra, built without going through NavHelper.
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)).setup().get();
        assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
        assertTrue(text(activity, R.id.image_preview_page_num).isEmpty());
    }
}
