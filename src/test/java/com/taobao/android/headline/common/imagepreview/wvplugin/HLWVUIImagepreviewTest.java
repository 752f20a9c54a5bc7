/*
 * Drives the HLWVUIImagepreview bridge plugin through BridgePage, which calls a named action with
 * a JSON params string and keeps the plugin's answer. A well-formed image list should start
 * ImagePreviewActivity with the parsed param as an extra and answer onSuccess. Params that are not
 * JSON should start nothing and answer onFailure.
 */
package com.taobao.android.headline.common.imagepreview.wvplugin;

import android.content.Intent;

import com.taobao.android.headline.common.imagepreview.ImagePreviewActivity;
import com.taobao.android.headline.common.imagepreview.data.ImagePreviewParam;
import com.taobao.headline.FreshApp;
import com.taobao.headline.wvplugin.BridgePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class HLWVUIImagepreviewTest {

    @Test
    public void pageOpensThePreviewOfItsImagesAtTheGivenOne() {
        BridgePage page = new BridgePage();
        // The params hold a zero-based index of 1 and two images, so the preview should open on
        // the second URL.
        page.call("HLWVUIImagepreview", "showImagepreview",
                "{\"index\":1,\"images\":[{\"imageUrl\":\"http://127.0.0.1/1.jpg\"},{\"imageUrl\":\"http://127.0.0.1/2.jpg\"}]}");

        Intent open = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), open.getComponent().getClassName());
        // The param is read back under ImagePreviewParam.Bundle_Key, the same key
        // ImagePreviewActivityTest uses to hand it to the activity.
        ImagePreviewParam param = open.getParcelableExtra(ImagePreviewParam.Bundle_Key);
        assertEquals(1, param.getIndex());
        assertEquals("http://127.0.0.1/2.jpg", param.getImages().get(1).getImageUrl());
        // BridgePage.answer builds the expected reply from a callback name and a code, in the same
        // form the page recorded.
        assertEquals(BridgePage.answer("onSuccess", "HY_SUCCESS"), page.answer());
    }

    @Test
    public void paramsThatAreNotAnImageListOpenNothing() {
        BridgePage page = new BridgePage();
        page.call("HLWVUIImagepreview", "showImagepreview", "not json");

        // Null here means the plugin started no activity at all.
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        assertEquals(BridgePage.answer("onFailure", "HY_NO_HANDLER"), page.answer());
    }
}
