/*
 * A FrameLayout that plays one video through a FastVideoView child. It overlays a loading spinner,
 * an optional close button and a pluggable UIController, and acts as the IPlayerController that
 * the controller drives. startPlayVideo resets or creates the controller and sets the path.
 * onPrepared then hides the spinner, starts or restores a saved position, and from that point lets
 * taps toggle the controller. The surface texture's lifecycle brackets network monitoring: when it
 * becomes available a ConnectionReceiver is registered, and when it is destroyed the position and
 * pause state are saved and the receiver is unregistered. Fullscreen toggling rotates the Activity
 * and rewrites this view's and its parent's layout params, restoring them on exit, while vertical
 * drags adjust music volume.
 */
package com.taobao.headline.customview.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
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

import com.taobao.headline.R;
import com.taobao.headline.customview.video.callback.OnScreenChangeCallback;
import com.taobao.headline.customview.video.callback.OnVideoCloseCallback;
import com.taobao.headline.customview.video.impl.DefaultControllerGenerator;
import com.taobao.headline.customview.video.impl.DefaultUIController;
import com.taobao.headline.customview.video.interf.IPlayerController;
import com.taobao.headline.customview.video.interf.UIController;
import com.taobao.headline.util.TimeUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

/**
 * 自定义的视频播放View.
 * <p/>
 * 一个View用于一个视频的播放.
 * 切换到移动网络时暂停播放并弹出提示框; 锁屏后暂停播放且显示控制器.
 */
public class CustomVideoView extends FrameLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        TextureView.SurfaceTextureListener, View.OnClickListener, IPlayerController {
    
    
    /**
     * ConnectionReceiver writes the last three of these into mNetworkState.
     */
    private static final int NETWORK_NONE = -1;
    /**
     * Codes ConnectionReceiver compares with and writes into mNetworkState; seekTo treats only
     * NETWORK_UNCONNECTED as offline.
     */
    static final int NETWORK_UNCONNECTED = 0;
    static final int NETWORK_MOBILE = 1;
    static final int NETWORK_WIFI = 2;
    
    
    private ProgressBar mLoadingProgress;
    /**
     * True only while toggleFullScreen runs onScreenChanged; blocks re-entrant toggles and gates
     * the finish callback.
     */
    private boolean mScreenToggling;
    /**
     * Starts as NETWORK_UNCONNECTED and becomes NETWORK_NONE after each unregister. A no-network
     * broadcast therefore triggers handling only when the stored code differs.
     */
    int mNetworkState = NETWORK_UNCONNECTED;
    private boolean mDisableClick;
    private boolean mIsFullScreen;
    private ImageView mCloseImgV;
    private FastVideoView mVideoView;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * False from startPlayVideo until onPrepared, so taps and screen-off cannot show the
     * controller before the video is ready.
     */
    private boolean mCanToggleController;
    /**
     * Position and size from before fullscreen; right and bottom hold width and height, not edge
     * coordinates.
     */
    private final Rect mVideoPosition = new Rect();
    /**
     * -1 means no saved position. suspend or surface destruction set it, and onPrepared consumes
     * and clears it.
     */
    private int mSeekWhenResume = -1;
    private boolean mPauseWhenResume;
    private Activity mContext;
    /**
     * Axis length used to scale vertical drags into volume steps; onScreenChanged swaps its source
     * when fullscreen changes.
     */
    private float mScreenHeight;
    /**
     * True from ACTION_DOWN until the finger moves past the touch slop.
     */
    private boolean mIsClick;
    /**
     * Snapshot taken when a drag starts; each move computes volume relative to this snapshot, not
     * to the last value set.
     */
    private int mCurrentVolume, mMaxVolume;
    private AudioManager mAudioManager;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mThreshold;
    private IntentFilter mIntentFilter;
    private PopupWindow mPopupWindow;
    private UIController mUIController;
    /**
     * Saved copy of the parent's size and margins from entering fullscreen; allocated once and
     * reused.
     */
    private ViewGroup.MarginLayoutParams mParentParams;
    private OnVideoCloseCallback mOnVideoCloseCallback;
    private String mVideoUrl;
    OnScreenChangeCallback mOnScreenChangeCallback;
    
    /**
     * 从XML中加载时调用的构造函数, 使用默认样式 0.
     *
     * @param context 所在的Activity.
     * @param attrs   XML中指定的属性.
     */
    public CustomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     *构造函数.
     */
    public CustomVideoView(Context context) {
        this(context, null);
    }
    
    public void setOnScreenChangeCallback(OnScreenChangeCallback callback) {
        this.mOnScreenChangeCallback = callback;
    }
    
    public void setOnVideoCloseCallback(OnVideoCloseCallback callback) {
        this.mOnVideoCloseCallback = callback;
    }
    
    /**
     * 设置是否可以点击控制器.
     *
     * @param disable 为true时, 非全屏状态下不处理点击.
     */
    public void setDisableClick(boolean disable) {
        mDisableClick = disable;
    }
    
    /** 初始化控制器. */
    public void initController(UIController mUIController) {
        // Attaches the controller to this view and registers this view as its player;
        // startPlayVideo calls it with the defaults when no controller was set.
        this.mUIController = mUIController;
        this.mUIController.attachToParent(this);
        this.mUIController.setPlayerController(this);
    }
    
    /**
     * 构造函数. context 必须是 Activity.
     *
     * @param context  所在的Activity.
     * @param attrs    XML中指定的属性.
     * @param defStyle 默认样式.
     */
    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast requires an Activity context and throws ClassCastException otherwise. The
        // Activity is used for orientation, window flags, toasts and receiver registration.
        mContext = (Activity) context;
        setBackgroundColor(Color.BLACK);
        mScreenHeight = TimeUtils.getHeightInPx(context);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Movement beyond this many pixels turns a tap into a drag.
        mThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
        // One filter, reused for every registration, covering connectivity changes and screen off.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        initViews(context);
    }
    
    /** 初始化VideoView. */
    private void initViews(Context context) {
        mVideoView = new FastVideoView(context);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnSurfaceTextureListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        // The player fills the frame; the spinner is added afterwards, so it draws on top.
        addView(mVideoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
        ));
        
        // 设置进度视图.
        mLoadingProgress = new ProgressBar(context);
        // 加载进度条.
        mLoadingProgress.setIndeterminateDrawable(getResources().
                getDrawable(R.drawable.headline_video_loading));
        // Centered 45dp spinner.
        int dip = (int) TimeUtils.dip2px(context, 45);
        addView(mLoadingProgress, new LayoutParams(dip, dip, Gravity.CENTER));
    }
    
    
    /**
     * Drops the controller, player listeners and child references. After this the playback methods
     * find mVideoView null and do nothing. The receiver is unregistered through
     * onSurfaceTextureDestroyed or stopPlayback instead.
     */
    @Override
    protected void onDetachedFromWindow() {
        // 移除我们之前添加的所有的监听.
        if (mUIController != null) {
            mUIController.detachedFromParent();
            mUIController = null;
        }
        if (mVideoView != null) {
            mVideoView.setOnPreparedListener(null);
            mVideoView.setOnCompletionListener(null);
            mVideoView.setOnSurfaceTextureListener(null);
            mVideoView.setOnErrorListener(null);
            mVideoView.setOnInfoListener(null);
            mVideoView.setOnSeekCompleteListener(null);
            mVideoView = null;
        }
        
        if (mCloseImgV != null) {
            mCloseImgV.setOnClickListener(null);
            mCloseImgV = null;
        }
        
        // The popup is dismissed only if showing, but its reference is kept.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        
        mAudioManager = null;
        mIntentFilter = null;
        
        mLoadingProgress = null;
        super.onDetachedFromWindow();
    }
    
    
    /**
     * 使用关闭按钮.
     * <p/>
     * 对应的关闭事件回调是 {@link com.taobao.headline.customview.video.callback.OnVideoCloseCallback}
     * 默认情况下,不显示. 全屏时隐藏.
     */
    public void useCloseView() {
        // Creates the button only once; later calls only set the listener again. Its clicks reach
        // the default branch of onClick.
        if (mCloseImgV == null) {
            mCloseImgV = new ImageView(getContext());
            mCloseImgV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mCloseImgV.setImageResource(R.drawable.headline_video_close);
            // 30dp button pinned to the top end corner.
            int dip = (int) TimeUtils.dip2px(getContext(), 30);
            LayoutParams params = new LayoutParams(dip, dip, Gravity.END | Gravity.TOP);
            addView(mCloseImgV, params);
        }
        mCloseImgV.setOnClickListener(this);
    }
    
    /**
     * 开始播放视频.
     *
     * @param videoUrl 视频地址.
     */
    public void startPlayVideo(String videoUrl) {
        // A null or empty URL gives a toast and onClose(false) without creating a controller or
        // touching the player.
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(mContext, "该视频源不存在!", Toast.LENGTH_SHORT).show();
            if (mOnVideoCloseCallback != null) {
                mOnVideoCloseCallback.onClose(false);
            }
        } else {
            // 创建控制器.
            if (mUIController != null) {
                mUIController.resetViews();
            } else {
                initController(new DefaultUIController(new DefaultControllerGenerator()));
            }
            // The controller stays hidden and untappable until onPrepared enables it.
            mCanToggleController = false;
            mUIController.hide();
            setVideoPath(videoUrl);
        }
    }
    
    
    /**
     * 设置视频地址并开始加载.
     *
     * @param videoUrl 视频地址.
     */
    private void setVideoPath(String videoUrl) {
        if (mVideoView != null) {
            // Clearing the snapshot makes onPrepared take the fresh-start branch, which starts
            // playback and reports success.
            mSeekWhenResume = -1;
            mPauseWhenResume = false;
            mVideoUrl = videoUrl;
            // Loads the URL, then reports an open event with the URL to the UTAnalytics default
            // tracker. Neither step happens once the player is gone.
            mVideoView.setVideoPath(mVideoUrl);
            // 上报视频打开事件.
            com.ut.mini.a.b builder = new com.ut.mini.a.b(VideoUtils.EVENT_VIDEO_OPEN);
            builder.setEventPage(getContext().getClass().getName());
            builder.setProperty("url", mVideoUrl);
            UTAnalytics.getInstance().getDefaultTracker().send(builder
                    .build());
        }
    }
    
    /**
     * 停止播放, 并注销网络状态监听.
     */
    public void stopPlayback() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        // Runs even without a player: unregisters the receiver and resets mNetworkState to
        // NETWORK_NONE.
        unregisterConnectionReceiver();
    }
    
    public void releaseSurface() {
        if (mVideoView != null) {
            mVideoView.releaseSurface();
        }
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        
        // Events are consumed in fullscreen, or whenever clicks are not disabled; otherwise
        // FrameLayout handles them.
        if (mIsFullScreen || !mDisableClick) {
            // 处理点击和滑动.
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mIsClick = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap is an up with no earlier move past the slop; it toggles the
                    // controller.
                    if (mIsClick) {
                        // 单击.
                        toggleControllerView();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - mLastMotionX;
                    float dy = y - mLastMotionY;
                    float absDx = Math.abs(dx);
                    float absDy = Math.abs(dy);
                    // 如果位移超过 mThreshold, 则属于滑动事件, 获取当前的音量
                    if (mIsClick && (absDx > mThreshold || absDy > mThreshold)) {
                        mIsClick = false;
                        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    }
                    // 上下移动去调节音量.
                    if (absDy > mThreshold && absDy > absDx) {
                        // A drag over the full axis length equals three times the maximum volume.
                        // With mScreenHeight 1920, max 15 and dy -320 (upward), change =
                        // (int)(-320 / 1920 * 15 * 3) = (int)(-7.5) = -7, so volume becomes
                        // current + 7, capped at 15 and floored at 0; dragging down lowers it.
                        int change = (int) (dy / mScreenHeight * mMaxVolume * 3);
                        if (change != 0) {
                            int v = Math.min(mCurrentVolume - change, mMaxVolume);
                            int volume = (v < 0) ? 0 : v;
                            // Flags 0 sets the volume without showing the system volume UI.
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    volume, 0);
                        }
                    }
                    break;
            }
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }
    
    public void toggleControllerView() {
        // Does nothing until onPrepared has enabled toggling.
        if (mUIController != null && mCanToggleController) {
            mUIController.toggle();
        }
    }
    
    
    /** 使控制器视图处于暂停状态. */
    public void showControllerViewInPauseState() {
        // Always marks the controller as paused, but shows it only after the video has been
        // prepared. Screen-off and surface destruction call this.
        if (mUIController != null) {
            mUIController.setPlayState(false);
            if (mCanToggleController) {
                mUIController.show();
            }
        }
    }
    
    
    /** 当前的播放是否处于全屏状态? */
    public boolean isFullScreen() {
        return mIsFullScreen;
    }
    
    /** 启动全屏.横向. */
    private void toFullScreen() {
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    
    /** 退出全屏: 竖屏. */
    private void exitFullScreen() {
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    /**
     * 进入或退出全屏时调整窗口标志和布局.
     *
     * @param screenOn true if it supposed to show video in fullscreen mode
     */
    private void onScreenChanged(boolean screenOn) {
        if (screenOn) {
            // 进入全屏模式.
            mIsFullScreen = true;
            // Width and height go into the Rect's right and bottom fields; exit reads them back as
            // sizes.
            mVideoPosition.set((int) getX(), (int) getY(), getWidth(), getHeight());
            mContext.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // The parent's size and margins are saved, then the parent is stretched to
            // MATCH_PARENT with zero margins. Parents without MarginLayoutParams are left as they
            // are.
            if (getParent() != null) {
                ViewParent parent = getParent();
                ViewGroup.LayoutParams p = ((ViewGroup) parent).getLayoutParams();
                if (p instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) p;
                    if (mParentParams == null) {
                        mParentParams = new ViewGroup.MarginLayoutParams(0, 0);
                    }
                    mParentParams.width = margin.width;
                    mParentParams.height = margin.height;
                    mParentParams.leftMargin = margin.leftMargin;
                    mParentParams.topMargin = margin.topMargin;
                    mParentParams.rightMargin = margin.rightMargin;
                    mParentParams.bottomMargin = margin.bottomMargin;
                    margin.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    margin.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    margin.leftMargin = 0;
                    margin.topMargin = 0;
                    margin.rightMargin = 0;
                    margin.bottomMargin = 0;
                }
            }
            // Clears any offset so the view sits at the parent's origin.
            setX(0);
            setY(0);
            
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Fullscreen uses TimeUtils.getWidthInPx for the drag axis; exit switches back to
            // getHeightInPx.
            mScreenHeight = TimeUtils.getWidthInPx(mContext);
        } else {
            // 退出全屏模式.
            mIsFullScreen = false;
            // Clears FLAG_FULLSCREEN through the window attributes and also clears
            // FLAG_LAYOUT_NO_LIMITS.
            WindowManager.LayoutParams attrs = mContext.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mContext.getWindow().setAttributes(attrs);
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            
            if (getParent() != null) {
                ViewParent parent = getParent();
                ViewGroup.LayoutParams p = ((ViewGroup) parent).getLayoutParams();
                if (p instanceof ViewGroup.MarginLayoutParams) {
                    // Restores only when a snapshot exists, so a parent that was never saved keeps
                    // its params.
                    if (mParentParams != null) {
                        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) p;
                        margin.width = mParentParams.width;
                        margin.height = mParentParams.height;
                        margin.leftMargin = mParentParams.leftMargin;
                        margin.topMargin = mParentParams.topMargin;
                        margin.rightMargin = mParentParams.rightMargin;
                        margin.bottomMargin = mParentParams.bottomMargin;
                    }
                }
            }
            
            // 设置原来的坐标信息.
            setX(mVideoPosition.left);
            setY(mVideoPosition.top);
            ViewGroup.LayoutParams params = getLayoutParams();
            // right and bottom here are the saved width and height.
            params.width = mVideoPosition.right;
            params.height = mVideoPosition.bottom;
            mScreenHeight = TimeUtils.getHeightInPx(mContext);
        }
        
        // 全屏时隐藏关闭按钮.
        if (mCloseImgV != null) {
            // The close button is hidden in fullscreen and shown again on exit.
            mCloseImgV.setVisibility(mIsFullScreen ? GONE : VISIBLE);
        }
        if (mUIController != null) {
            mUIController.setFullScreenState(mIsFullScreen);
        }
        
        // The finish callback fires only when reached through toggleFullScreen.
        if (mScreenToggling && mOnScreenChangeCallback != null) {
            mOnScreenChangeCallback.onScreenChangeFinish(mIsFullScreen);
        }
    }
    
    /**
     * 全屏 / 非全屏.
     * <p/>
     */
    @Override
    public void toggleFullScreen() {
        // Skipped while a toggle is running. The order is: begin callback with the target state,
        // orientation request, then a synchronous layout switch and the finish callback.
        if (!mScreenToggling) {
            if (mOnScreenChangeCallback != null) {
                mOnScreenChangeCallback.onScreenChangeBegin(!mIsFullScreen);
            }
            if (mIsFullScreen) {
                exitFullScreen();
            } else {
                toFullScreen();
            }
            mScreenToggling = true;
            onScreenChanged(!mIsFullScreen);
            mScreenToggling = false;
        }
    }
    
    @Override
    public void start() {
        if (mVideoView != null) {
            // Outside a playback state it falls back to resume, which shows the spinner first.
            if (mVideoView.isInPlaybackState()) {
                mVideoView.start();
            } else {
                resume();
            }
        }
    }
    
    /** 暂停播放. */
    @Override
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
    
    /** 恢复播放. */
    public void resume() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.VISIBLE);
        }
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }
    
    /** 挂起播放, 记录当前位置和暂停状态以便恢复. */
    public void suspend() {
        if (mVideoView != null) {
            // Snapshots only once. A second suspend before onPrepared keeps the first position,
            // and the flag records whether playback had been paused.
            if (mVideoView.isInPlaybackState() && mSeekWhenResume == -1) {
                mSeekWhenResume = mVideoView.getCurrentPosition();
                mPauseWhenResume = !mVideoView.isPlaying();
            }
            mVideoView.suspend();
        }
    }
    
    @Override
    public int getDuration() {
        return mVideoView == null ? 0 : mVideoView.getDuration();
    }
    
    @Override
    public int getCurrentPosition() {
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }
    
    /**
     * Integer percent of duration: pos 30000 of 120000 gives 25. With zero duration the float
     * result is Infinity (cast to Integer.MAX_VALUE) or NaN for pos 0 (cast to 0).
     */
    private int getCurrentPercent(int pos) {
        return (int) (pos * 100f / getDuration());
    }
    
    /**
     * Any state other than unconnected, including NETWORK_NONE, allows any seek. While
     * unconnected, only targets below the buffered percentage pass: with 40% buffered, a seek to
     * 39% works but 45% is ignored.
     */
    @Override
    public void seekTo(int pos) {
        // Unable to seek over bufferPosition in case network is lost
        if (mNetworkState != NETWORK_UNCONNECTED ||
                getCurrentPercent(pos) < getBufferPercentage()) {
            if (mVideoView != null) {
                mVideoView.seekTo(pos);
            }
        }
    }
    
    @Override
    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }
    
    @Override
    public int getBufferPercentage() {
        return mVideoView == null ? 0 : mVideoView.getBufferPercentage();
    }
    
    
    
    /**
     * 当视频准备好了,就开始播放.
     * <p/>
     * 恢复播放时, 调整到保存的位置并还原暂停状态.
     *
     * @param mp MediaPlayer的实例.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // 隐藏 进度条.
        mLoadingProgress.setVisibility(GONE);
        // Restoring a snapshot seeks back, reapplies paused or playing and clears it. This seek is
        // still subject to the offline buffer rule, and the restore reports no success event.
        if (mSeekWhenResume != -1) {
            // 调整播放位置.
            seekTo(mSeekWhenResume);
            if (mPauseWhenResume) {
                pause();
            } else {
                start();
            }
            mSeekWhenResume = -1;
            mPauseWhenResume = false;
        } else {
            // A fresh start plays immediately and reports a success event with the URL.
            start();
            
            // 上报视频播放成功事件.
            com.ut.mini.a.b builder = new com.ut.mini.a.b(VideoUtils.EVENT_VIDEO_SUCCESS);
            builder.setEventPage(getContext().getClass().getName());
            builder.setProperty("url", mVideoUrl);
            UTAnalytics.getInstance().getDefaultTracker().send(builder
                    .build());
        }
        // From here on, taps may toggle the controller.
        if (mUIController != null) {
            mUIController.setPlayState(isPlaying());
            // 播放开始的时候, 让切换屏幕和进度条控制视图显示.
            mUIController.show();
            mCanToggleController = true;
        }
    }
    
    /**
     * 完成播放后,需要停止.
     *
     * @param mp 播放器.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // 重置播放器信息, 退出全屏并停止播放.
        if (mUIController != null) {
            // Order: reset the controller, leave fullscreen, stop and unregister, then either
            // close through the callback or, with no callback, show the controller.
            mUIController.resetViews();
        }
        if (isFullScreen()) {
            toggleFullScreen();
        }
        stopPlayback();
        
        if (mOnVideoCloseCallback != null) {
            mOnVideoCloseCallback.onClose(false);
        } else if (mUIController != null) {
            mUIController.show();
        }
    }
    
    /**
     * MediaPlayer.OnInfoListener.
     *
     * @param mp    播放器.
     * @param what  信息.
     * @param extra 附加值
     * @return 返回true, 代表我们处理了改事件.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returns true for every info code, including the ones ignored here.
        switch (what) {
                // 开始缓冲, 显示进度条.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mLoadingProgress.setVisibility(View.VISIBLE);
                break;
                // 缓冲结束, 视频继续播放.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mLoadingProgress.setVisibility(GONE);
                break;
            default:
                break;
        }
        return true;
    }
    
    /**
     * 视频播放器错误监听.
     *
     * @param mp    播放器.
     * @param what  播放错误码,表示错误的类型.
     * @param extra 附加内容.
     * @return 返回true, 代表我们处理了该错误.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The toast is chosen by extra, not what; any other extra value gets the unknown-error
        // text.
        if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            Toast.makeText(this.getContext(), "不支持该视频源", Toast.LENGTH_SHORT).show();
        } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            Toast.makeText(this.getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
        } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            Toast.makeText(this.getContext(), "请求超时了", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.getContext(), "发生未知错误", Toast.LENGTH_SHORT).show();
        }
        // The close callback runs before reporting. The error event carries url, what and extra,
        // the last two as decimal strings.
        if (mOnVideoCloseCallback != null) {
            mOnVideoCloseCallback.onClose(false);
        }
        // 发送视频播放错误.
        com.ut.mini.a.b builder = new com.ut.mini.a.b
                (VideoUtils.EVENT_VIDEO_ERROR);
        builder.setEventPage(getContext().getClass().getName());
        HashMap<String, String> maps = new HashMap();
        maps.put("url", mVideoUrl);
        maps.put("what", "" + what);
        maps.put("extra", "" + extra);
        builder.setProperties(maps);
        UTAnalytics.getInstance().getDefaultTracker().send(builder
                .build());
        return true;
    }
    
    
    //------------------------SurfaceTextureListener Impls-------------------------
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Registration is guarded by the mBroadcastReceiver null check, so repeated surface
        // arrivals register once.
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.VISIBLE);
        }
        registerConnectionReceiver();
    }
    
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }
    
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Unlike suspend, this overwrites any existing snapshot with the current position.
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mSeekWhenResume = mVideoView.getCurrentPosition();
            mPauseWhenResume = !mVideoView.isPlaying();
        }
        showControllerViewInPauseState();
        unregisterConnectionReceiver();
        // Per TextureView's contract, returning false leaves releasing the SurfaceTexture to the
        // app.
        return false;
    }
    
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
    
    
    private void registerConnectionReceiver() {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new ConnectionReceiver(this);
            mContext.registerReceiver(mBroadcastReceiver, mIntentFilter);
        }
    }
    
    /**
     * If the player is not in a playback state, playback is finished and closed; a video that is
     * playing keeps going. The toast appears in both cases.
     */
    void handleNoNetworkState() {
        if (mVideoView != null) {
            if (!mVideoView.isInPlaybackState()) {
                onFinishPlay();
            }
            Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
        }
    }
    
    void showNetworkTips() {
        
        // Built once: full-size, focusable, with a transparent background so it covers the view
        // and takes touches. Both buttons route to onClick.
        if (mPopupWindow == null) {
            // 创建内部的Popup.
            mPopupWindow = new PopupWindow(getContext());
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.headline_network_tips_dialog, null, false);
            mPopupWindow.setContentView(layout);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            layout.findViewById(R.id.play_cancel).setOnClickListener(this);
            layout.findViewById(R.id.play_continue).setOnClickListener(this);
        }
        mPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        mPopupWindow.update();
    }
    
    /**
     * Leaves fullscreen before stopping, then reports a close that was not user-initiated.
     */
    private void onFinishPlay() {
        // 处于全屏模式,需要退出全屏.
        if (isFullScreen()) {
            toggleFullScreen();
        }
        
        // 停止播放.
        stopPlayback();
        
        if (mOnVideoCloseCallback != null) {
            mOnVideoCloseCallback.onClose(false);
        }
    }
    
    private void unregisterConnectionReceiver() {
        if (mBroadcastReceiver != null) {
            // An IllegalArgumentException from unregistering is ignored.
            try {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            } catch (IllegalArgumentException e) {
                // do nothing
            }
        }
        mNetworkState = NETWORK_NONE;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Continue resumes the player that the mobile-network branch suspended; onPrepared then
        // restores the saved position and pause state.
        if (R.id.play_continue == id) {
            // 监听继续播放.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            resume();
            
            if (mUIController != null) {
                mUIController.setPlayState(true);
            }
        } else if (R.id.play_cancel == id) {
            // 监听取消播放.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // Cancel leaves fullscreen, stops playback and closes with false.
            onFinishPlay();
        } else {
            // 点击了. 退出该视频播放单元.
            stopPlayback();
            if(mOnVideoCloseCallback != null){
                mOnVideoCloseCallback.onClose(true);
            }
            com.ut.mini.a.b builder = new com.ut.mini.a.b(VideoUtils.EVENT_VIDEO_CLOSE);
            builder.setEventPage(getContext().getClass().getName());
            builder.setProperty("url", mVideoUrl);
            UTAnalytics.getInstance().getDefaultTracker().send(builder
                    .build());
        }
    }
}
