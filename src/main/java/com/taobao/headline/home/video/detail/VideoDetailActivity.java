/*
 * Shows one video feed's detail page: a thumbnail with a play button that attaches a player, the
 * feed's title and source with a subscribe button, four reaction counters in a list header,
 * recommended feeds below, and a social bar at the bottom. onCreate reads the feed id and video
 * URL from the intent, builds the views, requests the details and wires the listeners. The detail
 * response fills videoFeed, which then drives updateUI, the recommendation request and the social
 * bar target. Clicking a recommendation swaps videoFeed in place and repeats that refresh instead
 * of opening a new page. The reaction toggles share typeShowFavor and isShowingFavor so that only
 * one reaction request runs at a time.
 */
package com.taobao.headline.home.video.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anynetwork.annotation.ANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.headline.socialbar.HeadlineSocialBar;
import com.taobao.android.headline.socialbar.HeadlineSocialBarParam;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.socialbar.SocialBar;
import com.taobao.headline.R;
import com.taobao.headline.home.video.data.IVideoService;
import com.taobao.headline.home.video.resp.ShowFavorResp;
import com.taobao.headline.home.video.resp.SubscribeBizResp;
import com.taobao.headline.home.video.resp.VideoRecommendResp;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.mtop.ApiService;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.widget.player.RichVideoView;
import com.taobao.leopard.activity.BaseActivity;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

public class VideoDetailActivity extends BaseActivity
{
	public static final String TAG = VideoDetailActivity.class.getSimpleName();

	/**
	 * Created lazily by ApiService.create wherever it is first needed; onDestroy hands it to
	 * ApiService.cancel.
	 */
	private IVideoService videoService;
	/**
	 * Starts with no data and receives the recommendation list through resetData.
	 */
	private VideoAdapter mAdapter;

	private RelativeLayout main;
	private ImageView ivBack;
	private ImageView imagePlay;
	private SimpleDraweeView sdvVideoThumb;

	private TextView tvTitle;
	private SimpleDraweeView sdvBizIcon;
	private TextView tvBizSource;
	private TextView tvVideoUploadTime;
	private ImageView ivSubscribe;

	private ListView mRecommendView;
	private ViewGroup bottomBar;
	private HeadlineSocialBar mSocialBar;

	/**
	 * Inflated by initHeader and added as the list's header, so it scrolls with the
	 * recommendations.
	 */
	private View mHeaderView;
	/**
	 * The four reaction groups below map to the favorType codes: Like is 1, What is 2, Read is 3,
	 * Study is 4.
	 */
	private LinearLayout mReplyLikeContainer;
	private TextView tvLabelLike;
	private TextView tvReplyLike;
	private ImageView ivAnimLike;

	private LinearLayout mReplyWhatContainer;
	private TextView tvLabelWhat;
	private TextView tvReplyWhat;
	private ImageView ivAnimWhat;

	private LinearLayout mReplyReadContainer;
	private TextView tvLabelRead;
	private TextView tvReplyRead;
	private ImageView ivAnimRead;

	private LinearLayout mReplyStudyContainer;
	private TextView tvLabelStudy;
	private TextView tvReplyStudy;
	private ImageView ivAnimStudy;

	/**
	 * The player is added here, and this container is handed back to the player when it leaves
	 * full screen.
	 */
	private FrameLayout videoBody;
	/**
	 * Null whenever no player is attached; attachVideoView creates it and releaseVideo clears it.
	 */
	private RichVideoView mVideoView;

	/**
	 * Taken from the intent; a value of 0 makes onCreate throw.
	 */
	private long feedId;
	/**
	 * Replaced by the clicked item's URL when a recommendation is chosen; startVideo plays
	 * whatever it holds.
	 */
	private String videoUrl;
	private String thumbUrl;
	private List<Feed> mRecommendData;
	/**
	 * Null until the detail request succeeds, and replaced when a recommendation is clicked; the
	 * reaction rows act only once checkFavorAccess finds it loaded.
	 */
	private Feed videoFeed;
	/**
	 * Reaction type 1 to 4 of the request in flight, or 0 when idle; actualAnim and the response
	 * handlers read it.
	 */
	private long typeShowFavor;
	/**
	 * True while a show or delete reaction request is pending; every callback path resets it to
	 * false.
	 */
	private boolean isShowingFavor;
	/**
	 * Kept so onDestroy can unregister the same instance.
	 */
	private BroadcastReceiver mLoginReceiver;


	/**
	 * Only logs the new orientation; no layout is rebuilt here.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
		Log.e(TAG, "newOrientation: " + orientation);
	}


	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (null != intent)
		{
			// A missing extra yields 0, which the check below rejects.
			feedId = intent.getLongExtra("video_feed_id", 0);
			videoUrl = intent.getStringExtra("video_url");
			thumbUrl = intent.getStringExtra("thumb_url");
		}

		// Either a zero id or an empty video URL aborts creation with an exception, since nothing
		// on the page can load without them.
		if ((feedId == 0) || TextUtils.isEmpty(videoUrl))
		{
			throw new IllegalArgumentException("can not find video feed id");
		}

		// initView must run before initData, which uses the found views; initData inflates the
		// header whose reaction rows initListener then binds.
		setContentView(R.layout.activity_video_detail);
		initView();
		initData();
		initListener();
		//释放当前手淘视频声音
		ViewBinderHelper.releaseVideo();
		// Tags this screen for the click events logged under the same page name.
		TBSUserTracker.updatePageName(this, "HeadlineDetail");
	}


	/**
	 * Finds only page-level views; the reaction views live in the header layout and are found in
	 * initHeader.
	 */
	private void initView()
	{
		main = (RelativeLayout) findViewById(R.id.ll_video_main);
		videoBody = (FrameLayout) findViewById(R.id.fl_video_body);

		//back
		ivBack = (ImageView) findViewById(R.id.iv_back);

		//video play
		imagePlay = (ImageView) findViewById(R.id.iv_video_play);
		sdvVideoThumb = (SimpleDraweeView) findViewById(R.id.sdv_video_thumb);

		//video detail
		tvTitle = (TextView) findViewById(R.id.tv_feed_title);
		sdvBizIcon = (SimpleDraweeView) findViewById(R.id.sdv_feed_biz_icon);
		tvBizSource = (TextView) findViewById(R.id.tv_feed_biz_source);
		tvVideoUploadTime = (TextView) findViewById(R.id.tv_feed_latest_update_time);
		ivSubscribe = (ImageView) findViewById(R.id.tv_subscribe);

		mRecommendView = (ListView) findViewById(R.id.lv_video_detail);
		bottomBar = (ViewGroup) findViewById(R.id.fl_social_bar);
	}


	/**
	 * Inflates with the list as parent only for layout params (attach is false); addHeaderView
	 * below attaches it, and initData calls this before setAdapter.
	 */
	private void initHeader()
	{
		mHeaderView = LayoutInflater.from(this)
			.inflate(R.layout.item_video_detail_head, mRecommendView, false);

		mReplyLikeContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_like_container);
		mReplyWhatContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_angry_container);
		mReplyReadContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_gotcha_container);
		mReplyStudyContainer = (LinearLayout) mHeaderView
			.findViewById(R.id.ll_reply_good_container);

		tvLabelLike = (TextView) mHeaderView.findViewById(R.id.tv_label_like);
		tvLabelWhat = (TextView) mHeaderView.findViewById(R.id.tv_label_angry);
		tvLabelRead = (TextView) mHeaderView.findViewById(R.id.tv_label_gotcha);
		tvLabelStudy = (TextView) mHeaderView.findViewById(R.id.tv_label_good);

		ivAnimLike = (ImageView) mHeaderView.findViewById(R.id.iv_anim_like);
		ivAnimWhat = (ImageView) mHeaderView.findViewById(R.id.iv_anim_angry);
		ivAnimRead = (ImageView) mHeaderView.findViewById(R.id.iv_anim_gotcha);
		ivAnimStudy = (ImageView) mHeaderView.findViewById(R.id.iv_anim_good);

		tvReplyLike = (TextView) mHeaderView.findViewById(R.id.txt_reply_like);
		tvReplyWhat = (TextView) mHeaderView.findViewById(R.id.txt_reply_angry);
		tvReplyRead = (TextView) mHeaderView.findViewById(R.id.txt_reply_gotcha);
		tvReplyStudy = (TextView) mHeaderView.findViewById(R.id.txt_reply_good);

		// The header takes list position 0, which is why the item click listener subtracts
		// getHeaderViewsCount.
		mRecommendView.addHeaderView(mHeaderView);
	}


	/**
	 * Builds the social bar once, placing the bar in bottomBar and its send panel in the root
	 * layout; it first targets the intent's feedId, and repeat calls do nothing.
	 */
	private void initSocialBar()
	{
		if (null == mSocialBar)
		{
			mSocialBar = new HeadlineSocialBar();
			HeadlineSocialBarParam hlParam = new HeadlineSocialBarParam();
			hlParam.setSocialBarStyle(SocialBar.SocialBarStyle.SocialBarStyle_Black);
			hlParam.setContext(getActivity());
			hlParam.setBarParent(bottomBar);
			hlParam.setSendParent(main);
			hlParam.setTargetId(feedId);
			mSocialBar.init(hlParam);
		}
	}


	private void destroySocialBar()
	{
		if (null != mSocialBar)
		{
			mSocialBar.unInit();
		}
	}


	/**
	 * Retargets an existing bar to another feed id; before initSocialBar it is a no-op.
	 */
	private void updateSocialBar(long id)
	{
		if (null != mSocialBar)
		{
			mSocialBar.update(id);
		}
	}


	private void initData()
	{
		//1. 注册登录广播
		registerLoginReceiver();
		//2. 显示缩略图
		if (!TextUtils.isEmpty(thumbUrl))
		{
			sdvVideoThumb.setImageURI(Uri.parse(thumbUrl));
		}
		//3. 初始化推荐 listView
		initHeader();
		// Passing null leaves mData empty, so getCount returns 0 until recommendations arrive.
		mAdapter = new VideoAdapter(this, null);
		mRecommendView.setAdapter(mAdapter);
		//4. 视频详情
		if (null == videoService)
		{
			videoService = ApiService.create(IVideoService.class);
		}
		initSocialBar();
		// On success stores the feed, redraws, asks for recommendations keyed by darenContentId
		// and retargets the social bar to the returned feedId. A null feed leaves only the intent
		// thumbnail on screen; errors only log.
		videoService.getVideoDetail(feedId, true, true, true, new ANCallback<Feed>()
		{
			@Override
			public void onSuccess(ANResponse orgData, ANRequest annotation, Feed data)
			{
				videoFeed = data;
				if (null == videoFeed)
				{
					return;
				}
				updateUI();
				getVideoRecommend(videoFeed.darenContentId);
				updateSocialBar(videoFeed.feedId);
			}


			@Override
			public void onError(ANResponse data, ANRequest annotation, int errCode)
			{
				Log.e(TAG, "getVideoDetail--onError");
			}


			@Override
			public void onCancel()
			{

			}
		});
	}


	/**
	 * Sends nothing unless contentId is positive and a feed is loaded. A response with a non-null
	 * result replaces the adapter's whole list; errors and empty responses keep the previous list.
	 */
	private void getVideoRecommend(long contentId)
	{
		if ((contentId > 0) && (null != videoFeed))
		{
			videoService.getVideoRecommend(contentId, 14, new ANCallback<VideoRecommendResp>()
			{
				@Override
				public void onSuccess(ANResponse orgData, ANRequest annotation,
									  VideoRecommendResp data)
				{
					if ((null != data) && (null != data.result))
					{
						mRecommendData = data.result;
						mAdapter.resetData(mRecommendData);
						Log.e(TAG, "getVideoRecommend--onSuccess");
					}
				}


				@Override
				public void onError(ANResponse data, ANRequest annotation, int errCode)
				{
					Log.e(TAG, "getVideoRecommend--onError");
				}


				@Override
				public void onCancel()
				{

				}
			});
		}
	}


	/**
	 * On login success the network client receives the new session id and user id; on logout the
	 * client is logged out and the stored session cleared. Failure and cancel only log.
	 */
	private void registerLoginReceiver()
	{
		LoginBroadcastHelper.registerLoginReceiver(this, mLoginReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (null == intent)
				{
					return;
				}

				String action = intent.getAction();
				LoginAction a = LoginAction.valueOf(action);
				if (null == a)
				{
					return;
				}
				switch (a)
				{
					case NOTIFY_LOGIN_SUCCESS:
						Mtop.instance(context).registerSessionInfo(Login.getSid(), Login.getUserId());
						Log.e(TAG, "login");
						break;

					case NOTIFY_LOGIN_FAILED:
						Log.e(TAG, "login--failed");
						break;

					case NOTIFY_LOGIN_CANCEL:
						Log.e(TAG, "login--cancel");
						break;

					case NOTIFY_LOGOUT:
						Mtop.instance(context).logout();
						Login.session.clearSessionInfo();
						Log.e(TAG, "logout");
						break;

					default:
						break;
				}
			}
		});
	}


	/**
	 * Needs a loaded feed with a source. With a valid session it sends the subscribe request and
	 * logs the click; otherwise it only starts login, so the user must tap again after logging in.
	 */
	private void subscribeBiz()
	{
		if (null == videoService)
		{
			videoService = ApiService.create(IVideoService.class);
		}

		if ((null != videoFeed) && (null != videoFeed.bizSource))
		{
			if (CustomLogin.checkSessionValid()){
				videoService.subscribeBiz(videoFeed.bizSource.id, new ANCallback<SubscribeBizResp>()
				{
					@Override
					public void onSuccess(ANResponse orgData, ANRequest annotation,
										  SubscribeBizResp data)
					{
						// Only a true result flips the icon; a false result leaves the button as
						// it was.
						if (data.result)
						{
							Log.e(TAG, "subscribeBiz--onSuccess");
							updateSubscribeUI();
						}
					}


					@Override
					public void onError(ANResponse data, ANRequest annotation, int errCode)
					{
						Log.e(TAG, "subscribeBiz--onError");
					}


					@Override
					public void onCancel()
					{

					}
				});
				// Runs right after sending, before any response, so tracking sees the subscribed
				// flag as it was before this tap.
				trackSubscribeData();
			}else {
				CustomLogin.login(true);
			}
		}
	}


	/**
	 * State is 1 when the source is not yet subscribed and 2 when it is; for example the first tap
	 * on an unsubscribed source records state=1.
	 */
	private void trackSubscribeData()
	{
		int state = 1;
		if (videoFeed.bizSource.subScribed)
		{
			state = 2;
		}
		TBSUserTracker.clickButton("HeadlineDetail", "Order",
				"source_id=" + videoFeed.bizSource.id,
				"state=" + state);
	}


	/**
	 * Sets the local flag as well as the icon, so a later tap is tracked with state=2 and updateUI
	 * keeps the subscribed icon.
	 */
	private void updateSubscribeUI()
	{
		if (null != videoFeed.bizSource)
		{
			videoFeed.bizSource.subScribed = true;
		}
		ivSubscribe.setImageResource(R.drawable.icon_subscribed);
	}


	/**
	 * Applies a confirmed reaction: typeShowFavor is added to attitudeList and its counter raised,
	 * e.g. type 3 turns read 5 into 6. updateFavor rewrites all counts and greys all four rows,
	 * then the type just added is set to the highlight color.
	 */
	private void updateShowFavorResp()
	{
		videoFeed.interact.attitudeList.add(typeShowFavor);
		switch ((int) typeShowFavor)
		{
			case 1:
				videoFeed.interact.love += 1;
				break;
			case 2:
				videoFeed.interact.hate += 1;
				break;
			case 3:
				videoFeed.interact.read += 1;
				break;
			case 4:
				videoFeed.interact.study += 1;
				break;
			default:
				break;
		}
		updateFavor();
		setFavorColor((int) typeShowFavor, 0xfffdd500);
	}


	/**
	 * Colors both the label and the count of one reaction; types outside 1 to 4 change nothing.
	 */
	private void setFavorColor(long favorType, int color)
	{
		switch ((int) favorType)
		{
			case 1:
				tvLabelLike.setTextColor(color);
				tvReplyLike.setTextColor(color);
				break;
			case 2:
				tvLabelWhat.setTextColor(color);
				tvReplyWhat.setTextColor(color);
				break;
			case 3:
				tvLabelRead.setTextColor(color);
				tvReplyRead.setTextColor(color);
				break;
			case 4:
				tvLabelStudy.setTextColor(color);
				tvReplyStudy.setTextColor(color);
				break;
			default:
				break;
		}
	}


	/**
	 * Counts are written only when interact is present, but all four rows are greyed either way.
	 */
	private void updateFavor()
	{
		if (null != videoFeed.interact)
		{
			tvReplyLike.setText(String.valueOf(videoFeed.interact.love));
			tvReplyWhat.setText(String.valueOf(videoFeed.interact.hate));
			tvReplyRead.setText(String.valueOf(videoFeed.interact.read));
			tvReplyStudy.setText(String.valueOf(videoFeed.interact.study));
		}
		// i runs 1 through 4, one pass per reaction type.
		for (int i = 1; i < 5; i++)
		{
			setFavorColor(i, 0xff999999);
		}
	}


	/**
	 * Rejected while another reaction request is pending. The type and busy flag are set before
	 * sending, and the current feed is captured so the result can be matched against it later.
	 */
	private void showFavorData(long favorType)
	{
		if (isShowingFavor)
		{
			return;
		}

		if (null == videoService)
		{
			videoService = ApiService.create(IVideoService.class);
		}
		typeShowFavor = favorType;
		isShowingFavor = true;
		final Feed favorFeed = videoFeed;
		videoService.showFavor(videoFeed.feedId, favorType, new ANCallback<ShowFavorResp>()
		{
			@Override
			public void onSuccess(ANResponse orgData, ANRequest annotation, ShowFavorResp data)
			{
				// Reference check: if the user taps Like on feed A and then opens feed B before
				// the reply, videoFeed is B and A's result is not applied.
				if (data.result && (videoFeed == favorFeed))
				{
					// Must run before typeShowFavor is reset to 0 below, since it reads that
					// field.
					updateShowFavorResp();
					Log.e(TAG, "showFavor--onSuccess");
				}
				typeShowFavor = 0;
				isShowingFavor = false;
			}


			@Override
			public void onError(ANResponse data, ANRequest annotation, int errCode)
			{
				typeShowFavor = 0;
				isShowingFavor = false;
				Log.e(TAG, "showFavor--onError");
			}


			@Override
			public void onCancel()
			{
				typeShowFavor = 0;
				isShowingFavor = false;
			}
		});
	}


	/**
	 * typeShowFavor is a long, so remove boxes it to Long and removes by value, not by index: with
	 * attitudeList [3, 1] and type 1 the list becomes [3]. The matching counter drops by one, then
	 * the row is greyed.
	 */
	private void deleteShowFavorResp()
	{
		videoFeed.interact.attitudeList.remove(typeShowFavor);
		switch ((int) typeShowFavor)
		{
			case 1:
				videoFeed.interact.love -= 1;
				break;
			case 2:
				videoFeed.interact.hate -= 1;
				break;
			case 3:
				videoFeed.interact.read -= 1;
				break;
			case 4:
				videoFeed.interact.study -= 1;
				break;
			default:
				break;
		}
		updateFavor();
		setFavorColor((int) typeShowFavor, 0xff999999);
	}


	/**
	 * Mirrors showFavorData for withdrawing a reaction, with the same busy guard, feed capture and
	 * reset on every outcome.
	 */
	private void deleteShowFavorData(long favorType)
	{
		if (isShowingFavor)
		{
			return;
		}

		if (null == videoService)
		{
			videoService = ApiService.create(IVideoService.class);
		}
		typeShowFavor = favorType;
		isShowingFavor = true;
		final Feed favorFeed = videoFeed;
		videoService.deleteShowFavor(videoFeed.feedId, favorType, new ANCallback<ShowFavorResp>()
		{
			@Override
			public void onSuccess(ANResponse orgData, ANRequest annotation, ShowFavorResp data)
			{
				if (data.result && (videoFeed == favorFeed))
				{
					deleteShowFavorResp();
					Log.e(TAG, "deleteShowFavor--onSuccess");
				}
				typeShowFavor = 0;
				isShowingFavor = false;
			}


			@Override
			public void onError(ANResponse data, ANRequest annotation, int errCode)
			{
				typeShowFavor = 0;
				isShowingFavor = false;
				Log.e(TAG, "deleteShowFavor--onError");
			}


			@Override
			public void onCancel()
			{
				typeShowFavor = 0;
				isShowingFavor = false;
			}
		});
	}


	//favorType: 1--like; 2--what; 3--read; 4--study
	private void showFavor(long favorType)
	{
		// Toggles a reaction: a type not yet in attitudeList is sent as a new reaction with a +1
		// animation, otherwise it is withdrawn with a -1. Callers must pass checkFavorAccess first
		// so interact and attitudeList exist.
		if (isShowingFavor)
		{
			return;
		}
		// Tracked state is 2 when adding and 1 when removing; e.g. a first tap on Read records
		// declare_id=3, state=2.
		int state = 1;
		if (!(videoFeed.interact.attitudeList.contains(favorType)))
		{
			// Must come before the animation, because showFavorData sets typeShowFavor, which
			// actualAnim reads to pick the row.
			showFavorData((int) favorType);
			// The animation plays at once; the counters change only when the response confirms.
			animFavorPlus();
			state = 2;
		}
		else
		{
			deleteShowFavorData((int) favorType);
			animFavorMinus();
		}
		TBSUserTracker.clickButton("HeadlineDetail", "Declare",
				"feed_id=" + videoFeed.feedId,
				"declare_id=" + favorType,
				"state=" + state);
	}


	private void animFavorPlus()
	{
		actualAnim(R.drawable.one_plus);
	}


	private void animFavorMinus()
	{
		actualAnim(R.drawable.one_minus);
	}


	/**
	 * Picks the row from typeShowFavor, not from a parameter, so it must follow showFavorData or
	 * deleteShowFavorData; type 0 or any value outside 1 to 4 plays nothing. Each case shows the
	 * indicator, runs the show_favor animation and hides the indicator when it ends.
	 */
	private void actualAnim(int resourceId)
	{
		switch ((int) typeShowFavor)
		{
			case 1://like
				ivAnimLike.setImageResource(resourceId);
				Animation like = AnimationUtils.loadAnimation(this, R.anim.show_favor);
				like.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{

					}


					@Override
					public void onAnimationEnd(Animation animation)
					{
						ivAnimLike.setVisibility(View.GONE);
					}


					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}
				});
				ivAnimLike.setVisibility(View.VISIBLE);
				ivAnimLike.startAnimation(like);
				break;

			case 2://what
				ivAnimWhat.setImageResource(resourceId);
				Animation what = AnimationUtils.loadAnimation(this, R.anim.show_favor);
				what.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{

					}


					@Override
					public void onAnimationEnd(Animation animation)
					{
						ivAnimWhat.setVisibility(View.GONE);
					}


					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}
				});
				ivAnimWhat.setVisibility(View.VISIBLE);
				ivAnimWhat.startAnimation(what);
				break;

			case 3://read
				ivAnimRead.setImageResource(resourceId);
				Animation read = AnimationUtils.loadAnimation(this, R.anim.show_favor);
				read.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{

					}


					@Override
					public void onAnimationEnd(Animation animation)
					{
						ivAnimRead.setVisibility(View.GONE);
					}


					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}
				});
				ivAnimRead.setVisibility(View.VISIBLE);
				ivAnimRead.startAnimation(read);
				break;

			case 4://study
				ivAnimStudy.setImageResource(resourceId);
				Animation study = AnimationUtils.loadAnimation(this, R.anim.show_favor);
				study.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{

					}


					@Override
					public void onAnimationEnd(Animation animation)
					{
						ivAnimStudy.setVisibility(View.GONE);
					}


					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}
				});
				ivAnimStudy.setVisibility(View.VISIBLE);
				ivAnimStudy.startAnimation(study);
				break;
			default:
				break;
		}
	}


	/**
	 * Redraws the page from videoFeed. An empty imageUrl swaps in the placeholder, replacing the
	 * intent thumbnail. When bizSource is null, the source, subscribe and time views keep whatever
	 * they showed before.
	 */
	private void updateUI()
	{
		if (null != videoFeed)
		{
			if (!TextUtils.isEmpty(videoFeed.imageUrl))
			{
				sdvVideoThumb.setImageURI(Uri.parse(videoFeed.imageUrl));
			}
			else
			{
				sdvVideoThumb.setImageResource(R.drawable.placeholder_big);
			}
			tvTitle.setText(videoFeed.title);

			if (null != videoFeed.bizSource)
			{
				if (!TextUtils.isEmpty(videoFeed.bizSource.icon))
				{
					sdvBizIcon.setImageURI(Uri.parse(videoFeed.bizSource.icon));
					sdvBizIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					sdvBizIcon.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(videoFeed.bizSource.name))
				{
					tvBizSource.setText(videoFeed.bizSource.name);
					tvBizSource.setVisibility(View.VISIBLE);
				}
				else
				{
					tvBizSource.setVisibility(View.GONE);
				}

				tvVideoUploadTime.setText("2016/04/06");
				// The upload time view is hidden whatever text was set above.
				tvVideoUploadTime.setVisibility(View.GONE);

				// An unsubscribed source shows icon_edit_tabs; a subscribed one shows
				// icon_subscribed.
				if (!videoFeed.bizSource.subScribed)
				{
					ivSubscribe.setImageResource(R.drawable.icon_edit_tabs);
				}
				else
				{
					ivSubscribe.setImageResource(R.drawable.icon_subscribed);
				}
			}
			// updateFavor greys every row first; each saved type is then highlighted, e.g.
			// attitudeList [2, 4] colors the What and Study rows.
			updateFavor();
			if ((null != videoFeed.interact) && (null != videoFeed.interact.attitudeList))
			{
				for (long id : videoFeed.interact.attitudeList)
				{
					setFavorColor(id, 0xfffdd500);
				}
			}
		}
	}


	/**
	 * True only when the feed and its interact data are loaded; an absent attitudeList is replaced
	 * by an empty one so contains, add and remove can run.
	 */
	private boolean checkFavorAccess()
	{
		if ((null != videoFeed) && (null != videoFeed.interact))
		{
			if (null == videoFeed.interact.attitudeList)
			{
				videoFeed.interact.attitudeList = new ArrayList<>();
			}
			return true;
		}
		return false;
	}


	private void initListener()
	{
		mRecommendView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int _position, long id)
			{
				// The header occupies position 0, so a tap on the first recommendation arrives as
				// _position 1 and maps to position 0.
				int position = _position - mRecommendView.getHeaderViewsCount();
				if ((position >= 0) && (position < mAdapter.getCount()))
				{
					Feed item = mAdapter.getItem(position);
					// Clicking the feed already shown does nothing; otherwise the player is
					// released before the new feed is shown, and play then starts its video.
					if ((null != item) && (videoFeed.feedId != item.feedId))
					{
						videoFeed = item;
						videoUrl = item.videoUrl;
						releaseVideo();
						updateUI();
						updateSocialBar(videoFeed.feedId);
						// Recommendations are fetched again for the newly shown feed and replace
						// the current list.
						getVideoRecommend(videoFeed.darenContentId);
						TBSUserTracker.clickButton("HeadlineDetail",
								"Feed",
								"feed_id=" + item.feedId);
					}
				}
			}
		});

		// Every tap rebuilds the player from scratch through startVideo and plays the current
		// videoUrl.
		imagePlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startVideo();
			}
		});

		ivBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		ivSubscribe.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				subscribeBiz();
			}
		});

		// Each reaction row passes its own type code; taps are ignored until checkFavorAccess
		// finds interact data.
		mReplyLikeContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (checkFavorAccess())
				{
					showFavor(1);
				}
			}
		});

		mReplyWhatContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (checkFavorAccess())
				{
					showFavor(2);
				}
			}
		});

		mReplyReadContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (checkFavorAccess())
				{
					showFavor(3);
				}
			}
		});

		mReplyStudyContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (checkFavorAccess())
				{
					showFavor(4);
				}
			}
		});

		sdvBizIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reads bizSource.id for tracking, so it needs a loaded feed with a source and a
				// non-empty detailUrl.
				if ((null != videoFeed) && (null != videoFeed.bizSource)
					&& !TextUtils.isEmpty(videoFeed.detailUrl))
				{
					//跳转链接
					NavHelper.navNoSocialBar(v.getContext(), videoFeed.detailUrl);
					TBSUserTracker.clickButton("HeadlineDetail",
							"Source",
							"source_id=" + videoFeed.bizSource.id);
				}
			}
		});
	}


	/**
	 * Both callbacks return the container the player should return to, or null. On close, a
	 * full-screen player that is not released goes back into videoBody; otherwise the player is
	 * released. Leaving full screen returns videoBody unless the player is released; entering full
	 * screen returns null.
	 */
	private void initVideoViewListener()
	{
		//关闭播放器
		mVideoView.setOnVideoCloseCallback(new RichVideoView.OnVideoCloseCallback()
		{
			@Override
			public ViewGroup onClose()
			{
				ViewGroup result = null;
				if (mVideoView != null)
				{
					if (mVideoView.isFullScreen() && !mVideoView.isInReleaseState())
					{
						result = videoBody;
					}
					else
					{
						releaseVideo();
					}
				}

				return result;
			}
		});
		//切换模式播放器
		mVideoView.setOnVideoModeCallback(new RichVideoView.OnVideoModeCallback()
		{
			@Override
			public ViewGroup onModeChanged(boolean isFull)
			{
				ViewGroup result = null;
				if (!isFull && mVideoView != null)
				{
					if (!mVideoView.isInReleaseState())
					{
						result = videoBody;
					}
					else
					{
						releaseVideo();
					}
				}

				return result;
			}
		});
	}


	/**
	 * releaseVideo nulls mVideoView, so attachVideoView always builds a fresh player here. Full
	 * screen is enabled and the volume switcher disabled before playback of videoUrl starts.
	 */
	private void startVideo()
	{
		releaseVideo();
		attachVideoView();

		mVideoView.getSetting().enableFullScreen = true;
		mVideoView.getSetting().enableVolumeSwitcher = false;
		mVideoView.startPlayVideo(videoUrl);
	}


	/**
	 * Listeners are registered only when a new player is built; the player then fills videoBody.
	 */
	private void attachVideoView()
	{
		if (mVideoView == null)
		{
			mVideoView = new RichVideoView(this);
			initVideoViewListener();
		}
		videoBody.addView(mVideoView, new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 释放播放器并从页面移除
	 */
	private void releaseVideo()
	{
		// Clears callbacks and listeners before removing the view, then nulls the field so every
		// later null check sees no player.
		if (mVideoView != null)
		{
			mVideoView.releaseVideoView();
			mVideoView.setOnVideoCloseCallback(null);
			mVideoView.setOnScreenChangeCallback(null);

			//移除监听
			mVideoView.setOnPreparedListener(null);
			mVideoView.setOnSeekCompleteListener(null);
			mVideoView.setOnErrorListener(null);
			mVideoView.setOnCompletionListener(null);
			mVideoView.setOnBufferingUpdateListener(null);
			mVideoView.setOnInfoListener(null);

			videoBody.removeView(mVideoView);
			mVideoView = null;
		}
	}


	@Override public void onBackPressed()
	{
		//检查当前播放器全屏时，点击 back 是退出全屏，而不Activity
		if ((mVideoView != null) && mVideoView.isFullScreen())
		{
			// videoBody is passed as the container the player returns to when it leaves full
			// screen.
			mVideoView.exitFullScreen(videoBody);
		}
		else
		{
			super.onBackPressed();
		}
	}


	@Override
	protected void onDestroy()
	{
		// Cancels requests made through the service before the social bar, the player and the
		// login receiver are torn down.
		if (null != videoService)
		{
			ApiService.cancel(videoService);
		}
		destroySocialBar();
		releaseVideo();
		if (null != mLoginReceiver)
		{
			LoginBroadcastHelper.unregisterLoginReceiver(this, mLoginReceiver);
			mLoginReceiver = null;
		}
		super.onDestroy();
	}


	/**
	 * Holds the recommended feeds. mData stays null until a non-null list is passed in, and
	 * getCount treats null as 0. resetData keeps the given list itself, not a copy, and ignores
	 * null, returning false and keeping the old data.
	 */
	private static class VideoAdapter extends BaseAdapter
	{
		private List<Feed> mData;
		private Context mContext;
		private LayoutInflater mInflater;


		public VideoAdapter(Context context, ArrayList<Feed> data)
		{
			if (null == context)
			{
				throw new IllegalArgumentException("context param can not be null");
			}
			mContext = context;
			mInflater = LayoutInflater.from(context);
			if (null != data)
			{
				mData = data;
			}
		}


		public boolean resetData(List<Feed> data)
		{
			if (null != data)
			{
				mData = data;
				notifyDataSetChanged();
				return true;
			}
			return false;
		}


		@Override
		public int getCount()
		{
			return (null == mData) ? 0 : mData.size();
		}


		@Override
		public Feed getItem(int position)
		{
			// No range check here; the item click listener checks the position against getCount
			// first.
			return mData.get(position);
		}


		@Override
		public long getItemId(int position)
		{
			// The feed id serves as the row id.
			return getItem(position).feedId;
		}


		/**
		 * Inflates a row only when there is no recycled view, caching its child views in a
		 * ViewHolder stored as the view's tag so later calls skip the lookups.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (null == convertView)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_video_recommend, parent, false);

				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_feed_title);
				holder.tvBizSource = (TextView) convertView.findViewById(R.id.tv_feed_biz_source);
				holder.sdvVideoThumb = (SimpleDraweeView) convertView
					.findViewById(R.id.sdv_feed_image);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			Feed feed = getItem(position);
			if (null != feed)
			{
				initItemView(holder, feed);
			}
			else
			{
				Log.e(TAG, "video item :\u3000" + position + " / has error");
			}

			return convertView;
		}


		/**
		 * Every field is set on every call, empty text or a null image included, so a recycled row
		 * never keeps another feed's title, source or thumbnail.
		 */
		private void initItemView(ViewHolder holder, Feed feed)
		{
			if (!TextUtils.isEmpty(feed.title))
			{
				holder.tvTitle.setText(feed.title);
			}
			else
			{
				holder.tvTitle.setText("");
			}

			if ((null != feed.bizSource) && !TextUtils.isEmpty(feed.bizSource.name))
			{
				holder.tvBizSource.setText(feed.bizSource.name);
			}
			else
			{
				holder.tvBizSource.setText("");
			}

			if (!TextUtils.isEmpty(feed.imageUrl))
			{
				holder.sdvVideoThumb.setImageURI(Uri.parse(feed.imageUrl));
			}
			else
			{
				holder.sdvVideoThumb.setImageURI((Uri) null);
			}
		}


		/**
		 * Caches one row's child views so getView looks them up only once per inflated row.
		 */
		private static class ViewHolder
		{
			public TextView tvTitle;
			public TextView tvBizSource;
			public SimpleDraweeView sdvVideoThumb;
		}
	}
}
