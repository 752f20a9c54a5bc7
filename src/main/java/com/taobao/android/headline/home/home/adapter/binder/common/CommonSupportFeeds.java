/*
 * Declares the catalogue of feed forms. Each constant pairs a numeric form id with a display name
 * and, for most of them, the binder class that draws it. getSupportFeeds returns the subset handed
 * to the base class, in its own order rather than by id. Of the forms built without a binder
 * class, only one is included in that list.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import com.taobao.android.headline.home.home.adapter.AbstractSupportFeeds;
import com.taobao.android.headline.home.home.adapter.FeedForm;

/**
 * Maps each numeric feed form to a display name and, where one exists, the binder class that
 * renders it.
 */
public class CommonSupportFeeds extends AbstractSupportFeeds {


    /**
     * 普通banner
     */
    public final static FeedForm Banner = new FeedForm(1, "Banner", BannerFeedBinder.class);

    /**
     * 图文
     */
    public final static FeedForm Graphic = new FeedForm(2, "图文", GraphicFeedBinder.class);

    /**
     * 三图并列
     */
    public final static FeedForm ThreePic = new FeedForm(3, "三图并列", ThreePicFeedBinder.class);

    /**
     * 专题
     */
    public final static FeedForm SpecialTopic = new FeedForm(9, "专题", SpecialTopicFeedBinder.class);

    /**
     * 视频
     */
    public final static FeedForm Video = new FeedForm(14, "视频", VideoFeedBinder.class);

    /**
     * 图片
     */
    public final static FeedForm Image = new FeedForm(20, "图片", CityImageBinder.class);

    /**
     * 投票
     */
    public final static FeedForm Vote = new FeedForm(21, "投票", VoteFeedBinder.class);

    /**
     * 账号流
     */
    public final static FeedForm Account = new FeedForm(23, "账号流", AccountBinder.class);

    /**
     * 话题
     */
    public final static FeedForm Topics = new FeedForm(24, "话题", TopicsOfTodayFeedBinder.class);

    /**
     * 5分钟
     */
    public final static FeedForm FiveMinutes = new FeedForm(25, "5分钟", FiveMinutesBinder.class);


    /**
     * 我的订阅
     */
    public final static FeedForm MySubscribe = new FeedForm(28, "我的订阅", MySubscribeBinder.class);

    /**
     * 一大图一描述
     */
    public final static FeedForm OnePicWithDesc = new FeedForm(22, "一大图一描述", SpecialTopicFeedBinder.class);

    /**
     * 问答
     */
    public final static FeedForm Ask = new FeedForm(31, "问答", AskFeedBinder.class);

    /**
     * feed 隔断
     */
    public final static FeedForm RefreshLine = new FeedForm(27, "隔断", RefreshLineBinder.class);

    /**
     * 双11
     */
    public final static FeedForm Double11 = new FeedForm(32, "双11", Double11Binder.class);

    /**
     * 专刊
     */
    public final static FeedForm Issue = new FeedForm(29, "专刊集合", SpecialIssueBinder.class);

    /**
     * 文本
     */
    public final static FeedForm Text = new FeedForm(18, "文字", TextBinder.class);

    /**
     * 推荐卡片
     */
    public final static FeedForm Card = new FeedForm(17, "推荐卡片", SubscriptionCardBinder.class);


    /**
     * 我的订阅卡片
     */
    public final static FeedForm MySubscribeCard = new FeedForm(35, "我的订阅卡片",MySubscriptionCardBinder.class);


    /**
     * ***********************************其他 ***************************************************
     */

    public final static FeedForm DateDesc = new FeedForm(7, "日期描述(自动)");
    /**
     * These forms, like DateDesc above, use the two-argument constructor, so no binder class is
     * attached. None of them appear in getSupportFeeds.
     */
    public final static FeedForm WeekHot = new FeedForm(8, "本周热门");
    public final static FeedForm OneBigPicWithThreeSmallPic = new FeedForm(10, "1大图+3小图");
    public final static FeedForm OneBigPic = new FeedForm(11, "1大图");
    public final static FeedForm BannerSrcIcon = new FeedForm(12, "Banner(来源icon)");
    public final static FeedForm BigPicSqure = new FeedForm(13, "方形大图");
    public final static FeedForm CountDown = new FeedForm(15, "倒计时");
    public final static FeedForm LiveShow = new FeedForm(16, "专栏直播");

    /**
     * Unlike the other forms without a binder, ArticleEveryDay is included in getSupportFeeds.
     */
    public final static FeedForm ArticleEveryDay = new FeedForm(26, "每日一文");


    /**
     * Builds a new array on every call, so a caller that changes the returned array does not
     * affect later results.
     */
    @Override
    public FeedForm[] getSupportFeeds() {
        // The 20 entries are the 19 forms that name a binder plus ArticleEveryDay. The order is
        // not by id: Video (14) comes before SpecialTopic (9). SpecialTopic and OnePicWithDesc
        // (22) both map to SpecialTopicFeedBinder, so one binder class can serve more than one
        // form.
        return new FeedForm[]{
                Banner,
                Graphic,
                ThreePic,
                Video,
                SpecialTopic,
                Topics,
                FiveMinutes,
                Vote,
                Image,
                Account,
                ArticleEveryDay,
                MySubscribe,
                OnePicWithDesc,
                Ask,
                RefreshLine,
                Double11,
                Issue,
                Text,
                Card,
                MySubscribeCard
        };
    }
}
