/*
 * Shows one video feed on a detail screen: it reads a feed id, video URL and thumbnail URL from
 * the launching intent, loads the full feed through IVideoService, then loads a recommendation
 * list shown under a header of four reaction buttons. The current feed lives in videoFeed,
 * mirrored in feedId, videoUrl and thumbUrl. Loading details or tapping a recommendation rewrites
 * these together and then calls updateUI. Setup must run as initView, initData, initListener. A
 * favor request sets isShowingFavor and typeShowFavor, and both stay set until its callback clears
 * them, so only one request runs at a time. The RichVideoView is built on demand by startVideo and
 * thrown away by releaseVideo.
 */
package com.taobao.headline.tab.home.video.detail;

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

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.headline.socialbar.HeadlineSocialBar;
import com.taobao.android.headline.socialbar.HeadlineSocialBarParam;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.socialbar.SocialBar;
import com.taobao.headline.R;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.mtop.ApiService;
import com.taobao.headline.tab.home.video.data.IVideoService;
import com.taobao.headline.tab.home.video.resp.ShowFavorResp;
import com.taobao.headline.tab.home.video.resp.SubscribeBizResp;
import com.taobao.headline.tab.home.video.resp.VideoRecommendResp;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.utils.Constants;
import com.taobao.headline.widget.player.RichVideoView;
import com.taobao.leopard.activity.BaseActivity;
import com.taobao.leopard.constant.NetworkType;
import com.taobao.leopard.util.NetworkUtils;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * Views are looked up once, in initView and initHeader, and are then only refreshed from
 * videoFeed. The network callbacks write back into the same activity fields that the click
 * handlers read.
 */
public class VideoDetailActivity extends BaseActivity {

    public static final String TAG = VideoDetailActivity.class.getSimpleName();

    /**
     * Starts as the intent extra, where 0 means missing and makes onCreate throw. It is later
     * replaced by the id of whichever feed is shown. The favor requests send this value, and
     * getCurrentVideoInRecommend matches list entries against it.
     */
    private long feedId;

    private RelativeLayout main;
    private FrameLayout videoBody;
    private RichVideoView mVideoView;
    private ImageView imagePlay;
    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout bizContainer;
    private SimpleDraweeView sdvBizIcon;
    private TextView tvBizSource;
    private TextView tvVideoUploadTime;
    private ImageView ivSubscribe;
    private SimpleDraweeView sdvVideoThumb;

    private ViewGroup bottomBar;
    private ImageView ivAnimLike;
    private ImageView ivAnimWhat;
    private ImageView ivAnimRead;
    private ImageView ivAnimStudy;
    private ListView mRecommendView;
    /**
     * Holds the last recommendation list received. The same list object is handed to mAdapter, so
     * the two always refer to one list.
     */
    private List<Feed> mRecommendData;
    private View mHeaderView;

    private LinearLayout mReplyLikeContainer;
    private LinearLayout mReplyWhatContainer;
    private LinearLayout mReplyReadContainer;
    private LinearLayout mReplyStudyContainer;

    private TextView tvLabelLike;
    private TextView tvLabelWhat;
    private TextView tvLabelRead;
    private TextView tvLabelStudy;

    private TextView tvReplyLike;
    private TextView tvReplyWhat;
    private TextView tvReplyRead;
    private TextView tvReplyStudy;

    /**
     * Caches a row's four child views on the row's tag, so findViewById runs only when a row is
     * first inflated, not on every rebind.
     */
    private static class ViewHolder {
        public TextView tvTitle;
        public TextView tvBizSource;
        public SimpleDraweeView sdvVideoThumb;
        public TextView tvVideoDuration;
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity. It works only
     * through the Context passed in. A null or unset list counts as empty.
     */
    private static class VideoAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private List<Feed> mData;

        /**
         * A null context is rejected at once because LayoutInflater.from needs it. A null data
         * list leaves mData null, and getCount then reports 0 rows.
         */
        public VideoAdapter(Context context, ArrayList<Feed> data) {
            if (context == null) {
                throw new IllegalArgumentException("context param can not be null");
            }
            mContext = context;
            mInflater = LayoutInflater.from(context);
            if (data != null) {
                mData = data;
            }
        }

        /**
         * A null list is ignored, the old rows stay, and false is returned. Otherwise the list
         * replaces mData by reference and the ListView is told to redraw.
         */
        public boolean resetData(List<Feed> data) {
            boolean result = false;
            if (data != null) {
                mData = data;
                notifyDataSetChanged();
                result = true;
            }
            return result;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Feed getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the feed id, so the id argument that ListView hands to item-click
            // listeners is a feed id, not a row index.
            return getItem(position).feedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the tag, so only newly inflated rows pay for the
            // four findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_video_recommend, parent, false);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_feed_title);
                holder.tvBizSource = (TextView) convertView.findViewById(R.id.tv_feed_biz_source);
                holder.sdvVideoThumb = (SimpleDraweeView) convertView.findViewById(R.id.sdv_feed_image);
                holder.tvVideoDuration = (TextView) convertView.findViewById(R.id.tv_video_duration);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // A null feed only logs. A recycled row then keeps whatever the previous feed had
            // drawn into it.
            Feed feed = getItem(position);
            if (feed != null) {
                initItemView(holder, feed);
            } else {
                Log.e(TAG, "video item :　" + position + " / has error");
            }

            return convertView;
        }

        /**
         * Every field gets a value on both branches, empty text or a null image included.
         * Otherwise a recycled row would still show the previous feed's title, source, thumbnail
         * or duration.
         */
        private void initItemView(ViewHolder holder, Feed feed) {
            if (!TextUtils.isEmpty(feed.title)) {
                holder.tvTitle.setText(feed.title);
            } else {
                holder.tvTitle.setText("");
            }
            if (feed.bizSource != null && !TextUtils.isEmpty(feed.bizSource.name)) {
                holder.tvBizSource.setText(feed.bizSource.name);
            } else {
                holder.tvBizSource.setText("");
            }
            if (!TextUtils.isEmpty(feed.imageUrl)) {
                // List thumbnails request a 230x230 variant at quality Q75 through ImageUtil. The
                // large header thumbnail in initData passes null for the size instead.
                holder.sdvVideoThumb.setImageURI(Uri.parse(ImageUtil.adjustImageQuality(feed.imageUrl, "230x230", ImageUtil.Quality.Q75)));
            } else {
                holder.sdvVideoThumb.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(feed.videoTime)) {
                // The duration label is hidden rather than left blank when the feed has no
                // videoTime, so the layout does not keep empty space for it.
                holder.tvVideoDuration.setVisibility(View.VISIBLE);
                holder.tvVideoDuration.setText(feed.videoTime);
            } else {
                holder.tvVideoDuration.setVisibility(View.GONE);
                holder.tvVideoDuration.setText("");
            }
        }
    }

    /**
     * Created lazily with ApiService.create. initData, subscribeBiz and both favor senders each
     * create it if still null, so any of them can run first. onDestroy cancels through it.
     */
    private IVideoService videoService;
    private Feed videoFeed;
    /**
     * True while a favor add or remove request is in flight. While it is set, showFavor and both
     * senders refuse to start another request.
     */
    private boolean isShowingFavor;
    /**
     * Reaction type of the request in flight, 1 to 4, and 0 once its callback has run.
     * updateShowFavorResp, deleteShowFavorResp and actualAnim all switch on this field, not on a
     * parameter.
     */
    private long typeShowFavor;

    /**
     * Built once by initSocialBar for feedId. Afterwards only updateSocialBar retargets it, and
     * unInit in onDestroy tears it down.
     */
    private HeadlineSocialBar mSocialBar;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation. No view is rebuilt or re-laid out here.
        Log.e(TAG, "newOrientation: " + newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // getLongExtra falls back to 0, so a missing extra leaves feedId at 0, and the check
            // below then throws before any layout is set.
            feedId = intent.getLongExtra(Constants.EVENT_VIDEO_FEED_ID, 0);
            videoUrl = intent.getStringExtra(Constants.EVENT_VIDEO_URL);
            thumbUrl = intent.getStringExtra(Constants.EVENT_VIDEO_THUMB_URL);
        }

        // Both a feed id and a video URL are required up front. The thumbnail URL is optional, and
        // initData just skips the image when it is empty.
        if (feedId == 0 || TextUtils.isEmpty(videoUrl)) {
            throw new IllegalArgumentException("can not find video feed id");
        }

        // The layout must be set before initView, because initView looks up views in it.
        // initListener must follow initData, because the four reply containers it wires are only
        // created by initHeader inside initData.
        setContentView(R.layout.activity_video_detail);

        initView();
        initData();
        initListener();

        TBSUserTracker.updatePageName(this, "HeadlineDetail");
        //WiFi 下自动播放
        if (NetworkUtils.getNetworkType(this) == NetworkType.TYPE_WIFI) {
            startVideo();
        }
    }

    /**
     * Only binds fields to views in activity_video_detail. The header views belong to a separate
     * layout and are bound later, in initHeader.
     */
    private void initView() {
        main = (RelativeLayout) findViewById(R.id.ll_video_main);
        videoBody = (FrameLayout) findViewById(R.id.fl_video_body);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        imagePlay = (ImageView) findViewById(R.id.iv_video_play);
        sdvVideoThumb = (SimpleDraweeView) findViewById(R.id.sdv_video_thumb);
        tvTitle = (TextView) findViewById(R.id.tv_feed_title);
        bizContainer = (LinearLayout) findViewById(R.id.ll_video_biz_container);
        sdvBizIcon = (SimpleDraweeView) findViewById(R.id.sdv_feed_biz_icon);
        tvBizSource = (TextView) findViewById(R.id.tv_feed_biz_source);
        tvVideoUploadTime = (TextView) findViewById(R.id.tv_feed_latest_update_time);
        ivSubscribe = (ImageView) findViewById(R.id.tv_subscribe);
        mRecommendView = (ListView) findViewById(R.id.lv_video_detail);
        bottomBar = ((ViewGroup) findViewById(R.id.fl_social_bar));
    }

    /**
     * Inflates the reaction header with mRecommendView as parent but attachToRoot false, so the
     * ListView's layout params apply. The header is then added only through addHeaderView.
     */
    private void initHeader() {
        mHeaderView = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.item_video_detail_head,
                mRecommendView, false);
        mReplyLikeContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_like_container);
        mReplyWhatContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_angry_container);
        mReplyReadContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_gotcha_container);
        mReplyStudyContainer = (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_good_container);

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

        // The header is added as not selectable, so a tap on it gives no row selection. It still
        // counts in list positions, which is why the click and check code subtract or add
        // getHeaderViewsCount().
        mRecommendView.addHeaderView(mHeaderView, null, false);
    }

    private void initSocialBar() {
        // Guarded so repeated calls build the bar only once. Later feed changes go through
        // updateSocialBar instead.
        if (mSocialBar == null) {
            mSocialBar = new HeadlineSocialBar();
            HeadlineSocialBarParam hlParam = new HeadlineSocialBarParam();
            hlParam.setSocialBarStyle(SocialBar.SocialBarStyle.SocialBarStyle_Black);
            hlParam.setContext(VideoDetailActivity.this.getActivity());
            // The bar is placed into the fl_social_bar container, and main is passed as the send
            // parent. The target is the feedId taken from the intent; the server's id is applied
            // later by updateSocialBar.
            hlParam.setBarParent(bottomBar);
            hlParam.setSendParent(main);
            hlParam.setTargetId(feedId);
            mSocialBar.init(hlParam);
        }
    }

    private void destroySocialBar() {
        if (mSocialBar != null) {
            // mSocialBar is not nulled here. Any later call to updateSocialBar would still reach
            // the un-initialised bar.
            mSocialBar.unInit();
        }
    }

    private void updateSocialBar(long feedId) {
        if (mSocialBar != null) {
            mSocialBar.update(feedId);
        }
    }

    private void initData() {
        // Registered first in setup and unregistered in onDestroy, so the receiver lives exactly
        // as long as the activity.
        registerLoginReceiver();

        if (!TextUtils.isEmpty(thumbUrl)) {
            // The intent's thumbnail is shown at once, before the detail request answers. updateUI
            // later replaces it with the server's imageUrl.
            sdvVideoThumb.setImageURI(Uri.parse(ImageUtil.adjustImageQuality(thumbUrl, null, ImageUtil.Quality.Q75)));
        }

        // The header is added before setAdapter. Older Android ListView versions reject headers
        // added after an adapter is set.
        initHeader();

        // Starts with no data, so the list shows only the header until getVideoRecommend hands in
        // rows.
        mAdapter = new VideoAdapter(VideoDetailActivity.this, null);
        mRecommendView.setAdapter(mAdapter);

        if(videoService == null){
            videoService = ApiService.create(IVideoService.class);
        }

        // The bar must exist before the detail request, because its success callback calls
        // updateSocialBar, which does nothing while mSocialBar is null.
        initSocialBar();
        videoService.getVideoDetail(feedId, true, true, true, new IANCallback<Feed>() {
            @Override
            public void onSuccess(ANResponse orgData, ANRequest annotation, Feed data) {
                videoFeed = data;
                // The server's feed overrides the intent values, so later favor requests, playback
                // and thumbnails use the fetched id and URLs.
                feedId = videoFeed.feedId;
                videoUrl = videoFeed.videoUrl;
                thumbUrl = videoFeed.imageUrl;
                updateUI();
                // Recommendations are requested only after details arrive, because
                // getVideoRecommend needs videoFeed set and a positive darenContentId from it.
                getVideoRecommend(videoFeed.darenContentId);
                updateSocialBar(videoFeed.feedId);
            }

            @Override
            public void onError(ANResponse data, ANRequest annotation, int errCode) {
                // A failed detail load only logs. videoFeed stays null, so the favor buttons stay
                // inert through checkFavorAccess, and no recommendations are fetched.
                Log.e(TAG, "getVideoDetail--onError");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Linear scan that returns the index of the first feed whose id equals feedId. It returns -1
     * for a null or empty list or when nothing matches. Example: ids [7, 12, 9] with feedId 12
     * gives 1.
     */
    private int getCurrentVideoInRecommend(List<Feed> feeds) {
        int index = -1;
        if (feeds != null && !feeds.isEmpty()) {
            for (int i = 0, count = feeds.size(); i < count; i++) {
                Feed f = feeds.get(i);
                if (feedId == f.feedId) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    private void getVideoRecommend(long darenContentId) {
        // Skips the request when there is no detail feed yet or the content id is 0 or negative.
        // The list then stays with just the header.
        if (darenContentId > 0 && videoFeed != null) {
            videoService.getVideoRecommend(darenContentId, 14, new IANCallback<VideoRecommendResp>() {
                @Override
                public void onSuccess(ANResponse orgData, ANRequest annotation, VideoRecommendResp data) {
                    if (data != null && data.result != null) {
                        if (mRecommendView != null) {
                            int position = getCurrentVideoInRecommend(data.result);
                            // Header rows come before data rows, so the adapter index is shifted
                            // by the header count. With one header and the current video at index
                            // 3, list position 4 is checked.
                            mRecommendView.setItemChecked(mRecommendView.getHeaderViewsCount() + position, true);
                        }
                        mRecommendData = data.result;
                        // Fills the list only after the check above. A response with a null result
                        // changes neither the checked state nor the rows.
                        mAdapter.resetData(mRecommendData);
                        Log.e(TAG, "getVideoRecommend--onSuccess");
                    }
                }

                @Override
                public void onError(ANResponse data, ANRequest annotation, int errCode) {
                    Log.e(TAG, "getVideoRecommend--onError");
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Maps the broadcast action string directly onto the LoginAction enum by name, and
                // the switch below acts on that constant.
                LoginAction a = LoginAction.valueOf(action);
                if (null != a) {
                    switch (a) {
                        case NOTIFY_LOGIN_FAILED:
                            Log.e(TAG, "login--failed");
                            break;
                        case NOTIFY_LOGOUT:
                            // A logout clears both the Mtop session and the login session, so
                            // later Mtop requests are sent without the old session.
                            Mtop.instance(context).logout();
                            Login.session.clearSessionInfo();
                            Log.e(TAG, "logout");
                            break;
                        case NOTIFY_LOGIN_CANCEL:
                            Log.e(TAG, "login--cancel");
                            break;
                        case NOTIFY_LOGIN_SUCCESS:
                            // After a login succeeds, the new session id and user id are
                            // registered with Mtop, so requests made from now on carry the
                            // session.
                            Mtop.instance(context).registerSessionInfo(Login.getSid(), Login.getUserId());
                            Log.e(TAG, "login");
                            break;
                    }
                }
            }
        }
    };

    private void registerLoginReceiver() {
        LoginBroadcastHelper.registerLoginReceiver(this, loginReceiver);
    }

    private void unRegisterLoginReceiver() {
        LoginBroadcastHelper.unregisterLoginReceiver(this, loginReceiver);
    }

    /**
     * Field is assigned once in initData. It is read by the recommendation callback and by the
     * item-click listener to turn list positions into feeds.
     */
    private VideoAdapter mAdapter;
    /**
     * Both URLs start as intent extras and are overwritten whenever videoFeed changes. startVideo
     * always plays the current videoUrl.
     */
    private String videoUrl;
    private String thumbUrl;

    /**
     * 订阅操作
     */
    private void subscribeBiz() {
        // Created here as well, so a subscribe tap works even if the service field has not been
        // set yet.
        if (videoService == null) {
            videoService = ApiService.create(IVideoService.class);
        }

        if (videoFeed != null && videoFeed.bizSource != null) {
            // Without a valid session this only starts login. It sends no request and records no
            // tracking, so the user must tap again after logging in.
            if(!CustomLogin.checkSessionValid()) {
                CustomLogin.login(true);
            } else {
                // The toggle direction comes from the current flag: a subscribed source is
                // unsubscribed, and anything else is subscribed.
                if (videoFeed.bizSource.subScribed) {
                    videoService.subscribeOffBiz(videoFeed.bizSource.id, new IANCallback<SubscribeBizResp>() {
                        @Override
                        public void onSuccess(ANResponse orgData, ANRequest anRequest, SubscribeBizResp data) {
                            // The local flag and icon change only when the server reports success.
                            // A false result or an error leaves the UI as it was.
                            if (data.result) {
                                Log.e(TAG, "subscribeOffBiz--onSuccess");
                                if (videoFeed.bizSource != null) {
                                    videoFeed.bizSource.subScribed = false;
                                }
                                updateSubscribeUI();
                            }
                        }

                        @Override
                        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
                            Log.e(TAG, "subscribeOffBiz--onError");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    videoService.subscribeOnBiz(videoFeed.bizSource.id, new IANCallback<SubscribeBizResp>() {
                        @Override
                        public void onSuccess(ANResponse orgData, ANRequest annotation, SubscribeBizResp data) {
                            if (data.result) {
                                Log.e(TAG, "subscribeOnBiz--onSuccess");
                                if (videoFeed.bizSource != null) {
                                    videoFeed.bizSource.subScribed = true;
                                }
                                updateSubscribeUI();
                            }
                        }

                        @Override
                        public void onError(ANResponse data, ANRequest annotation, int errCode) {
                            Log.e(TAG, "subscribeOnBiz--onError");
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                // Runs right after the request is sent, before its callback can flip subScribed.
                // The state therefore reflects the old value: 2 when unsubscribing, 1 when
                // subscribing.
                trackSubscribeData();
            }
        }
    }

    private void trackSubscribeData() {
        int state = videoFeed.bizSource.subScribed ? 2 : 1;
        TBSUserTracker.clickButton("HeadlineDetail", "Order",
                "source_id=" + videoFeed.bizSource.id, "state=" + state);
    }

    /**
     * Chooses the icon from the current flag: icon_subscribed when subscribed, icon_edit_tabs
     * otherwise. Nothing changes when the feed has no biz source.
     */
    private void updateSubscribeUI() {
        if (videoFeed.bizSource != null) {
            if (videoFeed.bizSource.subScribed) {
                ivSubscribe.setImageResource(R.drawable.icon_subscribed);
            } else {
                ivSubscribe.setImageResource(R.drawable.icon_edit_tabs);
            }
        }
    }

    /**
     * typeShowFavor：
     * 1：love
     * 2：hate
     * 3：read
     * 4：study
     */
    private void updateShowFavorResp() {
        // Records the type as a boxed Long in attitudeList, so later contains checks in showFavor
        // see this reaction as chosen.
        videoFeed.interact.attitudeList.add(typeShowFavor);
        switch ((int)typeShowFavor) {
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
        }
        // updateFavor turns all four labels grey, and only the type just added is then recoloured
        // here. updateUI is the place that recolours every entry of attitudeList.
        updateFavor();
        setFavorColor((int)typeShowFavor, 0xFFFDD500);
    }

    /**
     * Colours both the label and the count text for types 1 to 4. Any other value, including 0,
     * changes nothing.
     */
    private void setFavorColor(long favorType, int color) {
        switch ((int)favorType) {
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
        }
    }

    /**
     * Writes the four counts when interact exists, then greys every type, whether or not interact
     * exists. Callers re-highlight afterwards.
     */
    private void updateFavor() {
        if (videoFeed.interact != null) {
            tvReplyLike.setText(String.valueOf(videoFeed.interact.love));
            tvReplyWhat.setText(String.valueOf(videoFeed.interact.hate));
            tvReplyRead.setText(String.valueOf(videoFeed.interact.read));
            tvReplyStudy.setText(String.valueOf(videoFeed.interact.study));
        }
        // Runs i over 1, 2, 3, 4, which covers every type that setFavorColor handles.
        for(int i = 1; i < 5; i++) {
            setFavorColor(i, 0xFF999999);
        }
    }

    /**
     * Only one favor request at a time. A call made while another is in flight is dropped
     * silently.
     */
    private void showFavorData(long type) {
        if (!isShowingFavor) {

            if (videoService == null) {
                videoService = ApiService.create(IVideoService.class);
            }
            // Both fields are set before the request goes out. The type is read later by
            // updateShowFavorResp and, in showFavor, by actualAnim right after this call returns.
            typeShowFavor = type;
            isShowingFavor = true;
            // Remembers which feed the request was made for, so a reply that arrives after the
            // user switched videos is not applied to the new feed.
            final Feed favorFeed = videoFeed;
            videoService.showFavor(feedId, type, new IANCallback<ShowFavorResp>() {
                @Override
                public void onSuccess(ANResponse orgData, ANRequest annotation, ShowFavorResp data) {
                    // Identity comparison: if a recommendation tap replaced videoFeed meanwhile,
                    // the counts are left alone. The flags below are cleared either way.
                    if (data.result && videoFeed == favorFeed) {
                        updateShowFavorResp();
                        Log.e(TAG, "showFavor--onSuccess");
                    }
                    // Clearing here is what lets the next tap send a request. Every callback path
                    // resets both fields.
                    typeShowFavor = 0;
                    isShowingFavor = false;
                }

                @Override
                public void onError(ANResponse data, ANRequest annotation, int errCode) {
                    typeShowFavor = 0;
                    isShowingFavor = false;
                    Log.e(TAG, "showFavor--onError");
                }

                @Override
                public void onCancel() {
                    typeShowFavor = 0;
                    isShowingFavor = false;
                }
            });
        }
    }

    /**
     * typeShowFavor：
     * 1：love
     * 2：hate
     * 3：read
     * 4：study
     */
    private void deleteShowFavorResp() {
        // typeShowFavor is a long, and no remove(long) exists, so it is boxed to Long and
        // remove(Object) deletes the matching value. It does not remove by index.
        videoFeed.interact.attitudeList.remove(typeShowFavor);
        switch ((int)typeShowFavor) {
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
        }
        updateFavor();
        // Only the removed type is set back to grey. updateFavor above has already greyed all
        // four.
        setFavorColor((int)typeShowFavor, 0xFF999999);
    }

    /**
     * Mirrors showFavorData, with the same in-flight guard, the same stale-feed check and the same
     * flag reset, but it sends the delete request.
     */
    private void deleteShowFavorData(long type) {
        if (!isShowingFavor) {

            if (videoService == null) {
                videoService = ApiService.create(IVideoService.class);
            }
            typeShowFavor = type;
            isShowingFavor = true;
            final Feed favorFeed = videoFeed;
            videoService.deleteShowFavor(feedId, type, new IANCallback<ShowFavorResp>() {
                @Override
                public void onSuccess(ANResponse orgData, ANRequest annotation, ShowFavorResp data) {
                    if (data.result && videoFeed == favorFeed) {
                        deleteShowFavorResp();
                        Log.e(TAG, "deleteShowFavor--onSuccess");
                    }
                    typeShowFavor = 0;
                    isShowingFavor = false;
                }

                @Override
                public void onError(ANResponse data, ANRequest annotation, int errCode) {
                    typeShowFavor = 0;
                    isShowingFavor = false;
                    Log.e(TAG, "deleteShowFavor--onError");
                }

                @Override
                public void onCancel() {
                    typeShowFavor = 0;
                    isShowingFavor = false;
                }
            });
        }
    }

    /**
     * Tapping a type that is already in attitudeList removes it, and any other tap adds it. The
     * type is boxed to Long for contains, so it matches entries stored as Long.
     */
    private void showFavor(long type) {
        if (isShowingFavor) {
            return;
        }
        int state = 0;
        int internalType = (int)type;
        if (!videoFeed.interact.attitudeList.contains(type)) {
            // The sender must run before the animation, because actualAnim picks its image view
            // from typeShowFavor, which the sender has just set.
            showFavorData(internalType);
            animFavorPlus();
            // The tracked state is 2 for an add and 1 for a removal. It is recorded when the tap
            // happens, whatever the server later answers.
            state = 2;
        } else {
            deleteShowFavorData(internalType);
            animFavorMinus();
            state = 1;
        }
        TBSUserTracker.clickButton("HeadlineDetail", "Declare",
                "feed_id=" + videoFeed.feedId, "declare_id=" + type, "state=" + state);
    }

    private void animFavorPlus() {
        actualAnim(R.drawable.one_plus);
    }

    private void animFavorMinus() {
        actualAnim(R.drawable.one_minus);
    }

    /**
     * Chooses the header image view from typeShowFavor, not from a parameter, shows the given
     * drawable on it and plays show_favor, then hides the view when the animation ends. When
     * typeShowFavor is 0 or out of range, nothing is animated.
     */
    private void actualAnim(int resId) {
        Animation animatioin;
        switch ((int)typeShowFavor) {
            case 1:
                ivAnimLike.setImageResource(resId);
                animatioin = AnimationUtils.loadAnimation(VideoDetailActivity.this, R.anim.show_favor);
                animatioin.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivAnimLike.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ivAnimLike.setVisibility(View.VISIBLE);
                ivAnimLike.startAnimation(animatioin);
                break;
            case 2:
                ivAnimWhat.setImageResource(resId);
                animatioin = AnimationUtils.loadAnimation(VideoDetailActivity.this, R.anim.show_favor);
                animatioin.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivAnimWhat.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ivAnimWhat.setVisibility(View.VISIBLE);
                ivAnimWhat.startAnimation(animatioin);
                break;
            case 3:
                ivAnimRead.setImageResource(resId);
                animatioin = AnimationUtils.loadAnimation(VideoDetailActivity.this, R.anim.show_favor);
                animatioin.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivAnimRead.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ivAnimRead.setVisibility(View.VISIBLE);
                ivAnimRead.startAnimation(animatioin);
                break;
            case 4:
                ivAnimStudy.setImageResource(resId);
                animatioin = AnimationUtils.loadAnimation(VideoDetailActivity.this, R.anim.show_favor);
                animatioin.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivAnimStudy.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ivAnimStudy.setVisibility(View.VISIBLE);
                ivAnimStudy.startAnimation(animatioin);
                break;
        }

    }

    /**
     * Refreshes every detail view from videoFeed. While the feed is null nothing changes.
     */
    private void updateUI() {
        if (videoFeed != null) {
            if (!TextUtils.isEmpty(videoFeed.imageUrl)) {
                // The raw imageUrl is used here, unlike the quality-adjusted URL in initData. A
                // feed without an image gets the big placeholder drawable.
                sdvVideoThumb.setImageURI(Uri.parse(videoFeed.imageUrl));
            } else {
                sdvVideoThumb.setImageResource(R.drawable.placeholder_big);
            }

            tvTitle.setText(videoFeed.title);

            // When the feed has no biz source, the source icon, name, upload time and subscribe
            // icon are not touched, so they keep their previous values.
            if (videoFeed.bizSource != null) {
                if (!TextUtils.isEmpty(videoFeed.bizSource.icon)) {
                    sdvBizIcon.setImageURI(Uri.parse(videoFeed.bizSource.icon));
                    sdvBizIcon.setVisibility(View.VISIBLE);
                } else {
                    sdvBizIcon.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(videoFeed.bizSource.name)) {
                    tvBizSource.setText(videoFeed.bizSource.name);
                    tvBizSource.setVisibility(View.VISIBLE);
                } else {
                    tvBizSource.setVisibility(View.GONE);
                }

                tvVideoUploadTime.setText("2016/04/06");
                tvVideoUploadTime.setVisibility(View.GONE);

                if (!videoFeed.bizSource.subScribed) {
                    ivSubscribe.setImageResource(R.drawable.icon_edit_tabs);
                } else {
                    ivSubscribe.setImageResource(R.drawable.icon_subscribed);
                }
            }

            // Counts are written and all types greyed first, then each attitude the user already
            // chose is highlighted again.
            updateFavor();
            if (videoFeed.interact != null && videoFeed.interact.attitudeList != null) {
                for (Long l : videoFeed.interact.attitudeList) {
                    setFavorColor(l, 0xFFFDD500);
                }
            }
        }   
    }

    /**
     * Returns true only when videoFeed and its interact exist. Before the detail load, or for a
     * feed without interact data, reaction taps do nothing. It also fills in an empty
     * attitudeList, so showFavor and updateShowFavorResp never see a null list.
     */
    private boolean checkFavorAccess() {
        boolean result = false;

        if (videoFeed != null && videoFeed.interact != null) {
            if (videoFeed.interact.attitudeList == null) {
                videoFeed.interact.attitudeList = new ArrayList<Long>();
            }
            result = true;
        }

        return result;
    }

    private void initListener() {
        mRecommendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns a list position into an adapter index. With one header, position 0 is the
                // header and gives -1, which the range check rejects.
                int dataPosition = position - mRecommendView.getHeaderViewsCount();
                if (0 <= dataPosition && dataPosition < mAdapter.getCount()) {
                    Feed feed = mAdapter.getItem(dataPosition);
                    // Tapping the row holding the feed already shown does nothing.
                    if (feed != null && videoFeed.feedId != feed.feedId) {
                        // The tapped recommendation becomes the shown feed as is, with no new
                        // detail request, and the list and its checked row are not reloaded.
                        videoFeed = feed;
                        feedId = videoFeed.feedId;
                        videoUrl = videoFeed.videoUrl;
                        thumbUrl = videoFeed.imageUrl;

                        // Stops and drops the current player. The new video does not start by
                        // itself; the play button calls startVideo for it.
                        releaseVideo();
                        updateUI();
                        updateSocialBar(videoFeed.feedId);
                        TBSUserTracker.clickButton("HeadlineDetail", "Feed", "feed_id=" + feed.feedId);
                    }
                }
            }
        });
        imagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly. The system back key instead goes through
                // onBackPressed, which first leaves fullscreen.
                finish();
            }
        });
        ivSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeBiz();
            }
        });
        mReplyLikeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFavorAccess()) {
                    showFavor(1);
                }
            }
        });
        mReplyWhatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFavorAccess()) {
                    showFavor(2);
                }
            }
        });
        mReplyReadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFavorAccess()) {
                    showFavor(3);
                }
            }
        });
        mReplyStudyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFavorAccess()) {
                    showFavor(4);
                }
            }
        });
        bizContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feed's detailUrl through NavHelper without a social bar. Source
                // tracking is recorded only when a biz source exists.
                if (videoFeed != null && !TextUtils.isEmpty(videoFeed.detailUrl)) {
                    NavHelper.navNoSocialBar(v.getContext(), videoFeed.detailUrl);
                    if (videoFeed.bizSource != null)
                        TBSUserTracker.clickButton("HeadlineDetail", "Source",
                                "source_id=" + videoFeed.bizSource.id);
                }
            }
        });
    }

    private void initVideoViewListener() {
        // When the player is not fullscreen or is already released, closing releases it and
        // returns null. In fullscreen it returns videoBody to the player.
        mVideoView.setOnVideoCloseCallback(new RichVideoView.OnVideoCloseCallback() {
            @Override
            public ViewGroup onClose() {
                if (mVideoView != null) {
                    if (!mVideoView.isFullScreen() || mVideoView.isInReleaseState()) {
                        releaseVideo();
                        return null;
                    } else {
                        return videoBody;
                    }
                }
                return null;
            }
        });
        mVideoView.setOnVideoModeCallback(new RichVideoView.OnVideoModeCallback() {
            @Override
            public ViewGroup onModeChanged(boolean toFullscreen) {
                // When leaving fullscreen, videoBody is returned to the player unless it is
                // released, in which case it is torn down here. Entering fullscreen always returns
                // null.
                if (!toFullscreen && mVideoView != null) {
                    if (!mVideoView.isInReleaseState()) {
                        return videoBody;
                    } else {
                        releaseVideo();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Always releases first, so a second play tap gets a new player instead of adding the same
     * view to videoBody twice.
     */
    private void startVideo() {
        releaseVideo();
        attachVideoView();
        // Settings are applied after attach and before playback starts, on whatever fresh view
        // attachVideoView has just created.
        mVideoView.getSetting().enableFullScreen = true;
        mVideoView.getSetting().enableVolumeSwitcher = false;
        mVideoView.startPlayVideo(videoUrl);
    }

    /**
     * The view is created, and its callbacks registered, only when mVideoView is null, which is
     * always the case after releaseVideo. It is then added to fill videoBody.
     */
    private void attachVideoView() {
        if (mVideoView == null) {
            mVideoView = new RichVideoView(VideoDetailActivity.this);
            initVideoViewListener();
        }

        videoBody.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void releaseVideo() {
        if (mVideoView != null) {
            // Releases playback, clears the listeners, takes the view out of videoBody and nulls
            // the field, so the next startVideo builds a new view.
            mVideoView.releaseVideoView();
            mVideoView.setOnVideoCloseCallback(null);
            mVideoView.setOnScreenChangeCallback(null);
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

    @Override
    public void onBackPressed() {
        // In fullscreen the back key only returns the player to videoBody and does not close the
        // activity.
        if (mVideoView != null && mVideoView.isFullScreen()) {
            mVideoView.exitFullScreen(videoBody);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests on the service are cancelled before the receiver, social bar and player are
        // torn down.
        if (videoService != null) {
            ApiService.cancel(videoService);
        }
        unRegisterLoginReceiver();
        destroySocialBar();
        releaseVideo();
        super.onDestroy();
    }
}
