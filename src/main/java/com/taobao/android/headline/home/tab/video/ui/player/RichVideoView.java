/*
 * Wraps a TextureVideoView in a black FrameLayout that stacks a cover image, the video surface and
 * a loading spinner, and switches between them from the media player callbacks. Playback starts
 * with startPlayVideo, which creates or resets an IControl overlay and hands it playerController,
 * the IMediaPlayer adapter through which the overlay and this class start, pause, seek and toggle
 * full screen. Full screen requests landscape orientation, sets window flags and moves this view
 * into the window's decor view, then back into a caller-supplied container. A connectivity and
 * screen-off receiver is registered when the surface appears and removed when it is destroyed or
 * the view is released. The position and paused flag saved before the player goes away are
 * reapplied in the prepared callback, and releaseVideoView tears everything down for good.
 */
package com.taobao.android.headline.home.tab.video.ui.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.tab.video.ui.player.controller.DefaultControl;
import com.taobao.android.headline.home.tab.video.ui.player.controller.DefaultControllerInflater;
import com.taobao.android.headline.home.tab.video.ui.player.controller.IControl;
import com.taobao.android.headline.home.util.UIUtils;

public class RichVideoView extends FrameLayout {
    /**
     * Values of mNetworkState: the receiver sets wifi, mobile or unconnected from broadcasts, and
     * unregistering the receiver sets NETWORK_NONE.
     */
    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_UNCONNECTED = 0;
    private static final int NETWORK_MOBILE = 1;
    private static final int NETWORK_WIFI = 2;

    /**
     * The hosting Activity, used to request orientation, change window flags, find the decor view
     * and register the receiver.
     */
    private Activity mContext;
    private BroadcastReceiver mBroadcastReceiver;
    private IntentFilter mIntentFilter;
    private TextureVideoView mPurePlayer;
    private ProgressBar mLoadingProgress;
    private ImageView mBackImageView;
    private AnyImageView mBackgroundImage;
    private AudioManager mAudioManager;
    private PopupWindow mPopupWindow;

    /**
     * Starts as NETWORK_UNCONNECTED; the receiver reacts only when a broadcast gives a state
     * different from the stored one, so repeats of the same state do nothing.
     */
    private int mNetworkState = NETWORK_UNCONNECTED;
    private boolean mIsFullScreen;
    /**
     * True only while toggleFullScreen moves this view between parents; detaching the TextureView
     * during the move destroys its surface, and this flag stops that callback from saving resume
     * state and unregistering the receiver.
     */
    private boolean mScreenToggling;
    /**
     * Position to seek to on the next prepare, or -1 for none; set together with mPauseWhenResume
     * when the surface is destroyed or the player is released with state, and cleared in
     * onPrepared and setVideoPath.
     */
    private int mSeekWhenResume = -1;
    private boolean mPauseWhenResume;
    /**
     * True from ACTION_DOWN until the finger moves past mTouchSlop; only a touch that stays a
     * click toggles the controller on ACTION_UP.
     */
    private boolean mIsClick;
    /**
     * False from startPlayVideo until onPrepared, so taps and pause handling do not show the
     * controller before the video is ready.
     */
    private boolean mCanToggleController;
    private boolean mDisableClick;
    /**
     * Measured height, used as the full-scale distance of the vertical volume drag.
     */
    private float mRichVideoViewHeight;
    /**
     * Volume and maximum are snapshotted once when a touch turns into a drag; every later move
     * computes from this snapshot and the down point, not from the previous move.
     */
    private int mCurrentVolume;
    private int mTouchSlop;
    private int mMaxVolume;
    private float mLastMotionX;
    private float mLastMotionY;

    private String mVideoUrl;
    private String mCoverUrl;

    private IControl.ControlSetting mSetting;
    private IControl mIControl;

    private OnVideoCloseCallback onVideoCloseCallback;
    private OnVideoModeCallback onVideoModeCallback;
    private OnScreenChangeCallback onScreenChangeCallback;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public RichVideoView(Context context) {
        this(context, null);
    }

    public RichVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast to Activity, so only an Activity may host this view. The init steps run
     * before attachViews because it adds the views they create; the network filter is only built
     * here, and the receiver is registered later when the surface becomes available.
     */
    public RichVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = (Activity) context;
        setBackgroundColor(Color.BLACK);
        initMediaView(context);
        initLoadingView(context);
        initBackgroundView(context);
        attachViews(context);
        initAudio(context);
        initNetworkStateListener();
        ViewConfiguration vc = ViewConfiguration.get(context.getApplicationContext());
        mTouchSlop = vc.getScaledTouchSlop();
        mSetting = new IControl.ControlSetting();
    }

    private void initMediaView(Context context) {
        mPurePlayer = new TextureVideoView(context);
        mPurePlayer.setOnPreparedListener(onInternalPreparedListener);
        mPurePlayer.setOnCompletionListener(onInternalCompletionListener);
        mPurePlayer.setOnSurfaceTextureListener(textureListener);
        mPurePlayer.setOnInfoListener(onInternalInfoListener);
        mPurePlayer.setOnErrorListener(onInternalErrorListener);
        mPurePlayer.setOnBufferingUpdateListener(onInternalBufferingUpdateListener);
    }

    private void initAudio(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void initLoadingView(Context context) {
        mLoadingProgress = new ProgressBar(context);
        mLoadingProgress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.adapter_video_loading_rotate));
    }

    private void initBackgroundView(Context context) {
        mBackgroundImage = (AnyImageView) LayoutInflater.from(context).inflate(R.layout.item_rich_video_cover, this, false);
        mBackgroundImage.setVisibility(View.GONE);

    }

    /**
     * Builds the filter only; registerConnectionReceiver uses it, and releaseVideoView sets it to
     * null.
     */
    private void initNetworkStateListener() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    /**
     * Children are added cover, player, spinner; FrameLayout draws later children on top, so the
     * 45dp centered spinner sits over the video and the video over the cover.
     */
    private void attachViews(Context context) {
        addView(mBackgroundImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mPurePlayer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        int progressSize = (int) UIUtils.dip2px(context, 45.0F);
        addView(mLoadingProgress, new FrameLayout.LayoutParams(progressSize, progressSize, Gravity.CENTER));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept for onTouchEvent, which scales vertical drags by this height.
        mRichVideoViewHeight = getMeasuredHeight();
    }

    /**
     * media player listeners
     */

    /**
     * Callback invoked when the media file
     * is loaded and ready to go.
     */
    private MediaPlayer.OnPreparedListener onInternalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Once prepared, the spinner and cover are hidden and the video shown. A pending
            // resume state is applied through playerController and then cleared, so the next
            // prepare starts normally; its seekTo is dropped while mNetworkState is
            // NETWORK_UNCONNECTED. Example: the surface is destroyed at position 42000 while
            // paused, giving mSeekWhenResume 42000 and mPauseWhenResume true, so here the player
            // seeks, stays paused and both fields reset.
            if (mLoadingProgress != null) {
                mLoadingProgress.setVisibility(View.GONE);
            }
            if (mBackgroundImage != null) {
                mBackgroundImage.setVisibility(View.GONE);
            }
            if (mPurePlayer != null) {
                mPurePlayer.setVisibility(View.VISIBLE);
            }
            if (mSeekWhenResume != -1) {
                playerController.seekTo(mSeekWhenResume);
                if (mPauseWhenResume) {
                    playerController.pause();
                } else {
                    playerController.start();
                }
                mSeekWhenResume = -1;
                mPauseWhenResume = false;
            } else {
                playerController.start();
            }
            // The controller learns the actual play state and is shown; this is the only place
            // mCanToggleController becomes true, enabling taps to toggle it.
            if (mIControl != null) {
                mIControl.setPlayState(playerController.isPlaying());
                mIControl.show();
                mCanToggleController = true;
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        }
    };

    /**
     * Callback invoked when the end of a media file
     * has been reached during playback.
     */
    private MediaPlayer.OnCompletionListener onInternalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // At the end the cover returns in place of the video and the controller is reset and
            // shown; mCanToggleController stays true, so taps still toggle it.
            if (mBackgroundImage != null) {
                mBackgroundImage.setVisibility(View.VISIBLE);
            }
            if (mPurePlayer != null) {
                mPurePlayer.setVisibility(View.GONE);
            }
            if (mIControl != null) {
                mIControl.resetViews();
            }
            if (mIControl != null) {
                mIControl.show();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * Callback invoked when an info/warning is available.
     */
    private MediaPlayer.OnInfoListener onInternalInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // Buffering start shows the spinner, buffering end hides it, and all three handled
            // codes make sure the video rather than the cover is visible; disposed marks these
            // codes as handled.
            boolean disposed = false;
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (mLoadingProgress != null) {
                        mLoadingProgress.setVisibility(View.VISIBLE);
                    }
                    if (mBackgroundImage != null && mBackgroundImage.getVisibility() == View.VISIBLE) {
                        mBackgroundImage.setVisibility(View.GONE);
                    }
                    if (mPurePlayer != null && mPurePlayer.getVisibility() == View.GONE) {
                        mPurePlayer.setVisibility(View.VISIBLE);
                    }
                    disposed = true;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (mLoadingProgress != null) {
                        mLoadingProgress.setVisibility(View.GONE);
                    }
                    if (mBackgroundImage != null && mBackgroundImage.getVisibility() == View.VISIBLE) {
                        mBackgroundImage.setVisibility(View.GONE);
                    }
                    if (mPurePlayer != null && mPurePlayer.getVisibility() == View.GONE) {
                        mPurePlayer.setVisibility(View.VISIBLE);
                    }
                    disposed = true;
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (mBackgroundImage != null && mBackgroundImage.getVisibility() == View.VISIBLE) {
                        mBackgroundImage.setVisibility(View.GONE);
                    }
                    if (mPurePlayer != null && mPurePlayer.getVisibility() == View.GONE) {
                        mPurePlayer.setVisibility(View.VISIBLE);
                    }
                    disposed = true;
                    break;
            }
            // When an outside listener is set, its answer replaces disposed, so a code handled
            // above can still be reported as unhandled and the other way round.
            if (onInfoListener != null) {
                disposed = onInfoListener.onInfo(mediaPlayer, what, extra);
            }
            return disposed;
        }
    };

    /**
     * Callback invoked when an error occurs
     * during playback or setup.
     */
    private MediaPlayer.OnErrorListener onInternalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Picks a toast by the extra code; only unsupported, IO and timeout count as handled
            // here. Any other code shows a generic toast and returns false unless an outside
            // listener is set, whose answer replaces this one.
            boolean disposed = false;
            if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                disposed = true;
                Toast.makeText(getContext(), R.string.video_format_not_support, Toast.LENGTH_SHORT).show();
            } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                disposed = true;
                Toast.makeText(getContext(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
            } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                disposed = true;
                Toast.makeText(getContext(), R.string.network_timeout, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.network_unknown_issue, Toast.LENGTH_SHORT).show();
            }
            if (onErrorListener != null) {
                disposed = onErrorListener.onError(mp, what, extra);
            }
            return disposed;
        }
    };

    /**
     * Callback invoked when the status of a network
     * stream's buffer has changed.
     */
    private MediaPlayer.OnBufferingUpdateListener onInternalBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Any buffering progress makes the cover give way to the video; the spinner is left to
            // onInfo.
            if (mBackgroundImage != null && mBackgroundImage.getVisibility() == View.VISIBLE) {
                mBackgroundImage.setVisibility(View.GONE);
            }
            if (mPurePlayer != null && mPurePlayer.getVisibility() == View.GONE) {
                mPurePlayer.setVisibility(View.VISIBLE);
            }
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    /**
     * touch listener
     */

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true for every event while clicks are enabled, which keeps the MOVE and UP of a
        // gesture coming to this view after DOWN. When clicks are disabled the FrameLayout default
        // handles the event.
        boolean disposed = true;
        if (mDisableClick) {
            disposed = super.onTouchEvent(ev);
        } else {
            float x = ev.getX();
            float y = ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mIsClick = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Without an AudioManager, as after releaseVideoView, drags do nothing.
                    if (mAudioManager == null) {
                        break;
                    }
                    // moving beyond the touch slop turns the click into a drag; vertical drags change the music volume
                    float dX = x - mLastMotionX;
                    float dY = y - mLastMotionY;
                    float xDiff = Math.abs(dX);
                    float yDiff = Math.abs(dY);
                    // The snapshot is taken at the first move past the slop. A vertical drag can
                    // only pass the next check at or after that move, so mCurrentVolume and
                    // mMaxVolume are set before they are used.
                    if (mIsClick && (xDiff > mTouchSlop || yDiff > mTouchSlop)) {
                        mIsClick = false;
                        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    }
                    // Only drags that are mainly vertical change volume; dY is measured from the
                    // down point, and a full-height drag moves three times the max volume.
                    // Example: height 600, max 15, finger moved 100 up gives dY -100 and delta
                    // (int)(-100 / 600 * 15 * 3) = (int)-7.5 = -7, so the volume becomes
                    // min(current + 7, 15).
                    if (yDiff > mTouchSlop && yDiff > xDiff) {
                        int delta = (int) ((dY / mRichVideoViewHeight) * mMaxVolume * 3.0F);
                        if (delta != 0) {
                            // Dragging down lowers the volume; the result is clamped to 0 through
                            // mMaxVolume and set with flags 0, so no system volume panel is
                            // requested.
                            int volumn = Math.min(mCurrentVolume - delta, mMaxVolume);
                            if (volumn < 0) {
                                volumn = 0;
                            }
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumn, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A touch that never passed the slop counts as a tap and toggles the
                    // controller.
                    if (mIsClick) {
                        toggleControllerView();
                    }
                    break;
            }
        }
        return disposed;
    }

    /**
     * Call back related to surface texture
     */
    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Acts only when the wrapped player has no media player yet: shows the spinner and the
            // video surface and starts listening for network and screen-off broadcasts.
            if (mPurePlayer.mMediaPlayer == null) {
                if (mLoadingProgress != null) {
                    mLoadingProgress.setVisibility(View.VISIBLE);
                }
                if (mPurePlayer != null && mPurePlayer.getVisibility() == View.GONE) {
                    mPurePlayer.setVisibility(View.VISIBLE);
                }
                registerConnectionReceiver();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Skipped during a full-screen toggle. Otherwise the current position and paused flag
            // are saved for the next prepare, the controller shows a paused state, and the
            // receiver is unregistered, which sets mNetworkState to NETWORK_NONE.
            if (!mScreenToggling) {
                if (mPurePlayer != null && mPurePlayer.isInPlaybackState()) {
                    mSeekWhenResume = mPurePlayer.getCurrentPosition();
                    mPauseWhenResume = !mPurePlayer.isPlaying();
                }
                showControllerViewInPauseState();
                unregisterConnectionReceiver();
            }
            // Returning false tells TextureView not to release the SurfaceTexture itself after
            // this callback.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * public functions
     *
     * @param url video play url
     */
    public void startPlayVideo(String url) {
        // A null or empty url only shows a toast. The first call builds a DefaultControl bound to
        // this view and its setting; later calls reuse the controller and reset its views. The
        // controller is hidden and cannot be toggled until onPrepared.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, R.string.video_source_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mIControl != null) {
            mIControl.resetViews();
        } else {
            initController(new DefaultControl(new DefaultControllerInflater(mSetting), this));
        }
        mCanToggleController = false;
        mIControl.hide();
        setVideoPath(url);
    }

    private void loadCoverImage(String url) {
        if (mBackgroundImage != null) {
                // A null or empty url is passed on as an empty string rather than null.
                ImageLoaderSupport.instance().loadImage(mBackgroundImage, TextUtils.isEmpty(url) ? "" : url);
        }
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
        loadCoverImage(mCoverUrl);
    }

    /**
     * Attaches the overlay to this view and hands it playerController; after startPlayVideo calls
     * this, mIControl stays non-null until releaseVideoView.
     */
    void initController(IControl controller) {
        mIControl = controller;
        mIControl.attachToParent(this);
        mIControl.setPlayerController(playerController);
    }

    /**
     * Does nothing once releaseVideoView has cleared mPurePlayer. Clears any pending resume state
     * so a new url plays from its start, unpaused.
     */
    private void setVideoPath(String path) {
        if (mPurePlayer != null) {
            mSeekWhenResume = -1;
            mPauseWhenResume = false;
            mVideoUrl = path;
            mPurePlayer.setVideoPath(path);
        }
    }

    /**
     * Dismisses the popup, detaches the controller, clears the player's listeners, releases and
     * drops the player, unregisters the receiver and clears the outside callbacks. mPurePlayer is
     * not recreated anywhere here, so later playback calls do nothing and isInReleaseState returns
     * true.
     */
    public void releaseVideoView() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mIControl != null) {
            mIControl.detachedFromParent();
            mIControl = null;
        }
        if (mPurePlayer != null) {
            mPurePlayer.setOnPreparedListener(null);
            mPurePlayer.setOnCompletionListener(null);
            mPurePlayer.setOnSurfaceTextureListener(null);
            mPurePlayer.setOnErrorListener(null);
            mPurePlayer.setOnInfoListener(null);
            mPurePlayer.setOnSeekCompleteListener(null);
            mPurePlayer.release(true);
            mPurePlayer = null;
        }
        unregisterConnectionReceiver();
        setOnVideoCloseCallback(null);
        setOnVideoModeCallback(null);
        setOnScreenChangeCallback(null);
        setOnBufferingUpdateListener(null);
        setOnPreparedListener(null);
        setOnInfoListener(null);
        setOnCompletionListener(null);
        setOnErrorListener(null);
        setOnSeekCompleteListener(null);
        mAudioManager = null;
        mIntentFilter = null;
        mLoadingProgress = null;
        mBackgroundImage = null;
    }

    public void releaseSurface() {
        if (mPurePlayer != null) {
            mPurePlayer.releaseSurface();
        }
    }

    public void toggleControllerView() {
        //如果绑定播放控制器
        if (mIControl != null && mCanToggleController) {
            mIControl.toggle();
        }
    }

    /**
     * Marks the controller as paused but shows it only when toggling is allowed, so nothing
     * appears before the video is prepared.
     */
    private void showControllerViewInPauseState() {
        if (mIControl != null) {
            mIControl.setPlayState(false);
            if (mCanToggleController) {
                mIControl.show();
            }
        }
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public IControl.ControlSetting getSetting() {
        return mSetting;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    /**
     * Both orientation helpers return true, so toggleFullScreen goes on to move the view every
     * time.
     */
    private boolean enterOrientationFullScreen() {
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return true;
    }

    private boolean exitOrientationFullScreen() {
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    /**
     * Returns the window's decor view when it is a FrameLayout, the parent used for full screen,
     * or null otherwise.
     */
    private FrameLayout findTopmostFrameLayout() {
        if (mContext != null && mContext.getWindow() != null) {
            View decorView = mContext.getWindow().getDecorView();
            if (decorView instanceof FrameLayout) {
                return (FrameLayout) decorView;
            }
        }
        return null;
    }

    /**
     * Sets mIsFullScreen to the target state and updates window flags before moving the view.
     * Leaving clears FLAG_FULLSCREEN through the window attributes and also clears
     * FLAG_LAYOUT_NO_LIMITS; entering sets only FLAG_FULLSCREEN.
     */
    private RichVideoView onScreenChanged(boolean fullScreen, ViewGroup viewGroup) {
        if (!fullScreen) {
            mIsFullScreen = false;
            WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
            params.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mContext.getWindow().setAttributes(params);
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            mIsFullScreen = true;
            mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        followScreenChanged(fullScreen, viewGroup);
        return this;
    }

    private void followScreenChanged(boolean fullScreen, ViewGroup viewGroup) {
        // Leaving full screen removes this view from the decor view; it goes into viewGroup,
        // filling it, only when one is given. With null the view keeps no parent, as in
        // exitFullScreen and onFinishPlay, which release it next.
        if (!fullScreen) {
            FrameLayout decroView = findTopmostFrameLayout();
            if (decroView != null) {
                decroView.removeView(this);
            }

            if (viewGroup != null) {
                ViewParent vp = getParent();
                if (vp != null && vp instanceof ViewGroup) {
                    ((ViewGroup) vp).removeView(this);
                }
                viewGroup.addView(this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

        } else {
            // Entering moves this view from its current parent into the decor view at full size;
            // with no ViewGroup parent or no decor FrameLayout the view stays where it is,
            // although the window flags have already changed.
            FrameLayout decroView = findTopmostFrameLayout();
            if (decroView != null) {
                ViewParent vp = getParent();
                if (vp != null && vp instanceof ViewGroup) {
                    ((ViewGroup) vp).removeView(this);
                    decroView.addView(this, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));
                }
            }
        }
        // The controller is told the new state only after the move.
        if (mIControl != null) {
            mIControl.setFullScreenState(mIsFullScreen);
        }
    }


    /**
     * MediaPlayer TextureView 控制器
     */
    IMediaPlayer playerController = new IMediaPlayer() {
        @Override
        public void toggleFullScreen(ViewGroup callerVideoViewContainer) {
            // Guarded by mScreenToggling against a nested call. Begin is given the target state,
            // finish the state reached. Example: a windowed view gives begin true, landscape is
            // requested, onScreenChanged(true, container) moves the view into the decor view, and
            // finish gets true; the container only matters when leaving full screen.
            if (!mScreenToggling) {
                if (onScreenChangeCallback != null) {
                    onScreenChangeCallback.onScreenChangeBegin(!mIsFullScreen);
                }
                mScreenToggling = true;
                if (mPurePlayer != null) {
                    mPurePlayer.setScreenToggling(true);
                }
                boolean result = false;
                if (mIsFullScreen) {
                    result = exitOrientationFullScreen();
                } else {
                    result = enterOrientationFullScreen();
                }
                if (result) {
                    onScreenChanged(!mIsFullScreen, callerVideoViewContainer);
                }
                if (mPurePlayer != null) {
                    mPurePlayer.setScreenToggling(false);
                }
                mScreenToggling = false;
                if (onScreenChangeCallback != null) {
                    onScreenChangeCallback.onScreenChangeFinish(mIsFullScreen);
                }
            }
        }

        @Override
        public void start() {
            // Starts directly when the player is in a playback state; otherwise resume shows the
            // spinner and asks the player to resume, and any saved position is applied in
            // onPrepared.
            if (mPurePlayer != null) {
                if (mPurePlayer.isInPlaybackState()) {
                    mPurePlayer.start();
                } else {
                    resume();
                }
            }
        }

        @Override
        public void pause() {
            if (mPurePlayer != null) {
                mPurePlayer.pause();
            }
        }

        @Override
        public int getDuration() {
            // These getters return 0 or false once the view has been released.
            return mPurePlayer == null ? 0 : mPurePlayer.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return mPurePlayer == null ? 0 : mPurePlayer.getCurrentPosition();
        }

        @Override
        public void seekTo(int pos) {
            // Seeks are dropped while mNetworkState is NETWORK_UNCONNECTED, its initial value
            // before any connectivity broadcast; NETWORK_NONE, set after unregistering, does not
            // block them.
            if (mNetworkState != NETWORK_UNCONNECTED && mPurePlayer != null) {
                mPurePlayer.seekTo(pos);
            }
        }

        @Override
        public boolean isPlaying() {
            return mPurePlayer != null && mPurePlayer.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return mPurePlayer == null ? 0 : mPurePlayer.getBufferPercentage();
        }
    };

    /**
     * Shows the spinner before resuming; onPrepared hides it again.
     */
    public void resume() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.VISIBLE);
        }
        if (mPurePlayer != null) {
            mPurePlayer.resume();
        }
    }

    /**
     * Saves the position and paused flag only when the player is in a playback state, so a player
     * that never prepared keeps whatever was saved before, then releases the player. The receiver
     * calls this when the network turns to mobile data.
     */
    public void releaseMediaPlayerWithState() {
        if (mPurePlayer != null) {
            if (mPurePlayer.isInPlaybackState()) {
                mSeekWhenResume = mPurePlayer.getCurrentPosition();
                mPauseWhenResume = !mPurePlayer.isPlaying();
            }
            mPurePlayer.releaseMediaPlayerWithState();
        }
    }

    /**
     * Leaves full screen with no container, which leaves this view detached, then releases
     * everything.
     */
    private void onFinishPlay() {
        if (this.isFullScreen()) {
            playerController.toggleFullScreen(null);
        }
        releaseVideoView();
    }

    /**
     * Registers at most one receiver; it stays until unregisterConnectionReceiver runs on surface
     * destruction or release.
     */
    private void registerConnectionReceiver() {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        try {
                            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectMgr != null) {
                                // getNetworkInfo returns null for a type the device lacks, which
                                // counts as disconnected.
                                NetworkInfo wifiInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                NetworkInfo mobileInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                                NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
                                NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
                                if (wifiState != null && mobileState != null) {
                                    // Wifi wins when both report connected, and switching to it
                                    // only records the state. Switching to mobile releases the
                                    // player with its state and asks the user by popup whether to
                                    // go on. Losing both goes to handleNoNetworkState; from the
                                    // initial NETWORK_UNCONNECTED this is no change, but after
                                    // NETWORK_NONE the first no-network broadcast does trigger it.
                                    if (NetworkInfo.State.CONNECTED == wifiState) {
                                        if (mNetworkState != NETWORK_WIFI) {
                                            mNetworkState = NETWORK_WIFI;
                                        }
                                    } else if (NetworkInfo.State.CONNECTED == mobileState) {
                                        if (mNetworkState != NETWORK_MOBILE) {
                                            mNetworkState = NETWORK_MOBILE;
                                            releaseMediaPlayerWithState();
                                            showNetworkTips();
                                        }
                                    } else {
                                        if (mNetworkState != NETWORK_UNCONNECTED) {
                                            mNetworkState = NETWORK_UNCONNECTED;
                                            handleNoNetworkState();
                                        }
                                    }
                                }
                            } else {
                                // A missing ConnectivityManager only shows a toast and leaves
                                // mNetworkState unchanged.
                                Toast.makeText(context, R.string.network_not_available, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        // Screen off pauses and shows the paused controller; nothing resumes on
                        // screen on.
                        playerController.pause();
                        showControllerViewInPauseState();
                    }
                }
            };
            mContext.registerReceiver(mBroadcastReceiver, mIntentFilter);
        }
    }

    /**
     * If unregistering throws, the error is printed and mBroadcastReceiver is kept; the state
     * becomes NETWORK_NONE either way.
     */
    private void unregisterConnectionReceiver() {
        if (mBroadcastReceiver != null) {
            try {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mNetworkState = NETWORK_NONE;
    }

    /**
     * If the player is not in a playback state, playback ends and the view is released; otherwise
     * the player is left as it is. The toast shows in both cases, provided the player existed on
     * entry.
     */
    private void handleNoNetworkState() {
        if (mPurePlayer != null) {
            if (!mPurePlayer.isInPlaybackState()) {
                onFinishPlay();
            }
            Toast.makeText(getContext(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The popup is built once and reused: it fills the window with a transparent background and
     * takes focus, and both buttons share onInternalClickListener.
     */
    private void showNetworkTips() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(getContext());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.video_network_dialog, null, false);
            mPopupWindow.setContentView(view);
            mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            View cancalTextView = view.findViewById(R.id.play_cancel);
            if (cancalTextView != null) {
                cancalTextView.setOnClickListener(onInternalClickListener);
            }
            View continueTextView = view.findViewById(R.id.play_continue);
            if (continueTextView != null) {
                continueTextView.setOnClickListener(onInternalClickListener);
            }
        }
        mPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        mPopupWindow.update();
    }

    private OnClickListener onInternalClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Continue dismisses the popup and resumes the player released on the switch to
            // mobile, so onPrepared can reapply the saved position and paused flag; the controller
            // is marked playing meanwhile. Cancel dismisses it and ends playback through
            // onFinishPlay.
            int id = v.getId();
            if (R.id.play_continue == id) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                resume();
                if (mIControl != null) {
                    mIControl.setPlayState(true);
                }
            } else if (R.id.play_cancel == id) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                onFinishPlay();
            } else {
                LogTimber.e("RichVideoView: clicked a unknown view");
            }
        }
    };

    /**
     * True when releaseVideoView has dropped the player or the player reports itself released.
     */
    public boolean isInReleaseState() {
        return mPurePlayer == null || (mPurePlayer != null && mPurePlayer.isInReleaseState());
    }

    /**
     * Returns true only when a toggle into full screen was requested.
     */
    public boolean enterFullScreen(ViewGroup callerVideoViewContainer) {
        if (!isFullScreen() && playerController != null) {
            playerController.toggleFullScreen(callerVideoViewContainer);
            return true;
        }
        return false;
    }

    /**
     * With a null container the view ends up detached after leaving full screen and is then
     * released.
     */
    public boolean exitFullScreen(ViewGroup callerVideoViewContainer) {
        if (isFullScreen() && playerController != null) {
            playerController.toggleFullScreen(callerVideoViewContainer);
            if (callerVideoViewContainer == null) {
                releaseVideoView();
            }
            return true;
        }
        return false;
    }

    /**
     * The mode callback receives the state being entered and returns the container to use; without
     * a callback the container is null, so leaving full screen leaves the view detached without
     * releasing it.
     */
    public void toggleFullScreenState() {
        if (playerController != null) {
            OnVideoModeCallback callback = getOnVideoModeCallback();
            ViewGroup viewGroup = null;
            if (callback != null) {
                viewGroup = callback.onModeChanged(!isFullScreen());
            }
            playerController.toggleFullScreen(viewGroup);
        }
    }

    /**
     * While true, touches get the FrameLayout default handling, so taps do not toggle the
     * controller and drags do not change volume.
     */
    public void setDisableClick(boolean disableClick) {
        mDisableClick = disableClick;
    }

    public void setOnVideoModeCallback(OnVideoModeCallback onVideoModeCallback) {
        this.onVideoModeCallback = onVideoModeCallback;
    }

    public OnVideoModeCallback getOnVideoModeCallback() {
        return onVideoModeCallback;
    }

    public void setOnVideoCloseCallback(OnVideoCloseCallback onVideoCloseCallback) {
        this.onVideoCloseCallback = onVideoCloseCallback;
    }

    public OnVideoCloseCallback getOnVideoCloseCallback() {
        return onVideoCloseCallback;
    }

    public void setOnScreenChangeCallback(OnScreenChangeCallback onScreenChangeCallback) {
        this.onScreenChangeCallback = onScreenChangeCallback;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    /**
     * Called by toggleFullScreenState with the target state; the returned ViewGroup receives this
     * view when leaving full screen.
     */
    public interface OnVideoModeCallback {
        ViewGroup onModeChanged(boolean isFullScreen);
    }

    public interface OnVideoCloseCallback {
        ViewGroup onClose();
    }

    /**
     * Begin gets the target state before any change, finish the state after it.
     */
    public interface OnScreenChangeCallback {
        void onScreenChangeBegin(boolean toFullScreen);

        void onScreenChangeFinish(boolean isFullScreen);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /**
     * A set listener's return value replaces this view's own handled flag for the error.
     */
    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }
}
