/*
 * Provides a translucent drawing overlay that keeps one stroke deque per page for normal mode and
 * another for whiteboard mode, and repaints them onto a SurfaceView. On touch, createBrush and
 * addBrush make a new stroke and later points go to the newest one. A second finger in whiteboard
 * mode pans every stroke through translate and redraw instead. Each page's deque begins with a
 * ClearBrush, which reset and undo keep. A pinned tools popup calls back through
 * HandWriterToolsInterface, and an optional listener hears of tool visibility and mode changes.
 */
package com.garvebex.huohua.ui.widget.handwriter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.PopupWindow;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;

import app.oss.download.ClearBrush;
import app.oss.download.EraserBrush;
import app.oss.download.HandWriterToolsInterface;
import app.oss.download.HandWriterToolsMode;
import app.oss.download.PenType;
import app.oss.download.StrokeBrush;
import app.oss.download.TouchState;

import java.util.ArrayDeque;
import java.util.HashMap;

public class HandWriterView extends SurfaceView implements SurfaceHolder.Callback , HandWriterToolsInterface {
    /**
     * Maps page index to its strokes in normal mode; drawing order is deque order, so the first
     * element (the clear brush) paints first.
     */
    private HashMap<Integer, ArrayDeque<HandWriterBrush>> normalStrokes = new HashMap<>();
    private PopupWindow toolsPopup;
    private PopupWindow secondaryPopup;
    private HandWriterVisibilityListener visibilityListener;
    /**
     * Same structure for whiteboard mode, kept apart so switching modes shows a different set of
     * strokes for the same page.
     */
    private HashMap<Integer, ArrayDeque<HandWriterBrush>> whiteBoardStrokes = new HashMap<>();
    private boolean whiteBoardMode ;
    /**
     * Starts at -1 so the constructor's setPageIndex(0) is not skipped by the same-index check and
     * page 0 gets its deque.
     */
    private int pageIndex = -1;
    private int brushSize = 5;

    /**
     * Color, size and type here are copied into each brush at creation, so changing them affects
     * only later strokes.
     */
    private int brushColor = getResources().getColor(R.color.colorBlack);
    private PenType brushType = PenType.PENCIL;
    private TouchState touchState = TouchState.DRAW;
    /**
     * Pan limits, filled in by onLayout as plus or minus the view's width and height.
     */
    private int minOffsetX;
    private int minOffsetY;
    private int maxOffsetX;
    private int maxOffsetY;
    /**
     * Last seen positions of the first two pointers, used to compute per-event pan movement.
     */
    private float prevX0;
    private float prevY0;
    private float prevX1;
    private float prevY1;
    /**
     * True until the first real move of a gesture, so tiny jitter right after touch-down does not
     * cancel the long-press timer.
     */
    private boolean firstMove = true;
    /**
     * Runs the delayed long-press callback on the main thread, where touch events arrive.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int longPressDelay = 500;
    private float touchX;
    private float touchY;
    private float touchX2;
    private float touchY2;
    /**
     * Shift applied to every brush on the next redraw while panning; up or cancel resets it to
     * zero.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Running total of the pan, clamped by translate and restored from a page's first brush in
     * setPageIndex.
     */
    private float offsetX;
    private float offsetY;

    private SurfaceHolder surfaceHolder = getHolder();
    public HandWriterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWriterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Registers for surface callbacks so surfaceCreated can paint. setZOrderOnTop and
        // TRANSLUCENT put the surface above the window while letting unpainted pixels show what
        // lies beneath.
        surfaceHolder.addCallback(this);
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        // If the surface does not exist yet, lockCanvas returns null and this redraw does nothing;
        // surfaceCreated then paints.
        setPageIndex(0);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * 新建一笔
     */
    private void addBrush(HandWriterBrush brush){
        // A missing or empty deque is replaced by one seeded with a clear brush before the new
        // stroke, so the clear brush always stays first.
        ArrayDeque<HandWriterBrush> strokes;
        if(!whiteBoardMode){
            strokes = normalStrokes.get(pageIndex);
            if(strokes == null || strokes.size() == 0){
                strokes = new ArrayDeque<>();
                strokes.add(createBrush(PenType.CLEAR));
                strokes.add(brush);
                normalStrokes.put(pageIndex, strokes);
            }else{
                strokes.add(brush);
            }

        }else{
            strokes = whiteBoardStrokes.get(pageIndex);
            if(strokes == null || strokes.size() == 0) {
                strokes = new ArrayDeque<>();
                strokes.add(createBrush(PenType.CLEAR));
                strokes.add(brush);
                whiteBoardStrokes.put(pageIndex, strokes);
            }else{
                strokes.add(brush);
            }
        }
    }

    /**
     * 把整个笔画面平移指定距离
     */
    private void translate(float moveX, float moveY) {
        deltaX = moveX;
        deltaY = moveY;
        offsetX += moveX;
        offsetY += moveY;

        if (offsetX >= maxOffsetX) {
            deltaX = maxOffsetX - (offsetX - moveX);
            offsetX = maxOffsetX;
        }

        if (offsetX <= minOffsetX) {
            deltaX = minOffsetX - (offsetX - moveX);
            offsetX = minOffsetX;
        }

        if (offsetY >= maxOffsetY) {
            deltaY = maxOffsetY - (offsetY - moveY);
            offsetY = maxOffsetY;
        }

        if (offsetY <= minOffsetY) {
            deltaY = minOffsetY - (offsetY - moveY);
            offsetY = minOffsetY;
        }
    }

    /**
     * 创建画笔
     */
    private HandWriterBrush createBrush(PenType type){
        HandWriterBrush brush = null;
        if(PenType.PENCIL == type){

            brush = new StrokeBrush(brushSize, brushColor);
        }else if(PenType.ERASER == type){
            // The eraser paints blue in whiteboard mode and white otherwise.
            if(whiteBoardMode){
                brush = new EraserBrush(brushSize, Color.BLUE);
            }else{

                brush = new EraserBrush(brushSize, Color.WHITE);
            }
        }else if(PenType.CLEAR == type){
            brush = new ClearBrush();

        }
        return brush;
    }

    /**
     * Repaints the current page from scratch: it ensures the deque exists with its clear brush,
     * draws each brush in order and posts the canvas.
     */
    private void redraw() {
        Canvas canvas = surfaceHolder.lockCanvas();
        // lockCanvas returns null when the surface is not ready, so there is nothing to draw into.
        if (canvas == null) {
            return;
        }
        ArrayDeque<HandWriterBrush> strokes;

        if(whiteBoardMode){
            strokes = whiteBoardStrokes.get(pageIndex);
            if(strokes == null || strokes.size() == 0){
                strokes = new ArrayDeque<>();
                strokes.add(createBrush(PenType.CLEAR));
                whiteBoardStrokes.put(pageIndex, strokes);
            }

        }else{
            strokes = normalStrokes.get(pageIndex);
            if(strokes == null || strokes.size() == 0){
                strokes = new ArrayDeque<>();
                strokes.add(createBrush(PenType.CLEAR));
                normalStrokes.put(pageIndex, strokes);
            }
        }

        for(final HandWriterBrush brush:strokes){
            // While panning, each redraw moves every brush by the latest delta, so the delta must
            // hold only the movement since the previous event.
            if(touchState == TouchState.TRANSLATION){
                brush.shift(deltaX, deltaY);
            }
            brush.draw(canvas);
        }
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void reset() {
        touchState = TouchState.IDLE;
        ArrayDeque<HandWriterBrush> strokes;
        if(!whiteBoardMode){

            strokes = normalStrokes.get(pageIndex);
            if(strokes == null || strokes.size() == 0){
                return;
            }
            if (strokes.size() > 1) {
                strokes.clear();
                strokes.add(createBrush(PenType.CLEAR));
            }
        }else{
            strokes = whiteBoardStrokes.get(pageIndex);
            if(strokes == null || strokes.size() == 0){
                return;
            }
            if (strokes.size() > 1) {
                strokes.clear();
                strokes.add(createBrush(PenType.CLEAR));
            }
        }
        redraw();
    }

    @Override
    public void setBrush(int color, int brushSize, PenType type) {
        touchState = TouchState.IDLE;
        brushColor = color;
        this.brushSize = brushSize;
        brushType = type;
        redraw();
    }

    @Override
    public void hide() {
        touchState = TouchState.IDLE;

        setVisibility(GONE);
        if(toolsPopup != null && toolsPopup.isShowing()){
            toolsPopup.dismiss();
        }
        if(secondaryPopup != null && secondaryPopup.isShowing()){
            secondaryPopup.dismiss();
        }

        if(visibilityListener != null){
            visibilityListener.onToolsVisibilityChanged(false);
        }
    }

    @Override
    public void undo() {
        touchState = TouchState.IDLE;
        ArrayDeque<HandWriterBrush> strokes;
        if(!whiteBoardMode){

            strokes = normalStrokes.get(pageIndex);
            if(strokes == null || strokes.size() <= 1){
                return;
            }
        }else{
            strokes = whiteBoardStrokes.get(pageIndex);
            if(strokes == null || strokes.size() <= 1){
                return;
            }
        }
        strokes.removeLast();
        redraw();
    }

    @Override
    public void setWhiteBoard(boolean isWhiteBoard) {
        touchState = TouchState.IDLE;
        whiteBoardMode = isWhiteBoard;
        if(isWhiteBoard){
            setBackgroundColor(Color.WHITE);
            if(visibilityListener != null){
                visibilityListener.onWhiteBoardChanged(false);
            }
        }else{
            setBackgroundColor(Color.TRANSPARENT);
            if(visibilityListener != null) {
                visibilityListener.onWhiteBoardChanged(true);
            }
        }

        redraw();
    }

    /**
     * Switches which page's strokes are shown in the current mode. A new page starts with a zero
     * pan and a seeded deque, while an existing page restores offsetX/offsetY from its first
     * brush's lastX/lastY.
     */
    public void setPageIndex(int index){
        if(pageIndex == index){
            return;
        }
        pageIndex = index;

        ArrayDeque<HandWriterBrush> strokes;

        if(!whiteBoardMode){
            strokes = normalStrokes.get(index);

            if(strokes == null || strokes.size() == 0){
                deltaY = 0;
                deltaX = 0;
                offsetX = 0;
                offsetY = 0;
                strokes = new ArrayDeque<HandWriterBrush>();
                strokes.add(createBrush(PenType.CLEAR));
                normalStrokes.put(index, strokes);
            }else{
                HandWriterBrush brush = strokes.getFirst();
                offsetX = brush.lastX;
                offsetY = brush.lastY;



            }

        }else{
            strokes = whiteBoardStrokes.get(index);
            if(strokes == null || strokes.size() == 0){
                deltaY = 0;
                deltaX = 0;
                offsetX = 0;
                offsetY = 0;

                strokes = new ArrayDeque<HandWriterBrush>();
                strokes.add(createBrush(PenType.CLEAR));
                whiteBoardStrokes.put(index, strokes);
            }else{
                HandWriterBrush brush = strokes.getFirst();
                offsetX = brush.lastX;
                offsetY = brush.lastY;


            }
        }

        redraw();
    }

    /**
     * Notifies the listener first, then reuses an existing popup by dismissing and reshowing it at
     * the bottom center. Only the first call builds the tools view and popup.
     */
    public void showTools(){
        if(visibilityListener != null){
            visibilityListener.onToolsVisibilityChanged(true);
            if(whiteBoardMode){
                visibilityListener.onWhiteBoardChanged(false);
            }else{
                visibilityListener.onWhiteBoardChanged(true);
            }
        }

        if(toolsPopup != null){
            if(toolsPopup.isShowing()){
               toolsPopup.dismiss();
            }

            if(toolsPopup != null && !toolsPopup.isShowing()){
                setVisibility(VISIBLE);
                toolsPopup.showAtLocation(HandWriterView.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // Returning here keeps a second popup from being built over the existing one.
                return;

            }
        }

        // The pinned tools view is given this view as its interface, so its controls call reset,
        // undo, setBrush, setWhiteBoard and hide here.
        HandWriterToolsView toolsView = new HandWriterToolsView(HandWriterToolsMode.PINNED ,getContext());
        toolsView.setHandWriterToolsInterface(this);

        // Popup size comes from different dimension resources depending on App.mainProcessFlag.
        if(App.mainProcessFlag){

            toolsPopup = new PopupWindow(toolsView,getResources().getDimensionPixelSize(R.dimen.handwriter_pin_main_width),
                    getResources().getDimensionPixelSize(R.dimen.handwriter_eraser_size));
        }else{
            toolsPopup = new PopupWindow(toolsView,getResources().getDimensionPixelSize(R.dimen.handwriter_pin_width),
                    getResources().getDimensionPixelSize(R.dimen.handwriter_pop_height));
        }

        toolsPopup.setOutsideTouchable(false);

        toolsPopup.showAtLocation(HandWriterView.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setVisibility(VISIBLE);


    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;

        minOffsetX = -width;
        maxOffsetX = width;

        int height = bottom - top;

        minOffsetY = -height;
        maxOffsetY = height;
    }

    /**
     * Runs after longPressDelay ms without a real move; later moves then go to the brush's onHold
     * instead of onMove.
     */
    private void onLongPress(){
        touchState = TouchState.LONGPRESS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (event.getPointerCount() >= 3) {
            touchState = TouchState.IDLE;

            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {

            // Starts the long-press timer. A real move, a second pointer or lifting a finger
            // cancels it.
            handler.postDelayed(() -> onLongPress(), longPressDelay);

            touchX = event.getX();
            touchY = event.getY();

            touchState = TouchState.DRAW;
            firstMove = true;

            HandWriterBrush brush = createBrush(brushType);
            addBrush(brush);
            if(!whiteBoardMode){
                // addBrush has just ensured the deque exists, so getLast is the brush created for
                // this touch.
                normalStrokes.get(pageIndex).getLast().onDown(touchX, touchY);
            }else{
                whiteBoardStrokes.get(pageIndex).getLast().onDown(touchX, touchY);
            }

        } else if (action == MotionEvent.ACTION_MOVE) {

            if (touchState == TouchState.DRAW) {
                // Movements of at most 0.03 px before the first real move are ignored, keeping the
                // timer alive.
                if(firstMove && Math.abs(touchX - event.getX()) <= 0.03 && Math.abs(touchY - event.getY()) <= 0.03){
                    return true;
                }

                // Clearing with null removes every pending post on this handler, including the
                // long-press callback.
                handler.removeCallbacksAndMessages(null);
                firstMove = false;

                if(!whiteBoardMode){
                    normalStrokes.get(pageIndex).getLast().onMove(event.getX(), event.getY());
                }else{
                    whiteBoardStrokes.get(pageIndex).getLast().onMove(event.getX(), event.getY());
                }

            } else if (touchState == TouchState.TRANSLATION) {
                // Panning acts only in whiteboard mode; in normal mode these moves change nothing
                // but still redraw.
                if(whiteBoardMode) {
                    if (event.getPointerCount() <= 1) {
                        return false;
                    }
                    float p0X = event.getX(0);
                    float p0Y = event.getY(0);

                    float p1X = event.getX(1);
                    float p1Y = event.getY(1);

                    float moveX0 = p0X - prevX0;
                    float moveY0 = p0Y - prevY0;

                    float moveX1 = p1X - prevX1;
                    float moveY1 = p1Y - prevY1;

                    prevX0 = p0X;
                    prevY0 = p0Y;

                    prevX1 = p1X;
                    prevY1 = p1Y;

                    // The smaller movement of the two fingers on each axis is used: moves of +10
                    // and +4 pan by +4, and +5 and -5 pan by -5.
                    float moveX = Math.min(moveX0, moveX1);
                    float moveY = Math.min(moveY0, moveY1);

                    translate(moveX, moveY);
                }
            }else if(touchState == TouchState.LONGPRESS){
                if(!whiteBoardMode){
                    normalStrokes.get(pageIndex).getLast().onHold(event.getX(), event.getY());
                }else{
                    whiteBoardStrokes.get(pageIndex).getLast().onHold(event.getX(), event.getY());
                }
            }

        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {

            handler.removeCallbacksAndMessages(null);

            // A second finger switches to panning. The stroke begun by the first finger stays last
            // in the deque and still gets onUp when the gesture ends.
            touchState = TouchState.TRANSLATION;
            if(whiteBoardMode){
                touchX = event.getX(0);
                touchY = event.getY(0);

                touchX2 = event.getX(1);
                touchY2 = event.getY(1);

                prevX0 = touchX;
                prevY0 = touchY;

                prevX1 = touchX2;
                prevY1 = touchY2;

            }


        }else if(action == MotionEvent.ACTION_POINTER_UP){
            // After one of two fingers lifts, the remaining finger neither draws nor pans until a
            // new gesture starts.
            touchState = TouchState.IDLE;

            handler.removeCallbacksAndMessages(null);

        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {

            handler.removeCallbacksAndMessages(null);

            // Zeroing the delta keeps later redraws from shifting the strokes again.
            deltaX = 0;
            deltaY = 0;
            touchState = TouchState.IDLE;

            if(!whiteBoardMode){
                ArrayDeque<HandWriterBrush> strokes = normalStrokes.get(pageIndex);
                strokes.getLast().onUp(event.getX(), event.getY());
                // A brush that marked itself invalid in onUp is dropped so it is neither drawn nor
                // undone.
                if(strokes.getLast().valid == false){
                    strokes.removeLast();
                }
            }else{
                ArrayDeque<HandWriterBrush> strokes = whiteBoardStrokes.get(pageIndex);
                strokes.getLast().onUp(event.getX(), event.getY());
                if(strokes.getLast().valid == false){
                    strokes.removeLast();
                }
            }
        }
        redraw();
        return true;

    }

    public void setVisiableListener(HandWriterVisibilityListener visiableListener) {
        visibilityListener = visiableListener;
    }

    public interface HandWriterVisibilityListener{
        void onToolsVisibilityChanged(boolean isVisible);

        /**
         * Receives true when the view is in normal mode and false in whiteboard mode.
         */
        void onWhiteBoardChanged(boolean isNormal);
    }
}
