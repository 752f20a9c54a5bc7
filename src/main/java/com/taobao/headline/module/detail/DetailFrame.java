/*
 * Hosts the feed detail screen. On creation it reads a feed and its column, topic, source,
 * sub-menu and native flag from the launching intent, using extras or else the query parameters of
 * the intent's data URI. It then opens DetailPage with those values in a bundle. A malformed deep
 * link finishes the activity. onResume and onPause report page appear and disappear to UTAnalytics
 * and tag the page with the feed id.
 */
package com.taobao.headline.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.taobao.headline.AFrame;
import com.taobao.headline.R;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.exception.HeadLineExceptionPage;
import com.taobao.headline.module.list.favor.FavorFrame;
import com.ut.mini.UTAnalytics;
import com.ut.mini.e;

import java.util.HashMap;
import java.util.Map;

public class DetailFrame extends AFrame {

	/**
	 * feed
	 */
	public static final String KEY_FEED = "key_feed";
	/**
	 * biz_source_id
	 */
	public static final String KEY_BIZ_SOURCE_ID = "key_biz_source_id";
	/**
	 * 板块id
	 */
	public static final String KEY_COLUMN_ID = "key_column_id";
	public static final String KEY_SUB_MENU = "key_sub_menu";
    public static final String KEY_SPECIAL_TOPIC_ID = "key_special_topic_id";
    public static final String KEY_FROM_NATIVE = "key_from_native";
	public static final String KEY_PUBLISH_ID = "key_publish_id";

	/**
	 * Page selectors for showPage; onCreate uses only PAGE_DETAIL.
	 */
	public static final int PAGE_DETAIL = 0;
	public static final int PAGE_MYFAVOUR = 1;
	public static final int PAGE_ERROR = 2;
	/**
	 * 业务来源id
	 */
	private Long bizSourceId = 0L;
	/**
	 * 板块id
	 */
	private Long columnId = 0L;
    private Long specialTopicId = 0L;
    private Boolean fromNative = false;

	private Feed feed;
	private String subMenu;
	
	/**
	 * Puts the page name into an inner bundle and stores that bundle under the ZSUserHelper key of
	 * an outer bundle.
	 */
	public Bundle pageUserInfo() {
		Bundle args = new Bundle();
		Bundle page = new Bundle();
		args.putString("pageName", "n_toutiao_detail");
		page.putBundle("ZSUserHelper", args);
		return page;
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.setTheme(R.style.Headline_Theme_HasBackgroundAndNoTitle);
		super.onCreate(icicle);
		setContentView(R.layout.headline_frame_main);
		// If parsing throws, showPage is skipped and the frame shows no page.
		try {
			parseIntent();
		} catch(Exception e) {
			return;
		}
		showPage(PAGE_DETAIL);
	}

	private void parseIntent() {
		Intent intent = getIntent();
		// Bundle.getLong and getBoolean return 0 and false for missing keys, so an absent extra
		// resets the field to that value.
		if(intent.getExtras() != null) {
			columnId = intent.getExtras().getLong(KEY_COLUMN_ID);
			subMenu = intent.getExtras().getString(KEY_SUB_MENU);
			specialTopicId = intent.getExtras().getLong(KEY_SPECIAL_TOPIC_ID);
            fromNative = intent.getExtras().getBoolean(KEY_FROM_NATIVE);
		}
		feed = (Feed) intent.getSerializableExtra(KEY_FEED);
		
		// Without a serialized feed the frame falls back to the data URI. A blank Feed is created
		// first, so feed is non-null even on the paths that call finish.
		if(feed == null) {
			feed = new Feed();
			if(intent.getData() == null) {
				finish();
			} else {
				// Example: a URI with feedId=42&columnId=7 sets the feed id to 42 and columnId to
				// 7, while specialTopicId and bizSourceId keep their values from the extras or 0.
				String feedId = intent.getData().getQueryParameter("feedId");
				String specialTopicID = intent.getData().getQueryParameter("specialTopicId");
				String bizSourceID = intent.getData().getQueryParameter("bizSourceId");
				String columnID = intent.getData().getQueryParameter("columnId");
				String subMenuStr = intent.getData().getQueryParameter("subMenu");
				if(!TextUtils.isEmpty(feedId)) {
					long id;
					try {
						// A feedId that is not a valid long, such as "abc", finishes the activity
						// and stops parsing.
						id = Long.parseLong(feedId);
					} catch(Exception e) {
						finish();
						return;
					}
					feed.setFeedId(id);
					// Each optional id replaces its field only when the parameter is present; a
					// malformed value also finishes the activity.
					if(!TextUtils.isEmpty(specialTopicID)) {
						try {
							long value = Long.parseLong(specialTopicID);
							specialTopicId = value;
						} catch(Exception e) {
							finish();
							return;
						}
					}
					if(!TextUtils.isEmpty(bizSourceID)) {
						try {
							long value = Long.parseLong(bizSourceID);
							bizSourceId = value;
						} catch(Exception e) {
							finish();
							return;
						}
					}
					if(!TextUtils.isEmpty(columnID)) {
						try {
							long value = Long.parseLong(columnID);
							columnId = value;
						} catch(Exception e) {
							finish();
							return;
						}
					}
					// The URI value replaces any sub-menu from the extras, and it is null when the
					// parameter is absent.
					subMenu = subMenuStr;
				} else {
					finish();
					return;
				}
			}
		}
	}
	
	private void showPage(int page) {
		switch (page) {
		case PAGE_DETAIL: {
			// 打开话题详情页
			Bundle args = new Bundle();
			// Every parsed value is passed on; the boxed Long fields unbox safely because each
			// starts at 0 or is set from a primitive.
			args.putSerializable(KEY_FEED, feed);
			args.putLong(KEY_BIZ_SOURCE_ID, bizSourceId);
			args.putLong(KEY_COLUMN_ID, columnId);
			args.putString(KEY_SUB_MENU, subMenu);
			args.putLong(KEY_SPECIAL_TOPIC_ID, specialTopicId);
			args.putBoolean(KEY_FROM_NATIVE, fromNative);
			openPage(DetailPage.class, args, null, false);
			break;
		}
		case PAGE_MYFAVOUR:{
			// Goes to the favourites screen through FavorFrame instead of opening a page in this
			// frame's container.
			FavorFrame.forward(getActivity());
			break;
		}
		case PAGE_ERROR:
			openPage(HeadLineExceptionPage.class, null, Boolean.valueOf(false));
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		UTAnalytics.getInstance().getDefaultTracker().pageAppear(DetailFrame.class, "Page_HeadlineDetail");
	}

 	@Override
	protected void onPause() {
		super.onPause();
		e tracker = UTAnalytics.getInstance().getDefaultTracker();
		Map<String, String> updateValues = new HashMap<String, String>();
		// A null name is replaced with an empty string before the analytics update.
		if(feed.getName() == null){
			feed.setName("");
		}
 		// The feed id is set as a page property before the disappear event is reported.
 		updateValues.put("feed_id", ""+feed.getFeedId());
		tracker.updatePageProperties(DetailFrame.class, updateValues);
		tracker.pageDisAppear(DetailFrame.class);
	}
 	
 	@Override
 	public int getContainerId() {
 		// The view id of the page container in the layout set in onCreate.
 		return R.id.fl_page_container;
 	}
	
	/**
	 * 设置feed名称
	 * @param fedName fedName
	 */
	public void setFeedName(String fedName) {
		// The call is ignored when no feed is set, for example before onCreate has parsed the
		// intent.
		if(feed != null) {
			feed.setName(fedName);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
}
