/*
 * Builds a share request from a SocailBarShareParam and hands it to ShareProviderProxy. Title,
 * content, page URL and picture URL are copied directly. An extra map is added whose keys depend
 * on the container type reported by AppInfoProviderProxy: the app container gets a fixed set of
 * template fields, and the bundle container gets the template config parsed to JSON.
 */
package com.taobao.android.headline.socialbar.util;

import android.content.Context;

import com.ali.adapt.api.share.AliShareContent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.ShareProviderProxy;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.socialbar.R;
import com.taobao.android.headline.socialbar.bar.SocailBarShareParam;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareUtil {

    public static void share(Context context, SocailBarShareParam param) {
        // A null param shares nothing and raises no error.
        if (param != null) {
            AliShareContent shareContent = new AliShareContent();
            shareContent.setTitle(param.getShareTitle());
            shareContent.setContent(param.getShareContent());
            shareContent.setUrl(param.getShareUrl());
            shareContent.setImgUrl(param.getSharePicUrl());
            // Always a non-null map; it is empty when the container type matches neither case
            // below.
            HashMap<String, Object> extra = makeShareExtra(param);
            shareContent.setExtraInfo(extra);
            ShareProviderProxy.share(context, shareContent);
        }
    }

    private static HashMap<String, Object> makeShareExtra(SocailBarShareParam param) {
        HashMap<String, Object> result = new HashMap<>();
        // Container types other than app and bundle fall through the switch, and the share is sent
        // without extra keys.
        int containerType = AppInfoProviderProxy.getContainerType();
        switch (containerType) {
            case AppInfoProvider.CONTAINER_TYPE_APP: {
                onAppShareExtra(result, param);
                break;
            }
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE: {
                onBundleShareExtra(result, param);
                break;
            }
        }
        return result;
    }

    private static void onAppShareExtra(HashMap<String, Object> extra, SocailBarShareParam param) {
        // The feed id is converted to its string form by concatenation.
        extra.put("feedId", "" + param.getFeedId());
        extra.put("templateConfig", param.getShareTemplateConfig());
        // The remaining entries are fixed: the same logo drawable for head and bottom images,
        // empty placeholders, the QR code left enabled and return-to-client disabled.
        extra.put("bottomImageResId", R.drawable.headline_taolongpic_logo);
        extra.put("headImageResId", R.drawable.headline_taolongpic_logo);
        extra.put("mThumbResId", 0);
        extra.put("businessId", "");
        extra.put("price", "");
        extra.put("headUrl", "");
        extra.put("imagePath", "");
        extra.put("snapshotImages", new ArrayList<String>());
        extra.put("disableQrcode", false);
        extra.put("disableBackToClient", true);
    }

    private static void onBundleShareExtra(HashMap<String, Object> extra, SocailBarShareParam param) {
        // The template config string is parsed and stored under qrConfig exactly as
        // stringToJsonObject returns it.
        JSONObject configJson = BaseUtil.stringToJsonObject(param.getShareTemplateConfig());
        extra.put("qrConfig", configJson);
    }
}
