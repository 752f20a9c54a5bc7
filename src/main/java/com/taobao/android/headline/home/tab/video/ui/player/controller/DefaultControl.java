/*
 * Drives a video control bar over a RichVideoView: it inflates the widgets through an
 * ILayoutInflater, wires their clicks to the IMediaPlayer and the view, and switches between a
 * full bar and a thin progress bar. A MessageHandler runs two timed messages: FADE_OUT hides the
 * bar after a delay, and SHOW_PROGRESS refreshes times and bars once a second while playback is
 * not paused. mShowing and mOnPause decide which of these messages are posted or cleared in show,
 * hide and setPlayState. attachToParent must be called before the bar is used, because it fills
 * the widget and formatter fields, and detachedFromParent clears the pending messages and most
 * references. Seek and progress bars use a 0 to 1000 scale that setProgress and the seek listener
 * convert to and from milliseconds.
 */
package com.taobao.android.headline.home.tab.video.ui.player.controller;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.tab.video.ui.player.IMediaPlayer;
import com.taobao.android.headline.home.tab.video.ui.player.RichVideoView;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * 默认的视频播放控制栏。
 * <p/>
 * 可配置关闭按钮是否显示/全屏按钮是否显示/静音开关是否显示3个状态；
 * 播放态的控制栏和空闲态的进度条各自独立显示。
 */
public class DefaultControl implements IControl {

    private final static String TAG = "DefaultControl";

    /**
     * Created lazily by show, toggleFullScreenState and togglePlayState, and set back to null on
     * detach; hide and setPlayState skip messaging while it is null.
     */
    private Handler mHandler;
    private IMediaPlayer mPlayerController;
    private ILayoutInflater mInflater;

    /**
     * Controller控制栏Resource位置
     */
    private int mPauseBtnResId;
    private int mStartBtnResId;
    private int mFullScreenResId;
    private int mUnFullScreenResId;

    //控制相关变量
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private View mControllerView;
    /**
     * Milliseconds the bar stays visible after an interaction before FADE_OUT hides it.
     */
    private static final int sDefaultTimeout = 5000;

    /**
     * True while the full control bar is visible; when false, only the thin progress bar is shown.
     */
    private boolean mShowing;
    /**
     * True when playback is treated as paused; while set, SHOW_PROGRESS ticks stop and show posts
     * no FADE_OUT.
     */
    private boolean mOnPause;
    //是否已静音
    private boolean mMuted;
    /**
     * Only changed through setFullScreenState, and only when full screen is enabled; when set, the
     * back button is shown even if the close button is disabled.
     */
    private boolean mIsFullScreen;

    /**
     * Message codes handled by MessageHandler.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    /**
     * 视频播放时左上角关闭按钮
     */
    private ImageView mBack;

    /**
     * 视频播放时，左下角暂停播放按钮
     */
    private ImageView mPauseButton;
    /**
     * 视频播放时，状态栏Seekbar
     */
    private SeekBar mSeekBar;
    /**
     * 视频播放时，右下角全屏按钮
     */
    private ImageView mFullScreenButton;
    /**
     * 视频播放时，设置为静音状态的按钮
     */
    private ImageView mSwitchVolume;

    /**
     * 底部较细、非交互进度条
     */
    private ProgressBar mProgressBar;

    /**
     * 显示视频总时间文本框
     */
    private TextView mEndTimeTv;
    /**
     * 显示视频当前时间文本框
     */
    private TextView mCurrentTimeTv;

    /**
     * Controller配置
     */
    private ControlSetting mSetting;
    /**
     * Required, never null after construction; it supplies the setting, the AudioManager and the
     * full screen and close handling.
     */
    private RichVideoView mRichVideoView;

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mRichVideoView != null) {
                //全屏状态下返回，则退出全屏状态
                RichVideoView.OnVideoCloseCallback callback = mRichVideoView.getOnVideoCloseCallback();
                ViewGroup container = null;
                if (callback != null) {
                    container = callback.onClose();
                }
                if (mRichVideoView.isFullScreen()) {
                    mRichVideoView.exitFullScreen(container);
                }
            }
        }
    };

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayState();
        }
    };
    private View.OnClickListener mFullscreenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleFullScreenState();
        }
    };

    private View.OnClickListener mVolumeSwitcherListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mute(true);
        }
    };

    /**
     * SeekBar进度调整
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Holds the last position chosen by dragging, in milliseconds, from onProgressChanged
        // until the touch ends; it starts at 0 and is not reset between drags.
        private int newPosition = 0;

        public void onStartTrackingTouch(SeekBar bar) {
            //拖动期间保持显示，不自动隐藏
            show(-1);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // A null player also stops the update, since the duration would be unavailable.
            if (mPlayerController == null || !fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            int duration = mPlayerController.getDuration();
            float percent = progress / 1000.0f;
            // Converts the 0 to 1000 scale back to milliseconds: progress 250 with a 200000 ms
            // duration gives percent 0.25 and newPosition 50000.
            newPosition = (int) (duration * percent);
            if (mCurrentTimeTv != null) {
                mCurrentTimeTv.setText(stringForTime(newPosition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            if (mPlayerController != null) {
                // The seek is only sent when the touch ends, so dragging changes the shown time
                // but not playback.
                mPlayerController.seekTo(newPosition);
            }
            // Restarts the normal five second auto-hide and, when playing, the progress ticks that
            // show(-1) had cleared.
            show(sDefaultTimeout);
        }
    };

    public DefaultControl(ILayoutInflater inflater, RichVideoView richVideoView) {
        // Both arguments are required; either being null throws IllegalArgumentException.
        if (inflater == null || richVideoView == null) {
            throw new IllegalArgumentException("Invalid parameter(s).");
        }
        mRichVideoView = richVideoView;
        // Falls back to a default ControlSetting when the video view has none, so mSetting is
        // never null later.
        if (richVideoView.getSetting() == null) {
            //use default setting
            mSetting = new IControl.ControlSetting();
        } else {
            mSetting = richVideoView.getSetting();
        }
        mInflater = inflater;
    }

    @Override
    public void attachToParent(ViewGroup container) {
        //初始化整个控制组件布局
        View layout = initControllerView(container);
        //设置父容器
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root comes from initControllerView, which has already filled every widget field, set
        // the listeners and created the formatter.
        container.addView(layout, layoutParams);

        //默认为显示态
        mShowing = true;
        //默认为暂停状态
        mOnPause = true;
    }

    /**
     * 解除与父容器的绑定，释放控件引用及消息。
     */
    @Override
    public void detachedFromParent() {
        mPlayerController = null;
        mSeekBar = null;
        mEndTimeTv = null;
        mCurrentTimeTv = null;
        mPauseButton = null;
        mBack = null;
        mFullScreenButton = null;
        mFormatBuilder = null;
        mFormatter = null;
        if (mHandler != null) {
            // Pending messages are cleared before the handler is dropped so queued ticks or fades
            // do not run against the cleared widgets.
            mHandler.removeMessages(FADE_OUT);
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler = null;
        }
        if (mControllerView != null) {
            if (mControllerView instanceof ViewGroup) {
                ((ViewGroup) mControllerView).removeAllViews();
            }
            mControllerView = null;
        }
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    @Override
    public synchronized void mute(boolean manual) {
        // With the volume switcher disabled, the call does nothing, including the mMuted flip.
        if (mSetting.enableVolumeSwitcher) {
            // The branch follows mMuted as it was before this call: when false, the music stream
            // is muted and the icon becomes video_unmute; when true, the stream is unmuted and the
            // icon becomes video_mute.
            if (mMuted) {
                mSwitchVolume.setImageResource(R.drawable.video_mute);
                mRichVideoView.getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
            } else {
                mSwitchVolume.setImageResource(R.drawable.video_unmute);
                mRichVideoView.getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            //只有手动点击按钮才切换静音记录
            if (manual) {
                // Without manual, the stream and icon are set but mMuted keeps its value.
                mMuted = !mMuted;
            }
        }
    }

    /**
     * @param timeout The timeout in milliseconds. Use 0 to show the controller
     *                until hide() is called.
     */
    private void show(int timeout) {
        // The visibility work runs only on a hidden to shown change; a second show only restarts
        // the timers below.
        if (!mShowing) {
            mShowing = true;

            if (mBack != null) {
                // Full screen always shows the back button; otherwise it depends on
                // enableCloseButton.
                if(mIsFullScreen) {
                    mBack.setVisibility(View.VISIBLE);
                }
                else {
                    mBack.setVisibility(mSetting.enableCloseButton ? View.VISIBLE : View.GONE);
                }
            }
            if (mControllerView != null) {
                //显示控制栏
                mControllerView.setVisibility(View.VISIBLE);
            }
            if (mProgressBar != null) {
                // The full bar and the thin progress bar are never shown together.
                mProgressBar.setVisibility(View.GONE);
            }
        }

        // 重新构造Message事件
        if (mHandler == null) {
            //防止implicitly memory leak
            mHandler = new MessageHandler(this);
        }
        // Timers are only armed when playing with a positive timeout; a paused player or a timeout
        // of 0 or less clears both messages, so the bar stays until hide is called.
        if (timeout > 0 && !mOnPause) {
            //每隔1秒设置播放总长度和当前进度的消息
            mHandler.sendEmptyMessage(SHOW_PROGRESS);

            //启动淡化播放器控制视图指定时间
            Message msg = mHandler.obtainMessage(FADE_OUT);
            // Removing any earlier FADE_OUT makes each call restart the countdown rather than add
            // a second one.
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);

        } else {
            //否则移除消息
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.removeMessages(FADE_OUT);
        }
    }

    /**
     * 隐藏整个Controller活动条
     **/
    @Override
    public void hide() {
        // Hiding switches to the thin progress bar and, when playing, keeps SHOW_PROGRESS running
        // so that bar keeps moving.
        mShowing = false;

        if (mControllerView != null) {
            mControllerView.setVisibility(View.GONE);
        }

        if (mBack != null) {
            mBack.setVisibility(View.GONE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        if (mHandler != null) {
            // With no progress bar or when paused there is nothing to refresh, so the tick is
            // removed.
            if (mProgressBar != null && !mOnPause) {
                //刷新底部进度条
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            } else {
                mHandler.removeMessages(SHOW_PROGRESS);
            }
        }
    }

    @Override
    public void toggle() {
        if (!mShowing) {
            show(sDefaultTimeout);
        } else {
            hide();
        }
    }

    @Override
    public void setPlayerController(IMediaPlayer playerController) {
        this.mPlayerController = playerController;
    }

    @Override
    public void setFullScreenState(boolean fullscreen) {
        // mFullScreenButton is only assigned when enableFullScreen is set, which this check
        // matches.
        if (mSetting.enableFullScreen) {
            mIsFullScreen = fullscreen;
            if (fullscreen) {
                mFullScreenButton.setImageResource(mUnFullScreenResId);
            } else {
                mFullScreenButton.setImageResource(mFullScreenResId);
            }
        } else {
            LogTimber.w("FullScreen is not enabled.");
        }
    }

    @Override
    public void setPlayState(boolean show) {
        //设置暂停状态
        mOnPause = !show;
        if (mPauseButton != null) {
            if (show) {
                mPauseButton.setImageResource(mPauseBtnResId);
            } else {
                mPauseButton.setImageResource(mStartBtnResId);
            }
        }

        // 重新构造Message事件
        if (mHandler != null) {
            if (mOnPause) {
                //如果暂停中，去除进度刷新消息
                mHandler.removeMessages(SHOW_PROGRESS);
            } else {
                // Starts one tick at once; MessageHandler then reposts it every second while not
                // paused.
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        }
    }

    @Override
    public void resetViews() {
        if (mCurrentTimeTv != null) {
            mCurrentTimeTv.setText(stringForTime(0));
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        // Only the icon is reset here; the audio stream is left as it is.
        if (mSetting.enableVolumeSwitcher) {
            if (mMuted) {
                mSwitchVolume.setImageResource(R.drawable.video_unmute);
            } else {
                mSwitchVolume.setImageResource(R.drawable.video_mute);
            }
        }

        if (mBack != null) {
            if(mIsFullScreen) {
                mBack.setVisibility(View.VISIBLE);
            }
            else {
                mBack.setVisibility(mSetting.enableCloseButton ? View.VISIBLE : View.GONE);
            }
        }

        // Reset the pauseButton, use startBtnResId always
        setPlayState(false);
    }

    public boolean isOnPause() {
        return mOnPause;
    }

    /**
     * The {@link Handler} that receives the messages to hide the controller if
     * the media is playing.
     */
    private static class MessageHandler extends Handler {
        /**
         * A weak reference lets the control be collected while messages are still queued; ticks
         * arriving after that are dropped.
         */
        private final WeakReference<DefaultControl> mView;

        MessageHandler(DefaultControl view) {
            mView = new WeakReference<DefaultControl>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            DefaultControl view = mView.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case FADE_OUT:
                    view.hide();
                    break;
                case SHOW_PROGRESS:
                    //只要在onpause状态下，就不刷新状态
                    if (!view.isOnPause()) {
                        view.setProgress();
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000);
                    } else {
                        this.removeMessages(SHOW_PROGRESS);
                    }
                    break;
            }
        }
    }

    private void toggleFullScreenState() {
        //切换全屏状态
        if (this.mRichVideoView != null) {
            mRichVideoView.toggleFullScreenState();
        }

        // 重新构造Message事件
        if (mHandler == null) {
            mHandler = new MessageHandler(this);
        }
        //启动淡化播放器控制视图指定时间
        Message msg = mHandler.obtainMessage(FADE_OUT);
        // Any interaction restarts the five second fade countdown, whether or not the player is
        // playing.
        mHandler.removeMessages(FADE_OUT);
        mHandler.sendMessageDelayed(msg, sDefaultTimeout);
    }

    private String stringForTime(int timeMs) {
        // Integer division drops milliseconds and minutes are not wrapped into hours: 125000 ms
        // gives 125 s, "02:05", and 3725000 ms gives "62:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        // Formatter appends to mFormatBuilder, so it is cleared first to keep earlier times out of
        // the result.
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void setProgress() {
        if (mPlayerController == null) {
            return;
        }
        int position = mPlayerController.getCurrentPosition();
        int duration = mPlayerController.getDuration();
        int percent = 0;
        int barProgress = 0;
        // A duration of 0 or less keeps both bars at 0 and avoids dividing by zero.
        if (duration > 0) {
            // 换算为1000级进度
            percent = (int) (1000.0f * (1.0f * position / duration));

            // 缓冲百分比，设置时乘10换算到1000级
            barProgress = mPlayerController.getBufferPercentage();
        }

        if (mShowing) {
            if (mEndTimeTv != null) {
                mEndTimeTv.setText(stringForTime(duration));
            }
            if (mCurrentTimeTv != null) {
                mCurrentTimeTv.setText(stringForTime(position));
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(percent);
                // The buffer percentage is 0 to 100, so a buffer of 40 becomes 400 on the 1000
                // scale.
                mSeekBar.setSecondaryProgress(barProgress * 10);
            }
        } else if (mProgressBar != null) {
            mProgressBar.setProgress(percent);
            mProgressBar.setSecondaryProgress(barProgress * 10);
        }
    }

    private void togglePlayState() {
        // Avoid null point
        if (mPlayerController == null) {
            return;
        }

        // true->false false->true
        if (mPlayerController.isPlaying()) {
            //正在播放时按暂停,由播放->暂停
            mPlayerController.pause();
            setPlayState(false);
        } else {
            //停止播放时点击,由暂停->播放
            mPlayerController.start();
            setPlayState(true);
        }

        // 重新构造Message事件
        if (mHandler == null) {
            mHandler = new MessageHandler(this);
        }
        //启动淡化播放器控制视图指定时间
        Message msg = mHandler.obtainMessage(FADE_OUT);
        mHandler.removeMessages(FADE_OUT);
        mHandler.sendMessageDelayed(msg, sDefaultTimeout);
    }

    /**
     * 初始化控制栏根布局、属性及布局文件Resource ID
     *
     * @param container 父容器
     * @return 整个控件树的根布局控件
     */
    private View initControllerView(ViewGroup container) {
        // The holder supplies the icon resource ids used later by setPlayState and
        // setFullScreenState.
        ControlViewHolder controllerHolder = mInflater.inflater(container);
        this.mPauseBtnResId = controllerHolder.pauseResId;
        this.mStartBtnResId = controllerHolder.startResId;
        this.mFullScreenResId = controllerHolder.fullscreenResId;
        this.mUnFullScreenResId = controllerHolder.unFullscreenResId;
        this.mControllerView = controllerHolder.controllerLayout;

        this.mBack = controllerHolder.back;
        if (this.mBack != null) {
            this.mBack.setOnClickListener(mBackListener);
        }

        mPauseButton = controllerHolder.pauseButton;
        if (mPauseButton != null) {
            mPauseButton.setOnClickListener(mPauseListener);
        }

        if (mSetting.enableFullScreen) {
            mFullScreenButton = controllerHolder.fullScreenButton;
            if (mFullScreenButton != null) {
                mFullScreenButton.setOnClickListener(mFullscreenListener);
            }
        }

        // The switcher field stays null when the setting is off, which every later switcher use
        // guards by the same setting.
        if (mSetting.enableVolumeSwitcher) {
            mSwitchVolume = controllerHolder.volumeSwitcher;
            if (mSwitchVolume != null) {
                AudioManager audioManager = mRichVideoView.getAudioManager();
                int streamMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                //静音状态下设图标为不静音状态
                if (streamMusicVolume == 0) {
                    mSwitchVolume.setImageResource(R.drawable.video_unmute);
                    mMuted = true;
                }
                mSwitchVolume.setOnClickListener(mVolumeSwitcherListener);
            }
        }

        mSeekBar = controllerHolder.seekBar;
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
            // 最多1000级
            mSeekBar.setMax(1000);
        }
        mProgressBar = controllerHolder.progressBar;
        if (mProgressBar != null) {
            // 最多1000级
            mProgressBar.setMax(1000);
        }
        mEndTimeTv = controllerHolder.totalTimeTv;
        mCurrentTimeTv = controllerHolder.currentTimeTv;

        //设置时间格式化对象
        mFormatBuilder = new StringBuilder();
        // The formatter writes into mFormatBuilder, which stringForTime clears before each use;
        // Locale.getDefault() sets how the digits are written.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        return controllerHolder.parentLayout;
    }
}
