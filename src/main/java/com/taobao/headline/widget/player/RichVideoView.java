/*
 * Plays a video from a URL inside a FrameLayout that stacks a TextureVideoView, a centered loading
 * spinner and a pluggable IControl overlay. startPlayVideo prepares the overlay and hands the URL
 * to the player. The internal MediaPlayer listeners update the spinner and the overlay first, then
 * forward each event to the listener the caller registered. Surface and network events share
 * mSeekWhenResume and mPauseWhenResume: position and paused state are saved when the surface goes
 * away or the player is released, and restored in the next onPrepared. Fullscreen asks the hosting
 * Activity to change orientation, changes window flags, and moves this view between the decor view
 * and a caller-supplied container. releaseVideoView tears all of this down, so calls after it hit
 * null-guarded paths.
 */
package com.taobao.headline.widget.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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

import com.taobao.headline.widget.R;
import com.taobao.headline.widget.UIUtils;
import com.taobao.headline.widget.player.controller.DefaultControl;
import com.taobao.headline.widget.player.controller.DefaultControllerInflater;
import com.taobao.headline.widget.player.controller.IControl;

public class RichVideoView extends FrameLayout {

    /**
     * Values for mNetworkState. NETWORK_NONE is written whenever the receiver is unregistered and
     * NETWORK_UNCONNECTED is the starting value. seekTo is skipped only in NETWORK_UNCONNECTED, so
     * seeking still goes through in NETWORK_NONE.
     */
    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_UNCONNECTED = 0;
    private static final int NETWORK_MOBILE = 1;
    private static final int NETWORK_WIFI = 2;

    /**
     * Cast from the constructor's Context, so that Context must be an Activity. It is used for
     * orientation requests, window flags and receiver registration.
     */
    private Activity mContext;

    private ProgressBar mLoadingProgress;

    private TextureVideoView mPurePlayer;
    /**
     * True only while toggleFullScreen runs. onSurfaceTextureDestroyed reads it to ignore the
     * surface loss caused by moving this view to another parent.
     */
    private boolean mScreenToggling;
    /**
     * Written only in onScreenChanged, so it flips only when an orientation change was actually
     * requested.
     */
    private boolean mIsFullScreen;
    private PopupWindow mPopupWindow;
    private ImageView mBackImageView;


    /**
     * Saved resume state, with -1 meaning nothing to restore. It is filled on surface destruction
     * and by releaseMediaPlayerWithState, consumed and reset by onPrepared, and cleared by
     * setVideoPath so a new URL starts from the beginning.
     */
    private boolean mPauseWhenResume;
    private int mSeekWhenResume = -1;
    private String mVideoUrl;

    /**
     * False from startPlayVideo until onPrepared, so taps cannot show the overlay before the
     * player is ready.
     */
    private boolean mCanToggleController;
    private IControl mIControl;
    private IControl.ControlSetting mSetting;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mBroadcastReceiver;

    private int mNetworkState = NETWORK_UNCONNECTED;
    private AudioManager mAudioManager;

    /**
     * Measured height in pixels, used as the full-swipe distance in the volume gesture.
     */
    private float mRichVideoViewHeight;
    private float mLastMotionX;
    private float mLastMotionY;
    private boolean mIsClick;
    /**
     * Volume snapshot taken when a touch turns from a tap into a drag. Later moves in the same
     * gesture are measured against it.
     */
    private int mCurrentVolume;
    private int mMaxVolume;
    private int mTouchSlop;

    private boolean mDisableClick;

    private OnSeekCompleteListener onSeekCompleteListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnVideoCloseCallback onVideoCloseCallback;
    private OnVideoModeCallback onVideoModeCallback;
    private OnScreenChangeCallback onScreenChangeCallback;

    /**
     * Hides the spinner and starts playback. If a resume position was saved, it seeks there first
     * and stays paused when playback had been paused. It then syncs the overlay's play state and
     * enables tapping to toggle the overlay.
     */
    private MediaPlayer.OnPreparedListener onInternalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // if we start playing video from a certain position
            mLoadingProgress.setVisibility(GONE);
            // Example: the surface was destroyed at 42000 ms while playing, so 42000 and false
            // were saved. Here the player seeks to 42000 and starts. The seek goes through
            // playerController.seekTo, so it is dropped while mNetworkState is
            // NETWORK_UNCONNECTED.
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

            // This is the only place that sets mCanToggleController to true.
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
     * Resets the overlay's views and shows it when playback finishes, then notifies the caller.
     */
    private MediaPlayer.OnCompletionListener onInternalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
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
     * Buffering start and end show and hide the spinner and mark the event handled. Other codes
     * are left unhandled unless the caller handles them.
     */
    private MediaPlayer.OnInfoListener onInternalInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            boolean isEat = false;
            switch (what) {
                // show loading
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mLoadingProgress.setVisibility(VISIBLE);
                    isEat = true;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mLoadingProgress.setVisibility(GONE);
                    isEat = true;
                    break;
                default:
                    break;
            }
            if (onInfoListener != null) {
                // The caller's result replaces the internal one. A caller returning false reports
                // a buffering event as unhandled even though the spinner was already updated.
                isEat = onInfoListener.onInfo(mp, what, extra);
            }
            return isEat;
        }
    };

    /**
     * Chooses a toast message from the extra code. Unsupported format, I/O and timeout count as
     * handled, while any other code shows a generic message and returns false unless the caller's
     * listener says otherwise.
     */
    private MediaPlayer.OnErrorListener onInternalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            boolean isEat = false;
            if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                isEat = true;
                Toast.makeText(getContext(), R.string.video_format_not_support, Toast.LENGTH_SHORT).show();
            } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                isEat = true;
                // 网络异常
                Toast.makeText(getContext(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
            } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                isEat = true;
                Toast.makeText(getContext(), R.string.network_timeout, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.network_unknown_issue, Toast.LENGTH_SHORT).show();
            }
            if (onErrorListener != null) {
                // As with onInfo, the caller's return value replaces the internal decision.
                isEat = onErrorListener.onError(mp, what, extra);
            }
            return isEat;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener onInternalBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    /**
     * Handles the buttons of the mobile-network popup. Continue dismisses it, resumes the player
     * and marks the overlay as playing. Cancel dismisses it and ends playback through
     * onFinishPlay, which leaves fullscreen and releases everything.
     */
    private OnClickListener onInternalClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (R.id.play_continue == viewId) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                RichVideoView.this.resume();
                if (mIControl != null) {
                    mIControl.setPlayState(true);
                }
            } else if (R.id.play_cancel == viewId) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                onFinishPlay();
            } else {
                Log.e("tag", "RichVideoView: clicked a unknown view");
            }
        }
    };

    /**
     * Player facade handed to the overlay through initController. Every method checks mPurePlayer
     * for null because releaseVideoView clears it.
     */
    IMediaPlayer playerController = new IMediaPlayer() {

        // The mScreenToggling check stops reentry. Begin is reported with the target state and
        // finish with the resulting state. While toggling, both this view and the player ignore
        // surface destruction, so reparenting does not save state or unregister the receiver.
        @Override
        public void toggleFullScreen(final ViewGroup replacer) {
            if (!mScreenToggling) {
                if (onScreenChangeCallback != null) {
                    onScreenChangeCallback.onScreenChangeBegin(!mIsFullScreen);
                }
                mScreenToggling = true; // 纯播放器启动退出全屏
                if (mPurePlayer != null) {
                    mPurePlayer.setScreenToggling(true);
                }
                boolean isScreenToggleRequested;
                if (mIsFullScreen) {
                    isScreenToggleRequested = exitOrientationFullScreen();
                } else {
                    isScreenToggleRequested = enterOrientationFullScreen();
                }

                // Example: not fullscreen and in portrait, a landscape request is made, this
                // returns true and the view moves into the decor view. Already in landscape,
                // nothing is requested, nothing moves, and finish reports false.
                if (isScreenToggleRequested) {
                    onScreenChanged(!mIsFullScreen, replacer);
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
            if (mPurePlayer != null) {
                if (mPurePlayer.isInPlaybackState()) { // 可处在非播放状态，但是有缓存数据（已经成功播放）
                    mPurePlayer.start();
                } else {
                    RichVideoView.this.resume();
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
            return mPurePlayer == null ? 0 : mPurePlayer.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return mPurePlayer == null ? 0 : mPurePlayer.getCurrentPosition();
        }

        @Override
        public void seekTo(int msec) {
            // Seeks are dropped while the receiver reports no connection.
            if ((mNetworkState != NETWORK_UNCONNECTED) && (mPurePlayer != null)) {
                mPurePlayer.seekTo(msec);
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

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // 忽略全屏切换时导致的Surface交换
            if (!mScreenToggling) {
                // Saves the position and paused flag so the next onPrepared can restore them.
                if (mPurePlayer != null && mPurePlayer.isInPlaybackState()) {
                    mSeekWhenResume = mPurePlayer.getCurrentPosition();
                    mPauseWhenResume = !mPurePlayer.isPlaying();
                }
                showControllerViewInPauseState();
                // Also resets mNetworkState to NETWORK_NONE, so the first broadcast after
                // re-registering is treated as a change.
                unregisterConnectionReceiver();
            }
            return false;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A missing MediaPlayer means playback must be prepared again. The spinner is shown
            // and the receiver is registered, which happens only once because
            // registerConnectionReceiver checks for an existing receiver.
            if (mPurePlayer.mMediaPlayer == null) {
                if (mLoadingProgress != null) {
                    mLoadingProgress.setVisibility(VISIBLE);
                }
                registerConnectionReceiver();
            }
        }
    };

    /**
     * The media view and spinner must exist before attachViews adds them. mSetting is created here
     * so startPlayVideo can pass it to the default overlay.
     */
    public RichVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = (Activity) context;
        setBackgroundColor(0xff000000);
        initMediaView(context);
        initLoadingView(context);
        attachViews(context);
        initAudio(context);
        initNetworkStateListener();
        ViewConfiguration configuration = ViewConfiguration.get(context.getApplicationContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mSetting = new IControl.ControlSetting();
    }

    public RichVideoView(Context context) {
        this(context, null);
    }

    public RichVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Routes the player's events through the internal listeners above, which update this view
     * before forwarding to the caller.
     */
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
        mLoadingProgress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.video_loading));
    }

    /**
     * The same filter is used each time the receiver is registered, covering connectivity changes
     * and screen-off.
     */
    private void initNetworkStateListener() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    /**
     * The player fills the view and the 45dp spinner is added after it, so the spinner is drawn on
     * top in the center.
     */
    private void attachViews(Context context) {
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(mPurePlayer, params);

        int dimen = (int) UIUtils.dip2px(context, 45F);
        params = new LayoutParams(dimen, dimen, Gravity.CENTER);
        addView(mLoadingProgress, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRichVideoViewHeight = getMeasuredHeight();
    }

    /**
     * A tap toggles the overlay. A drag beyond the touch slop changes media volume when it is more
     * vertical than horizontal. When clicks are not disabled this returns true, so the whole
     * gesture keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDisableClick) {
            return super.onTouchEvent(ev);
        }

        float x = ev.getX();
        float y = ev.getY();
        boolean consume = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                mIsClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // releaseVideoView clears mAudioManager, which turns the volume gesture off.
                if (mAudioManager == null) {
                    break;
                }
                float offsetX = x - mLastMotionX;
                float offsetY = y - mLastMotionY;
                float absoluteOffsetX = Math.abs(offsetX);
                float absoluteOffsetY = Math.abs(offsetY);
                // The first move past the slop ends the tap and snapshots the volume once per
                // gesture.
                if (mIsClick && (absoluteOffsetX > mTouchSlop || absoluteOffsetY > mTouchSlop)) {
                    mIsClick = false;
                    mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                }

                // set volume
                if (absoluteOffsetY > mTouchSlop && absoluteOffsetY > absoluteOffsetX) {
                    // Offsets are measured from the ACTION_DOWN point, not the previous move.
                    // Example: height 600, max 15, finger 100 px above the start gives
                    // -100/600*15*3 = -7.5, truncated to -7. The target is current+7, capped at
                    // 15, so dragging up raises the volume and one full-height swipe spans three
                    // times the range.
                    int deltaVolume = (int) (offsetY / mRichVideoViewHeight * mMaxVolume * 3);
                    if (deltaVolume != 0) {
                        int targetVolume = mCurrentVolume - deltaVolume;
                        targetVolume = Math.min(targetVolume, mMaxVolume);
                        if (targetVolume < 0) {
                            targetVolume = 0;
                        }
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                if (mIsClick) {
                    toggleControllerView();
                }
                break;
            default:
                break;
        }
        return consume;
    }

    /**
     * An empty or null URL shows a toast and stops. The first call builds a DefaultControl, and
     * later calls reset the existing overlay. The overlay stays hidden and untoggleable until
     * onPrepared.
     */
    public void startPlayVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, R.string.video_source_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // 初始化播放状态控制器
        if (mIControl != null) {
            mIControl.resetViews();
        } else {
            initController(new DefaultControl(new DefaultControllerInflater(mSetting), this));
        }
        mCanToggleController = false; // 在播放器没有初始化好前，屏蔽Controller的toggle功能
        mIControl.hide();
        setVideoPath(url);
    }

    /**
     * Attaches the overlay to this view and gives it playerController for its play, seek and
     * fullscreen actions.
     */
    void initController(IControl control) {
        mIControl = control;
        mIControl.attachToParent(this);
        mIControl.setPlayerController(playerController);
    }

    private void setVideoPath(String videoPath) {
        if (mPurePlayer != null) {
            mSeekWhenResume = -1;
            mPauseWhenResume = false;
            mVideoUrl = videoPath;
            mPurePlayer.setVideoPath(videoPath);
        }
    }

    /**
     * Dismisses the popup, detaches the overlay, unhooks and releases the player, unregisters the
     * receiver, and clears every caller callback. Afterwards the null checks elsewhere turn most
     * public calls into no-ops.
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
    }

    public void releaseSurface() {
        if (mPurePlayer != null) {
            mPurePlayer.releaseSurface();
        }
    }

    /**
     * Does nothing before onPrepared or after release.
     */
    public void toggleControllerView() {
        if (mIControl != null && mCanToggleController) {
            mIControl.toggle();
        }
    }

    /**
     * Sets the overlay to its paused look, but only shows it once the player has been prepared.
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
     * Requests landscape only when the configuration is portrait. The result tells whether a
     * request was made, not that the rotation has finished.
     */
    private boolean enterOrientationFullScreen() {
        boolean isOrientationToggled = true;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isOrientationToggled = false;
        }
        return isOrientationToggled;
    }

    /**
     * Mirror of enterOrientationFullScreen: requests portrait only from landscape.
     */
    private boolean exitOrientationFullScreen() {
        boolean isOrientationToggled = true;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isOrientationToggled = false;
        }
        return isOrientationToggled;
    }

    /**
     * Returns the Activity's decor view when it is a FrameLayout, otherwise null. Fullscreen mode
     * hosts this view there.
     */
    private FrameLayout findTopmostFrameLayout() {
        FrameLayout layout = null;
        if (mContext != null) {
            if (mContext.getWindow() != null) {
                View decorView = mContext.getWindow().getDecorView();
                if (decorView instanceof FrameLayout) {
                    layout = (FrameLayout) decorView;
                }
            }
        }

        return layout;
    }

    /**
     * Leaving fullscreen clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, while entering sets
     * only FLAG_FULLSCREEN. The view is then moved to match.
     */
    private RichVideoView onScreenChanged(boolean fullScreen, final ViewGroup replacer) {
        if (!fullScreen) {
            mIsFullScreen = false;
            WindowManager.LayoutParams attrs = mContext.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mContext.getWindow().setAttributes(attrs);
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            mIsFullScreen = true;
            mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        followScreenChanged(fullScreen, replacer);
        return (this);
    }

    /**
     * On exit the view is removed from the decor view and, if a replacer is given, added to it at
     * full size. Without a replacer it is left detached. On entry it moves from its current parent
     * into the decor view, and stays where it is if it has no parent.
     */
    private void followScreenChanged(boolean fullScreen, ViewGroup replacer) {
        if (!fullScreen) {
            FrameLayout viewGroup = findTopmostFrameLayout();
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
            if (replacer != null) {
                ViewParent parent = this.getParent();
                if ((parent != null) && (parent instanceof ViewGroup)) {
                    ((ViewGroup) parent).removeView(this);
                }
                replacer.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            final FrameLayout viewGroup = findTopmostFrameLayout();
            if (viewGroup != null) {
                ViewParent parent = this.getParent();
                if ((parent != null) && (parent instanceof ViewGroup)) {
                    ((ViewGroup) parent).removeView(this);
                    FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    viewGroup.addView(this, params);
                }
            }
        }

        // Keeps the overlay's fullscreen indicator in step with mIsFullScreen after every move.
        if (mIControl != null) {
            mIControl.setFullScreenState(mIsFullScreen);
        }
    }

    /**
     * The spinner stays visible until onPrepared or MEDIA_INFO_BUFFERING_END hides it.
     */
    public void resume() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(VISIBLE);
        }
        if (mPurePlayer != null) {
            mPurePlayer.resume();
        }
    }

    /**
     * Saves position and paused state before releasing, so the next preparation resumes from the
     * same point.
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
     * Leaves fullscreen with no replacer first, which detaches the view from the decor view, then
     * releases everything.
     */
    private void onFinishPlay() {
        if (isFullScreen()) {
            playerController.toggleFullScreen(null);
        }
        releaseVideoView();
    }

    /**
     * The receiver is created lazily once. Wi-Fi takes priority over mobile, and each branch acts
     * only when the state changes. Moving onto mobile data releases the player with its state and
     * shows the popup, and losing both runs handleNoNetworkState.
     */
    private void registerConnectionReceiver() {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) { // 监听网络变化
                        try {
                            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connMgr != null) {
                                NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                                // A missing NetworkInfo counts as disconnected.
                                NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
                                NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
                                if ((wifiState != null) && (mobileState != null)) {
                                    if (NetworkInfo.State.CONNECTED == wifiState) {
                                        if (mNetworkState != NETWORK_WIFI) {
                                            mNetworkState = NETWORK_WIFI;
                                        }
                                    } else if (NetworkInfo.State.CONNECTED == mobileState) {
                                        if (mNetworkState != NETWORK_MOBILE) {
                                            mNetworkState = NETWORK_MOBILE;
                                            releaseMediaPlayerWithState(); // 暂停当前Mediaplayer播放
                                            showNetworkTips();
                                        }
                                    } else {
                                        // Example: after an unregister the state is NETWORK_NONE,
                                        // so a first broadcast with no network still triggers
                                        // handleNoNetworkState. At the starting value
                                        // NETWORK_UNCONNECTED it does not.
                                        if (mNetworkState != NETWORK_UNCONNECTED) {
                                            mNetworkState = NETWORK_UNCONNECTED;
                                            handleNoNetworkState();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(context, R.string.network_not_available, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        playerController.pause();
                        showControllerViewInPauseState();
                    }
                }
            };
            mContext.registerReceiver(mBroadcastReceiver, mIntentFilter);
        }
    }

    /**
     * IllegalArgumentException from unregistering a receiver that is not registered is caught. The
     * network state is reset either way.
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
     * If the player holds no playable data, playback ends and the view is released. Otherwise the
     * buffered video keeps playing. The toast appears in both cases.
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
     * The popup is built once with full size, focus and a transparent background. Both buttons
     * share onInternalClickListener, and the popup is shown centered over this view on each call.
     */
    private void showNetworkTips() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(getContext());
            View tipView = LayoutInflater.from(getContext()).inflate(R.layout.video_network_dialog, null, false);
            mPopupWindow.setContentView(tipView);
            mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            View btn = tipView.findViewById(R.id.play_cancel);
            if (btn != null) {
                btn.setOnClickListener(onInternalClickListener);
            }
            btn = tipView.findViewById(R.id.play_continue);
            if (btn != null) {
                btn.setOnClickListener(onInternalClickListener);
            }
        }
        mPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        mPopupWindow.update();
    }

    /**
     * True once the player has been discarded by releaseVideoView or reports its own release
     * state.
     */
    public boolean isInReleaseState() {
        return (mPurePlayer == null) || (mPurePlayer != null && mPurePlayer.isInReleaseState());
    }

    /**
     * Returns true whenever a toggle was attempted. The toggle can still leave the view
     * non-fullscreen if the screen was already landscape.
     */
    public boolean enterFullScreen(ViewGroup replacer) {
        boolean success = false;
        if (!isFullScreen() && playerController != null) {
            playerController.toggleFullScreen(replacer);
            success = true;
        }
        return success;
    }

    /**
     * With no replacer there is nowhere to put the view after leaving fullscreen, so it is
     * released completely.
     */
    public boolean exitFullScreen(ViewGroup replacer) {
        boolean success = false;
        if (isFullScreen() && playerController != null) {
            playerController.toggleFullScreen(replacer);
            if (replacer == null) {
                releaseVideoView();
            }
            success = true;
        }
        return success;
    }

    /**
     * Asks the mode callback for the container matching the target mode. followScreenChanged uses
     * it only when leaving fullscreen.
     */
    public void toggleFullScreenState() {
        if (playerController != null) {
            ViewGroup replacer = null;
            OnVideoModeCallback callback = getOnVideoModeCallback();
            if (callback != null) {
                replacer = callback.onModeChanged(!isFullScreen());
            }
            playerController.toggleFullScreen(replacer);
        }
    }

    /**
     * When true, touches fall through to FrameLayout's default handling, so there is no volume
     * gesture and no overlay toggle.
     */
    public void setDisableClick(boolean disableClick) {
        mDisableClick = disableClick;
    }

    public void setOnVideoModeCallback(OnVideoModeCallback callback) {
        onVideoModeCallback = callback;
    }

    public OnVideoModeCallback getOnVideoModeCallback() {
        return onVideoModeCallback;
    }

    public void setOnVideoCloseCallback(OnVideoCloseCallback callback) {
        onVideoCloseCallback = callback;
    }

    public OnVideoCloseCallback getOnVideoCloseCallback() {
        return onVideoCloseCallback;
    }

    public void setOnScreenChangeCallback(OnScreenChangeCallback callback) {
        onScreenChangeCallback = callback;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /**
     * The returned ViewGroup becomes the replacer that hosts this view after leaving fullscreen.
     * It may be null.
     */
    public interface OnVideoModeCallback {
        ViewGroup onModeChanged(boolean fullscreen);
    }

    public interface OnVideoCloseCallback {
        ViewGroup onClose();
    }

    /**
     * Begin receives the requested state and finish receives the resulting one. The two can differ
     * when no orientation change was requested.
     */
    public interface OnScreenChangeCallback {
        void onScreenChangeBegin(boolean isFullScreen);

        void onScreenChangeFinish(boolean isFullScreen);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /**
     * The return value replaces this view's own handled or unhandled decision.
     */
    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    /**
     * The return value replaces this view's own decision, including for the buffering codes.
     */
    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }
}
