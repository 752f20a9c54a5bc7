package com.taobao.android.headline.common.usertrack;

/**
 * UT 埋点常量类
 * 
 */
public final class TrackConstants {

	/**
	 * Constant holder only; never instantiated.
	 */
	private TrackConstants() {
	}

	/**
	 * Interface fields are implicitly public static final, so these strings can be used as
	 * compile-time constants.
	 */
	public interface PageName {
		/**详情页*/
		String DetailPage = "Page_HeadlineDetail";

		/**淘头条首页*/
		String HomePage = "Page_Headline";
		
		/**淘头条全部关注页*/
		String AllKeyWordPage = "Page_AllKeyWord";
		
		/**我的页面*/
		String MyPage = "Page_My";

		/**设置界面*/
		String SetPage = "Page_Set";
		
		/**我的设置*/
		String MySetPage = "Page_MySetup";
		
		/**标签页*/
		String FocusPage = "Page_Focus";
		
		/**时间轴*/
		String PageTimeLine = "Page_TimeLine";
		
		/**我的足迹*/
		String Footprint = "Page_MyFootprint";
		
	}

	/**
	 * Control names sent with click events. FocusAllPage reuses the same string as
	 * PageName.AllKeyWordPage, so both are reported as "Page_AllKeyWord".
	 */
	public interface ControlName {
		/**淘头条首页tab标签点击*/
		String MainTab = "Tab";

		/**账号界面*/
		String Account = "Account";

		/**用户反馈*/
		String FeedBack = "FeedBack";
		
		/**资讯内容点击*/
		String Feed = "Feed";
		
		/**转到今日*/
		String BackToday = "BackToday";
		
		/**资讯文章分享至微信、微博*/
		String Share = "Share";
		
		/**资讯视频播放*/
		String Video = "Video";
		
		/**点击清除缓存按钮*/
		String ClearCache = "ClearCache";
		
		/**关注页关注*/
		String Favorite = "MyFavorite";
		
		/**淘头条首页关注按钮*/
		String FocusAllPage = "Page_AllKeyWord";
		
		/**右滑展示每天核心文章的点击*/
		String DrawerShowDaily = "ShowDailyFeed";
		
		/**点击时间轴界面底部订阅按钮*/
		String Subscribe = "AccountBtn";
		
		/**点击时间轴文章来源*/
		String ExposureAccount = "ShowSource";
		
		/**点击时间轴文章*/
		String ExposureFeed = "ShowFeed";
		
		/**二级Tab点击*/
		String SubTab = "Tab2";
		
		/**订阅的公众号，排序调整*/
		String Order = "Order";
		
		/**时间轴底部切换日期*/
		String FootDate = "FootDate";
		
		/**下拉刷新操作*/
		String PullDown = "PullDown";
		
		/**我的足迹删除*/
		String Footprint = "MyFootprint";
		
		/**五分钟翻页数*/
		String FiveMinTurnPage = "PageTurn";
		
		/**消息盒子*/
		String MessageBox = "MyNews";
		
		/**关注页点击更多账号*/
		String MoreAccount = "MoreAccount";
		
		/**我的页面*/
		String MyCenter = "MyCenter";
		
		/**关注页点击-热门标签*/
		String Declare = "Declare";
		
		/**开机界面UT*/
		String Splash = "Splash";
		
		/**注销用户*/
		String Logout = "Logout";
		
		/**拖拽标签panelDown*/
		String PanelDown = "PanelDown";
		
		/**对我的足迹的单天删除*/
		String DeleteTab = "DeleteTab";
		
		
		/**关于淘资讯*/
		String AboutHeadline = "AboutToutiao";
		
		/**五分钟拖拽标签*/
		String Slide = "Slide";
		
		/**五分钟评价淘资讯*/
		String RateHeadline = "RateToutiao";
		
		/**资讯来源*/
		String Source = "Source";
		
		String SetUp = "SetUp";
	
	}

	/**
	 * Event ids are passed as strings, not numbers.
	 */
	public interface EventId {
		/**五分钟EventId*/
		String EventId2101 = "2101";
		
		/**淘头条首页EventId*/
		String EventId2001 = "2001";
		
		String EventId19999 = "19999";
		
	}

	/**
	 * Parameter keys are case-sensitive and mix styles ("KeyWord_id", "Date", "tab2_id"), so use
	 * these constants rather than retyping the keys.
	 */
	public interface ParaName {
		/**来源*/
		String SourceId = "source_id";
		
		/**tabid*/
		String TabId = "tab_id";
		
		/**修改模式，1：修改默认显示资讯模式,2：修改全部资讯状态,
		3：打开标签时选择默认，4：取消默认*/
		String Mode = "mode";
		
		/**改变状态前的状态*/
		String State = "state";
		
		/**咨询id*/
		String FeedId = "feed_id";
		
		/**杂志id*/
		String MagazineId = "magazine_id";
		
		/**关键字id*/
		String KeyWordId = "KeyWord_id";
		
		/**期数*/
		String TermId = "term_id";
		
		/**tab2标识*/
		String SubTabId = "tab2_id";
		
		/**今日时间轴的日期*/
		String Date = "Date";
		
		/**位置信息*/
		String LocationId = "location_id";
		
		/**返回今日日期yyyymmdd*/
		String BackTodayDate = "showdate";
		
		/**宣言包id*/
		String DeclareId = "declare_id";
		
		/**时间轴期号*/
		String NumberId = "no_id";
		
		/**订阅图片url*/
		String ImageUrl = "imgurl";
		
		/**资讯位置*/
		String PositionId = "position_id";
	}

}
