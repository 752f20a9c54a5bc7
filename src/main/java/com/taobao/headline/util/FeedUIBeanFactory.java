/*
 * Maps a Feed to the list item bean that renders it, chosen by the feed's numeric form code; each
 * case wraps the same Feed in a different AFeedUIBean subclass. Form 1 and unknown codes choose a
 * layout from whether the item picture list has entries.
 */
package com.taobao.headline.util;

import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.ui.uibean.AFeedUIBean;
import com.taobao.headline.ui.uibean.BannerTextItem;
import com.taobao.headline.ui.uibean.BigImageItem;
import com.taobao.headline.ui.uibean.ButtonItem;
import com.taobao.headline.ui.uibean.CountDownItem;
import com.taobao.headline.ui.uibean.DateTimeItem;
import com.taobao.headline.ui.uibean.ImageItem;
import com.taobao.headline.ui.uibean.LiveRoomItem;
import com.taobao.headline.ui.uibean.OneImageItem;
import com.taobao.headline.ui.uibean.OneThreeImagesItem;
import com.taobao.headline.ui.uibean.SubscriptionItem;
import com.taobao.headline.ui.uibean.TextImageItem;
import com.taobao.headline.ui.uibean.TextItem;
import com.taobao.headline.ui.uibean.ThreeImageItem;
import com.taobao.headline.ui.uibean.TopicItem;
import com.taobao.headline.ui.uibean.VideoItem;
import com.taobao.headline.ui.uibean.VoteItem;
import com.taobao.headline.ui.uibean.WeekHotItem;

/**
 * UI Bean工厂
 *
 */

public final class FeedUIBeanFactory {

    public static AFeedUIBean convertToUIBean(Feed feed) {
        AFeedUIBean bean;

        // feed must not be null since form is read directly; codes 4, 5, 6 and 12 have no case and
        // go to the default.
        switch (feed.form) {
            case 1:
                // No item pictures, null or empty, gives a one-image item; any pictures give a
                // three-image item.
                if (NetworkUtils.isEmpty(feed.itemPicList)) {
                    bean = new OneImageItem(feed);
                } else {
                    bean = new ThreeImageItem(feed);
                }
                break;

            case 2:
                bean = new TextImageItem(feed);
                break;

            case 3:
                bean = new ThreeImageItem(feed);
                break;

            case 7:
                bean = new DateTimeItem(feed);
                break;

            case 8:
                bean = new WeekHotItem(feed);
                break;

            case 9:
                bean = new TopicItem(feed);
                break;

            case 10:
                bean = new OneThreeImagesItem(feed);
                break;

            // Forms 11 and 13 share the big-image layout.
            case 11:
            case 13:
                bean = new BigImageItem(feed);
                break;

            case 14:
                bean = new VideoItem(feed);
                break;

            case 15:
                bean = new CountDownItem(feed);
                break;

            case 16:
                bean = new LiveRoomItem(feed);
                break;

            case 17:
                bean = new SubscriptionItem(feed);
                break;

            case 18:
                bean = new TextItem(feed);
                break;

            case 19:
                bean = new ButtonItem(feed);
                break;

            case 20:
                bean = new ImageItem(feed);
                break;

            case 21:
                bean = new VoteItem(feed);
                break;

            case 22:
                bean = new BannerTextItem(feed);
                break;

            default:
                // Unknown forms, e.g. 30 with an empty picture list, become a text-image item;
                // with any pictures they become a three-image item.
                if (NetworkUtils.isEmpty(feed.itemPicList)) {
                    bean = new TextImageItem(feed);
                } else {
                    bean = new ThreeImageItem(feed);
                }
                break;
        }
        return bean;
    }
}
