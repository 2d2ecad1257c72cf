/*
 * A composite layout that plays a video in an IjkVideoView above a RangeSeekBarView and keeps the
 * two in step. When the player is prepared it reads the duration, passes it to the seek bar and
 * starts playback, and a Handler re-posts itself every 16 ms while playing to move the seek bar
 * cursor. Dragging a thumb pauses playback and seeks the player to the new start or end. Reaching
 * the right thumb, or the end of the video, pauses and seeks back to the start. The flags
 * playingRequested, playbackActive and pausedByUser are shared by these callbacks and decide
 * whether a finished seek starts playback again.
 */
package com.garvebex.huohua.ui.widget.videotrimmer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.media.IjkVideoView;

import app.oss.download.RangeChangeListener;
import app.oss.download.RangeSeekBarListener;
import app.oss.download.TimeUtils;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoTrimmerView extends LinearLayout
{
  private RangeSeekBarView rangeSeekBar;
  private RelativeLayout touchArea;
  private ImageView playPauseView;
  private IjkVideoView videoView;
  private RangeChangeListener rangeListener;
  /**
   * Selected range start and end in milliseconds, derived from thumb positions with
   * TimeUtils.convertPositionToTime.
   */
  private long startMilliTimeSeconds = 0;
  private long endMilliTimeSeconds = 0;
  private int duration = 0;

  private final MessageHandler handler = new MessageHandler( this );
  private boolean playingRequested = false;
  private boolean playbackActive = false;
  private boolean pausedByUser = false;

  private static class MessageHandler extends Handler
  {
    /**
     * Holds the view weakly, so a queued message does not keep it reachable; once the view is gone
     * the loop stops.
     */
    private final WeakReference<VideoTrimmerView> viewRef;

    MessageHandler ( VideoTrimmerView view )
    {
      viewRef = new WeakReference<>( view );
    }

    @Override
    public void handleMessage ( Message msg )
    {
      VideoTrimmerView view = viewRef.get();
      if (view == null || view.videoView == null)
      {
        return;
      }

      view.syncCursor();

      // Reschedules only while the player is playing, so the loop ends by itself after a pause.
      if (view.videoView.isPlaying())
      {
        sendEmptyMessageDelayed( 0, 16 ); // 60 FPS
      }
    }
  }

  public VideoTrimmerView (@NonNull Context context,  @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Clearing pausedByUser lets onSeekComplete resume playback if play was requested.
   */
  private void seekTo(long msec) {
    pausedByUser = false;
    videoView.seekTo((int) msec);
  }

  @SuppressLint ("ClickableViewAccessibility")
  private void setupListeners ()
  {
    touchArea.setOnTouchListener( this::onTouch );
    rangeListener = this::onThumbChanged;
    videoView.setOnPreparedListener( this::onPrepared );
    videoView.setOnSeekCompleteListener( this::onSeekComplete );
    rangeSeekBar.addListener( new RangeSeekBarListener()
    {
      @Override
      public void onRangeStart ( RangeSeekBarView rangeSeekBarView, int index, float pos ) {
        pausePlayback ();
      }

      @Override
      public void onRangeChanged ( RangeSeekBarView rangeSeekBarView, int index, float pos ) {
        applyThumbPosition(index, pos);
      }

      @Override
      public void onRangeEnd ( RangeSeekBarView rangeSeekBarView, int index, float pos ) {
        rangeSeekBar.setShowCursor( false );
        finishSeekTracking();
      }
    } );
    videoView.setOnCompletionListener( this::onCompletion );
    playPauseView.setOnClickListener(this::onPlayPauseClick);
    videoView.start();
  }

  /**
   * position is in track pixels. Reaching the right thumb pauses, seeks back to the range start
   * and puts the cursor on the left thumb.
   */
  private void updateProgress(int position) {
    if (videoView == null) {
      return;
    }
    if (position >= rangeSeekBar.getThumbRightPosition()) {
      videoView.pause();
      playbackActive = false;
      handler.removeMessages(2);
      seekTo(startMilliTimeSeconds);
      playingRequested = false;
      setPlayPauseViewIcon(false);
      setProgressBarPosition(rangeSeekBar.getThumbLeftPosition());
      return;
    }
    if (rangeSeekBar != null) {
      setProgressBarPosition(position);
    }
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_video_trimmer, this, true);
    rangeSeekBar = findViewById(R.id.range_seek_bar);
    videoView = findViewById(R.id.ijk_video_view);
    playPauseView = findViewById(R.id.play_pause);
    touchArea = findViewById(R.id.video_area);
    // The listeners need the views found above, so this must follow the findViewById calls.
    setupListeners();
    videoView.setRender(2);
    IjkMediaPlayer.loadLibrariesOnce(null);
  }

  /**
   * Taps on the video area act only while playing: they pause it. Clearing playingRequested first
   * keeps a later seek from restarting playback.
   */
  private boolean onTouch(View v, MotionEvent event) {
    if (!playbackActive) return false;

    if (event.getAction() == MotionEvent.ACTION_DOWN && playbackActive) {
      playingRequested = false;
      togglePlayback();
      return true;
    }
    return false;
  }

  /**
   * leftThumb carries the cursor position sent by syncCursor.
   */
  private void onThumbChanged(int leftThumb, int rightThumb, float startTimeMs) {
    updateProgress(leftThumb);
  }

  private void onPrepared(IMediaPlayer mp) {
    startPlayback();
  }

  private void onSeekComplete(IMediaPlayer mp) {
    // Playback resumes only when the user hasn't paused it, no thumb is being dragged, and the
    // play button asked for it. Example: pressing play seeks to the start, clearing pausedByUser,
    // then this starts playback.
    if (!pausedByUser && rangeSeekBar.getCurrentThumb() == -1 && playingRequested) {
      togglePlayback();
    }
  }

  private void onCompletion(IMediaPlayer mp) {
    resetToStart();
  }

  /**
   * After a user pause, playback resumes from the current frame; otherwise it seeks to the range
   * start and onSeekComplete starts it.
   */
  private void onPlayPauseClick(View view) {
    playingRequested = true;
    if (pausedByUser) {
      togglePlayback();
    } else {
      seekTo(startMilliTimeSeconds);
    }
  }

  private void setPlayPauseViewIcon(boolean isPlaying) {
    playPauseView.setImageResource(isPlaying ? R.drawable.ic_video_pause : R.drawable.ic_video_play);
    // The button is hidden while playing and shown with the play icon when stopped.
    playPauseView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
  }


  private void setProgressBarPosition(int position) {
    rangeSeekBar.setProgress(position);
  }


  /**
   * Converts the player's time in ms to track pixels. It is skipped before duration is known and
   * while the right thumb is being dragged.
   */
  private void syncCursor() {
    if (duration == 0) return;
    if (rangeSeekBar.getCurrentThumb() != 1) {
      int cursorPosition = TimeUtils.convertTimeToPosition(videoView.getCurrentPosition(), rangeSeekBar.getViewVideoWidth(), duration);
      rangeListener.onThumbChanged(cursorPosition, 0, 0);
    }
  }



  private void togglePlayback() {
    if (videoView.isPlaying()) {
      videoView.pause();
      playbackActive = false;
      pausedByUser = true;
      handler.removeMessages(2);
    } else {
      videoView.start();
      playbackActive = true;
      pausedByUser = false;
      rangeSeekBar.setShowCursor(true);
      handler.sendEmptyMessage(2);
    }
    setPlayPauseViewIcon(playbackActive);
  }

  /**
   * Dragging either thumb seeks to its time so the frame there shows. The end is capped at
   * duration, and clearing playingRequested keeps the seek from resuming playback.
   */
  private void applyThumbPosition(int index, float pos) {
    if (index == 0) {
      startMilliTimeSeconds = TimeUtils.convertPositionToTime(pos, rangeSeekBar.getViewVideoWidth(), duration);
      playingRequested = false;
      seekTo(startMilliTimeSeconds);
    } else if (index == 1) {
      endMilliTimeSeconds = TimeUtils.convertPositionToTime(pos, rangeSeekBar.getViewVideoWidth(), duration);
      if (endMilliTimeSeconds > duration) {
        endMilliTimeSeconds = duration;
      }
      playingRequested = false;
      seekTo(endMilliTimeSeconds);
    }
  }

  private void finishSeekTracking() {
    handler.removeMessages(2);
    pausePlayback();
  }

  private void resetToStart() {
    playbackActive = false;
    playingRequested = false;
    seekTo(startMilliTimeSeconds);
    handler.removeMessages(2);
    setPlayPauseViewIcon(false);
    if (rangeSeekBar != null) {
      setProgressBarPosition(rangeSeekBar.getThumbLeftPosition());
    }
  }

  /**
   * Starts with the full video selected. The seek bar gets the duration first so its labels and
   * tolerance can use it.
   */
  private void startPlayback() {
    duration = videoView.getDuration();
    startMilliTimeSeconds = 0;
    endMilliTimeSeconds = duration;
    rangeSeekBar.setDuration(duration);

    playingRequested = false;
    seekTo(startMilliTimeSeconds);

    rangeSeekBar.setShowCursor(true);
    setPlayPauseViewIcon(true);
    videoView.start();
    playbackActive = true;
    handler.sendEmptyMessage(2);
  }

  private void pausePlayback() {
    setPlayPauseViewIcon(false);
    videoView.pause();
    playbackActive = false;
    if (rangeSeekBar != null) {
      setProgressBarPosition(rangeSeekBar.getThumbLeftPosition());
    }
  }

  /**
   * Public pause that also stops the cursor loop; it does nothing if the video is not playing.
   */
  public void pauseIfPlaying() {
    if (videoView.isPlaying()) {
      videoView.pause();
      playbackActive = false;
      handler.removeMessages(2);
      setPlayPauseViewIcon(playbackActive);
    }
  }

  public long getDuration() {
    return duration;
  }

  public long getEndMilliTimeSeconds() {
    return endMilliTimeSeconds;
  }

  public long getStartMilliTimeSeconds() {
    return startMilliTimeSeconds;
  }

  public void setVideoURI(final Uri videoURI) {
    videoView.setVideoURI(videoURI);
    videoView.requestFocus();
    // Only the path part of the URI goes to the seek bar, which reads it on its first draw to load
    // frames.
    rangeSeekBar.setVideoPath(videoURI.getPath());
  }

}
