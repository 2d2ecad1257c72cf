/*
 * Sizes and positions the widgets of a lecture-recording screen in code and wires their clicks: a
 * wide preview area on the left, a portrait camera strip beside it, rows of tool cells under both,
 * and a note panel that grows up from the bottom. The constructor binds the views and then waits
 * for the first global layout, so that relayout can read the root's real size and pick one of
 * three sizing formulas from the screen ratio and the courseware ratio. Layout-change listeners
 * and the camera toggle keep the virtual display view told the screen coordinates of the recorded
 * region. That region starts at the preview's top-left and ends at the bottom-right of either the
 * camera container or the preview. Click handlers open or release the camera, switch the beauty
 * level, and animate the note panel's height.
 */
package com.garvebex.huohua.ui.microlecture;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.widget.MicrolectureVirtualDisplayView;
import com.garvebex.huohua.ui.widget.ShowcaseView;
import com.garvebex.huohua.ui.widget.beauty.BeautyCamera;
import com.garvebex.huohua.ui.widget.handwriter.HandWriterView;

import app.oss.download.DensityUtils;
import app.oss.download.ScreenUtils;

/**
 * Lollipop is the API level where view outlines and setClipToOutline exist, and
 * layoutCameraContainer needs both to crop the camera container.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MicrolectureRecordViewPresenter {
    private View rootView;
    private FrameLayout previewContainer,videoFrame;
    private ImageView closeButton,beautyButton;
    private TextView recordTimeView, titleView,tipView,subtitleView ;
    private BeautyCamera beautyCamera;
    private RelativeLayout cameraContainer,toolCell2,toolCell3,toolCell4,notePanel,noteButton;
    private MicrolectureVirtualDisplayView virtualDisplayView;
    private ShowcaseView showcaseView;
    private LinearLayout cameraControls;
    private Button cameraPopupButton;
    private HandWriterView handWriterView;
    /**
     * Stays null until the first camera popup is shown, and nothing here sets it back to null;
     * onContainerLayoutChange tests it to decide whether it may move the recorded region's end
     * point.
     */
    private PopupWindow cameraPopup;
    private TextView noteLabel,toolLabel1,toolLabel2,toolLabel4,toolLabel5,captionView;
    private Context context;
    /**
     * Only compared against "16:9" and "4:3". Any other value, including null, takes the 4:3
     * sizing branch in relayout and the full-preview branch of the overlay layouts.
     */
    private String coursewareRatio;
    /**
     * Read once in the constructor. Only RATIO16TO9 is tested; every other screen ratio is sized
     * by the courseware ratio alone.
     */
    private ScreenUtils.ScreenRatio ratio;

    //gap between preview and camera
    private float gap = DensityUtils.dpToPx(2);
    //cell padding
    private float margin = DensityUtils.dpToPx(8);
    /**
     * bindViews must run before the listeners are added, because the listeners and the
     * setTextRecordTime call read the bound fields.
     */
    public MicrolectureRecordViewPresenter(Context context, final View rootView, String coursewareRatio){
        this.context = context;
        this.rootView = rootView;
        this.coursewareRatio = coursewareRatio;
        this.ratio = ScreenUtils.getScreenRatio(context);
        bindViews(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before calling relayout. relayout sets new layout
                // params, which starts another layout pass, and without the removal it would run
                // again on every pass.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                relayout();
            }
        });
        // Each time the preview is laid out, its screen position becomes the start of the recorded
        // region.
        previewContainer.addOnLayoutChangeListener(this::onPreviewLayoutChange);
        cameraContainer.addOnLayoutChangeListener(this::onContainerLayoutChange);
        virtualDisplayView.setTextRecordTime(recordTimeView);
    }
    /**
     * Derives all sizes from the root's current size, so it needs a completed layout; before that,
     * the root width and height are zero and every size collapses to zero. Worked example on a
     * 1920x1080 root with RATIO16TO9 and a gap of 6 px: previewHeight = (int)(1080*0.6194) = 668,
     * previewWidth = (int)(668*1.78) = 1189, cameraWidth = (int)(668/1.33) = 502, sidepadding =
     * (1920-1189-502-6)/2 = 111.5. The same padding is left on both outer sides of the
     * preview-plus-camera row.
     */
    public void relayout() {
        int uiHeight = this.rootView.getHeight();
        float viewWidth = this.rootView.getWidth();
        int previewHeight;
        int previewWidth;
        int cameraWidth;
        float sidepadding;
        // A 16:9 screen always gets a 16:9 preview whatever the courseware ratio. On other
        // screens, "16:9" courseware gets a shorter 16:9 preview and anything else gets a 4:3 one.
        // In all three cases the camera strip is a 3:4 portrait area as tall as the preview.
        if(ratio == ScreenUtils.ScreenRatio.RATIO16TO9) {
            previewHeight = (int) (uiHeight * 0.6194f);
            previewWidth = (int) (previewHeight * 1.78f);
            cameraWidth = (int) (previewHeight / 1.33f);
            sidepadding = (viewWidth - previewWidth - cameraWidth - gap) /2f;
        }else if("16:9".equals(this.coursewareRatio)){
            previewHeight = (int) (uiHeight * 0.4948f);
            previewWidth = (int) (previewHeight * 1.78f);
            cameraWidth = (int) (previewHeight / 1.33f);
            sidepadding = (viewWidth - previewWidth - cameraWidth - gap) /2f;
        }else {
            previewHeight = (int) (uiHeight * 0.599f);
            previewWidth = (int) (previewHeight * 1.33f);
            cameraWidth = (int) (previewHeight / 1.33f);
            sidepadding = (viewWidth - previewWidth - cameraWidth - gap) /2f;
        }
        layoutCloseButton(sidepadding);
        layoutTitle();
        layoutPreview(previewWidth, previewHeight, sidepadding);
        layoutVideoFrame(previewWidth, previewHeight);
        layoutSubtitle(previewWidth, previewHeight);
        layoutTip(previewWidth, previewHeight);
        layoutHandWriter(previewWidth, previewHeight);
        layoutCameraButton(sidepadding);
        layoutBeautyButton(sidepadding);
        layoutRecordTime();
        layoutCameraContainer(cameraWidth, previewHeight, sidepadding);
        layoutBeautyCamera(cameraWidth, previewHeight, sidepadding);
        layoutCameraControls(cameraWidth, previewHeight);
        layoutShowcase(cameraWidth, previewHeight, sidepadding);
        layoutToolCells(previewWidth, cameraWidth, sidepadding);
        layoutNotePanel(sidepadding, (int) viewWidth);
    }

    private void layoutBeautyCamera(final int cameraWidth, final int cameraHeight, float sidepadding) {
        // The frame is 4:3 at the preview's height and so wider than cameraWidth. With the numbers
        // above it is (int)(1.33*668) = 888 wide, and the translation is (888-502)/2 = 193 px,
        // using integer division.
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams((int) (1.33 * cameraHeight), cameraHeight);
        // center the 4:3 camera image inside the narrower visible area
        beautyCamera.setTranslationX((frameLayoutParams.width - cameraWidth)/2);
        beautyCamera.setLayoutParams(frameLayoutParams);
    }

    /**
     * Shared pattern with layoutSubtitle, layoutHandWriter and layoutTip. When a 16:9 screen shows
     * 4:3 courseware, the overlay becomes a centered 4:3 box at the preview's height (888x668 in
     * the example) inside the wider preview; otherwise it fills the whole preview.
     */
    private void layoutVideoFrame(int previewWidth, int previewHeight) {
        if(this.ratio ==  ScreenUtils.ScreenRatio.RATIO16TO9 && "4:3".equals(coursewareRatio)){
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) (previewHeight * 1.33f), previewHeight);
            frameLayoutParams.gravity = Gravity.CENTER;
            videoFrame.setLayoutParams(frameLayoutParams);
        }else{
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(previewWidth, previewHeight);
            videoFrame.setLayoutParams(frameLayoutParams);
        }

    }

    /**
     * Same size as the visible camera strip and right-aligned, so the controls cover the area left
     * visible by the clip in layoutCameraContainer.
     */
    private void layoutCameraControls(final int cameraWidth, final int cameraHeight) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cameraWidth, cameraHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cameraControls.setLayoutParams(params);
    }

    /**
     * The sidepadding parameter is not read; the showcase takes the same size and right alignment
     * as the camera controls.
     */
    private void layoutShowcase(final int cameraWidth, final int cameraHeight, float sidepadding) {
        RelativeLayout.LayoutParams textEditParams = new RelativeLayout.LayoutParams(cameraWidth, cameraHeight);
        textEditParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        showcaseView.setLayoutParams(textEditParams);
    }

    private void layoutSubtitle(int previewWidth, int previewHeight) {
        if(this.ratio ==  ScreenUtils.ScreenRatio.RATIO16TO9 && "4:3".equals(coursewareRatio)){
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) (previewHeight * 1.33f), previewHeight);
            frameLayoutParams.gravity = Gravity.CENTER;
            subtitleView.setLayoutParams(frameLayoutParams);
        }else{
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(previewWidth, previewHeight);
            subtitleView.setLayoutParams(frameLayoutParams);
        }
    }

    private void layoutHandWriter(int previewWidth, int previewHeight) {
        if(ratio == ScreenUtils.ScreenRatio.RATIO16TO9 && "4:3".equals(coursewareRatio)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (previewHeight * 1.33f), previewHeight);
            params.gravity = Gravity.CENTER;
            handWriterView.setLayoutParams(params);
        }else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(previewWidth, previewHeight);
            handWriterView.setLayoutParams(params);
        }
    }

    /**
     * Keeps the view's current measured size, which is only non-zero after a layout pass; only
     * centering and the top margin change.
     */
    private void layoutRecordTime() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(recordTimeView.getWidth(), recordTimeView.getHeight());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtils.dpToPx(18);
        recordTimeView.setLayoutParams(params);
    }

    private void layoutTip(int previewWidth, int previewHeight) {
        if(ratio == ScreenUtils.ScreenRatio.RATIO16TO9 && "4:3".equals(coursewareRatio)) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) (previewHeight * 1.33f), previewHeight);
            frameLayoutParams.gravity = Gravity.CENTER;
            tipView.setLayoutParams(frameLayoutParams);
        }else{
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(previewWidth, previewHeight);
            tipView.setLayoutParams(params);

        }

    }

    /**
     * Like layoutRecordTime, this keeps the measured size and recenters the view. The preview and
     * the camera container are placed below this view's id.
     */
    private void layoutTitle() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleView.getWidth(), titleView.getHeight());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtils.dpToPx(18);
        titleView.setLayoutParams(params);
    }

    /**
     * The preview's left edge is the outer padding, and it hangs below the title. Its screen
     * position feeds the recorded region's start through onPreviewLayoutChange.
     */
    private void layoutPreview(int previewWidth, int previewHeight, float sidepadding) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth,previewHeight);
        params.leftMargin = (int) sidepadding;
        params.addRule(RelativeLayout.BELOW, R.id.text_title);
        previewContainer.setLayoutParams(params);
    }
    /**
     * Builds a new popup on every call. Its label is chosen from the camera state at that moment:
     * the close text when the camera is open, the open text otherwise.
     */
    private void showCameraPopup() {
        boolean beautyCameraEnabled = beautyCamera.isCameraOpen();
        int w = DensityUtils.dpToPx(138);
        int h = DensityUtils.dpToPx(48);
        TextView text = new TextView(context);
        text.setText(beautyCameraEnabled ? "关闭摄像头" : "开启摄像头");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        // The popup is exactly w x h, so the text view is the whole popup and any tap on it
        // triggers the toggle.
        cameraPopup = new PopupWindow(text,w,h);
        cameraPopup.setOutsideTouchable(true);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPx(6));
        background.setColor(Color.parseColor("#28000000"));
        cameraPopup.setBackgroundDrawable(background);
        // The lambda captures the camera state from when the popup was built, so the toggle does
        // the opposite of what the label showed even if the camera state changed in between.
        text.setOnClickListener(v -> this.onCameraToggleClick(beautyCameraEnabled, v));

        // Anchored at the button's bottom-left and shifted by minus its own size, so before any
        // screen-edge adjustment the popup's bottom-right corner meets the button's bottom-left:
        // above and to the left of the button.
        cameraPopup.showAsDropDown(cameraPopupButton,-w,-h, Gravity.LEFT);
    }

    /**
     * Every id must exist in rootView's layout; a missing id leaves its field null, and the first
     * layout or listener call on it throws.
     */
    private void bindViews(View rootView) {
        virtualDisplayView = rootView.findViewById(R.id.virtualDisplayView);
        previewContainer = rootView.findViewById(R.id.layout_container);
        videoFrame = rootView.findViewById(R.id.frame_video);
        subtitleView = rootView.findViewById(R.id.text_subtitle);
        handWriterView = rootView.findViewById(R.id.handwriter);
        closeButton = rootView.findViewById(R.id.button_x);
        recordTimeView = rootView.findViewById(R.id.text_record_time);
        titleView = rootView.findViewById(R.id.text_title);
        beautyCamera = rootView.findViewById(R.id.beauty_camera);
        toolLabel1 = rootView.findViewById(R.id.text_tool_0);
        toolCell2 = rootView.findViewById(R.id.view_tool_1);
        toolCell3 = rootView.findViewById(R.id.view_tool_2);
        toolLabel2 = rootView.findViewById(R.id.text_tool_1);
        captionView = rootView.findViewById(R.id.text_tool_banner);
        toolLabel4 = rootView.findViewById(R.id.text_tool_2);
        toolLabel5 = rootView.findViewById(R.id.text_tool_3);
        notePanel = rootView.findViewById(R.id.note_panel);
        noteButton = rootView.findViewById(R.id.button_note);
        noteLabel = rootView.findViewById(R.id.text_note);
        showcaseView = rootView.findViewById(R.id.showcase_camera);
        cameraContainer = rootView.findViewById(R.id.camera_container);
        tipView= rootView.findViewById(R.id.text_tip);
        cameraPopupButton = rootView.findViewById(R.id.button_beauty);
        beautyButton = rootView.findViewById(R.id.button_expand);
        cameraControls = rootView.findViewById(R.id.camera_controls);
        toolCell4 = rootView.findViewById(R.id.view_tool_0);

        // The note label is the tap target for toggling the note panel; noteButton only changes
        // its background.
        noteLabel.setOnClickListener(this::onNoteLabelClick);
        cameraPopupButton.setOnClickListener(this::onCameraButtonClick);
        beautyButton.setOnClickListener(this::onBeautyButtonClick);
    }

    /**
     * The zero-height guard skips the restyle and the animation when the panel is already closed.
     * Otherwise the height shrinks from its current value to 0 over 220 ms.
     */
    public void collapseNote(){
        if (notePanel.getHeight() == 0) return;
        noteButton.setBackgroundResource(R.drawable.drawable_key_keeptype_black);
        noteLabel.setText("注释");
        ValueAnimator an = ValueAnimator
                .ofFloat(notePanel.getHeight(), 0).setDuration(220);
        an.addUpdateListener(this::updateNotePanelCollapse);
        an.start();

    }
    /**
     * Unlike collapseNote there is no guard, so calling it while the panel is open restarts the
     * growth from height 0.
     */
    public void expandNote(){
        noteButton.setBackgroundResource(R.drawable.drawable_key_keeptype_white);
        int[] loc = new int[2];
        noteLabel.setText("收起注释");
        toolLabel1.getLocationOnScreen(loc);
        // Target height = screen height minus the first tool cell's top on screen. For example, a
        // 1080 px screen with that cell's top at 800 grows the panel to 280 px, which is enough to
        // cover from the cell row to the screen bottom.
        ValueAnimator an = ValueAnimator.ofFloat(0, ScreenUtils.getScreenSize(context)[1] - loc[1]).setDuration(220);
        an.addUpdateListener(this::updateNotePanelExpand);
        an.start();

    }

    /**
     * Writes each animated value into the panel's height and reassigns the params so a new layout
     * is requested. The cast needs the panel's parent to be a RelativeLayout, as layoutNotePanel
     * sets RelativeLayout params.
     */
    private void updateNotePanelCollapse(ValueAnimator animation) {
        float height = (float) animation.getAnimatedValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notePanel.getLayoutParams();
        params.height = (int) height;
        notePanel.setLayoutParams(params);
    }
    /**
     * Same body as the collapse listener; only the direction of the animated values differs.
     */
    private void updateNotePanelExpand(ValueAnimator animation) {
        float height = (float) animation.getAnimatedValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notePanel.getLayoutParams();
        params.height = (int) height;
        notePanel.setLayoutParams(params);
    }

    /**
     * Panel height is the only open/closed state: exactly 0 means closed. A panel caught
     * mid-collapse therefore counts as open.
     */
    private void onNoteLabelClick(View view) {
        if (notePanel.getHeight() == 0) {
            expandNote();
        } else {
            collapseNote();
        }
    }

    private void onCameraButtonClick(View view) {
        showCameraPopup();
    }

    /**
     * Does nothing unless the camera is open and the record status is not 0. Otherwise beauty
     * switches between level 0 and level 5, and the icon matches the new state.
     */
    private void onBeautyButtonClick(View view) {
        if (!beautyCamera.isCameraOpen()) return;
        if(virtualDisplayView.getRecordStatus() == 0 )return;
        boolean beautyLevelEnable = beautyCamera.isBeautyEnabled();
        if (beautyLevelEnable) {
            beautyCamera.setBeautyLevel(0);
            beautyButton.setBackgroundResource(R.drawable.iconlesson_beautyclose);
        } else {
            beautyCamera.setBeautyLevel(5);
            beautyButton.setBackgroundResource(R.drawable.iconlesson_beautyopen);
        }
    }

    /**
     * The positional arguments are ignored; the start point is read from the screen position so it
     * includes offsets of every ancestor.
     */
    private void onPreviewLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        int[] loc= new int[2];
        previewContainer.getLocationOnScreen(loc);
        virtualDisplayView.setStartX(loc[0]);
        virtualDisplayView.setStartY(loc[1]);
    }

    /**
     * Follows the container's layout only while no popup has been built. After the first popup,
     * only onCameraToggleClick moves the end point, so a later container move does not change it.
     */
    private void onContainerLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        if(null == cameraPopup){
            int[] loc= new int[2];
            cameraContainer.getLocationOnScreen(loc);
            // The end point is the container's bottom-right in screen pixels; with the full-width
            // container this includes the clipped-off part's width added to its left edge.
            virtualDisplayView.setEndX(loc[0] + cameraContainer.getWidth());
            virtualDisplayView.setEndY(loc[1] + cameraContainer.getHeight());
        }
    }

    /**
     * Moves the recorded region's end to match the new camera state. Releasing the camera makes
     * the region stop at the preview's bottom-right; opening it extends the region to the camera
     * container's bottom-right.
     */
    private void onCameraToggleClick(boolean beautyCameraEnabled, View v) {
        if(beautyCameraEnabled) {
            beautyCamera.releaseCamera();
            // With the camera released the tip is hidden and the controls are shown in the strip.
            // The opening branch reverses both and also shows the showcase view.
            tipView.setVisibility(View.GONE);
            cameraControls.setVisibility(View.VISIBLE);

            int[] loc= new int[2];
            previewContainer.getLocationOnScreen(loc);

            virtualDisplayView.setEndX(loc[0] + previewContainer.getWidth());
            virtualDisplayView.setEndY(loc[1] + previewContainer.getHeight());
        }else{
            beautyCamera.openCamera();
            tipView.setVisibility(View.VISIBLE);
            showcaseView.setVisibility(View.VISIBLE);
            cameraControls.setVisibility(View.GONE);
            int[] loc= new int[2];
            cameraContainer.getLocationOnScreen(loc);
            virtualDisplayView.setEndX(loc[0] + cameraContainer.getWidth());
            virtualDisplayView.setEndY(loc[1] + cameraContainer.getHeight());

        }

        // cameraPopup is always non-null here, because this listener is only set on a popup's text
        // right after that popup is assigned.
        cameraPopup.dismiss();
    }

    /**
     * Starts at height 0, so the panel is collapsed after every relayout. Its width spans both
     * outer paddings' inner edges: 1920 - 2*111.5 = 1697 px in the example.
     */
    private void layoutNotePanel(float sidepadding, int uiWidth) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (uiWidth - 2 * sidepadding), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) sidepadding;
        notePanel.setLayoutParams(params);
    }

    /**
     * The close button sits at the left padding, 18 dp from the top like the title and the record
     * time.
     */
    private void layoutCloseButton(float sidepadding) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(24), DensityUtils.dpToPx(24));
        params.leftMargin = (int) sidepadding;
        params.topMargin = DensityUtils.dpToPx(18);
        closeButton.setLayoutParams(params);
    }

    /**
     * Placed left of the camera button and above the menu, using the same 11 dp bottom margin so
     * the two buttons line up.
     */
    private void layoutBeautyButton(float sidepadding) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(26), DensityUtils.dpToPx(26));
        params.addRule(RelativeLayout.ABOVE, R.id.layout_menu);
        params.addRule(RelativeLayout.LEFT_OF, R.id.button_beauty);
        params.bottomMargin = DensityUtils.dpToPx(11);
        params.rightMargin = DensityUtils.dpToPx(20);
        beautyButton.setLayoutParams(params);
    }
    /**
     * The preview row holds five cells of equal width (int)((contentWidth - 2*margin - 2)/5). With
     * contentWidth 1189 and margin 24 that is 1139/5 = 227 px. The sums for the left margins leave
     * spacings of margin, 1, 2 and margin px between cells, which adds up to about the preview's
     * width.
     */
    private void layoutToolCells(int contentWidth, int cameraWidth, float sidepadding) {
        RelativeLayout.LayoutParams params, previous;
        int w, h = DensityUtils.dpToPx(60);
        // five cells in a row below the preview
        w = (int) ((contentWidth - margin * 2 - 2) / 5f);
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.BELOW, R.id.layout_container);
        params.topMargin = (int) margin;
        params.leftMargin = (int) sidepadding;
        toolLabel1.setLayoutParams(params);

        previous = params;
        w = (int) ((contentWidth - margin * 2 - 2) / 5f);
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.BELOW, R.id.layout_container);
        params.topMargin = (int) margin;
        // Second cell: 227 + 111 + 24 + 1 = 363.
        params.leftMargin = (int) (previous.width + previous.leftMargin + margin) + 1;
        toolCell2.setLayoutParams(params);

        w = (int) ((contentWidth - margin * 2 - 2) / 5f);
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.BELOW, R.id.layout_container);
        params.topMargin = (int) margin;
        // previous still points at the first cell's params here, so the width is added twice to
        // skip the second cell: (int)(111 + 227 + 227 + 24) + 2 = 591.
        params.leftMargin = (int) (previous.leftMargin + previous.width + w + margin) + 2;
        toolCell3.setLayoutParams(params);

        previous = params;
        w = (int) ((contentWidth - margin * 2 - 2) / 5f);
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.BELOW, R.id.layout_container);
        params.topMargin = (int) margin;
        // Fourth cell directly after the third with a 2 px gap: 591 + 227 + 2 = 820.
        params.leftMargin = previous.leftMargin + previous.width + 2;
        toolCell4.setLayoutParams(params);

        previous = params;
        w = (int) ((contentWidth - margin * 2 - 2) / 5f);
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.BELOW, R.id.layout_container);
        params.topMargin = (int) margin;
        // Fifth cell: (int)(820 + 227 + 24) = 1071, ending at 1298, within 2 px of the preview's
        // right edge at 1300.
        params.leftMargin = (int) (previous.leftMargin + previous.width + margin);
        toolLabel2.setLayoutParams(params);

        // cells below the camera
        w = (int) ((cameraWidth - 1) / 2f);
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.BELOW, R.id.camera_container);
        params.topMargin = (int) margin;
        params.leftMargin = (int) (sidepadding + contentWidth + gap);
        captionView.setLayoutParams(params);

        previous = params;
        w = (int) ((cameraWidth - 1) / 2f);
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.BELOW, R.id.camera_container);
        params.topMargin = (int) margin;
        // The second half-cell leaves a 1 px gap: 1306 + 250 + 1 = 1557.
        params.leftMargin = previous.leftMargin + previous.width + 1;
        toolLabel4.setLayoutParams(params);

        // previous still holds the caption's params, so this cell starts at the caption's left
        // edge and spans the full camera width in the same row below the container.
        w = cameraWidth;
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.BELOW, R.id.camera_container);
        params.topMargin = (int) margin;
        params.leftMargin = previous.leftMargin;
        toolLabel5.setLayoutParams(params);
    }

    /**
     * The right margin equals the outer padding, so the button's right edge lines up with the
     * camera strip's right edge.
     */
    private void layoutCameraButton(float sidepadding) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(26), DensityUtils.dpToPx(26));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ABOVE, R.id.layout_menu);
        params.bottomMargin = DensityUtils.dpToPx(11);
        params.rightMargin = (int) sidepadding;
        cameraPopupButton.setLayoutParams(params);
    }

    /**
     * The container is a full 4:3 frame at the preview's height, right-aligned below the title, so
     * it overhangs the visible strip to the left. With the numbers above it is 888 px wide, of
     * which only 502 px stay visible.
     */
    private void layoutCameraContainer(final int cameraWidth, final int cameraHeight, float sidepadding) {
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams((int) (1.33 * cameraHeight), cameraHeight);
        frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        frameLayoutParams.addRule(RelativeLayout.BELOW, R.id.text_title);
        frameLayoutParams.rightMargin = (int) sidepadding;
        cameraContainer.setLayoutParams(frameLayoutParams);
        // clip the container to the visible camera width on its right side
        cameraContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline keeps only the strip from x = 888 - 502 = 386 to the view's right
                // edge, with square corners, so the container shows a cameraWidth-wide strip.
                outline.setRoundRect(frameLayoutParams.width - cameraWidth, 0, view.getWidth(), view.getHeight(), 0);
            }
        });

        cameraContainer.setClipToOutline(true);
    }

    static class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View view;

        @Override
        public void onGlobalLayout() {
            this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            throw null;
        }
    }

    /**
     * Builds the same right-side outline as the one in layoutCameraContainer, using given params
     * and an inset instead of captured locals. The visible part runs from layoutParams.width -
     * inset to the view's right edge.
     */
    static class InsetOutlineProvider extends ViewOutlineProvider {
        int inset;
        RelativeLayout.LayoutParams layoutParams;

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(this.layoutParams.width - this.inset, 0, view.getWidth(), view.getHeight(), 0.0F);
        }
    }
}
