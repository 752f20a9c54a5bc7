package com.taobao.headline.customview.video;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * The video surface of CustomVideoView: a TextureView that plays one video with a MediaPlayer.
 * <p/>
 * The player is opened once there is both a path and a texture (SurfaceTextureHandler), and shows
 * through VideoSurfaceHolder. States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 playback completed. The target state is what the caller asked for; start and seekTo
 * before preparation are kept and applied by PreparedListener. The view keeps the video's aspect
 * ratio within the space it is given.
 */
public class FastVideoView extends TextureView {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    int mCurrentState = STATE_IDLE;
    int mTargetState = STATE_IDLE;
    MediaPlayer mMediaPlayer;
    Surface mSurface;
    int mSurfaceWidth;
    int mSurfaceHeight;
    int mVideoWidth;
    int mVideoHeight;
    int mSeekWhenPrepared;
    int mCurrentBufferPercentage;
    final Rect mSurfaceFrame = new Rect();
    final ScreenOnHandler mHandler = new ScreenOnHandler(this);
    final ErrorListener mErrorListener = new ErrorListener(this);

    MediaPlayer.OnPreparedListener mOnPreparedListener;
    MediaPlayer.OnCompletionListener mOnCompletionListener;
    MediaPlayer.OnErrorListener mOnErrorListener;
    MediaPlayer.OnInfoListener mOnInfoListener;
    MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    SurfaceTextureListener mOnSurfaceTextureListener;

    private final VideoSurfaceHolder mSurfaceHolder = new VideoSurfaceHolder(this);
    private String mPath;

    public FastVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureHandler(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setVideoPath(String path) {
        mPath = path;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** Prepares a new player for the path on the texture's surface; nothing until both exist. */
    void openVideo() {
        if (mPath == null || mSurface == null) {
            return;
        }
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mMediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            mMediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(new InfoListener(this));
            mMediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
            mMediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            post(new ErrorCallbackTask(this));
        }
    }

    /** Sizes the view for a video of this size. */
    void setFixedSize(int width, int height) {
        mSurfaceHolder.setFixedSize(width, height);
    }

    /** The texture scales the video to any surface, so any surface with an area will do. */
    boolean hasValidSize() {
        return mSurfaceWidth > 0 && mSurfaceHeight > 0;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /** Releases the player; with clearTargetState the wish to play goes as well. */
    void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /** Drops the Surface made over the texture; the texture itself belongs to TextureView. */
    public void releaseSurface() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /** Releases the player but keeps the path and the wish to play, for resume. */
    public void suspend() {
        release(false);
    }

    /** Prepares the path again. */
    public void resume() {
        openVideo();
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** Before preparation the position is kept and sought once prepared. */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getBufferPercentage() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    public boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    /** The outer texture listener, told of each texture event before the player is driven. */
    public void setOnSurfaceTextureListener(SurfaceTextureListener listener) {
        mOnSurfaceTextureListener = listener;
    }
}
