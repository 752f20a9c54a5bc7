/*
 * Null-tolerant accessors that read a Feed's nested parts (extendInfo, interact, bizSource,
 * tagList, vote) and fall back to a fixed default such as null, -1, 0, false or an empty string
 * when any link in the chain is missing, plus display formatting of counts. The navigation and
 * share helpers branch on the container type reported by AppInfoProviderProxy. In app mode a click
 * opens the feed's own detailUrl, or the news-detail page by id; in bundle mode it goes through
 * go2WebDetail, whose address comes from makeNewDetailUrl. Share config is a per-form template
 * JSON in app mode and a fixed text-plus-image QR layout in bundle mode. A successful click
 * navigation also sets feed.isRead, the only change this class makes to a Feed.
 */
package com.taobao.android.headline.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedBackItem;
import com.taobao.android.headline.common.model.feed.FeedBizSource;
import com.taobao.android.headline.common.model.feed.FeedInteract;
import com.taobao.android.headline.common.model.feed.FeedTag;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.share.app.AppQRTemplateImage;
import com.taobao.android.headline.common.share.app.AppQRTemplateText;
import com.taobao.android.headline.common.share.app.AppShareQRConfig;
import com.taobao.android.headline.common.share.longpic.AskTemplateConfig;
import com.taobao.android.headline.common.share.longpic.FeedTemplateConfig;
import com.taobao.android.headline.common.share.longpic.IssueTemplateConfig;
import com.taobao.android.headline.common.share.longpic.TopicTemplateConfig;
import com.taobao.android.headline.common.share.longpic.VideoTemplateConfig;
import com.taobao.android.headline.common.share.longpic.VoteTemplateConfig;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.nav.Nav;

import java.util.List;

public class FeedUtil {

    /**
     * Prefix for the rebuilt detail address; makeNewDetailUrl appends the numeric feedId directly,
     * so it must end with the query key.
     */
    private static final String Intercept_Pre_DetailUrl
            = "http://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=";

    /**
     * Returns null for a null feed. When openWithTBC is false, detailUrl is ignored and the
     * address becomes the prefix plus feedId (feedId 42 gives prefix + "42"), so the result is
     * non-empty even if detailUrl is empty.
     */
    public static String makeNewDetailUrl(Feed feed) {
        String strRet = null;
        if (feed != null) {
            strRet = feed.detailUrl;
            if (!feed.openWithTBC) {
                strRet = Intercept_Pre_DetailUrl + feed.feedId;
            }
        }
        return strRet;
    }

    /**
     * Yields -1 for a null feed; go2CommentDetail relies on this by acting only on ids above 0.
     */
    public static long getFeedId(Feed feed) {
        long iRet = -1;
        if (feed != null) {
            iRet = feed.feedId;
        }
        return iRet;
    }

    public static long getMagazineId(Feed feed) {
        long result = 0;
        if (feed != null && feed.extendInfo != null) {
            result = feed.extendInfo.magazineId;
        }
        return result;
    }

    public static String getMagazineLogo(Feed feed) {
        String result = "";
        if (feed != null && feed.extendInfo != null && !TextUtils
                .isEmpty(feed.extendInfo.magazineLogoUrl)) {
            result = feed.extendInfo.magazineLogoUrl;
        }
        return result;
    }

    public static String getMagazineName(Feed feed) {
        String result = "";
        if (feed != null && feed.extendInfo != null && !TextUtils
                .isEmpty(feed.extendInfo.magazineName)) {
            result = feed.extendInfo.magazineName;
        }
        return result;
    }

    /**
     * Wraps the publish id as "- N期 -" (id 12 gives "- 12期 -"); a missing feed or extendInfo gives
     * "- 0期 -", not an empty string.
     */
    public static String getMagazineTermCount(Feed feed) {
        String result = "- 0期 -";
        if (feed != null && feed.extendInfo != null) {
            result = "- " + feed.extendInfo.magazineTermPublishId + "期 -";
        }
        return result;
    }

    /**
     * A missing interact block counts as 0, so the text becomes "0人订阅".
     */
    public static String getMagazineSubscribeCount(Feed feed) {
        long count = 0;
        if (feed != null && feed.interact != null) {
            count = feed.interact.subScribeCount;
        }
        return formatCount(count) + "人订阅";
    }

    /**
     * Negative input returns null. Below 10000 the plain digits are returned. Values below 10^7
     * are shown in units of 10^4 with one decimal, truncated not rounded: 12345 / 1000 = 12 in
     * long math, then 12 / 10f = 1.2, giving "1.2万", and 10000 gives "1.0万".
     */
    public static String formatCount(final long input) {
        if (input < 0) {
            return null;
        }
        if (input < 10000) {
            return String.valueOf(input);
        }

        if (input < 1000 * 10000) {
            return input / 1000 / 10f + "万";
        }

        // From 10^7 up to 10^8 the decimal is dropped: 12,345,678 / 10000 = 1234, giving "1234万".
        if (input < 10000 * 10000) {
            return input / 10000 + "万";
        }

        // At 10^8 and above, input / 10^7 keeps one extra digit, which / 10f turns into a decimal:
        // 123,456,789 / 10^7 = 12, so the result is "1.2亿". The int products used as bounds (10^7,
        // 10^8) fit in int before being widened to long.
        return input / (10000 * 1000) / 10f + "亿";
    }

    /**
     * Reads only the first tag through getFeedTagItem, so an empty or missing tag list gives null.
     */
    public static String getFirstFeedTagImageUrl(Feed feed) {
        String strRet = null;
        if (feed != null) {
            FeedTag feedTag = getFeedTagItem(feed, 0);
            if (feedTag != null) {
                strRet = feedTag.imageUrl;
            }
        }
        return strRet;
    }

    /**
     * imageUrl wins when it is non-empty. Otherwise the first entry of imageList is used, but only
     * if BaseUtil.isEmpty reports the list as non-empty; a null feed gives null.
     */
    public static String getFeedImageUrl(Feed feed) {

        String strRet = null;

        if (feed != null && TextUtils.isEmpty(feed.imageUrl)) {
            if (!BaseUtil.isEmpty(feed.imageList)) {
                strRet = feed.imageList.get(0);
            }
        } else if (feed != null) {
            strRet = feed.imageUrl;
        }

        return strRet;
    }

    /**
     * Out-of-range indexes, including negatives, return null instead of throwing, so callers can
     * probe positions freely.
     */
    public static FeedTag getFeedTagItem(Feed feed, int index) {
        FeedTag pRet = null;
        if (feed != null) {
            List<FeedTag> list = feed.tagList;
            if (list != null) {
                if (index >= 0 && index < list.size()) {
                    pRet = list.get(index);
                }
            }
        }
        return pRet;
    }

    public static String getBizSourceName(Feed feed) {
        String strRet = null;
        if (feed != null && feed.bizSource != null) {
            strRet = feed.bizSource.name;
        }
        return strRet;
    }

    public static int getBizSourceId(Feed feed) {
        int iRet = -1;
        if (feed != null) {
            FeedBizSource feedBizSource = feed.bizSource;
            if (feedBizSource != null) {
                iRet = feedBizSource.id;
            }
        }
        return iRet;
    }

    public static int getInteractCommentCount(Feed feed) {
        int iRet = 0;
        if (feed != null) {
            FeedInteract interact = feed.interact;
            if (interact != null) {
                iRet = interact.commentCount;
            }
        }
        return iRet;
    }

    public static boolean isFeedFavor(Feed feed) {
        boolean result = false;
        if (feed != null && feed.interact != null) {
            result = feed.interact.liked;
        }
        return result;
    }

    public static int getInteractFavourCount(Feed feed) {
        int iRet = 0;
        if (feed != null) {
            FeedInteract interact = feed.interact;
            if (interact != null) {
                iRet = interact.favourCount;
            }
        }
        return iRet;
    }

    public static boolean isFeedCollected(Feed feed) {
        boolean result = false;
        if (feed != null && feed.interact != null) {
            result = feed.interact.collected;
        }
        return result;
    }

    public static long getLastModifiedTimestamp(Feed feed) {
        long lRet = -1;
        if (feed != null && feed.extendInfo != null) {
            lRet = feed.extendInfo.lastModifiedTimestamp;
        }
        return lRet;
    }

    public static String getBizSourceIdentity(Feed feed) {
        String strRet = null;
        if (feed != null && feed.bizSource != null) {
            strRet = feed.bizSource.identity;
        }
        return strRet;
    }

    /**
     * Dispatches on the container type; any value other than the two handled constants makes the
     * click do nothing at all.
     */
    public static void feedClick(final Context context, final Feed feed,
                                 final String errorTipMsg) {
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                onClickContainerApp(context, feed, errorTipMsg);
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                onClickContainerBundle(context, feed, errorTipMsg);
                break;
        }
    }

    /**
     * The feed is dereferenced without a null check, so callers must pass a non-null feed. isRead
     * is set before navigating, and only on the two navigating branches; when there is neither a
     * detailUrl nor a positive feedId, the caller's tip is toasted and the feed stays unread.
     */
    private static void onClickContainerApp(final Context context,
                                            final Feed feed,
                                            final String errorTipMsg) {
        if (!TextUtils.isEmpty(feed.detailUrl)) {
            feed.isRead = true;
            Bundle bundle = new Bundle();
            bundle.putLong("feedId", feed.feedId);
            Nav.from(context).withExtras(bundle).toUri(feed.detailUrl);

        } else {
            if (feed.feedId > 0) {
                feed.isRead = true;
                NavHelper.navNewsDetail(context, String.valueOf(feed.feedId));
            } else {
                BaseUtil.showShortToast(context, errorTipMsg);
            }
        }
    }

    /**
     * Bundle mode has no id-only fallback: an empty detailUrl always shows the tip. A non-empty
     * one is only a gate, since go2WebDetail may replace it with the rebuilt address when
     * openWithTBC is false.
     */
    private static void onClickContainerBundle(final Context context,
                                               final Feed feed,
                                               final String errorTipMsg) {
        if (!TextUtils.isEmpty(feed.detailUrl)) {
            feed.isRead = true;
            go2WebDetail(context, feed);
        } else {
            BaseUtil.showShortToast(context, errorTipMsg);
        }
    }

    public static boolean isFeedSubscribed(Feed feed) {
        boolean result = false;
        if (feed != null && feed.bizSource != null) {
            result = feed.bizSource.subScribed;
        }
        return result;
    }

    public static boolean isMagazineSubscribed(Feed feed) {
        boolean result = false;
        if (feed != null && feed.interact != null) {
            result = feed.interact.subScribed;
        }
        return result;
    }

    /**
     * magazineTermNum is a string; a null or non-numeric value makes Integer.parseInt throw, which
     * is caught and leaves the result at 0.
     */
    public static int getFeedTermNum(Feed feed) {
        int result = 0;
        if (feed != null && feed.extendInfo != null) {
            try {
                result = Integer.parseInt(feed.extendInfo.magazineTermNum);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean getFeedCanFeedBack(Feed feed) {
        boolean bRet = false;
        if (feed != null) {
            bRet = feed.canFeedBack;
        }
        return bRet;
    }

    public static List<FeedBackItem> getFeedFeedBackList(Feed feed) {
        List<FeedBackItem> pRet = null;
        if (feed != null) {
            pRet = feed.feedBackList;
        }
        return pRet;
    }

    public static long getBizSourceSubscribeNum(Feed feed) {
        long result = 0;
        if (feed != null && feed.bizSource != null) {
            result = feed.bizSource.subScribeCount;
        }
        return result;
    }

    /**
     * Title of the first vote topic, or "" when the vote has fewer than one topic; it feeds the
     * vote share template.
     */
    public static String getLeftTitle(Feed feed) {
        String result = "";
        if (feed != null && feed.vote != null && feed.vote.topics != null && feed.vote.topics.size() >= 1) {
            result = feed.vote.topics.get(0).title;
        }
        return result;
    }

    /**
     * Title of the second vote topic, or "" when fewer than two exist.
     */
    public static String getRightTitle(Feed feed) {
        String result = "";
        if (feed != null && feed.vote != null && feed.vote.topics != null && feed.vote.topics.size() >= 2) {
            result = feed.vote.topics.get(1).title;
        }
        return result;
    }

    /**
     * Returns null for container types other than the two handled ones.
     */
    public static String getShareTemplateConfig(Feed feed, Context context) {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = getAppShareTemplateConfig(feed, context);
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = getBundleShareTemplateConfig(feed, context);
                break;
        }
        return strRet;
    }

    /**
     * Chooses a long-picture template by feed.form. Only the issue form adds the magazine name,
     * only the vote form uses a fixed banner image plus both topic titles in place of
     * feed.imageUrl, and only the default form needs the Context. A null feed throws when its form
     * is read.
     */
    private static String getAppShareTemplateConfig(Feed feed, Context context) {
        String strRet;
        switch (feed.form) {
            case Feed.TYPE_ISSUE:
                strRet = IssueTemplateConfig.getIssueConfigJsonStr(feed.title,
                                                                   feed.description,
                                                                   feed.imageUrl,
                                                                   getMagazineName(feed));
                break;
            case Feed.TYPE_SPECIAL_TOPIC:
                strRet = TopicTemplateConfig.getTopicConfigJsonStr(feed.title,
                                                                   feed.description,
                                                                   feed.imageUrl);
                break;
            case Feed.TYPE_TOPICS:
                strRet
                        = VoteTemplateConfig.getVoteConfigJsonStr(feed.title,
                                                                  feed.description,
                                                                  "https://gw.alicdn.com/tps/TB1CjmwOpXXXXXSaFXXXXXXXXXX-702-110.png",
                                                                  getLeftTitle(feed),
                                                                  getRightTitle(feed));
                break;
            case Feed.TYPE_ASK:
                strRet = AskTemplateConfig.getAskConfigJsonStr(feed.title,
                                                               feed.description,
                                                               feed.imageUrl);
                break;
            case Feed.TYPE_VIDEO:
                strRet = VideoTemplateConfig.getVideoConfigJsonStr(feed.title,
                                                                   feed.description,
                                                                   feed.imageUrl);
                break;
            default:
                strRet = FeedTemplateConfig.getFeedConfigJsonStr(context,
                                                                 feed.title,
                                                                 feed.description,
                                                                 feed.imageUrl);
                break;
        }
        return strRet;
    }

    /**
     * Lays out a 750-unit-wide card: a 700x450 text block holding the description, with left 25
     * and no top set, and under it a 700x490 image at top 450. Left 25 plus width 700 leaves a
     * matching 25 margin on the right. The config object is serialized to a string through
     * BaseUtil.objectToString.
     */
    private static String getBundleShareTemplateConfig(Feed feed, Context context) {
        AppShareQRConfig qrConfig = new AppShareQRConfig();
        qrConfig.setBaseWidth(750);
        AppQRTemplateText textTemplate = new AppQRTemplateText();
        textTemplate.setType("text");
        textTemplate.setLeft(25);
        textTemplate.setWidth(700);
        textTemplate.setHeight(450);
        textTemplate.setContent(feed.description);
        textTemplate.setColor("#051b28");
        textTemplate.setSize("big");
        qrConfig.addTemplate(textTemplate);

        AppQRTemplateImage imgTemplate = new AppQRTemplateImage();
        imgTemplate.setType("image");
        imgTemplate.setLeft(25);
        imgTemplate.setTop(450);
        imgTemplate.setWidth(700);
        imgTemplate.setHeight(490);
        imgTemplate.setUrl(feed.imageUrl);

        qrConfig.addTemplate(imgTemplate);

        return BaseUtil.objectToString(qrConfig);
    }

    /**
     * Silently does nothing when either argument is null or the built address is empty. feedId
     * also travels as a Bundle extra, not only inside the address.
     */
    public static void go2WebDetail(Context context, Feed feed) {
        if (feed != null && context != null) {

            Bundle bundle = new Bundle();
            bundle.putLong("feedId", feed.feedId);
            String url = FeedUtil.makeNewDetailUrl(feed);
            if (!TextUtils.isEmpty(url)) {
                Nav.from(context).withExtras(bundle).toUri(url);
            }
        }
    }

    /**
     * Fixed arguments: target type 5, sub type 0, accountId -1, and the keyboard shown. Feeds
     * whose id is not positive, including the -1 from a null feed, open nothing.
     */
    public static void go2CommentDetail(Context context, Feed feed) {
        if (context != null && feed != null) {
            long targetId = getFeedId(feed);
            if (targetId > 0) {
                go2CommentDetail(context, 5,
                                 0, targetId,
                                 -1, true);
            }
        }
    }

    /**
     * Builds the comment-list address with all five values as query parameters; the boolean is
     * encoded as "1" or "0". A null context makes the call a no-op.
     */
    public static void go2CommentDetail(final Context context,
                                        int targetType,
                                        int subType,
                                        long targetId,
                                        long accountId,
                                        boolean bShowKeyboard) {

        if (context != null) {

            Uri uri = Uri
                    .parse("http://h5.m.taobao.com/weapp/commentList.htm").buildUpon()
                    .appendQueryParameter("targetType",
                                          BaseUtil.integerToString(targetType))
                    .appendQueryParameter("subType",
                                          BaseUtil.integerToString(subType))
                    .appendQueryParameter("targetId",
                                          BaseUtil.longToString(targetId))
                    .appendQueryParameter("accountId",
                                          BaseUtil.longToString(accountId))
                    .appendQueryParameter("isShowKeyboard"
                            , bShowKeyboard ? "1" : "0")
                    .build();

            Nav.from(context).toUri(uri);
        }
    }
}
