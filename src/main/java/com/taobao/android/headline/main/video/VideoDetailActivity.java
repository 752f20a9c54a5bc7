/*
 * Shows one video feed: a player, the title, the source with a subscribe toggle, four attitude
 * counters in a list header, a social bar and a list of recommended videos. onCreate reads the
 * feed id and video url from the launch intent, builds the views, then asks IVideoService for the
 * feed detail; that callback fills the page, may start playback on Wi-Fi, and asks for
 * recommendations. Tapping a recommendation swaps videoFeed, feedId, videoUrl and thumbUrl in
 * place and redraws the same activity. The attitude requests share isShowingFavor and
 * typeShowFavor so only one runs at a time, and the player view is rebuilt on each start and
 * dropped on release.
 */
package com.taobao.android.headline.main.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.common.constant.NetworkType;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.ApiService;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.util.NetworkUtils;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.home.mtop.PVIncrease;
import com.taobao.android.headline.home.tab.video.data.IVideoService;
import com.taobao.android.headline.home.tab.video.resp.ShowFavorResp;
import com.taobao.android.headline.home.tab.video.resp.VideoRecommendResp;
import com.taobao.android.headline.home.tab.video.ui.player.RichVideoView;
import com.taobao.android.headline.main.R;
import com.taobao.android.headline.socialbar.HeadlineSocialBar;
import com.taobao.android.headline.socialbar.HeadlineSocialBarParam;
import com.taobao.android.headline.socialbar.bar.SocialBar;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseActivity {

    public static final String TAG = VideoDetailActivity.class.getSimpleName();
    /**
     * Starts as the intent's feed id, is replaced by the id in the server detail, and changes
     * again whenever a recommendation is tapped; showFavor requests and the social bar use
     * whatever value it holds at call time.
     */
    private long feedId;
    /**
     * Played by startVideo; like feedId it is first taken from the intent and later overwritten by
     * the server detail or a tapped recommendation.
     */
    private String videoUrl;
    /**
     * Cover image url: from the "thumb_url" extra at launch, then from the feed's imageUrl.
     * attachVideoView reads it when it builds a new player.
     */
    private String thumbUrl;

    private RelativeLayout main;
    private FrameLayout videoBody;
    private RichVideoView mVideoView;
    private ImageView imagePlay;
    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout bizContainer;
    private AnyImageView sdvBizIcon;
    private TextView tvBizSource;
    private AnyImageView sdvVideoThumb;
    private TextView tvVideoUploadTime;
    private ImageView ivSubscribe;
    private ListView mRecommendView;
    private View mHeaderView;
    private ViewGroup bottomBar;
    /**
     * 偏好 view
     */
    private LinearLayout mReplyLikeContainer;
    private LinearLayout mReplyWhatContainer;
    private LinearLayout mReplyReadContainer;
    private LinearLayout mReplyStudyContainer;
    private TextView tvReplyLike;
    private TextView tvReplyWhat;
    private TextView tvReplyRead;
    private TextView tvReplyStudy;
    private TextView tvLabelLike;
    private TextView tvLabelWhat;
    private TextView tvLabelRead;
    private TextView tvLabelStudy;
    private ImageView ivAnimLike;
    private ImageView ivAnimWhat;
    private ImageView ivAnimRead;
    private ImageView ivAnimStudy;

    /**
     * Stays null until getVideoDetail succeeds, so handlers that read it directly must not run
     * before the detail arrives; checkFavorAccess and subscribeBiz test it first.
     */
    private Feed videoFeed;
    /**
     * Holds the same list the adapter shows; resetData stores this reference rather than copying
     * it.
     */
    private List<Feed> mRecommendData;
    private VideoAdapter mAdapter;

    /**
     * Created lazily in several places so every request path can run even if initData has not
     * assigned it yet.
     */
    private IVideoService videoService;

    private HeadlineSocialBar mSocialBar;

    // favor request in progress and the favor type it is for
    private boolean isShowingFavor;
    /**
     * Attitude type of the request in flight: 1 love, 2 hate, 3 read, 4 study, matching the four
     * header rows; 0 when no request is running.
     */
    private long typeShowFavor;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the orientation; the player's full-screen switch is driven by RichVideoView
        // callbacks, not by this method.
        LogTimber.e("newOrientation: " + newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Extras are read only when the intent also carries a data URI; an intent with extras but
        // no URI leaves feedId at 0 and fails the check below. A link without extras gives the
        // feed id and video url as query parameters; extras, when present, take precedence.
        if (intent != null && uri != null) {
            String queryFeedId = uri.getQueryParameter("video_feed_id");
            if (!TextUtils.isEmpty(queryFeedId))
                feedId = Long.parseLong(queryFeedId);
            videoUrl = uri.getQueryParameter("video_url");
            Bundle extras;
            extras = intent.getExtras();
            if (extras != null) {
                feedId = extras.getLong("video_feed_id", feedId);
                videoUrl = extras.getString("video_url", videoUrl);
                thumbUrl = extras.getString("thumb_url");
            }
        }

        // The activity refuses to start without a non-zero "video_feed_id" and a non-empty
        // "video_url", from the extras or the query. It throws rather than finishing quietly; a
        // query feed id that is not a number throws NumberFormatException.
        if (feedId == 0 || TextUtils.isEmpty(videoUrl))
            throw new IllegalArgumentException("can not find video feed id");

        // Views are looked up, filled and wired in this order because initData and initListener
        // both use the fields initView assigns.
        setContentView(R.layout.activity_video_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        main = (RelativeLayout) findViewById(R.id.ll_video_main);
        videoBody = (FrameLayout) findViewById(R.id.fl_video_body);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        imagePlay = (ImageView) findViewById(R.id.iv_video_play);
        sdvVideoThumb = (AnyImageView) findViewById(R.id.sdv_video_thumb);
        tvTitle = (TextView) findViewById(R.id.tv_feed_title);
        bizContainer = (LinearLayout) findViewById(R.id.ll_video_biz_container);
        sdvBizIcon = (AnyImageView) findViewById(R.id.sdv_feed_biz_icon);
        tvBizSource = (TextView) findViewById(R.id.tv_feed_biz_source);
        tvVideoUploadTime = (TextView) findViewById(R.id.tv_feed_latest_update_time);
        ivSubscribe = (ImageView) findViewById(R.id.tv_subscribe);
        mRecommendView = (ListView) findViewById(R.id.lv_video_detail);
        bottomBar = (ViewGroup) findViewById(R.id.fl_social_bar);
    }

    private void initHeader() {
        // Inflated against the list with attachToRoot false, so the ListView's layout params apply
        // without adding the view twice.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_video_detail_head, mRecommendView, false);

        mReplyLikeContainer= (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_like_container);
        mReplyWhatContainer= (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_angry_container);
        mReplyReadContainer= (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_gotcha_container);
        mReplyStudyContainer= (LinearLayout) mHeaderView.findViewById(R.id.ll_reply_good_container);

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

        // Not selectable, so header taps never reach the item click listener; each item position
        // is therefore shifted by getHeaderViewsCount. The header is added before setAdapter in
        // initData, which older platform versions require.
        mRecommendView.addHeaderView(mHeaderView, null, false);
    }

    private void initSocialBar() {
        // Built once; later feed changes go through updateSocialBar instead of a new init, so the
        // initial target id is only the launch feedId.
        if (mSocialBar == null) {
            mSocialBar = new HeadlineSocialBar();
            final HeadlineSocialBarParam hlParam = new HeadlineSocialBarParam();
            hlParam.setSocialBarStyle(SocialBar.SocialBarStyle.SocialBarStyle_Black);
            hlParam.setContext(this);
            hlParam.setBarParent(bottomBar);
            hlParam.setSendParent(main);
            hlParam.setTargetId(feedId);
            mSocialBar.init(hlParam);
        }
    }

    /**
     * Pairs with initSocialBar and is called from onDestroy.
     */
    private void destroySocialBar() {
        if (mSocialBar != null)
            mSocialBar.unInit();
    }

    /**
     * Skipped until initSocialBar has run; initData calls it with the launch id and again with the
     * server id once the detail arrives.
     */
    private void updateSocialBar(long feedId) {
        if (mSocialBar != null)
            mSocialBar.update(feedId, null, true);
    }

    private void initData() {
        // The login callback is registered here and removed in onDestroy; all of its handlers are
        // empty.
        registerLoginReceiver();
        // Shows the launch thumbnail at Q75 quality while the detail request is pending; updateUI
        // later replaces it with the feed's own image.
        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageLoaderSupport.instance().loadImage(sdvVideoThumb, ImageUtil.adjustImageQuality(thumbUrl, null, ImageUtil.Quality.Q75));
        }
        initHeader();
        // Starts with no data, so getCount is 0 until getVideoRecommend resets it.
        mAdapter = new VideoAdapter(this, null);
        mRecommendView.setAdapter(mAdapter);
        if (videoService == null)
            videoService = ApiService.create(IVideoService.class);

        initSocialBar();
        updateSocialBar(feedId);

        // The three true flags are passed as given. On success the server's feed becomes the
        // source of feedId, videoUrl and thumbUrl, then the page, the recommendations and the
        // social bar follow from it in that order. Errors are only logged, leaving the page with
        // the launch thumbnail and no playback.
        videoService.getVideoDetail(feedId, true, true, true, new IANCallback<Feed>() {
            @Override
            public void onSuccess(ANResponse orgData, ANRequest annotation, Feed data) {
                videoFeed = data;
                feedId = videoFeed.feedId;
                videoUrl = videoFeed.videoUrl;
                thumbUrl = videoFeed.imageUrl;
                updateUI();

                // Recommendations are keyed by darenContentId, not feedId; getVideoRecommend skips
                // ids of 0 or less.
                getVideoRecommend(videoFeed.darenContentId);
                updateSocialBar(videoFeed.feedId);
            }

            @Override
            public void onError(ANResponse data, ANRequest annotation, int errCode) {
                LogTimber.e("getVideoDetail--onError");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Linear search for the shown feedId in the returned list. For example, with feeds of ids 7,
     * 9, 12 and feedId 12 it returns 2; a null list, an empty list or no match gives -1.
     */
    private int getCurrentVideoInRecommend(final List<Feed> feeds) {
        if (feeds == null || feeds.isEmpty())
            return -1;
        int count = feeds.size();
        for (int i = 0; i < count; ++i) {
            Feed f = feeds.get(i);
            if (feedId == f.feedId)
                return i;
        }
        return -1;
    }

    private void getVideoRecommend(long id) {
        if (id > 0 && videoFeed != null) {
            // The 14 is passed through as given. Nothing runs when videoFeed is still null, which
            // also keeps the highlight search from comparing against a feed that was never loaded.
            videoService.getVideoRecommend(id, 14, new IANCallback<VideoRecommendResp>() {
                @Override
                public void onSuccess(ANResponse orgData, ANRequest annotation, VideoRecommendResp data) {
                    if (data != null && data.result != null) {
                        if (mRecommendView != null) {
                            // Marks the current video among the results; with one header and the
                            // current video at index 2, list row 3 is checked.
                            int position = getCurrentVideoInRecommend(data.result);
                            mRecommendView.setItemChecked(mRecommendView.getHeaderViewsCount() + position, true);
                        }
                        // A response with a null result is ignored, so the previous
                        // recommendations stay on screen.
                        mRecommendData = data.result;
                        mAdapter.resetData(mRecommendData);
                        LogTimber.e("getVideoRecommend--onSuccess");
                    }
                }

                @Override
                public void onError(ANResponse data, ANRequest annotation, int errCode) {
                    LogTimber.e("getVideoRecommend--onError");
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private UserLoginProvider.ILoginCallBack callBack = new UserLoginProvider.ILoginCallBack() {
        @Override
        public void isInLogin() {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onLogout() {
        }
    };

    private void registerLoginReceiver() {
        UserLoginProviderProxy.registerLoginCallback(callBack);
    }

    private void unRegisterLoginReceiver() {
        UserLoginProviderProxy.unregisterLoginReceiver(callBack);
    }

    /**
     * Toggles the subscription of the feed's source: a logged-out user is sent to login and
     * nothing is sent, otherwise the current subScribed flag picks subscribeOff or subscribeOn.
     * Without a loaded feed or a source it returns at once.
     */
    private void subscribeBiz() {
        if (videoService == null)
            videoService = ApiService.create(IVideoService.class);

        if (videoFeed == null || videoFeed.bizSource == null) {
            return;
        }
        if (!UserLoginProviderProxy.isLogin()) {
            UserLoginProviderProxy.login(true);
        } else {
            if (videoFeed.bizSource.subScribed) {
                // The same click event is logged for both directions; only source_id distinguishes
                // it.
                TBSUserTracker.commitClickEvent("Page_HeadlineDetail", "Page_HeadlineDetail_Button-Order",
                        "source_id=" + videoFeed.bizSource.id);
                SubscribeService.get().subscribeOff(
                        MTopUtil.getMtopKeyApp(),
                        MTopUtil.getSubscribeVersion(),
                        MTopUtil.getUserType(),
                        videoFeed.bizSource.id,
                        1,
                        new IANCallback<SubscribeResp>() {
                            @Override
                            public void onSuccess(ANResponse orgData, ANRequest anRequest, SubscribeResp subscribeResp) {
                                // The local flag and icon change only when the server reports
                                // success; onError and a false result leave both as they were.
                                if (subscribeResp.result) {
                                    LogTimber.e("subscribeOffBiz--onSuccess");
                                    // Rechecked inside the callback because videoFeed may have
                                    // been swapped for a recommendation while the request ran.
                                    if (videoFeed.bizSource != null)
                                        videoFeed.bizSource.subScribed = false;
                                    updateSubscribeUI();
                                }
                            }

                            @Override
                            public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
                                LogTimber.e("subscribeOffBiz--onError");
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
            } else {
                TBSUserTracker.commitClickEvent("Page_HeadlineDetail", "Page_HeadlineDetail_Button-Order",
                        "source_id=" + videoFeed.bizSource.id);
                SubscribeService.get().subscribeOn(
                        MTopUtil.getMtopKeyApp(),
                        MTopUtil.getSubscribeVersion(),
                        MTopUtil.getUserType(),
                        videoFeed.bizSource.id,
                        1,
                        new IANCallback<SubscribeResp>() {
                            @Override
                            public void onSuccess(ANResponse orgData, ANRequest annotation, SubscribeResp subscribeResp) {
                                // Mirror of the unsubscribe branch: the flag turns true and the
                                // icon updates only on a successful result.
                                if (subscribeResp.result) {
                                    LogTimber.e("subscribeOnBiz--onSuccess");
                                    if (videoFeed.bizSource != null)
                                        videoFeed.bizSource.subScribed = true;
                                    updateSubscribeUI();
                                }
                            }

                            @Override
                            public void onError(ANResponse data, ANRequest annotation, int errCode) {
                                LogTimber.e("subscribeOnBiz--onError");
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
            }
            // Runs right after the request is sent, before its callback, so it sees the flag as it
            // was before the toggle.
            trackSubscribeData();
        }
    }

    private void trackSubscribeData() {
        if (videoFeed.bizSource.subScribed) {
        }
    }

    /**
     * Redraws only the subscribe icon from the flag; with no source the icon is left unchanged.
     */
    private void updateSubscribeUI() {
        if (videoFeed.bizSource != null) {
            if (videoFeed.bizSource.subScribed) {
                ivSubscribe.setImageResource(R.drawable.icon_subscribed);
            } else {
                ivSubscribe.setImageResource(R.drawable.adapter_icon_edit_tabs);
            }
        }
    }

    /**
     * Applies a successful attitude locally: records the type, raises the matching counter by one,
     * repaints all counters gray through updateFavor, then highlights the chosen one. It reads
     * typeShowFavor, so it must run before the callback resets that field to 0.
     */
    private void updateShowFavorResp() {
        videoFeed.interact.attitudeList.add(typeShowFavor);
        if (typeShowFavor == 1)
            videoFeed.interact.love += 1;
        else if (typeShowFavor == 2)
            videoFeed.interact.hate += 1;
        else if (typeShowFavor == 3)
            videoFeed.interact.read += 1;
        else if (typeShowFavor == 4)
            videoFeed.interact.study += 1;
        updateFavor();
        setFavorColor((int)typeShowFavor, 0xfffdd500);
    }

    /**
     * Colours both the label and the count of one attitude row; types outside 1 to 4, including 0,
     * change nothing.
     */
    private void setFavorColor(long favorResultType, int color) {
        switch ((int) favorResultType) {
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
     * Writes the four counters and resets every row to gray, so callers that want a row
     * highlighted must call setFavorColor afterwards.
     */
    private void updateFavor() {
        if (videoFeed.interact != null) {
            tvReplyLike.setText(String.valueOf(videoFeed.interact.love));
            tvReplyWhat.setText(String.valueOf(videoFeed.interact.hate));
            tvReplyRead.setText(String.valueOf(videoFeed.interact.read));
            tvReplyStudy.setText(String.valueOf(videoFeed.interact.study));
        }
        for (int i = 1; i < 5; ++i)
            setFavorColor(i, 0xff999999);
    }

    /**
     * Sends an add-attitude request unless another one is running. The busy flag and type are set
     * before the call and cleared in every callback path, so a failed or cancelled request frees
     * the next tap.
     */
    private void showFavorData(long type) {
        if (!isShowingFavor) {
            if (videoService == null) {
                videoService = ApiService.create(IVideoService.class);
            }
            typeShowFavor = type;
            isShowingFavor = true;
            // Captured so the callback can tell whether the user moved to another video meanwhile;
            // the counters are then left alone, since they belong to the feed that was shown when
            // the tap happened.
            final Feed favorFeed = videoFeed;
            videoService.showFavor(feedId, type, new IANCallback<ShowFavorResp>() {
                @Override
                public void onSuccess(ANResponse orgData, ANRequest annotation, ShowFavorResp data) {
                    // The update runs before typeShowFavor is cleared because updateShowFavorResp
                    // reads it.
                    if (data.result && videoFeed == favorFeed) {
                        updateShowFavorResp();
                        LogTimber.e("showFavor--onSuccess");
                    }
                    typeShowFavor = 0;
                    isShowingFavor = false;
                }

                @Override
                public void onError(ANResponse data, ANRequest annotation, int errCode) {
                    typeShowFavor = 0;
                    isShowingFavor = false;
                    LogTimber.e("showFavor--onError");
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
     * Undoes one attitude locally. typeShowFavor is a long, so remove boxes it to Long and removes
     * the matching element by value, not the entry at that index; for a list of [3] and type 3 the
     * list becomes empty. The counter then drops by one and the row turns gray again.
     */
    private void deleteShowFavorResp() {
        videoFeed.interact.attitudeList.remove(typeShowFavor);
        if (typeShowFavor == 1)
            videoFeed.interact.love -= 1;
        else if (typeShowFavor == 2)
            videoFeed.interact.hate -= 1;
        else if (typeShowFavor == 3)
            videoFeed.interact.read -= 1;
        else if (typeShowFavor == 4)
            videoFeed.interact.study -= 1;
        updateFavor();
        setFavorColor((int)typeShowFavor, 0xff999999);
    }

    /**
     * Same locking and feed check as showFavorData, but calls deleteShowFavor and undoes the
     * attitude on success.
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
                        LogTimber.e("deleteShowFavor--onSuccess");
                    }
                    typeShowFavor = 0;
                    isShowingFavor = false;
                }

                @Override
                public void onError(ANResponse data, ANRequest annotation, int errCode) {
                    typeShowFavor = 0;
                    isShowingFavor = false;
                    LogTimber.e("deleteShowFavor--onError");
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
     * Callers must have passed checkFavorAccess, which guarantees interact and a non-null
     * attitudeList. An empty list means no attitude yet, so the tap adds one; a list holding this
     * type means the tap withdraws it; a list holding a different type makes the tap do nothing.
     * For example with [2], tapping 1 is ignored and tapping 2 removes it.
     */
    private void showFavor(long type) {
        if (isShowingFavor) {
            return;
        }
        final int internalType = (int) type;
        if (videoFeed.interact.attitudeList == null || videoFeed.interact.attitudeList.isEmpty()) {
            showFavorData(internalType);
            // Must follow the request call: actualAnim reads typeShowFavor, which showFavorData
            // has just set.
            animFavorPlus();
        } else if (videoFeed.interact.attitudeList.contains(type)) {
            deleteShowFavorData(internalType);
            // Like the plus case, the animation picks its row from typeShowFavor, which
            // deleteShowFavorData has just set.
            animFavorMinus();
        }
    }

    private void animFavorPlus() {
        actualAnim(R.drawable.one_plus);
    }

    private void animFavorMinus() {
        actualAnim(R.drawable.one_minus);
    }

    /**
     * Shows a one-shot plus or minus image over the row given by typeShowFavor and hides it again
     * when the animation ends. When typeShowFavor is 0 nothing is animated.
     */
    private void actualAnim(int drawablePlusOrMinus) {
        switch ((int)typeShowFavor) {
            case 1:
                ivAnimLike.setImageResource(drawablePlusOrMinus);
                Animation animationLike = AnimationUtils.loadAnimation(this, R.anim.show_favor);
                animationLike.setAnimationListener(new Animation.AnimationListener() {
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
                ivAnimLike.startAnimation(animationLike);
                break;
            case 2:
                ivAnimWhat.setImageResource(drawablePlusOrMinus);
                Animation animationWhat = AnimationUtils.loadAnimation(this, R.anim.show_favor);
                animationWhat.setAnimationListener(new Animation.AnimationListener() {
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
                ivAnimWhat.startAnimation(animationWhat);
                break;
            case 3:
                ivAnimRead.setImageResource(drawablePlusOrMinus);
                Animation animationRead = AnimationUtils.loadAnimation(this, R.anim.show_favor);
                animationRead.setAnimationListener(new Animation.AnimationListener() {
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
                ivAnimRead.startAnimation(animationRead);
                break;
            case 4:
                ivAnimStudy.setImageResource(drawablePlusOrMinus);
                Animation animationStudy = AnimationUtils.loadAnimation(this, R.anim.show_favor);
                animationStudy.setAnimationListener(new Animation.AnimationListener() {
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
                ivAnimStudy.startAnimation(animationStudy);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the header for the current videoFeed; it runs after the detail arrives and after
     * each recommendation tap. Playback starts on its own only on Wi-Fi, otherwise the user taps
     * the play image.
     */
    private void updateUI() {
        if (videoFeed != null) {
            if (NetworkUtils.getNetworkType(this) == NetworkType.TYPE_WIFI) {
                startVideo();
            }
            if(!TextUtils.isEmpty(videoFeed.imageUrl)) {
                ImageLoaderSupport.instance().loadImage(sdvVideoThumb, videoFeed.imageUrl);
            } else {
                // Falls back to the placeholder so a recommendation with no image does not keep
                // the previous video's thumbnail.
                ImageLoaderSupport.instance().loadImage(sdvVideoThumb, R.drawable.placeholder_big);
            }

            tvTitle.setText(videoFeed.title);

            if (videoFeed.bizSource != null) {
                if (!TextUtils.isEmpty(videoFeed.bizSource.icon)) {
                    ImageLoaderSupport.instance().loadImage(sdvBizIcon, videoFeed.bizSource.icon);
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
                // The upload time view is always hidden after its text is set.
                tvVideoUploadTime.setVisibility(View.GONE);

                if (!videoFeed.bizSource.subScribed) {
                    ivSubscribe.setImageResource(R.drawable.adapter_icon_edit_tabs);
                } else {
                    ivSubscribe.setImageResource(R.drawable.icon_subscribed);
                }
            }

            // Counters and gray colours first, then each recorded attitude is highlighted, so a
            // feed that arrives with [1, 4] shows the like and study rows coloured.
            updateFavor();
            if (videoFeed.interact != null && videoFeed.interact.attitudeList != null) {
                for(Long item: videoFeed.interact.attitudeList) {
                    setFavorColor(item, 0xfffdd500);
                }
            }
        }
    }

    /**
     * Gate for the four attitude taps: false until a feed with interact data is loaded. It also
     * replaces a null attitudeList with an empty one so showFavor can read it without null checks.
     */
    private boolean checkFavorAccess() {
        if (videoFeed != null && videoFeed.interact != null) {
            if (videoFeed.interact.attitudeList == null) {
                videoFeed.interact.attitudeList = new ArrayList<Long>();
            }
            return true;
        }
        return false;
    }

    private void initListener() {
        mRecommendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the header row, so one header shifts the first
                // recommendation to position 1; the range check also rejects positions past the
                // adapter's data.
                final int internalPosition = position - mRecommendView.getHeaderViewsCount();
                if (internalPosition >= 0 && internalPosition < mAdapter.getCount()) {
                    Feed feed = mAdapter.getItem(internalPosition);
                    // Tapping the video already shown does nothing; otherwise the old player is
                    // released before updateUI, which may start the new video on Wi-Fi.
                    if (feed != null && videoFeed.feedId != feed.feedId) {
                        TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                                "Page_HeadlineDetail_Button-Feed",
                                "feed_id1=" + feed.feedId,
                                "feed_id2=" + videoFeed.feedId);
                        videoFeed = feed;
                        feedId = videoFeed.feedId;
                        videoUrl = videoFeed.videoUrl;
                        thumbUrl = videoFeed.imageUrl;
                        // Released before the URLs are used again so updateUI never plays into the
                        // previous video's view.
                        releaseVideo();
                        updateUI();
                        updateSocialBar(videoFeed.feedId);
                    }
                }
            }
        });
        imagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always rebuilds the player through startVideo, so a tap restarts playback from a
                // new view.
                startVideo();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View view) {
                // Each of the four rows runs the same sequence: check access, log the declare
                // click with its number, then showFavor with that number.
                final boolean canShowFavor = checkFavorAccess();
                if (canShowFavor) {
                    TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                            "Page_HeadlineDetail_Button-Declare",
                            "feed_id=" + videoFeed.feedId,
                            "declare_id=1");
                    showFavor(1);
                }
            }
        });
        mReplyWhatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean canShowFavor = checkFavorAccess();
                if (canShowFavor) {
                    TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                            "Page_HeadlineDetail_Button-Declare",
                            "feed_id=" + videoFeed.feedId,
                            "declare_id=2");
                    showFavor(2);
                }
            }
        });
        mReplyReadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean canShowFavor = checkFavorAccess();
                if (canShowFavor) {
                    TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                            "Page_HeadlineDetail_Button-Declare",
                            "feed_id=" + videoFeed.feedId,
                            "declare_id=3");
                    showFavor(3);
                }
            }
        });
        mReplyStudyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean canShowFavor = checkFavorAccess();
                if (canShowFavor) {
                    TBSUserTracker.commitClickEvent("Page_HeadlineDetail",
                            "Page_HeadlineDetail_Button-Declare",
                            "feed_id=" + videoFeed.feedId,
                            "declare_id=4");
                    showFavor(4);
                }
            }
        });
        bizContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feed's detail page only when it has a detailUrl; the source click
                // event is logged only when a source exists.
                if (videoFeed != null && !TextUtils.isEmpty(videoFeed.detailUrl)) {
                    if (videoFeed.bizSource != null)
                        TBSUserTracker.commitClickEvent("Page_HeadlineDetail", "Page_HeadlineDetail_Button-Source",
                                "source_id=" + videoFeed.bizSource.id);
                    NavHelper.navNoSocialBar(v.getContext(), videoFeed.detailUrl);
                }
            }
        });
    }

    /**
     * Both callbacks hand back videoBody, the inline container the player was added to, while the
     * player is still live; when it is already released they release it here and return null.
     */
    private void initVideoViewListener() {
        mVideoView.setOnVideoCloseCallback(new RichVideoView.OnVideoCloseCallback() {
            @Override
            public ViewGroup onClose() {
                if (mVideoView != null) {
                    if (mVideoView.isFullScreen() && !mVideoView.isInReleaseState()) {
                        return videoBody;
                    } else {
                        releaseVideo();
                    }
                }
                return null;
            }
        });
        mVideoView.setOnVideoModeCallback(new RichVideoView.OnVideoModeCallback() {
            @Override
            public ViewGroup onModeChanged(boolean fullscreen) {
                // Only the switch back from full screen is answered; entering full screen always
                // returns null.
                if (!fullscreen) {
                    if (mVideoView != null) {
                        if (!mVideoView.isInReleaseState()) {
                            return videoBody;
                        } else {
                            releaseVideo();
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * Release first, so mVideoView is null and attachVideoView always builds a fresh player with
     * the current thumbUrl as cover. A view count is reported for the current feed on every start,
     * including repeated taps.
     */
    private void startVideo() {
        releaseVideo();
        attachVideoView();
        mVideoView.getSetting().enableFullScreen = true;
        mVideoView.getSetting().enableVolumeSwitcher = false;
        mVideoView.startPlayVideo(videoUrl);

        // Uses videoFeed, so a start before the detail has loaded reports nothing.
        videoPVIncrease(videoFeed);
    }

    private void videoPVIncrease(Feed feed) {
        if (feed != null) {
            PVIncrease pvIncrease = new PVIncrease();
            pvIncrease.newTask().pvIncrease(feed.feedId);
        }
    }

    /**
     * Cover and listeners are set only when a new player is created; the view is then added to
     * fill videoBody.
     */
    private void attachVideoView() {
        if (mVideoView == null) {
            mVideoView = new RichVideoView(this);
            mVideoView.setCoverUrl(thumbUrl);
            initVideoViewListener();
        }
        videoBody.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears every listener before dropping the view so the released player stops calling back
     * into this activity, and nulls the field so the next attach creates a new one. Safe to call
     * repeatedly; it does nothing when no player exists.
     */
    private void releaseVideo() {
        if (mVideoView != null) {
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
        // In full screen the back key returns the player to videoBody instead of closing the page.
        if (mVideoView != null && mVideoView.isFullScreen()) {
            mVideoView.exitFullScreen(videoBody);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // videoService is handed to ApiService.cancel before the rest is torn down; subscription
        // requests go through SubscribeService and are not passed here.
        if (videoService != null) {
            ApiService.cancel(videoService);
        }
        unRegisterLoginReceiver();
        destroySocialBar();
        releaseVideo();
        super.onDestroy();
    }

    /**
     * Lists the recommended videos; the held list is replaced only through resetData.
     */
    private static class VideoAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private List<Feed> mData;

        public VideoAdapter(Context context, ArrayList<Feed> data) {
            if (context == null)
                throw new IllegalArgumentException("context param can not be null");
            mContext = context;
            mInflater = LayoutInflater.from(context);
            // A null list leaves mData null, which getCount reports as 0 items.
            if (data != null)
                mData = data;
        }

        /**
         * reset data.
         *
         * @param data
         * @return is reset success
         */
        public boolean resetData(List<Feed> data) {
            // A null argument keeps the old list and returns false; any other list, even empty,
            // replaces it, refreshes the view and returns true.
            boolean isUpdate = false;
            if (data != null) {
                mData = data;
                notifyDataSetChanged();
                isUpdate = true;
            }
            return isUpdate;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Feed getItem(int position) {
            // Throws when mData is null or the position is out of range, so callers must stay
            // within getCount.
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the feed id as the row id, so getView and the click listener can rely on it
            // matching feedId.
            return getItem(position).feedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reuses the holder stored in the recycled row's tag, so the four lookups run once per
            // row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_video_recommend, parent, false);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_feed_title);
                holder.tvBizSource = (TextView) convertView.findViewById(R.id.tv_feed_biz_source);
                holder.sdvVideoThumb = (AnyImageView) convertView.findViewById(R.id.sdv_feed_image);
                holder.tvVideoDuration = (TextView) convertView.findViewById(R.id.tv_video_duration);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Feed feed = getItem(position);
            if (feed != null) {
                initItemView(holder, feed);
            } else {
                LogTimber.e("video item :\u3000" + position + " / has error");
            }

            return convertView;
        }

        /**
         * Every field is written in both branches so a recycled row never keeps the title, source,
         * image or duration of the feed it showed before.
         */
        private void initItemView(ViewHolder holder, Feed feed) {
            if (!TextUtils.isEmpty(feed.title))
                holder.tvTitle.setText(feed.title);
            else
                holder.tvTitle.setText("");

            if (feed.bizSource != null && !TextUtils.isEmpty(feed.bizSource.name))
                holder.tvBizSource.setText(feed.bizSource.name);
            else
                holder.tvBizSource.setText("");

            if (!TextUtils.isEmpty(feed.imageUrl))
                ImageLoaderSupport.instance().loadImage(holder.sdvVideoThumb, ImageUtil.adjustImageQuality(feed.imageUrl, "230x230", ImageUtil.Quality.Q75));
            else
                ImageLoaderSupport.instance().loadImage(holder.sdvVideoThumb, "");

            if (!TextUtils.isEmpty(feed.videoTime)) {
                holder.tvVideoDuration.setVisibility(View.VISIBLE);
                holder.tvVideoDuration.setText(feed.videoTime);
            } else {
                holder.tvVideoDuration.setVisibility(View.GONE);
                holder.tvVideoDuration.setText("");
            }
        }
    }

    /**
     * Holds the four views of one recommendation row, cached on that row's tag by getView.
     */
    private static class ViewHolder {
        public TextView tvTitle;
        public TextView tvBizSource;
        public TextView tvVideoDuration;
        public AnyImageView sdvVideoThumb;
    }
}
