/*
 * Shows the courseware player and hand-writer layer on a secondary display. The first instance
 * inflates the layout, configures the player and keeps the root view in the static contentHolder.
 * Later instances reattach that same view tree, so the player's web view persists between
 * presentations. onDetachedFromWindow stops media and detaches the root so the next instance can
 * take it. After layout the player container is resized to the requested aspect ratio. Touch
 * events are forwarded to the container.
 */
package com.garvebex.huohua.ui.lecture;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.CoursewarePlayerView;
import com.garvebex.huohua.ui.widget.handwriter.HandWriterView;

import app.oss.download.Logger;

public class LectureRemotePresentation extends Presentation {
    /**
     * Shared by all instances; set on the first onCreate and not cleared in this class, so every
     * later presentation reuses the same view tree.
     */
    public static ContentHolder contentHolder;
    private View rootView;
    private CoursewarePlayerView playerView;
    private HandWriterView handWriterView;
    private FrameLayout container;
    private String coursewareCode;
    private String coursewareVersion;
    private int currentPage;
    private int totalPage;
    private boolean showHandWriter;
    private float ratio;

    /**
     * Shows the hand-writer and matches its page to the player's current page; needs onCreate to
     * have set both view fields first.
     */
    public void refreshHandWriter() {
        this.handWriterView.setVisibility(View.VISIBLE);
        this.handWriterView.setPageIndex(this.playerView.getCurrentPagePosition());
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        Logger.log("com.garvebex.huohua.lecture", "MotionEvent"+ev.toString());
        // Every event goes to the container instead of the presentation's normal dispatch, and
        // false is returned whatever the container does with it.
        container.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(contentHolder == null) {
            this.setContentView(R.layout.activity_lecture_presentation);
            this.rootView = this.findViewById(R.id.root);
            contentHolder = new ContentHolder(this.rootView);
            this.playerView = findViewById(R.id.coursewarePlayer);
            this.handWriterView = findViewById(R.id.handWriterView);
            this.container = this.findViewById(R.id.playerContainer);
            // Courseware code, version and page values are applied only here, so on a reused view
            // tree the player keeps its earlier setup and these constructor arguments go unused.
            this.playerView.setCoursewareCode(this.coursewareCode);
            this.playerView.setCoursewareVersion(this.coursewareVersion);
            this.playerView.setCurrentPage(this.currentPage);
            this.playerView.setTotalPage(this.totalPage);
            this.playerView.initWebView();
            this.playerView.setShouldHandlerTouchEvent(false);
            // Keeps the web view alive when its window goes away, which the reuse branch relies
            // on.
            this.playerView.getWebView().setAutoDestroy(false);
        } else {
            // Reuse the content view kept from an earlier presentation.
            this.setContentView( (this.rootView = contentHolder.getView()));
            this.playerView = this.findViewById(R.id.coursewarePlayer);
            this.handWriterView = this.findViewById(R.id.handWriterView);
            this.container = this.findViewById(R.id.playerContainer);
        }

        // Fit the container to the aspect ratio once its size is known.
        this.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize runs once; the setLayoutParams below triggers
                // another layout pass that would otherwise call this again.
                LectureRemotePresentation.this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int newWidth;
                int newHeight;
                float currentRatio;
                // With ratio 0 or below, the container keeps the size it was laid out with.
                if(LectureRemotePresentation.this.ratio > 0.0F) {
                        currentRatio = (float) LectureRemotePresentation.this.container.getWidth() / (float) LectureRemotePresentation.this.container.getHeight();
                        // Example with ratio 4:3 (1.333): a 1920x1080 container (1.78) is wider,
                        // giving 1440x1080; a 1080x1080 container (1.0) is narrower, giving
                        // 1080x810.
                        if(currentRatio > LectureRemotePresentation.this.ratio) {
                            newWidth = Math.round((float) LectureRemotePresentation.this.container.getHeight() * LectureRemotePresentation.this.ratio);
                            newHeight = LectureRemotePresentation.this.container.getHeight();
                        } else {
                            newWidth = LectureRemotePresentation.this.container.getWidth();
                            newHeight = Math.round((float) LectureRemotePresentation.this.container.getWidth() / LectureRemotePresentation.this.ratio);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newHeight);
                        // This requires the container's parent to be a RelativeLayout.
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        LectureRemotePresentation.this.container.setLayoutParams(params);
                        Logger.log("com.garvebex.huohua.lecture", "Presentation width = " + params.width + "height = " + params.height);
                }

            }
        });
        // Only when the presentation was created with showHandWriter set.
        if(this.showHandWriter) {
            this.refreshHandWriter();
            this.handWriterView.setPageIndex(this.playerView.getCurrentPagePosition());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Media is stopped because the player itself outlives this presentation.
        this.playerView.stopCurrentMedia();
        ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDisplayChanged() {
        super.onDisplayChanged();
        Logger.log("com.garvebex.huohua.lecture", "onDisplayChanged()");
    }

    @Override
    public void onDisplayRemoved() {
        super.onDisplayRemoved();
        Logger.log("com.garvebex.huohua.lecture", "onDisplayRemoved()");
    }

    protected LectureRemotePresentation() {
        super((Context)null, (Display)null);
    }

    /**
     * showHandWriter and ratio are used on every onCreate, the other values only when the view
     * tree is first created.
     */
    public LectureRemotePresentation(Context outerContext, Display display, String coursewareCode, String coursewareVersion, int currentPage, int totalPage, boolean showHandWriter, float ratio) {
        super(outerContext, display);
        this.coursewareCode = coursewareCode;
        this.coursewareVersion = coursewareVersion;
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        this.showHandWriter = showHandWriter;
        this.ratio = ratio;
    }

    /**
     * Holds the root view across presentations so it can be reattached.
     */
    public static class ContentHolder {
        public View view;

        public ContentHolder(View view) {
            this.view = view;
        }

        public View getView() {
            return this.view;
        }
    }
}
