/*
 * Drives a video controller bar. It takes widgets from an IControllerGenerator, wires play,
 * full-screen and seek input to an IPlayerController, and keeps the time labels and bars in step
 * with playback. attachToParent must come first, because it inflates the views and adds the root
 * to the parent. A ControllerHandler carries two message kinds: MSG_SHOW_PROGRESS refreshes
 * progress once a second while not paused, and MSG_HIDE hides the bar after a timeout, when the
 * standalone progress bar takes over. detachedFromParent drops the views, the player and any
 * pending messages.
 */
package com.taobao.headline.customview.video.impl;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.headline.customview.video.interf.IControllerGenerator;
import com.taobao.headline.customview.video.interf.IPlayerController;
import com.taobao.headline.customview.video.interf.MediaControllerViews;
import com.taobao.headline.customview.video.interf.UIController;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class DefaultUIController implements UIController {
    private ImageView playButton;
    private ImageView fullScreenButton;
    private ProgressBar progressBar;
    private SeekBar seekBar;
    TextView totalTimeView;
    TextView currentTimeView;
    private View controllerView;

    /**
     * True while the controller layout is shown. It is set on attach and by showController,
     * cleared by hide, and read by updateProgress to pick which widgets to update.
     */
    private boolean controlsVisible;
    /**
     * Mirrors the last setPlayState call and starts true on attach. While it is set, no progress
     * refresh runs and showController arms no hide timer.
     */
    private boolean paused;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Created lazily by whichever of showController, toggleFullScreen or togglePlayState runs
     * first. Until then, setPlayState and hide skip their message work.
     */
    private Handler handler;
    private int pauseIconRes;
    private int playIconRes;
    private int fullScreenIconRes;
    private int exitFullScreenIconRes;

    IPlayerController player;
    private IControllerGenerator generator;

    /**
     * The click listeners call back into this controller's package-private toggle methods.
     */
    private View.OnClickListener playClickListener = new PlayClickListener(this);
    private View.OnClickListener fullScreenClickListener = new FullScreenClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Target position in milliseconds, kept between callbacks so that onStopTrackingTouch
        // seeks to the last dragged value.
        private int newPosition = 0;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A negative timeout cancels both the hide timer and the progress loop. The bar stays
            // up, and updates do not move the thumb during a drag.
            showController(-1);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags count; setProgress calls from updateProgress arrive with fromUser
            // false and leave the target alone.
            if (player != null && fromUser) {
                // Maps the 0..1000 scale to milliseconds: progress 250 on a 240000 ms video gives
                // 60000, shown as 01:00.
                newPosition = (int) (player.getDuration() * ((float) progress / 1000));
                if (currentTimeView != null)
                    currentTimeView.setText(formatTime(newPosition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player != null)
                player.seekTo(newPosition);

            // After the seek, the usual five-second hide is re-armed, and the progress loop
            // restarts if playback is not paused.
            showController(5 * 1000);
        }
    };

    public DefaultUIController(IControllerGenerator generator) {
        if (generator == null) {
            throw new IllegalArgumentException("DefaultUIController() generator == null");
        }
        this.generator = generator;
    }

    @Override
    public void setPlayerController(IPlayerController player) {
        this.player = player;
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Adds the generator's root view across the parent's width, pinned to the bottom with
        // FrameLayout parameters.
        parent.addView(inflateController(parent), lp);
        // The page starts with controls shown and paused, so no timers run until
        // setPlayState(true) or a later show.
        controlsVisible = true;
        paused = true;
    }

    @Override
    public void detachedFromParent() {
        // Drops the player and view references and cancels queued messages, so nothing scheduled
        // fires after detaching.
        player = null;

        seekBar = null;
        totalTimeView = null;
        currentTimeView = null;
        playButton = null;
        fullScreenButton = null;

        formatBuilder = null;
        formatter = null;

        if (handler != null) {
            handler.removeMessages(MSG_HIDE);
            handler.removeMessages(MSG_SHOW_PROGRESS);
            handler = null;
        }

        if (controllerView != null) {
            // Empties the controller layout of its children before releasing the reference.
            if (controllerView instanceof ViewGroup) {
                ((ViewGroup) controllerView).removeAllViews();
            }
            controllerView = null;
        }

    }

    private View inflateController(ViewGroup parent) {
        MediaControllerViews views = generator.generateMediaController(parent);
        pauseIconRes = views.pauseIconRes;
        playIconRes = views.playIconRes;
        fullScreenIconRes = views.fullScreenIconRes;
        exitFullScreenIconRes = views.exitFullScreenIconRes;

        // Only this inner layout is shown and hidden; the root view stays in the parent.
        controllerView = views.controllerLayout;

        playButton = views.playButton;
        if (playButton != null) {
            playButton.setOnClickListener(playClickListener);
        }

        fullScreenButton = views.fullScreenButton;
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(fullScreenClickListener);
        }

        seekBar = views.seekBar;
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            // Both bars share one maximum, so a single progress value can feed either bar and the
            // seek mapping in onProgressChanged.
            seekBar.setMax(1000);
        }

        progressBar = views.progressBar;
        if (progressBar != null) {
            progressBar.setMax(1000);
        }

        totalTimeView = views.totalTimeView;
        currentTimeView = views.currentTimeView;

        // One builder and formatter are reused for every formatTime call.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        return views.rootView;
    }

    @Override
    public void show() {
        showController(5 * 1000);
    }

    private static final int MSG_HIDE = 1;
    private static final int MSG_SHOW_PROGRESS = 2;

    /**
     * Shows the controls. While playing with a positive timeout, it starts a progress refresh at
     * once and schedules a hide; otherwise it cancels both, so the controls stay up.
     */
    public void showController(int timeout) {
        if (!controlsVisible) {
            controlsVisible = true;
            if (controllerView != null) {
                controllerView.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
        if (handler == null)
            handler = new ControllerHandler(this);
        if (timeout > 0 && !paused) {
            handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            Message msg = handler.obtainMessage(MSG_HIDE);
            // Clears any earlier hide so only this timeout stands. The message obtained above is
            // not queued yet, so it survives the removal.
            handler.removeMessages(MSG_HIDE);
            handler.sendMessageDelayed(msg, timeout);
        } else {
            handler.removeMessages(MSG_SHOW_PROGRESS);
            handler.removeMessages(MSG_HIDE);
        }
    }


    @Override
    public void hide() {
        controlsVisible = false;
        if (controllerView != null) {
            controllerView.setVisibility(View.GONE);
        }
        // While the controls are hidden, the standalone progress bar shows in their place, and the
        // refresh loop continues only if playing.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (handler != null) {
            if (progressBar != null && !paused) {
                handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            } else {
                handler.removeMessages(MSG_SHOW_PROGRESS);
            }
        }
    }

    @Override
    public void toggle() {
        if (!controlsVisible) {
            showController(5 * 1000);
        } else {
            hide();
        }
    }

    /**
     * Formats milliseconds as minutes:seconds with two-digit fields and no hour field: 125000
     * gives 02:05, and 3725000 gives 62:05.
     */
    final String formatTime(int durationMS) {
        int seconds = (durationMS / 1000) % 60;
        int minutes = (durationMS / 1000) / 60;

        // Formatter appends to the shared builder, so the builder is emptied first.
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Needs a non-null player; it is reached only from the handler's progress loop.
     */
    private void updateProgress() {
        int position = player.getCurrentPosition();
        int duration = player.getDuration();

        // progress bars are scaled to 0..1000
        int progress = 0;
        int bufferPercent = 0;
        if (duration > 0) {
            // Example: position 30000 of 120000 gives 250, and a 40 percent buffer is scaled by
            // ten to 400. A duration of zero or less leaves both at 0.
            progress = (int) (1000 * ((float) position / duration));
            bufferPercent = player.getBufferPercentage();
        }

        // Only the visible set is updated: the labels and seek bar while shown, or the standalone
        // bar while hidden.
        if (controlsVisible) {
            if (totalTimeView != null)
                totalTimeView.setText(formatTime(duration));
            if (currentTimeView != null)
                currentTimeView.setText(formatTime(position));
            if (seekBar != null) {
                seekBar.setProgress(progress);
                seekBar.setSecondaryProgress(bufferPercent * 10);
            }

        } else if (progressBar != null) {
            progressBar.setProgress(progress);
            progressBar.setSecondaryProgress(bufferPercent * 10);
        }
    }

    /**
     * Requires a player. It asks the player to switch modes and re-arms the five-second hide; the
     * button icon changes only through setFullScreenState.
     */
    final void toggleFullScreen() {
        player.toggleFullScreen();

        if (handler == null)
            handler = new ControllerHandler(this);

        Message msg = handler.obtainMessage(MSG_HIDE);
        handler.removeMessages(MSG_HIDE);
        handler.sendMessageDelayed(msg, 5 * 1000);

    }

    /**
     * Requires the generated layout to provide a full-screen button.
     */
    @Override
    public void setFullScreenState(boolean isFullScreen) {
        if (isFullScreen) {
            fullScreenButton.setImageResource(exitFullScreenIconRes);
        } else {
            fullScreenButton.setImageResource(fullScreenIconRes);
        }
    }


    /**
     * Flips playback based on the player's current state. It updates the icon and the progress
     * loop through setPlayState, then re-arms the five-second hide.
     */
    final void togglePlayState() {
        if (player.isPlaying()) {
            player.pause();
            setPlayState(false);
        } else {
            player.start();
            setPlayState(true);
        }

        if (handler == null)
            handler = new ControllerHandler(this);

        Message msg = handler.obtainMessage(MSG_HIDE);
        handler.removeMessages(MSG_HIDE);
        handler.sendMessageDelayed(msg, 5 * 1000);
    }

    @Override
    public void setPlayState(boolean start) {
        // While started, the button shows pauseIconRes; otherwise it shows playIconRes. The paused
        // flag also starts or stops the progress loop below.
        paused = !start;
        if (playButton != null) {
            if (start) {
                playButton.setImageResource(pauseIconRes);
            } else {
                playButton.setImageResource(playIconRes);
            }
        }
        if (handler != null) {
            if (paused) {
                handler.removeMessages(MSG_SHOW_PROGRESS);
            } else {
                handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }


    /**
     * Holds the controller weakly so queued messages do not keep it alive; messages that arrive
     * after it is collected are ignored.
     */
    private static class ControllerHandler extends Handler {
        private final WeakReference<DefaultUIController> controllerRef;

        ControllerHandler(DefaultUIController controller) {
            controllerRef = new WeakReference<DefaultUIController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            DefaultUIController controller = controllerRef.get();
            if (controller != null) {
                switch (msg.what) {
                    case MSG_HIDE:
                        controller.hide();
                        break;
                    case MSG_SHOW_PROGRESS:
                        // Each MSG_SHOW_PROGRESS re-posts itself 1000 ms later until paused is
                        // set, which forms the refresh loop.
                        if (!controller.isPaused()) {
                            controller.updateProgress();
                            msg = obtainMessage(MSG_SHOW_PROGRESS);
                            sendMessageDelayed(msg, 1000);
                        } else {
                            removeMessages(MSG_SHOW_PROGRESS);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns the widgets to a zero state (00:00 and empty bars) and marks playback paused, which
     * stops the progress loop.
     */
    @Override
    public void resetViews() {
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(0));
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
        setPlayState(false);
    }
}
