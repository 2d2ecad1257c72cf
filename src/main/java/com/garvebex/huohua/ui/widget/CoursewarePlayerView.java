/*
 * Hosts a HuohuaWebView that loads a local player page and exposes this view to its scripts under
 * ApiName.CONTRACT_API. Through that bridge the page reads the workspace base path, code, version
 * and start page, and asks the app to play media, open links or show toasts. Page turns go through
 * JavaScript: goNext and goPrevious run a script, and only a true result moves currentPage and
 * lastPage before the caller's callback sees it. dispatchTouchEvent turns a horizontal swipe of
 * over 100 px into a page turn and a two-finger pinch into shrinking the web view; releasing at
 * minScale fires the FinishListener, otherwise the scale springs back. initWebView must run before
 * the touch and paging methods, and totalPage must be set for paging to do anything.
 */
package com.garvebex.huohua.ui.widget;

import android.graphics.Point;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.webview.HuohuaWebView;

import app.oss.download.ApiName;
import app.oss.download.ComponentUrlBuilder;
import app.oss.download.AppLogger;
import app.oss.download.JsScripts;
import app.oss.download.Logger;
import app.oss.download.ToastHelper;

import java.io.File;

/**
 * 课件预览
 */
public class CoursewarePlayerView extends FrameLayout {

    private HuohuaWebView webView;

    /**
     * While 0, goNext and goPrevious return at once and gotoPage rejects every page from 0 up.
     */
    private int totalPage = 0;
    private int currentPage;
    /**
     * Page shown before the latest move; -1 until a move or setCurrentPage.
     */
    private int lastPage = -1;

    private String coursewareCode;
    private String coursewareVersion;
    private String coursewareWorkspace;


    /**
     * When false, a true result from the last page neither shows the replay dialog nor calls the
     * caller back.
     */
    private boolean canReplay = true;
    private FinishListener finishListener;

    /**
     * isMultiTouch marks any gesture in which a second finger went down, which blocks swipe paging
     * on release; pointerCount == 2 switches to pinch handling and makes onInterceptTouchEvent
     * take events from children.
     */
    private boolean isMultiTouch;
    private int pointerCount;

    /**
     * First finger's position at ACTION_DOWN; the swipe distance and the pinch's starting distance
     * are both measured from it.
     */
    private float touchDownX;
    private float touchDownY;

    private float secondTouchX;
    private float secondTouchY;//第二根手指

    /**
     * Finger distance when the second finger landed; the pinch scale is the current distance
     * divided by it.
     */
    private float initialPinchDistance;
    private float minScale = 0.7f;//缩放到0.7就停住
    private boolean isScaling;
    /**
     * When false, swipe paging, pinching and the spring-back are all skipped.
     */
    private boolean shouldHandlerTouchEvent = true;

    /**
     * False while the spring-back animation runs, so dispatchTouchEvent refuses every event until
     * it ends or is cancelled.
     */
    private boolean touchEnabled = true;

    public CoursewarePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    private String getPlayerPath() {
        return "file://" + ComponentUrlBuilder.Companion.getInstance().getPlayerFilePath();
    }

    private void resetScale() {
        // Skips the animation when the scale is already above 0.999.
        if (1 - webView.getScaleX() < 0.001) {
            return;
        }

        // 滑动结束,复原Scale
        ValueAnimator animatorZoom = ValueAnimator.ofFloat(webView.getScaleX(), 1);
        animatorZoom.setDuration(130);
        // This interpolator overshoots past the end before settling, so the animated value briefly
        // passes 1 during the 130 ms run.
        animatorZoom.setInterpolator(new AnticipateOvershootInterpolator());
        animatorZoom.addUpdateListener(this::applyAnimatedScale);
        animatorZoom.addListener(new Animator.AnimatorListener() {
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
        animatorZoom.start();
    }

    private void applyAnimatedScale(ValueAnimator updatedAnimation) {
        float value = (float) updatedAnimation.getAnimatedValue();
        webView.setScaleX(value);
        webView.setScaleY(value);
        // Alpha follows scale, so a pinch down to 0.7 also fades the page to 70% opacity.
        webView.setAlpha(value);
    }

    private void stopMedia(final HuohuaWebView webView) {
        if (null == webView) {
            return;
        }
        // The script's result is not needed, so no callback is passed.
        webView.evaluateJavascript(JsScripts.STOP_MEDIA, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }

        // Masking drops the pointer-index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            // A new gesture resets the pointer count and multi-touch flag left by the previous
            // one.
            pointerCount = 1;
            isMultiTouch = false;
        }

        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            ++pointerCount;
            isMultiTouch = true;
        }

        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            // A pinch released at the floor (within 0.01 of minScale) is a request to leave, so
            // the finish listener fires instead of the spring-back; e.g. scale 0.705 finishes,
            // 0.72 springs back.
            if (Math.abs(webView.getScaleX() - minScale) < 0.01) {
                if (finishListener != null) finishListener.onFinish();
            } else if (shouldHandlerTouchEvent && !isScaling) {
                resetScale();
            }

            // A single finger moving left by more than 100 px goes to the next page, and moving
            // right by more than 100 px goes to the previous one; e.g. down at x=500 and up at
            // x=380 gives 120 and calls goNext. The up event then does not reach children.
            if (!isMultiTouch && shouldHandlerTouchEvent && !isScaling) {
                if (touchDownX - ev.getX() > 100) {
                    goNext(CoursewarePlayerView::emptyCallbackNext);
                    return false;
                } else if (touchDownX - ev.getX() < -100) {
                    goPrevious(CoursewarePlayerView::emptyCallbackPrevious);
                    return false;
                }
            }
        }

        // Pinch mode: every event is consumed here and none reaches the web view.
        if (pointerCount == 2 && shouldHandlerTouchEvent && !isScaling) {
            switch (actionMasked) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    secondTouchX = ev.getX(1);
                    secondTouchY = ev.getY(1);
                    // The start distance runs from the first finger's ACTION_DOWN point to where
                    // the second finger landed.
                    initialPinchDistance = (float) Math.sqrt((touchDownX - secondTouchX) * (touchDownX - secondTouchX)
                            + (touchDownY - secondTouchY) * (touchDownY - secondTouchY));
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Dropping back to one finger leaves pinch mode for the rest of the gesture;
                    // isMultiTouch stays true, so the release will not turn a page.
                    --pointerCount;
                    break;


                case MotionEvent.ACTION_MOVE:
                    float x = ev.getX(0) - ev.getX(1);
                    float y = ev.getY(0) - ev.getY(1);
                    float distance = (float) Math.sqrt(x * x + y * y);

                    if (distance < initialPinchDistance) {
                        // Scale is distance / initialPinchDistance, floored at minScale; e.g. a
                        // start of 400 px and a current 300 px give 0.75, while 200 px gives 0.5,
                        // clamped to 0.7. Spreading wider than the start changes nothing, so the
                        // view only shrinks.
                        float scale = 1 - (initialPinchDistance - distance) / initialPinchDistance;
                        scale = scale < minScale ? minScale : scale;

                        webView.setScaleX(scale);
                        webView.setScaleY(scale);
                        webView.setAlpha(scale);
                    }

                    return false;
            }
            return false;
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getBasePath() {
        // Returns the workspace's parent directory with a trailing separator, e.g. /a/b/ws gives
        // /a/b/. setCoursewareWorkspace must come first, because new File(null) throws.
        File file = new File(coursewareWorkspace);
        String path = file.getParent() + File.separator;
        Logger.log("com.garvebex.huohua.js", "getBasePath()  path =  " + path);
        return path;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getCoursewareCode() {
        Logger.log("com.garvebex.huohua.js", "getCoursewareCode()  coursewareCode = " + coursewareCode);
        return coursewareCode;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getCoursewareVersion() {
        Logger.log("com.garvebex.huohua.js", "getCoursewareVersion()  coursewareVersion = " + coursewareVersion);
        return coursewareVersion;
    }

    public String getCoursewareWorkspace() {
        return coursewareWorkspace;
    }

    public int getCurrentPagePosition() {
        return currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public int getStartPage() {
        // The page starts from whatever page setCurrentPage or the last move left in currentPage.
        Logger.log("com.garvebex.huohua.js", "getStartPage()  currentPage = " + currentPage);
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public HuohuaWebView getWebView() {
        return webView;
    }

    public void initWebView() {
        webView = new HuohuaWebView(getContext());
        webView.setLoadingVisibility(false);
        // The bridge is registered before the page is loaded, so it is in place when the player's
        // scripts first run.
        webView.addJavascriptInterface(this, ApiName.CONTRACT_API.toString());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, params);
        webView.loadUrl(getPlayerPath());
    }

    /**
     * Pages are zero-based: replay jumps to 0 and goNext stops at totalPage - 1. This returns
     * false without touching state when page is not below totalPage or equals currentPage.
     */
    public boolean gotoPage(int page) {
        if (page >= totalPage) {
            return false;
        }
        if (page == currentPage) {
            return false;
        }

        // lastPage changes only for an accepted jump; media is stopped before the player is told
        // to show the new frame.
        lastPage = currentPage;
        currentPage = page;

        stopCurrentMedia();
        webView.loadUrl("javascript:window.player.playerCommon.playCanvasCore.frames.gotoFrame(" + page + ");");
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCurrentMedia();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a two-finger pinch, events are taken away from child views.
        if (pointerCount == 2) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void openHyperLink(String url) {
        try {
            Uri parse = Uri.parse(url);
            if (TextUtils.isEmpty(parse.getScheme())) {
                parse = Uri.parse("http://" + url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the choice of app to the system, limited
            // to browsable handlers.
            intent.setComponent(null);
            intent.setSelector(null);
            getContext().startActivity(intent);
        } catch (Exception e) {
            // If the link cannot be parsed or no activity opens it, the raw text is offered to
            // apps that accept plain-text ACTION_SEND, and the error is logged.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.setType("text/plain");
            getContext().startActivity(intent);
            AppLogger.Companion.getInstance().log(Log.ERROR, "openHyperLink", e.getMessage());
        }
    }

    private static void emptyCallbackNext(Boolean result) {

    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void playComponent(String localPath, String componentType) {
        Logger.log("com.garvebex.huohua.js", "playComponent()  localPath = " + localPath + "  mediaType = " + componentType);
        // Media requests from the script are dropped when no PlayerCallback is set.
        if (this.callBack != null) {
            this.callBack.playMedia(localPath, componentType);
        }
    }

    private void goToNextPage(ValueCallback<Boolean> callBack, String result) {
        // result is the script's return value as text, and only "true" (any case) counts; on false
        // the counters are left alone but the callback still receives false.
        boolean flag = Boolean.parseBoolean(result);
        if (flag) {
            // On the last page a true result does not advance; the replay dialog may show instead,
            // and the callback is not called. E.g. with totalPage 5, pages 0 to 3 advance and page
            // 4 ends.
            if (currentPage + 1 <= totalPage - 1) {
                lastPage = currentPage;
                ++currentPage;
            } else {
                if (canReplay) {
                    showReplayDialog();
                }
                return;
            }
        }
        callBack.onReceiveValue(flag);
    }

    public void goNext(ValueCallback<Boolean> callBack) {
        // With no pages there is nothing to do, and the callback is not called.
        if (0 == totalPage) {
            return;
        }

        webView.evaluateJavascript(JsScripts.NEXT_PAGE, result -> goToNextPage(callBack, result));
    }

    private void goToPreviousPage(ValueCallback<Boolean> callBack, String result) {
        boolean flag = Boolean.parseBoolean(result);
        if (flag) {
            // At page 0 a true result is ignored and the callback is not called, like the end case
            // of goToNextPage but without a dialog.
            if (currentPage - 1 < 0) {
                return;
            } else {
                lastPage = currentPage;
                --currentPage;
            }
        }
        callBack.onReceiveValue(flag);
    }

    private static void emptyCallbackPrevious(Boolean result) {
    }

    public void goPrevious(ValueCallback<Boolean> callBack) {
        if (0 == totalPage) {
            return;
        }
        webView.evaluateJavascript(JsScripts.PREVIOUS_PAGE, result -> goToPreviousPage(callBack, result));
    }

    public void stopCurrentMedia() {
        stopMedia(webView);
    }

    /**
     * Receives the page script's media play requests and the replay confirmation.
     */
    public interface PlayerCallback {
        void playMedia(String localPath, String mediaType);

        void onReplay();
    }

    private PlayerCallback callBack;

    public void setCallBack(PlayerCallback callBack) {
        this.callBack = callBack;
    }

    public void setCanReplay(boolean canReplay) {
        this.canReplay = canReplay;
    }

    public void setCoursewareCode(String coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public void setCoursewareVersion(String coursewareVersion) {
        this.coursewareVersion = coursewareVersion;
    }

    public void setCoursewareWorkspace(String coursewareWorkspace) {
        this.coursewareWorkspace = coursewareWorkspace;
    }

    public void setCurrentPage(int currentPage) {
        // lastPage is set to the same value, so after a restore there is no distinct previous
        // page.
        this.currentPage = currentPage;
        this.lastPage = currentPage;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setShouldHandlerTouchEvent(boolean shouldHandlerTouchEvent) {
        this.shouldHandlerTouchEvent = shouldHandlerTouchEvent;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void onReplayConfirmed(AlertDialog dialog, View view) {
        dialog.dismiss();
        // gotoPage(0) does nothing when already on page 0 or when totalPage is 0, yet onReplay is
        // still called.
        gotoPage(0);
        if(this.callBack !=null) {
            this.callBack.onReplay();
        }
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void showReplayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        AlertDialog dialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // rl_reStudy replays from page 0 and calls onReplay, rl_xiaxue only closes; touching
        // outside does not dismiss.
        View inflate = inflater.inflate(R.layout.super_class_introution_overdue, null);
        LinearLayout cancel = inflate.findViewById(R.id.rl_reStudy);
        RelativeLayout study = inflate.findViewById(R.id.rl_xiaxue);
        cancel.setOnClickListener(v -> onReplayConfirmed(dialog, v));
        study.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        Point dimen = ToastHelper.getScreenSize(getContext());
        // The dialog takes 30% of dimen.y as height and 45% of dimen.x as width. For example,
        // {1920, 1080} gives 864 x 324.
        p.height = (int) (dimen.y * 1.0f * 0.3);
        p.width = (int) (dimen.x * 1.0f * 0.45);
        window.setAttributes(p);
    }

    /**
     * Called when a pinch is released at the minimum scale.
     */
    public interface FinishListener {
        void onFinish();
    }
}
