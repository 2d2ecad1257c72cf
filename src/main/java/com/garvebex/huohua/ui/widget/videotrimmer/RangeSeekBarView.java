/*
 * A custom View that shows a strip of video frames between two draggable thumbs, dims the frames
 * outside the chosen range, draws a playback cursor and prints start and end time labels. On the
 * first draw it works out the track width from the view width, puts the thumbs at both ends and
 * starts one background thread that fills the shared frames list with MediaMetadataRetriever,
 * calling postInvalidate after each frame. Touch events pick a thumb by x, move it within the
 * track and away from the other thumb, then report through the start, changed and end listener
 * callbacks. setVideoPath must come before the first draw for frames to load; setDuration and
 * setProgress feed the labels and cursor.
 */
package com.garvebex.huohua.ui.widget.videotrimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.oss.download.RangeSeekBarListener;
import app.oss.download.RangeSeekBarThumb;
import app.oss.download.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import com.garvebex.huohua.R;

public class RangeSeekBarView extends View
{

  private List<RangeSeekBarThumb> thumbs;
  /**
   * Starts at 20 but extractFrames replaces it with the number of frame-wide tiles needed to cover
   * the track.
   */
  private int frameCount = 20;
  private int thumbInset;
  private Bitmap cursorBitmap;
  private int duration = 0;
  /**
   * The value -1 means no layout yet; onDraw uses it to run its one-time setup, and
   * getViewVideoWidth returns -1 until then.
   */
  private int trackWidth = -1;
  /**
   * Cursor position in track pixels, measured from the inner edge of the left thumb; drawCursor
   * clamps it to the thumbs.
   */
  private int progressPosition;
  private int barMargin;
  private String videoPath;
  private boolean showCursor = false;
  private final Paint rangePaint = new Paint();
  private final Paint maskPaint = new Paint();
  private final Paint cursorPaint = new Paint();
  /**
   * Static, so every instance shares them: frameHeight is set in init from the thumb height,
   * frameWidth by the extraction thread.
   */
  private static int frameWidth;
  private static int frameHeight;
  /**
   * Starts at 5dp; setDuration replaces it. It serves both as touch slop in getTouchedThumb and as
   * the smallest gap between thumbs while dragging.
   */
  private int touchTolerance;
  /**
   * View x coordinates where the start label (left-aligned) and end label (right-aligned) are
   * drawn, worked out by clampThumbs.
   */
  private int leftThumbX = -1;
  private int rightThumbX = -1;
  /**
   * Index of the thumb being dragged, or -1 when no drag is in progress.
   */
  private int currentThumb = -1;
  private final Paint startTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint endTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float thumbWidth;
  private float thumbHeight;

  private int minimumHeight;
  /**
   * Pixel width of the label for zero seconds; clampThumbs uses it as the width of both labels.
   */
  private int timeTextWidth;
  private List<Bitmap> frames;
  private Thread loadThread;
  private List<RangeSeekBarListener> listeners;
  /**
   * Set on detach and polled by the extraction thread so it stops at its next check.
   */
  private boolean released;

  public RangeSeekBarView ( Context context, @Nullable AttributeSet attrs )
  {
    super( context, attrs );
    init();
  }

  /**
   * Only the label anchors change here; the thumbs stay put. The right anchor adds thumbWidth * 2
   * because the right thumb is drawn thumbWidth past its position and is thumbWidth wide. With
   * currentThumb at -1 (the first onDraw) the raw anchors are kept.
   */
  private void clampThumbs ()
  {
    leftThumbX = (int) thumbs.get( 0 ).getPosition() + getPaddingLeft();
    rightThumbX = (int) (thumbs.get( 1 ).getPosition() + thumbWidth * 2 + getPaddingLeft());

    if (currentThumb == 0) {
      // Left thumb moving
      if (leftThumbX + timeTextWidth + thumbInset >= rightThumbX - timeTextWidth) {
        leftThumbX = rightThumbX - timeTextWidth - thumbInset - timeTextWidth;
      }
      // Pushing the start label back to the padding edge can make it overlap again, so the end
      // label is moved right to keep the gap.
      if (leftThumbX < getPaddingLeft()) {
        leftThumbX = getPaddingLeft();
        rightThumbX = leftThumbX + timeTextWidth + thumbInset + timeTextWidth;
      }
    } else if (currentThumb == 1) {
      // Right thumb moving
      if (leftThumbX + timeTextWidth + thumbInset >= rightThumbX - timeTextWidth) {
        rightThumbX = leftThumbX + timeTextWidth + thumbInset + timeTextWidth;
      }
      if (rightThumbX > getWidth() - getPaddingRight()) {
        rightThumbX = getWidth() - getPaddingRight();
        leftThumbX = rightThumbX - timeTextWidth - thumbInset - timeTextWidth;
      }
    }
  }

  /**
   * Sends the thumb's current track position to every listener; an out-of-range index does
   * nothing.
   */
  private void notifyThumbMoved(int index){
    if (index < thumbs.size() && !thumbs.isEmpty())
    {
      RangeSeekBarThumb thumb = thumbs.get( index );
      dispatchSeek( this, index, thumb.getPosition() );
    }
  }


  private void drawFrames ( Canvas canvas )
  {
    if (frames == null || frames.size() == 0) {
      return;
    }

    canvas.save();
    // The clip spans the track between the two thumbs and one frame height, so the last tile,
    // which ceil in extractFrames lets run past the track end, is cut off.
    canvas.clipRect( getPaddingLeft() + thumbWidth, getPaddingTop() + barMargin, getWidth() - getPaddingRight() - thumbWidth,
        getPaddingTop() + barMargin + frameHeight, Region.Op.INTERSECT );

    for (int i = 0; i < frames.size(); i++) {
      // Failing to draw one frame is logged and the remaining frames are still drawn.
      try {
        canvas.drawBitmap( frames.get( i ), (getPaddingLeft() + frameWidth * i + thumbWidth), getPaddingTop() + barMargin, null );
      } catch ( Exception e ) {
        e.printStackTrace();
      }
    }

    canvas.restore();
  }

  /**
   * Covers the frames left of the left thumb and right of the right thumb with translucent white,
   * so only the selected range shows at full strength.
   */
  private void drawMask ( Canvas canvas )
  {
    if (thumbs.isEmpty()) return;

    for (RangeSeekBarThumb thumb : thumbs) {
      if (thumb.getIndex() == 0) {
        float thumbPos = thumb.getPosition();
        // A left thumb at 0 gives an empty rectangle, so nothing is drawn.
        if (thumbPos >= 0) {
          canvas.drawRect( new Rect( (int) (getPaddingLeft() + thumbWidth), getPaddingTop() + barMargin, (int) (thumbPos + getPaddingLeft() + thumbWidth),
              getPaddingTop() + barMargin + frameHeight ), maskPaint );
        }
      } else {
        canvas.drawRect( new Rect( (int) ((int) thumb.getPosition() + thumbWidth + getPaddingLeft()), getPaddingTop() + barMargin,
            (int) (getWidth() - getPaddingRight() - thumbWidth), getPaddingTop() + barMargin + frameHeight ), maskPaint );
      }
    }
  }

  /**
   * The left bitmap sits just before its track position and the right one just after, so together
   * they bracket the selected range [position0, position1] in track pixels.
   */
  private void drawThumbs ( Canvas canvas )
  {
    if (!thumbs.isEmpty()) {
      for (RangeSeekBarThumb thumb : thumbs) {
        if (thumb.getIndex() == 0) {
          canvas.drawBitmap( thumb.getBitmap(), thumb.getPosition() + getPaddingLeft(), getPaddingTop() + barMargin, null );
        } else {
          canvas.drawBitmap( thumb.getBitmap(), thumb.getPosition() + getPaddingLeft() + thumbWidth, getPaddingTop() + barMargin, null );
        }
      }
    }
  }

  private void drawBorders ( Canvas canvas )
  {
    // Bar barMargin tall above the frames, reaching from the outer edge of the left thumb to the
    // outer edge of the right thumb.
    Rect topRect = new Rect( (int) thumbs.get( 0 ).getPosition() + getPaddingLeft(), getPaddingTop(),
        (int) (thumbs.get( 1 ).getPosition() + getPaddingLeft() + thumbWidth * 2), getPaddingTop() + barMargin );
    canvas.drawRect( topRect, rangePaint );

    // The copy moves down by frameHeight + barMargin, so it lies just below the frame strip.
    Rect bottomRect = new Rect( topRect );
    bottomRect.top = bottomRect.top + (frameHeight + barMargin);
    bottomRect.bottom = bottomRect.bottom + (frameHeight + barMargin);
    canvas.drawRect( bottomRect, rangePaint );
  }

  private void drawCursor ( Canvas canvas )
  {
    if (! showCursor)
    {
      return;
    }
    // The cursor bitmap is centred on a track position. A progress of 0 or less, or one before the
    // left thumb, pins it to the left thumb; one at or past the right thumb pins it there.
    // Example: thumbs at 50 and 300, progress 20, cursor at 50.
    if (progressPosition <= 0)
    {
      canvas.drawBitmap( cursorBitmap, getPaddingLeft() + thumbs.get( 0 ).getPosition() + thumbWidth - cursorBitmap.getWidth() / 2, getPaddingTop() + barMargin, cursorPaint );
    } else if (progressPosition >= thumbs.get( 1 ).getPosition())
    {
      canvas.drawBitmap( cursorBitmap, getPaddingLeft() + thumbWidth + thumbs.get( 1 ).getPosition() - cursorBitmap.getWidth() / 2, getPaddingTop() + barMargin, cursorPaint );
    } else if (progressPosition <= thumbs.get( 0 ).getPosition())
    {
      canvas.drawBitmap( cursorBitmap, getPaddingLeft() + thumbWidth + thumbs.get( 0 ).getPosition() - cursorBitmap.getWidth() / 2, getPaddingTop() + barMargin, cursorPaint );
    } else
    {
      canvas.drawBitmap( cursorBitmap, progressPosition + getPaddingLeft() + thumbWidth - cursorBitmap.getWidth() / 2, getPaddingTop() + barMargin, cursorPaint );
    }
  }

  private void drawTimeLabels ( Canvas canvas )
  {
    // Until setDuration supplies a non-zero duration, no labels are drawn.
    if (duration == 0) return;

    long startTimeMs = TimeUtils.convertPositionToTime( thumbs.get( 0 ).getPosition(), trackWidth, duration );
    long endTimeMs = TimeUtils.convertPositionToTime( thumbs.get( 1 ).getPosition(), trackWidth, duration );

    int margin = (int)(12 * getResources().getDisplayMetrics().density);
    // Baseline below the bottom border plus a 12dp gap; adding minus ascent puts the top of the
    // text, not its baseline, at that gap.
    int textY = (int) (getPaddingTop() + (2 * barMargin) + frameHeight + -startTimePaint.ascent() + margin);

    String startTimeLabel = TimeUtils.convertSecondsToTime( startTimeMs / 1000 );
    String endTimeLabel = TimeUtils.convertSecondsToTime( endTimeMs / 1000 );

    canvas.drawText( startTimeLabel, leftThumbX, textY, startTimePaint );
    canvas.drawText( endTimeLabel, rightThumbX, textY, endTimePaint );
  }


  /**
   * Hit test on x only. The left window is its position ± (thumbWidth + touchTolerance / 2); the
   * right window runs from its position - touchTolerance / 2 to position + 2 * thumbWidth +
   * touchTolerance / 2. The left thumb is tested first, so it wins where the windows overlap.
   * touchTolerance / 2 is integer division.
   */
  private int getTouchedThumb ( float x )
  {
    if (! thumbs.isEmpty())
    {
      RangeSeekBarThumb leftThumb = thumbs.get( 0 );
      if (x >= leftThumb.getPosition() - thumbWidth - touchTolerance / 2 + getPaddingBottom() &&
          x <= leftThumb.getPosition() + thumbWidth + touchTolerance / 2 + getPaddingBottom())
      {
        return thumbs.get( 0 ).getIndex();
      } else
      {
        RangeSeekBarThumb rightThumb = thumbs.get( 1 );
        if (x >= rightThumb.getPosition() - touchTolerance / 2 + getPaddingBottom() &&
            x <= rightThumb.getPosition() + (thumbWidth * 2) + touchTolerance / 2 + getPaddingBottom())
        {
          return thumbs.get( 1 ).getIndex();
        }
      }
    }
    return -1;
  }

  private void init ()
  {
    cursorBitmap = BitmapFactory.decodeResource( getResources(), R.mipmap.ic_trimmer_cursor );
    thumbs = RangeSeekBarThumb.initThumbs( getResources() );
    thumbWidth = RangeSeekBarThumb.getThumbWidth( thumbs );
    thumbHeight = RangeSeekBarThumb.getThumbHeight( thumbs );

    barMargin = (int) (3 * getResources().getDisplayMetrics().density);
    minimumHeight = (int) (60 * getResources().getDisplayMetrics().density);
    // Frames are scaled to the thumb height, so the strip and thumbs line up.
    frameHeight = (int) thumbHeight;

    touchTolerance = (int) (5 * getResources().getDisplayMetrics().density);
    thumbInset = (int) (3 * getResources().getDisplayMetrics().density);

    cursorPaint.setAlpha( 0xFF );

    int rangeColor = Color.parseColor( "#FF00AAFF" );
    rangePaint.setAntiAlias( true );
    rangePaint.setColor( rangeColor );

    int maskColor = Color.parseColor( "#B8FFFFFF" );
    maskPaint.setAntiAlias( true );
    maskPaint.setColor( maskColor );

    startTimePaint.setColor( Color.parseColor( "#C4C4C4" ) );
    // Paint text size is in pixels, so this is not scaled by density.
    startTimePaint.setTextSize( 22 );
    startTimePaint.setTextAlign( Paint.Align.LEFT );

    endTimePaint.setColor( Color.parseColor( "#C4C4C4" ) );
    endTimePaint.setTextSize( 22 );
    endTimePaint.setTextAlign( Paint.Align.RIGHT );

    // Measured once; clampThumbs relies on labels of other times having about this width.
    timeTextWidth = (int) startTimePaint.measureText( TimeUtils.convertSecondsToTime( 0 ) );
  }


  private void setThumbPosition ( int index, int position )
  {
    RangeSeekBarThumb thumb = thumbs.get( index );
    thumb.setPosition( position );
  }

  /**
   * Runs on loadThread. If the source can't be opened or has no duration, the frames list stays
   * empty and drawFrames draws nothing.
   */
  private void extractFrames ( String uri )
  {
    if (released) return;

    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    try {
      metadataRetriever.setDataSource( getContext(), Uri.parse( uri ) );
    } catch ( Exception e ) {
      e.printStackTrace(); // not a video that can be opened: the strip stays empty
      return;
    }

    int videoWidth;
    int videoHeight;
    try {
      String widthStr = metadataRetriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH );
      videoWidth = Integer.parseInt( widthStr );
    } catch ( Exception ignore ) {
      // Missing metadata makes parseInt throw, and these defaults keep the aspect ratio finite.
      videoWidth = 1920; // fallback
    }

    try {
      String heightStr = metadataRetriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT );
      videoHeight = Integer.parseInt( heightStr );
    } catch ( Exception ignore ) {
      videoHeight = 1080; // fallback
    }

    // Keeps the video's aspect ratio at the strip height. Example: frameHeight 120, 1920x1080
    // gives 213; trackWidth 900 then needs ceil(900 / 213) = 5 frames.
    frameWidth = (int) (frameHeight * videoWidth * 1.0F / videoHeight);
    frameCount = (int) Math.ceil( trackWidth * 1.0F / frameWidth );

    long videoDurationMs;
    try {
      videoDurationMs = Long.parseLong( metadataRetriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION ) );
    } catch ( NumberFormatException e ) {
      e.printStackTrace(); // no duration entry: the strip stays empty
      return;
    }
    // Frames are evenly spaced in time, e.g. 10000 ms over 5 frames is one every 2000 ms;
    // getFrameAtTime takes microseconds, hence the * 1000L.
    long interval = (long) (videoDurationMs * 1.0F / frameCount);

    for (long index = 0; index < frameCount; index++) {
      try {
        // Checked before each frame so a detached view stops decoding quickly.
        if (released) return;

        Bitmap originalFrame = metadataRetriever.getFrameAtTime( index * interval * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC );
        Bitmap scaledFrame = Bitmap.createScaledBitmap( originalFrame, frameWidth, frameHeight, false );
        frames.add( scaledFrame );

        if (originalFrame != null) originalFrame.recycle();

        // Called from this background thread, so the strip fills in frame by frame as they arrive.
        postInvalidate();
      } catch ( Exception e ) {
        e.printStackTrace();
      }
    }
  }



  /**
   * Listeners run in the order they were added; this and the two dispatchers below do nothing
   * until addListener creates the list.
   */
  private void dispatchSeek ( RangeSeekBarView view, int index, float position )
  {
    if (listeners == null) return;
    for (RangeSeekBarListener listener : listeners) {
      listener.onRangeChanged( view, index, position );
    }
  }

  private void dispatchTouchStart ( RangeSeekBarView view, int index, float position )
  {
    if (listeners == null) return;
    for (RangeSeekBarListener listener : listeners) {
      listener.onRangeStart( view, index, position );
    }
  }

  private void dispatchTouchEnd ( RangeSeekBarView view, int index, float position )
  {
    if (listeners == null) return;
    for (RangeSeekBarListener listener : listeners) {
      listener.onRangeEnd( view, index, position );
    }
  }


  /**
   * When Seek Bar thumb moved, update view
   */
  private void updateThumb(int index,float pos){
    // notify listener
    notifyThumbMoved(index);
    // update view
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow ()
  {
    super.onDetachedFromWindow();
    // The extraction thread is not interrupted; it stops at its next check of this flag.
    released = true;
  }

  @Override
  protected void onDraw ( Canvas canvas )
  {
    // Setup runs once the width is known. Example: width 1000, padding 20 each side, thumbWidth 30
    // gives trackWidth 900, with thumbs at 0 and 900. Extraction starts after trackWidth is set
    // because extractFrames uses it to count frames.
    if (trackWidth == -1) {
      trackWidth = (int) (getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth * 2);

      setThumbPosition( 0, 0 );
      setThumbPosition( 1, trackWidth );

      startFrameExtraction( videoPath );
      clampThumbs();
    }

    // Paint order matters: mask over frames, thumbs over the cursor, labels last.
    super.onDraw( canvas );
    drawFrames( canvas );
    drawMask( canvas );
    drawBorders( canvas );
    drawCursor( canvas );
    drawThumbs( canvas );
    drawTimeLabels( canvas );
  }



  @Override
  protected void onMeasure ( int widthMeasureSpec, int heightMeasureSpec )
  {
    super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    int minWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
    int viewWidth = resolveSizeAndState( minWidth, widthMeasureSpec, 1 );
    // Height asks for the 60dp minimum plus both bars and the frame strip; e.g. density 2 and
    // frameHeight 120 with no padding request 120 + 12 + 120 = 252 px.
    int viewHeight = resolveSizeAndState( getPaddingBottom() + getPaddingTop() + minimumHeight + barMargin * 2 + frameHeight, heightMeasureSpec, 1 );
    setMeasuredDimension( viewWidth, viewHeight );
  }


  @Override
  public boolean onTouchEvent ( MotionEvent event )
  {
    float x = event.getX();
    float y = event.getY();
    RangeSeekBarThumb targetThumb;
    RangeSeekBarThumb otherThumb;

    switch ( event.getAction() )
    {
      case MotionEvent.ACTION_DOWN:
        currentThumb = getTouchedThumb( x );
        // Returning false on ACTION_DOWN means this gesture's later events are not delivered here,
        // so MOVE normally runs with a valid currentThumb.
        if (currentThumb == -1) {
          return false;
        }
        targetThumb = thumbs.get( currentThumb );
        targetThumb.setLastTouchX( x );
        targetThumb.setLastTouchY( y );
        dispatchTouchStart( this, currentThumb, targetThumb.getPosition() );
        return true;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (currentThumb == -1) {
          return false;
        }
        targetThumb = thumbs.get( currentThumb );
        dispatchTouchEnd( this, currentThumb, targetThumb.getPosition() );
        // Resetting to -1 is what VideoTrimmerView reads to know no drag is in progress.
        currentThumb = -1;
        return true;

      case MotionEvent.ACTION_MOVE:
        targetThumb = thumbs.get( currentThumb );
        otherThumb = thumbs.get( currentThumb == 0 ? 1 : 0 );

        // dx is measured from the last accepted touch. The clamped branches leave lastTouchX as it
        // was, so the finger must come back past that point before the thumb follows again.
        float dx = x - targetThumb.getLastTouchX();
        float newPosition = targetThumb.getPosition() + dx;

        if (currentThumb == 0) {
          // The left thumb stays at least touchTolerance before the right one and never below 0.
          // Example: right at 300, tolerance 50, new position 270: 320 >= 300, so it is pinned at
          // 250.
          if (newPosition + touchTolerance >= otherThumb.getPosition()) {
            int clampedPosition = (int) (otherThumb.getPosition() - touchTolerance);
            targetThumb.setPosition( clampedPosition >= 0 ? clampedPosition : 0 );
          } else if (newPosition < 0) {
            targetThumb.setPosition( 0 );
          } else {
            targetThumb.setPosition( targetThumb.getPosition() + dx );
            targetThumb.setLastTouchX( x );
            targetThumb.setLastTouchY( y );
          }
        } else {
          // Mirror of the left rule: the right thumb stays touchTolerance after the left one and
          // never past trackWidth.
          if (newPosition <= otherThumb.getPosition() + touchTolerance) {
            int clampedPosition = (int) (otherThumb.getPosition() + touchTolerance);
            targetThumb.setPosition( clampedPosition > trackWidth ? trackWidth : clampedPosition );
          } else if (newPosition > trackWidth) {
            targetThumb.setPosition( trackWidth );
          } else {
            targetThumb.setPosition( targetThumb.getPosition() + dx );
            targetThumb.setLastTouchX( x );
            targetThumb.setLastTouchY( y );
          }
        }

        clampThumbs();
        // Listeners get the new position through notifyThumbMoved before the redraw.
        updateThumb( currentThumb, targetThumb.getPosition() );
        invalidate();
        return true;

      default:
        return false;
    }
  }

  /**
   * The list is created on first use; adding the same listener twice makes it fire twice.
   */
  public void addListener ( RangeSeekBarListener listener )
  {
    if (listeners == null) {
      listeners = new ArrayList<>();
    }
    listeners.add( listener );
  }

  public int getCurrentThumb ()
  {
    return currentThumb;
  }

  public int getCursorWidth ()
  {
    return cursorBitmap.getWidth();
  }

  public int getDuration ()
  {
    return duration;
  }


  /**
   * Track-pixel positions truncated to int; they match the units of setProgress.
   */
  public int getThumbLeftPosition ()
  {
    return (int) thumbs.get( 0 ).getPosition();
  }

  public int getThumbRightPosition ()
  {
    return (int) thumbs.get( 1 ).getPosition();
  }


  public float getThumbWidth ()
  {
    return thumbWidth;
  }

  public String getVideoPath ()
  {
    return videoPath;
  }

  public int getViewVideoWidth ()
  {
    return trackWidth;
  }

  public void setDuration ( int duration )
  {
    this.duration = duration;
    // Replaces the 5dp tolerance with the track span that TimeUtils gives for 30000 ms, which also
    // becomes the smallest thumb gap. It uses trackWidth, which is -1 before the first draw.
    touchTolerance = TimeUtils.convertTimeToPosition( 30000L, trackWidth, duration );
  }

  public void setProgress ( int progress )
  {
    progressPosition = progress;
    invalidate();
  }

  public void setShowCursor ( boolean show )
  {
    showCursor = show;
    invalidate();
  }

  /**
   * Read only by the first onDraw, which starts frame extraction.
   */
  public void setVideoPath ( String path )
  {
    videoPath = path;
  }

  private void startFrameExtraction ( final String uri )
  {
    if (TextUtils.isEmpty( uri )) return;
    // A non-empty list means frames were already loaded, so a second call starts nothing. The list
    // is created before the thread starts so drawFrames and extractFrames share it, and at most
    // one thread is ever started because loadThread is never cleared.
    if (frames != null && frames.size() != 0) return;

    frames = new ArrayList<>();

    if (loadThread == null) {
      loadThread = new Thread( () -> extractFrames( uri ) );
      loadThread.start();
    }
  }

}
