/*
 * Wraps an IjkVideoView in a FrameLayout and overlays it with a controller bar, a buffering
 * spinner, an error panel, a central play button and a mobile-data prompt, all bound from one of
 * two layouts in the constructor. initListener wires the player callbacks (prepared, info, error,
 * completion) to show and hide those overlays, and wires the controller's buttons and seek bar
 * back to the player. Touches toggle the controller through show and hide, while mHandler runs the
 * delayed auto-hide (FADE_OUT) and a once-per-second progress refresh (SHOW_PROGRESS) that runs
 * only while the bar is visible and the video plays. videPath is shared by the error retry and the
 * data-prompt play button, and handlerTouch blocks touches while the prompt is up. Callers set
 * contentLength, then call setVideoPath or setVideoURI, so the prompt can show the size once the
 * player is prepared.
 */
package com.garvebex.huohua.ui.widget.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;

import app.oss.download.ClipboardUtils;
import app.oss.download.DensityUtils;
import app.oss.download.Logger;
import app.oss.download.NetworkUtils;

import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HuohuaVideoView extends FrameLayout {

    /**
     * Milliseconds the controller stays up after an interaction before a queued FADE_OUT hides it.
     */
    private static final int sDefaultTimeout = 5000;
    /**
     * Message codes handled by mHandler: FADE_OUT hides the controller, SHOW_PROGRESS refreshes
     * the bar and time and may reschedule itself.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    static {
        // Loads the native ijk libraries when this class is first initialised, before the inner
        // player can create an IjkMediaPlayer.
        IjkMediaPlayer.loadLibrariesOnce(null);
    }
    private IjkVideoView mediaVideo;
    private FrameLayout videoErrorView;
    private TextView textVideoError;
    private ProgressBar indeterminateBar;
    private RelativeLayout mediaControllerView;
    private ImageButton btnPause;
    private SimpleSeekBar mediaControllerProgress;
    private TextView textVideoTime;
    private ImageButton btnSpeed;
    private ImageButton btnScreen;
    private ImageView btn_play_video;
    private LinearLayout btn_drop_play;
    private TextView txt_data_mb;
    public GestureDetector gestureDetector;
    /**
     * Built on the first showSpeedControllerView call and reused afterwards; hide dismisses it.
     */
    private PopupWindow popupWindow;
    private AudioManager audioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
    /**
     * True while the seek bar thumb is held; updateProgress returns early and the SHOW_PROGRESS
     * loop stops, so the bar is not moved under the finger.
     */
    private boolean mDragging;
    /**
     * Flipped by the screen button and written again by setFullScreen; passed to
     * OnFullScreenButtonClick.
     */
    private boolean fullScreen;
    private int screenWidthPixels;
    private OnFullScreenButtonClick onFullScreenButtonClick;
    /**
     * Last path given to setVideoPath or setVideoURI; the error retry and the data-prompt button
     * replay it.
     */
    private String videPath;
    /**
     * Set by the error listener and cleared on prepare; while set, onTouchEvent hands touches to
     * FrameLayout instead of toggling the controller.
     */
    private boolean videoError;
    /**
     * False while the mobile-data prompt is shown; onTouchEvent then consumes every touch without
     * acting on it.
     */
    private boolean handlerTouch = true;
    /**
     * Becomes true once the user confirms playback on mobile data, so later prepares skip the
     * prompt; nothing in this class sets it back to false.
     */
    private boolean ignoreDropWifi = false;

    /**
     * 算上不变的屏幕亮度
     */
    private float brightness = -1;
    /**
     * 算上不变的声音
     */
    private int volume = -1;

    /**
     * Speed indexes tied to the popup's radio buttons: 0.5x, 0.8x, 1.0x and 1.2x in this order.
     */
    private static final int SPEED_SLOW_SLOW = 0;
    private static final int SPEED_SLOW = 1;
    private static final int SPEED_NORMAL = 2;
    private static final int SPEED_FAST = 3;
    /**
     * Reset to SPEED_NORMAL on completion; read only when the speed popup is first built.
     */
    private int speed = SPEED_NORMAL;

    /**
     * Size in bytes shown in the mobile-data prompt, formatted by ClipboardUtils.formatSize.
     */
    private long contentLength;

    /**
     * Created without a Looper argument, so it runs on the thread that builds the view.
     * SHOW_PROGRESS lines the next refresh up with the next whole second: at position 3250 the
     * delay is 1000 - 250 = 750 ms, so the next run lands at 4000.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    pos = updateProgress();
                    if (!mDragging && mediaControllerView.getVisibility() == VISIBLE && mediaVideo.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    /**
     * Code-only constructor; delegates with no attributes.
     */
    public HuohuaVideoView(@NonNull Context context) {
        this(context, null);
    }

    public HuohuaVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view;
        // Picks the layout by App.mainProcessFlag; each layout needs every id looked up below,
        // because initListener and later calls use these views without null checks.
        if (App.mainProcessFlag) {
            view = View.inflate(context, R.layout.activity_video_huohua_multi_process, this);

        } else {
            view = View.inflate(context, R.layout.activity_video_profile_main, this);
        }
        // 得到audioManager
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 最大声音
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(context, new PlayerGestureListener());
        // Captured once at construction; rotation does not update it.
        screenWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        mFormatBuilder = new StringBuilder();
        // Formatter appends into mFormatBuilder; stringForTime empties the builder before each
        // format so only the new text is returned.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mediaVideo = view.findViewById(R.id.media_video);
        videoErrorView = view.findViewById(R.id.video_error_view);
        textVideoError = view.findViewById(R.id.text_video_error);
        indeterminateBar = view.findViewById(R.id.indeterminate_bar);
        mediaControllerView = view.findViewById(R.id.media_controller_view);
        btnPause = view.findViewById(R.id.btn_pause);
        mediaControllerProgress = view.findViewById(R.id.media_controller_progress);
        textVideoTime = view.findViewById(R.id.text_video_time);
        btnSpeed = view.findViewById(R.id.btn_speed);
        btnScreen = view.findViewById(R.id.btn_screen);
        btn_play_video = view.findViewById(R.id.btn_play_video);
        btn_drop_play = view.findViewById(R.id.btn_drop_play);
        txt_data_mb = view.findViewById(R.id.txt_data_mb);
        // Must run after every view is bound, since the listeners capture and use these fields.
        initListener();
        // The controller starts hidden; the first touch shows it.
        mediaControllerView.setVisibility(GONE);
    }

    /**
     * Toggles play and pause, then syncs the central button and both icons to the new state.
     */
    private void doPauseResume() {
        if (mediaVideo.isPlaying()) {
            mediaVideo.pause();
        } else {
            mediaVideo.start();
        }
        updatePausePlay();
    }

    private void initListener() {
        // Retry: hides the error panel, releases the player and sets the same path again, which
        // shows the spinner and starts a fresh prepare.
        textVideoError.setOnClickListener(v -> {
            //先隐藏
            videoErrorView.setVisibility(GONE);
            mediaVideo.releaseWithoutStop();
            setVideoPath(videPath);
        });
        // Shows the error panel and hides the spinner, controller and central button; returns true
        // to report the error as handled.
        mediaVideo.setOnErrorListener((mp, what, extra) -> {
            Logger.log("com.garvebex.huohua", "huohuaVideoView OnError");
            videoError = true;
            videoErrorView.setVisibility(VISIBLE);
            indeterminateBar.setVisibility(GONE);
            hide();
            btn_play_video.setVisibility(GONE);
            return true;
        });

        // At the end, the controller hides and the central button reappears with the play icon;
        // only the speed field is reset here.
        mediaVideo.setOnCompletionListener(mp -> {
            Logger.log("com.garvebex.huohua", "huohuaVideoView OnCompletion");
            hide();
            btn_play_video.setVisibility(VISIBLE);
            btn_play_video.setImageResource(R.drawable.player_play);
            speed = SPEED_NORMAL;
        });

        mediaVideo.setOnPreparedListener(mp -> {
            Logger.log("com.garvebex.huohua", "huohuaVideoView OnPrepared");
            // Clears the error flag so touches reach the controller again after a successful
            // retry.
            videoError = false;

            // On a non-Wi-Fi network without prior consent, playback is stopped, the prompt shows
            // contentLength formatted, and touches are blocked until the user confirms.
            if (!ignoreDropWifi && !NetworkUtils.isWifi(getContext())) {//判定为流量

                btn_drop_play.setVisibility(VISIBLE);
                txt_data_mb.setText(ClipboardUtils.formatSize(contentLength));
                mediaVideo.stopPlayback();
                handlerTouch = false;
            }

            if (indeterminateBar.getVisibility() == VISIBLE)
                indeterminateBar.setVisibility(GONE);
        });

        mediaVideo.setOnSeekCompleteListener(mp -> {
            Logger.log("com.garvebex.huohua", "huohuaVideoView onSeekComplete");
        });

        mediaVideo.setOnBufferingUpdateListener((mp, percent) -> {
            Logger.log("com.garvebex.huohua", "huohuaVideoView onBufferingUpdate >>" + percent);
        });

        // Buffering start and end toggle the spinner; the first rendered frame hides the
        // controller and central button. Returns false so the info is not marked as consumed.
        mediaVideo.setOnInfoListener((mp, what, extra) -> {
            Logger.log("com.garvebex.huohua", "huohuaVideoView onInfo >>" + what);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    indeterminateBar.setVisibility(VISIBLE);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    indeterminateBar.setVisibility(GONE);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    hide();
                    btn_play_video.setVisibility(GONE);
                    break;
            }
            return false;
        });

        // The bar's range is 0 to 1000. Position = duration * progress / 1000, e.g. 120000 ms at
        // 250 gives 30000 ms. The long cast avoids int overflow: a 3 h video (10800000 ms) times
        // 1000 exceeds the int range.
        mediaControllerProgress.setOnSeekBarChangeListener(new SimpleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SimpleSeekBar seekBar, int progress, float progressFloat) {
                long newposition = (long) mediaVideo.getDuration() * progress / 1000L;
                seekTo(newposition);
            }

            @Override
            public void onStartTrackingTouch(SimpleSeekBar seekBar) {
                // A one-hour timeout keeps the controller up while dragging, and the pending
                // refresh is cancelled so it cannot move the thumb.
                show(3600000);
                mDragging = true;
                mHandler.removeMessages(SHOW_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SimpleSeekBar seekBar) {
                // On release: seek to the final value, restore the normal auto-hide delay and
                // restart the refresh loop.
                mDragging = false;
                long newposition = (long) mediaVideo.getDuration() * seekBar.getProgress() / 1000L;
                seekTo(newposition);
                updatePausePlay();
                show(sDefaultTimeout);
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        });

        // Toggles playback and restarts the 5 s auto-hide timer.
        btnPause.setOnClickListener(v -> {
            doPauseResume();
            show(sDefaultTimeout);
        });
        // If the toggle left the video playing, the central button and controller hide at once; if
        // it paused, doPauseResume has already shown the button.
        btn_play_video.setOnClickListener(v -> {
            doPauseResume();
            if (mediaVideo.isPlaying()) {
                btn_play_video.setVisibility(GONE);
                hide();
            }
        });

        btnScreen.setOnClickListener(v -> {
            // The XOR-assign flips the field and passes the new value in; the listener then gets
            // that same new state.
            setFullScreen(fullScreen ^= true);
            if (onFullScreenButtonClick != null) {
                onFullScreenButtonClick.onFullScreenButtonClick(fullScreen);
            }
        });

        btnSpeed.setOnClickListener(v -> {
            showSpeedControllerView();
        });

        // Confirms mobile-data playback: hides the prompt and sets ignoreDropWifi so the
        // re-prepare below skips the check. The path is set again because the prompt stopped the
        // player, then playback starts and touches are restored.
        btn_drop_play.setOnClickListener(v -> {
            btn_drop_play.setVisibility(GONE);
            ignoreDropWifi = true;
            setVideoPath(videPath);
            mediaVideo.start();
            handlerTouch = true;
        });
    }


    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // On the first slide, the current stream volume is captured as the base; later slides add
        // to that same base.
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;

        }
        // percent is a fraction of the max volume, clamped to 0..max. E.g. max 15, base 5: 0.4
        // gives 6 + 5 = 11, and -0.5 gives -7 + 5 = -2, which is clamped to 0.
        int index = (int) (percent * mMaxVolume) + volume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    private void onBrightnessSlide(float percent) {

    }

    /**
     * 设置全屏
     *
     * @param fullScreen 是否全屏，true 全屏： false 不全屏
     */
    private void setFullScreen(boolean fullScreen) {
        // The view must be created with an Activity context; with any other Context the cast
        // throws ClassCastException.
        Activity activity = (Activity) getContext();

        if (activity != null) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window
            // extend past the screen decorations; leaving full screen clears both.
            if (fullScreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                this.fullScreen = true;
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                this.fullScreen = false;
            }
        }
    }

    /**
     * 显示速度控制view
     */
    private void showSpeedControllerView() {
        // Sizes are in dp and converted to pixels; the popup and its listener are built once, and
        // later calls only show it again.
        int width = DensityUtils.dpToPx(130);
        int height = DensityUtils.dpToPx(261);
        if (popupWindow == null) {
            popupWindow = new PopupWindow((Context) getContext());
            View speedController = View.inflate(getContext(), R.layout.activity_video_player_speed_controller, null);
            popupWindow.setContentView(speedController);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            RadioGroup radioGroup = speedController.findViewById(R.id.radio_group);
            TextView radioSlowSlow = (RadioButton) speedController.findViewById(R.id.radio_slow_slow);
            TextView radioSlow = (RadioButton) speedController.findViewById(R.id.radio_slow);
            TextView radioNormal = (RadioButton) speedController.findViewById(R.id.radio_normal);
            TextView radioFast = (RadioButton) speedController.findViewById(R.id.radio_fast);
            Drawable drawable1 = getResources().getDrawable(R.drawable.solo_ic_dialog_multisel);
            drawable1.setBounds(0, 0, DensityUtils.dpToPx(18), DensityUtils.dpToPx(18));
            radioSlowSlow.setCompoundDrawables(drawable1, null, null, null);
            Drawable drawable2 = getResources().getDrawable(R.drawable.solo_ic_dialog_multisel);
            drawable2.setBounds(0, 0, DensityUtils.dpToPx(18), DensityUtils.dpToPx(18));
            radioSlow.setCompoundDrawables(drawable2, null, null, null);
            Drawable drawable3 = getResources().getDrawable(R.drawable.solo_ic_dialog_multisel);
            drawable3.setBounds(0, 0, DensityUtils.dpToPx(18), DensityUtils.dpToPx(18));
            radioNormal.setCompoundDrawables(drawable3, null, null, null);
            Drawable drawable4 = getResources().getDrawable(R.drawable.solo_ic_dialog_multisel);
            drawable4.setBounds(0, 0, DensityUtils.dpToPx(18), DensityUtils.dpToPx(18));
            radioFast.setCompoundDrawables(drawable4, null, null, null);
            // The current speed is checked and applied before the listener is attached, so this
            // initial check does not fire onCheckedChanged.
            if (speed == SPEED_SLOW_SLOW) {
                radioGroup.check(R.id.radio_slow_slow);
                if (mediaVideo != null) mediaVideo.setSpeed(0.5f);
            } else if (speed == SPEED_SLOW) {
                radioGroup.check(R.id.radio_slow);
                if (mediaVideo != null) mediaVideo.setSpeed(0.8f);
            } else if (speed == SPEED_NORMAL) {
                radioGroup.check(R.id.radio_normal);
                if (mediaVideo != null) mediaVideo.setSpeed(1.0f);
            } else if (speed == SPEED_FAST) {
                radioGroup.check(R.id.radio_fast);
                if (mediaVideo != null) mediaVideo.setSpeed(1.2f);
            }
            // Each choice sets both the player rate and the speed index, then hide closes the
            // controller and the popup.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                    switch (checkId) {
                        case R.id.radio_slow_slow:
                            mediaVideo.setSpeed(0.5f);
                            speed = SPEED_SLOW_SLOW;
                            break;
                        case R.id.radio_slow:
                            mediaVideo.setSpeed(0.8f);
                            speed = SPEED_SLOW;
                            break;
                        case R.id.radio_normal:
                            mediaVideo.setSpeed(1.0f);
                            speed = SPEED_NORMAL;
                            break;
                        case R.id.radio_fast:
                            mediaVideo.setSpeed(1.2f);
                            speed = SPEED_FAST;
                            break;
                    }
                    hide();
                }
            });
            // A background drawable together with outside touch lets a tap outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            //设置PopupWindow是否能响应外部点击事件
            popupWindow.setOutsideTouchable(true);
        }
        // The x offset centres the popup over the button, e.g. popup 390 px and button 120 px
        // gives -195 + 60 = -135. The y offset lifts it by its own height plus the button's height
        // so it sits above the button.
        popupWindow.showAsDropDown(btnSpeed, -popupWindow.getWidth() / 2 + btnSpeed.getWidth() / 2, -height - btnSpeed.getHeight());
    }

    /**
     * Formats milliseconds as H:MM:SS when an hour or more, otherwise MM:SS. E.g. 3725000 becomes
     * 1:02:05 and 65000 becomes 01:05.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Shows the central button only when paused. Overload resolution follows the static type:
     * btnPause takes the ImageButton overload and btn_play_video the ImageView overload.
     */
    private void updatePausePlay() {
        if (mediaVideo.isPlaying()) {
            btn_play_video.setVisibility(GONE);
        } else {
            btn_play_video.setVisibility(VISIBLE);
        }
        updatePausePlay(mediaVideo.isPlaying(), btnPause);
        updatePausePlay(mediaVideo.isPlaying(), btn_play_video);
    }

    /**
     * 刷新进度条和剩余时间，返回当前播放位置
     */
    private int updateProgress() {
        // Returns 0 while dragging so the thumb is left to the finger; the handler does not
        // reschedule in that case anyway.
        if (mediaVideo == null || mDragging) {
            return 0;
        }
        int position = mediaVideo.getCurrentPosition();
        int duration = mediaVideo.getDuration();
        if (mediaControllerProgress != null) {
            // Progress is per mille of the duration, e.g. 30000 of 60000 is 500. When duration is
            // not positive, the bar is left unchanged.
            if (duration > 0) {
                // 接近结尾时直接显示为结尾
                if (duration - position <= 200) {
                    position = duration;
                }
                long pos = 1000L * position / duration;
                mediaControllerProgress.setProgress((int) pos);
            }
            mediaVideo.getBufferPercentage();
        }
        if (textVideoTime != null) {
            // Shows the remaining time, not the elapsed time.
            textVideoTime.setText(stringForTime(duration - position));
        }
        return position;
    }

    public int getBufferPercentage() {
        return mediaVideo.getBufferPercentage();
    }

    public int getCurrentPosition() {
        return mediaVideo.getCurrentPosition();
    }

    public int getDuration() {
        return mediaVideo.getDuration();
    }

    /**
     * Stops the refresh loop only when the bar was visible, and also closes the speed popup if it
     * is open.
     */
    public void hide() {
        if (mediaControllerView.getVisibility() == VISIBLE) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mediaControllerView.setVisibility(GONE);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isPlaying() {
        return mediaVideo.isPlaying();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the bar and remaining time after rotation or another configuration change.
        updateProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the player when the view leaves its window, so playback does not go on off-screen.
        mediaVideo.stopPlayback();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Order matters: the data prompt blocks everything first, then an error state gives the
        // default FrameLayout handling.
        if (!handlerTouch) {
            return true;
        }
        if (videoError) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // DOWN shows the controller with no timeout, and the matching UP then queues the 5 s
            // hide. A DOWN on a visible bar hides it, so the UP finds it gone and does nothing.
            case MotionEvent.ACTION_DOWN:
                if (mediaControllerView.getVisibility() != VISIBLE) {
                    show(0);
                } else {
                    hide();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mediaControllerView.getVisibility() == VISIBLE) {
                    show(sDefaultTimeout);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                hide();
                break;
        }
        // Returning true keeps the rest of the gesture (MOVE, UP, CANCEL) coming to this view.
        return true;
    }

    public void pause() {
        mediaVideo.pause();
    }

    public void seekTo(long msec) {
        mediaVideo.seekTo(msec);
    }

    /**
     * Call before preparation; the prepared listener reads it when it shows the mobile-data
     * prompt.
     */
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    /**
     * The listener is called after each screen-button toggle, once the window flags have changed.
     */
    public void setOnFullScreenButtonClick(OnFullScreenButtonClick onFullScreenButtonClick) {
        this.onFullScreenButtonClick = onFullScreenButtonClick;
    }

    public void setRender(int render) {
        mediaVideo.setRender(render);
    }

    public void setRenderView(IRenderView renderView) {
        mediaVideo.setRenderView(renderView);
    }

    public void setSpeed(float speed) {
        mediaVideo.setSpeed(speed);
    }

    public void setSpeedVisibility(boolean visibility) {
        btnSpeed.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Stores the path for the retry and data-prompt paths, and shows the spinner until prepare or
     * buffering end hides it.
     */
    public void setVideoPath(String path) {
        videPath = path;
        mediaVideo.setVideoPath(path);
        if (indeterminateBar.getVisibility() == GONE)
            indeterminateBar.setVisibility(VISIBLE);
    }

    public void setVideoURI(Uri uri) {
        // The URI's string form is stored, so a later retry goes through setVideoPath with that
        // string.
        videPath = uri.toString();
        mediaVideo.setVideoURI(uri);
        if (indeterminateBar.getVisibility() == GONE)
            indeterminateBar.setVisibility(VISIBLE);
    }

    /**
     * 显示控制栏，timeout 为 0 时不自动隐藏
     */
    public void show(int timeout) {
        // The progress is refreshed before the bar becomes visible, so the old position is not
        // shown for a frame.
        if (mediaControllerView.getVisibility() != VISIBLE) {
            updateProgress();
            mediaControllerView.setVisibility(VISIBLE);
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        Message msg = mHandler.obtainMessage(FADE_OUT);
        // With timeout 0, no new FADE_OUT is queued and any one already queued is left in place.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public void start() {
        // Only the controller's pause icon is synced here; the central button's visibility is not
        // changed.
        mediaVideo.start();
        updatePausePlay(mediaVideo.isPlaying(), btnPause);
    }

    /**
     * Overload used for the central ImageView button; the playing-state icon is a raw resource id.
     */
    protected void updatePausePlay(boolean isPlaying, ImageView pauseButton) {
        if (isPlaying) {
            pauseButton.setImageResource(2131230948);
        } else {
            pauseButton.setImageResource(R.drawable.player_play);
        }
    }

    /**
     * Overload used for the controller's ImageButton; both icons are raw resource ids.
     */
    protected void updatePausePlay(boolean isPlaying, ImageButton pauseButton) {
        if (isPlaying) {
            pauseButton.setImageResource(2131230930);
        } else {
            pauseButton.setImageResource(2131230931);
        }
    }

    // 全局的手势识别类
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 是否是按下的标识，默认为其他动作，true为按下标识，false为其他动作
         */
        private boolean firstTouch;

        /**
         * 是否是快进或者快退的标识
         */
        private boolean toSeek;

        /**
         * Declared alongside firstTouch and toSeek but not read or written by the methods below.
         */
        private boolean volumeControl;

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks the start of a touch sequence, then defers to the default onDown, which
            // returns false.
            firstTouch = true;
            return super.onDown(e);
        }

        /**
         * 滑动
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Falls through to the default implementation, which returns false, so scrolls are not
            // consumed here.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps are consumed with no action.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Single tap-ups are consumed with no action.
            return true;
        }
    }

    /**
     * Callback for the full-screen button; receives the state the window was just switched to.
     */
    public interface OnFullScreenButtonClick {
        void onFullScreenButtonClick(boolean fullScreen);
    }
}
