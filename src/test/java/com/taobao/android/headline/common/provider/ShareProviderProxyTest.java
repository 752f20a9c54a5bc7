/*
 * Builds share content for a feed whose extra info carries a long-image template from
 * FeedTemplateConfig, and checks that template by parsing it back into TemplateConfig. It then
 * passes the content to ShareProviderProxy.share from a bare Activity and picks the copy target in
 * the menu dialog through Screens.share. The feed URL should end up on the clipboard, and the menu
 * should close.
 */
package com.taobao.android.headline.common.provider;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.ali.adapt.api.share.AliShareContent;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.fastjson.JSON;
import com.taobao.android.headline.common.share.longpic.FeedTemplateConfig;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Screens;
import com.taobao.share.longpic.template.TemplateConfig;
import com.taobao.share.longpic.template.TemplateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ShareProviderProxyTest {

    @Test
    public void shareOfFeedCarriesLongImageTemplateAndReachesChosenPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        // The content argument is null, so the second template item should carry the default text
        // resource instead.
        String template = FeedTemplateConfig.getFeedConfigJsonStr(app, "Title", null, "http://img.example/f.jpg");
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("feedId", "42");
        // The template travels as a JSON string in the extra info, next to the feed id.
        extra.put("templateConfig", template);
        AliShareContent content = new AliShareContent();
        content.setTitle("Title");
        content.setContent("Text");
        content.setUrl("http://h5.example/feed/42");
        content.setExtraInfo(extra);

        // the long image template: title, content (the default text), image and the closing tip
        TemplateConfig config = JSON.parseObject(template, TemplateConfig.class);
        assertEquals(750, config.baseWidth);
        // Four items in order: title, content, image and closing tip; the tip is not inspected.
        assertEquals(4, config.template.size());
        TemplateItem title = config.template.get(0);
        assertEquals("text", title.type);
        assertEquals("Title", title.content);
        assertTrue(title.bold);
        // A delta of zero makes this an exact float comparison.
        assertEquals(38f, title.marginTop, 0f);
        assertEquals(app.getString(com.taobao.android.headline.common.R.string.feed_template_default_text),
                config.template.get(1).content);
        assertEquals("http://img.example/f.jpg", config.template.get(2).url);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareProviderProxy.share(activity, content);

        // The menu is captured before a target is chosen, so the test can check afterwards that
        // this same dialog was dismissed.
        Dialog menu = ShadowDialog.getLatestDialog();
        Screens.share(AliShareType.Share2Copy);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy target puts the content's URL, not its title or text, on the clipboard.
        assertEquals("http://h5.example/feed/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(menu.isShowing());
    }
}
