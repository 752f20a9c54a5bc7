/*
 * Holds the string names passed to the tracking calls: page names, parameter names and control
 * names. Each group is a nested interface whose fields are implicitly public static final
 * constants.
 */
package com.taobao.headline.usertrack;

public final class TrackConstants {

    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private TrackConstants() { }

    public interface PageName {
        String FocusPage = "Page_Focus";
        /**
         * Same value as the page name literal TBSUserTracker uses when committing exposure events.
         */
        String HomePage = "Page_Headline";
        String MyProfile = "Page_My";
        String PageAllKeyWord = "Page_AllKeyWord";
        /**
         * Used by PersonalSettingActivity for its page name and as the page of its Logout click.
         */
        String ProfileSetting = "MySetup";
        String DetailPage = "HeadlineDetail";
        String Footprint = "Page_MyFootprint";
        String ArticleOfToday = "Page_DailyFeed";
        String PageTimeLine = "Page_TimeLine";
        String Setting = "Page_Set";
    }

    /**
     * Keys for key=value parameter strings; Date is the same key as the "date=" string built in
     * PersonalSettingActivity.
     */
    public interface ParaName {
        String Mode = "mode";
        String TabId = "tab_id";
        String SubTabId = "tab2_id";
        String SourceId = "source_id";
        String DeclareId = "declare_id";
        String State = "state";
        String Date = "date";
        String BackTodayDate = "showdate";
        String FeedId = "feed_id";
    }

    public interface ControlName {
        String SubTab = "Tab2";
        String MainTab = "Tab";
        String PullDown = "PullDown";
        String FiveMinTurnPage = "PageTurn";


        String ClearCache = "ClearCache";
        String ClickTab = "ClickTab";

        String Share = "Share";
        String Video = "Video";

        String Feed = "Feed";
        String RateHeadline = "RateToutiao";// 评价头条
        String AboutHeadline = "AboutToutiao";// 关于头条

        String ExposureAccount = "ShowSource";
        String ExposureFeed = "ShowFeed";

        String MoreAccount = "MoreAccount";
        String MessageBox = "MyNews";
        String Account = "Account";
        String MyCenter = "MyCenter";
        String Footprint = "MyFootprint";
        String Favorite = "MyFavorite";
        String Order = "Order";
        String Source = "Source";
        String Declare = "Declare";
        String FeedBack = "FeedBack";
        String SetUp = "SetUp";
        String Subscribe = "AccountBtn";

        String BackToday = "BackToday";
        String FootDate = "FootDate";
        String Slide = "Slide";
        String PanelDown = "PanelDown";
        /**
         * Same text as the literal "Logout" that PersonalSettingActivity passes to clickButton.
         */
        String Logout = "Logout";
        String DeleteTab = "DeleteTab";
        String DrawerShowDaily = "ShowDailyFeed";
        String Splash = "Splash";
    }
}
