/*
 * Wraps a MediaPlayer that draws into this TextureView. setVideoPath and every new texture call
 * openVideo, which builds a player only when a path and a texture are both there. mCurrentState
 * follows the player through the STATE_ constants while mTargetState records what the caller asked
 * for, so a start() before preparing ends is carried out on prepare when no outer prepared
 * listener is set. Each internal listener updates that state first and then forwards the event to
 * the matching listener set from outside.
 */
package com.taobao.android.headline.home.tab.video.ui.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * 基于 TextureView 和 MediaPlayer 的播放视图。
 * <p/>
 * The player is prepared once both a path and a surface are there. When the surface goes away
 * (except while the screen is toggling) the player is released and prepared again on the next
 * surface; RichVideoView restores the position in its prepared callback.
 */
public class TextureVideoView extends TextureView {

    /**
     * Error, idle and preparing are the states in which the playback calls do nothing or return
     * defaults.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Package-private, so other classes of this package can reach the player; null whenever
     * released or not yet opened.
     */
    MediaPlayer mMediaPlayer;

    private String mPath;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private int mCurrentBufferPercentage;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private boolean mScreenToggling;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private SurfaceTextureListener mOnSurfaceTextureListener;

    public TextureVideoView(Context context) {
        super(context);
        super.setSurfaceTextureListener(mInternalSurfaceListener);
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Does nothing until a texture exists; onSurfaceTextureAvailable opens the path then.
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mPath == null || mSurfaceTexture == null) {
            return;
        }
        // The old player and Surface go first; release(false) keeps mTargetState, so a pending
        // start survives the reopen.
        release(false);
        releaseSurface();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(mPath);
            // A new Surface over the kept texture each time; releaseSurface above freed the
            // previous one.
            mSurface = new Surface(mSurfaceTexture);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            // PREPARING is set only after prepareAsync returns; onPrepared later moves it to
            // PREPARED.
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Runs the same handler the player would, so a bad path or data source reaches
            // mOnErrorListener; mMediaPlayer is null here if the MediaPlayer constructor threw.
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Releases the player; with cleartargetstate the wish to play is dropped as well.
     */
    public void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            // reset before release stops playback and drops the data source.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            // Without cleartargetstate a start asked for earlier is kept, so the next prepare
            // plays again when no outer prepared listener takes over.
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * Releases the player but keeps the path, so resume() can prepare it again.
     */
    public void releaseMediaPlayerWithState() {
        release(false);
    }

    /**
     * Drops the Surface made over the texture; the texture itself belongs to TextureView.
     */
    public void releaseSurface() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    public void resume() {
        // Reopens from mPath; before a texture exists this does nothing.
        openVideo();
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Recorded even when the player isn't ready, e.g. while PREPARING, so onPrepared can start
        // it.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // On a player that isn't playing, only the wish to pause is recorded.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public int getDuration() {
        // Until prepared the duration is -1 and the position 0.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // Seeks before prepare are dropped, not queued.
            mMediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getBufferPercentage() {
        // Keeps its last value while a player exists, even in the error state; openVideo resets it
        // to 0.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    public boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED are the states that count.
        return mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public boolean isInReleaseState() {
        return mMediaPlayer == null;
    }

    /**
     * While true, losing the surface (the view moves to or from the decor view) keeps the player.
     */
    public void setScreenToggling(boolean screenToggling) {
        mScreenToggling = screenToggling;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnSurfaceTextureListener(SurfaceTextureListener l) {
        mOnSurfaceTextureListener = l;
    }

    private final SurfaceTextureListener mInternalSurfaceListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The texture is kept for openVideo; this is where a path set earlier finally gets
            // opened.
            mSurfaceTexture = surface;
            // The outer listener sees the player as it was (null before the first prepare).
            if (mOnSurfaceTextureListener != null) {
                mOnSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
            }
            // A player kept through a screen toggle only needs the new surface; otherwise a fresh
            // player is prepared.
            if (mMediaPlayer != null) {
                mSurface = new Surface(surface);
                mMediaPlayer.setSurface(mSurface);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (mOnSurfaceTextureListener != null) {
                mOnSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (mOnSurfaceTextureListener != null) {
                mOnSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            mSurfaceTexture = null;
            // Outside a toggle the player is released but mPath and mTargetState stay, so the next
            // texture reopens it; during a toggle the player keeps running with no surface.
            if (!mScreenToggling) {
                release(false);
            } else if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(null);
            }
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (mOnSurfaceTextureListener != null) {
                mOnSurfaceTextureListener.onSurfaceTextureUpdated(surface);
            }
        }
    };

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            // An outer prepared listener takes over: the start from mTargetState is skipped, and
            // that listener must call start itself.
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            } else if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // The target is also set to completed, so a later reopen does not start playing on its
            // own.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // When no outer listener handles it, false is returned and MediaPlayer then calls
            // onCompletion, which moves the state on to PLAYBACK_COMPLETED.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // percent runs from 0 to 100, as MediaPlayer reports the share of the stream buffered.
            mCurrentBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };
}
