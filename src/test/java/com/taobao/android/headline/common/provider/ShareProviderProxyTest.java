package com.taobao.android.headline.common.provider;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;

import com.ali.adapt.api.share.AliShareAdaptService;
import com.ali.adapt.api.share.AliShareContent;
import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.fastjson.JSON;
import com.taobao.android.headline.common.share.longpic.FeedTemplateConfig;
import com.taobao.headline.privider.ShareProviderImpl;
import com.taobao.share.longpic.template.TemplateConfig;
import com.taobao.share.longpic.template.TemplateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareProviderProxyTest {

    private static AliShareItem item(AliShareType type, String name) {
        AliShareItem item = new AliShareItem();
        item.setShareType(type);
        item.setName(name);
        return item;
    }

    /** A fresh service hub per test, so the share service starts with this test's parameters. */
    private static void resetServiceManager() {
        try {
            Field instance = NXTServiceManager.class.getDeclaredField("__instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shareOfFeedCarriesLongImageTemplateAndReachesChosenPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        // the share service's start parameters, as BaseSetup puts them
        Map<AliShareType, AliShareItem> items = new LinkedHashMap<>();
        items.put(AliShareType.Share2LongImage, item(AliShareType.Share2LongImage, "long"));
        items.put(AliShareType.Share2Weixin, item(AliShareType.Share2Weixin, "wechat"));
        items.put(AliShareType.Share2Copy, item(AliShareType.Share2Copy, "copy"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("parameters", items);
        params.put("appName", "headline");
        resetServiceManager();
        NXTServiceManager.init(app);
        NXTServiceManager.getInstance().putInitParams(AliShareAdaptService.class, params);
        ShareProviderProxy.inject(ShareProviderImpl.class);
        ShareProviderProxy.initialize();

        String template = FeedTemplateConfig.getFeedConfigJsonStr(app, "Title", null, "http://img.example/f.jpg");
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("feedId", "42");
        extra.put("templateConfig", template);
        AliShareContent content = new AliShareContent();
        content.setTitle("Title");
        content.setContent("Text");
        content.setUrl("http://h5.example/feed/42");
        content.setExtraInfo(extra);

        // the long image template: title, content (the default text), image and the closing tip
        TemplateConfig config = JSON.parseObject(template, TemplateConfig.class);
        assertEquals(750, config.baseWidth);
        assertEquals(4, config.template.size());
        TemplateItem title = config.template.get(0);
        assertEquals("text", title.type);
        assertEquals("Title", title.content);
        assertTrue(title.bold);
        assertEquals(38f, title.marginTop, 0f);
        assertEquals(app.getString(com.taobao.android.headline.common.R.string.feed_template_default_text),
                config.template.get(1).content);
        assertEquals("http://img.example/f.jpg", config.template.get(2).url);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareProviderProxy.share(activity, content);

        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        GridView grid = (GridView) menu.findViewById(com.alibaba.android.nxt.servicehub.R.id.share_menu_grid);
        int copy = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (AliShareType.Share2Copy.getValue().equals(((SharePluginInfo) grid.getAdapter().getItem(i)).mPluginKey)) {
                copy = i;
            }
        }
        grid.performItemClick(null, copy, copy);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5.example/feed/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(menu.isShowing());
    }
}
