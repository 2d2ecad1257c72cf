/*
 * Hosts one full-size HuohuaWebView, with its loading indicator turned off, and passes JavaScript,
 * URL and fullscreen calls through to it, while reading touches itself in dispatchTouchEvent. A
 * one-finger horizontal swipe of more than 100 px reports onNext or onPrevious to the listener. A
 * two-finger pinch that brings the fingers closer shrinks and fades the web view, down to minScale
 * at the least. On release, a scale within 0.01 of minScale reports onFinish, and a partly shrunk
 * view is animated back to 1, with touches refused while that animation runs. Gesture state is
 * kept in fields that are reset on each ACTION_DOWN, so the logic relies on seeing a gesture's
 * events in order.
 */
package com.garvebex.huohua.ui.widget.webview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnticipateOvershootInterpolator;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvebex.huohua.webview.AppcompatWebView;

public class CoursewarePlayerViewWrapper extends FrameLayout {

    private HuohuaWebView webView;
    private CoursewarePlayerListener playerListener;

    /**
     * When false, dispatchTouchEvent drops every event. The reset animation clears it when it
     * starts and sets it again when it ends or is cancelled.
     */
    private boolean touchEnabled = true;
    /**
     * Set through setShouldHandlerTouchEvent. When false, swipes, pinch scaling and the scale
     * reset are skipped, but the onFinish check on release still runs.
     */
    private boolean shouldHandleTouchEvent = true;

    public CoursewarePlayerViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initWebView();
    }

    /**
     * Called from the constructor, so webView is non-null for every forwarding method below.
     */
    private void initWebView() {
        webView = new HuohuaWebView(getContext());
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
        webView.setLoadingVisibility(false);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Counted from the event stream rather than read from MotionEvent.getPointerCount. It is set
     * to 1 on ACTION_DOWN and raised on each ACTION_POINTER_DOWN, but lowered on ACTION_POINTER_UP
     * only inside the two-finger branch. A third finger therefore takes it to 3, and the pinch
     * branch stays off until the next ACTION_DOWN.
     */
    private int pointerCount;

    /**
     * 第二根手指是否放下
     */
    private boolean hasSecondPointer;

    /**
     * Where the first finger went down. It is the origin for swipe distance and also the first
     * point of the pinch start distance.
     */
    private float downX;
    private float downY;

    /**
     * Where the second finger went down, recorded at ACTION_POINTER_DOWN.
     */
    private float secondX;
    private float secondY;

    /**
     * 缩小的倍数
     */
    private float minScale = 0.7f;

    /**
     * 缩放开始时手指之间的距离
     */
    private float pinchStartDistance;

    /**
     * When true, it blocks swipes, pinch scaling and the reset animation in the same way a false
     * shouldHandleTouchEvent does.
     */
    private boolean locked;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While two fingers are counted, any event that still reaches the default dispatch is
        // intercepted, so the child web view stops receiving the gesture.
        if (pointerCount == 2) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false on an ACTION_DOWN also means the rest of that gesture is not delivered
        // to this view.
        if (!touchEnabled) {
            return false;
        }

        final int action = event.getAction();

        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            pointerCount = 1;
            hasSecondPointer = false;
        }

        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            pointerCount++;
            hasSecondPointer = true;
        }

        // 手指抬起或取消
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP || (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
            // On release or cancel, the web view's current scale decides the outcome.
            float scaleX = webView.getScaleX();

            // A pinch that reached the clamp, for example 0.7 with minScale 0.7, ends the player
            // through onFinish. This check is not gated by shouldHandleTouchEvent or locked.
            if (Math.abs(scaleX - minScale) < 0.01) {
                if (playerListener != null) {
                    playerListener.onFinish();
                }
            } else {
                // Any partial shrink springs back to 1. animateScaleReset returns early on its own
                // when the scale is already about 1.
                if (shouldHandleTouchEvent && !locked) {
                    animateScaleReset();
                }
            }

            // Only a one-finger gesture counts as a swipe. A finger that goes down at x 500 and
            // comes up at 350 (difference 150) reports onNext, and one that ends more than 100 px
            // to the right reports onPrevious. The release is then not passed on to the web view.
            if (!hasSecondPointer && shouldHandleTouchEvent && !locked) {
                if (downX - event.getX() > 100) {
                    if (playerListener != null) {
                        playerListener.onNext();
                    }
                    return false;
                }

                if (downX - event.getX() < -100) {
                    if (playerListener != null) {
                        playerListener.onPrevious();
                    }
                    return false;
                }
            }
        }

        // Every event handled in this branch returns false, so the web view receives none of the
        // two-finger events.
        if (pointerCount == 2 && shouldHandleTouchEvent && !locked) {

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    secondX = event.getX(1);
                    secondY = event.getY(1);
                    // Measured from the first finger's down point, not its current position, to
                    // the second finger's down point.
                    pinchStartDistance = (float) Math.sqrt((downX - secondX) * (downX - secondX) + (downY - secondY) * (downY - secondY));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Dropping the count to 1 turns this branch off for the remaining events of
                    // the gesture.
                    pointerCount--;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX(0);
                    float moveY = event.getY(0);

                    float moveX2 = event.getX(1);
                    float moveY2 = event.getY(1);

                    float moveDistanceX = moveX - moveX2;
                    float moveDistanceY = moveY - moveY2;

                    float distance = (float) Math.sqrt(moveDistanceX * moveDistanceX + moveDistanceY * moveDistanceY);

                    // Only fingers closing in change the view; spreading them past the start
                    // distance leaves the last scale in place. For example, a start distance of
                    // 400 and a current distance of 300 give 1 - 100/400 = 0.75, used for both
                    // scale and alpha, while 200 would give 0.5, which is clamped to 0.7. A start
                    // distance of 0 can never be undercut, so the division never sees zero.
                    if (distance < pinchStartDistance) {
                        float scale = 1 - (pinchStartDistance - distance) / pinchStartDistance;

                        if (scale < minScale) {
                            scale = minScale;
                        }

                        webView.setScaleX(scale);
                        webView.setScaleY(scale);
                        webView.setAlpha(scale);
                    }
                    break;
            }

            return false;
        }

        // Moves that get this far are not passed to the web view, so the page sees touch downs and
        // ups but no dragging.
        if (action == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing when the scale is within 0.001 of 1. Otherwise it animates scale and alpha back
     * to 1 over 130 ms with an overshooting interpolator, through onScaleAnimationUpdate.
     */
    private void animateScaleReset() {
        if ((1 - webView.getScaleX()) < 0.001) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(webView.getScaleX(), 1);
        valueAnimator.setDuration(130);
        valueAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        valueAnimator.addUpdateListener(this::onScaleAnimationUpdate);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                touchEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                touchEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                touchEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Applies the same value to both scale axes and to alpha, matching how the pinch sets them.
     */
    private void onScaleAnimationUpdate(ValueAnimator valueAnimator) {
        Float value = (Float) valueAnimator.getAnimatedValue();
        webView.setScaleX(value);
        webView.setScaleY(value);
        webView.setAlpha(value);
    }

    public void setCoursewarePlayerListener(CoursewarePlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setOnFullscreenToggledListener(AppcompatWebView.FullscreenToggledListener toggledListener) {
        webView.setOnFullscreenToggledListener(toggledListener);
    }

    public void setShouldHandlerTouchEvent(boolean shouldHandlerTouchEvent) {
        this.shouldHandleTouchEvent = shouldHandlerTouchEvent;
    }

    /**
     * Receives the gestures found in dispatchTouchEvent. Each call is skipped when no listener is
     * set.
     */
    public interface CoursewarePlayerListener {
        void onPrevious();

        void onNext();

        void onFinish();
    }
}
