/*
 * Builds a handwriting toolbar by inflating one of four layouts, chosen by the display mode and
 * App.mainProcessFlag, then looking up its tool rows and wiring their clicks. The four pen rows
 * and the eraser work as one exclusive choice. Each handler reports a colour, width and pen type
 * to the registered HandWriterToolsInterface, gives only its own row a highlighted background and
 * leaves only its own CircleCheckBox checked. Toggle, undo, redo and clear clicks are forwarded to
 * the same interface. Without a registered interface, clicks still update the visuals but nothing
 * is reported.
 */
package com.garvebex.huohua.ui.widget.handwriter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;

import app.oss.download.HandWriterToolsInterface;
import app.oss.download.HandWriterToolsMode;
import app.oss.download.PenType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HandWriterToolsView extends LinearLayout {
    @NotNull
    public Map<java.lang.Integer, View> cachedViews;
    @NotNull
    private HandWriterToolsMode displayMode;
    @Nullable
    private HandWriterToolsInterface toolsInterface;
    /**
     * findViews fills these row, check box and image references. Each one stays null when the
     * inflated layout has no view with the matching id, which is why every use is null-checked.
     */
    @Nullable
    private RelativeLayout pencilLayout;
    @Nullable
    private CircleCheckBox pencilCheckBox;
    @Nullable
    private RelativeLayout brushLayout;
    @Nullable
    private CircleCheckBox brushCheckBox;
    @Nullable
    private RelativeLayout highlighterLayout;
    @Nullable
    private CircleCheckBox highlighterCheckBox;
    @Nullable
    private RelativeLayout calligraphyLayout;
    @Nullable
    private CircleCheckBox calligraphyCheckBox;
    @Nullable
    private RelativeLayout eraserLayout;
    @Nullable
    private RelativeLayout toggleLayout;
    @Nullable
    private ImageView toggleImage;

    @Nullable
    private RelativeLayout clearLayout;

    @Nullable
    private RelativeLayout undoLayout;

    @Nullable
    private RelativeLayout redoLayout;

    /**
     * It starts false, and only onToggleClick changes it, flipping it before the image is swapped
     * and the new value is reported.
     */
    private boolean toggleState; // false-关闭，true-打开
    /**
     * These pen colours are read once from colour resources in the constructor and passed
     * unchanged to onPenChanged when the matching row is tapped.
     */
    private int pencilColor;
    private int brushColor;
    private int highlighterColor;
    private int calligraphyColor;

    /**
     * The order matters: the layout must be inflated before findViews can find the rows, and
     * findViews must run before bindClickListeners, which only attaches listeners to rows that
     * were found. For a mode other than PINNED or FLOATING nothing is inflated, every reference
     * stays null and the view shows no tools.
     */
    public HandWriterToolsView(@NotNull HandWriterToolsMode displayMode, @NotNull Context context) {
        super(context);
        this.cachedViews = (Map) (new LinkedHashMap());
        this.displayMode = displayMode;
        this.pencilColor = this.getResources().getColor(R.color.handwriter_pencil);
        this.brushColor = this.getResources().getColor(R.color.handwriter_brush);
        this.highlighterColor = this.getResources().getColor(R.color.handwriter_highlighter);
        this.calligraphyColor = this.getResources().getColor(R.color.handwriter_calligraphy);
        if (displayMode == HandWriterToolsMode.PINNED) {
            this.inflatePinnedLayout();
        } else if (displayMode == HandWriterToolsMode.FLOATING) {
            this.inflateFloatingLayout();
        }

        this.findViews();
        this.bindClickListeners();
    }

    private void inflateFloatingLayout() {
        // When App.mainProcessFlag is set, the _land variant is inflated. Passing this view as the
        // root attaches the layout's views directly as children of this LinearLayout.
        if (App.mainProcessFlag) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.handwriter_tools_floating_land, this);
        } else {
            LayoutInflater.from(this.getContext()).inflate(R.layout.handwriter_tools_floating, this);
        }

    }

    /**
     * Reports the pencil colour at width 5 with PenType.PENCIL, highlights the pencil row, clears
     * every other pen row and the eraser, then checks only the pencil box. setChecked animates and
     * does nothing for a box already in the requested state, so only the boxes that change state
     * animate.
     */
    private static final void onPencilSelected(HandWriterToolsView this$0, View it) {
        HandWriterToolsInterface toolsInterface = this$0.toolsInterface;
        if (toolsInterface != null) {
            toolsInterface.onPenChanged(this$0.pencilColor, 5, PenType.PENCIL);
        }

        HandWriterToolsMode mode = this$0.displayMode;
        View view;
        // Only the pencil row's highlight depends on the display mode; the other rows use
        // handwriter_tool_normal in both modes.
        if (mode == HandWriterToolsMode.PINNED) {
            view = this$0.pencilLayout;
            if (view != null) {
                view.setBackgroundResource(R.drawable.handwriter_pencil_pinned);
            }
        } else if (mode == HandWriterToolsMode.FLOATING) {
            view = this$0.pencilLayout;
            if (view != null) {
                view.setBackgroundResource(R.drawable.handwriter_pencil_floating);
            }
        }

        // Clearing every other background means only the tapped row stays highlighted, whichever
        // tool was active before.
        view = this$0.brushLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.highlighterLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.calligraphyLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.eraserLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        CircleCheckBox checkBox = this$0.pencilCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(true);
        }

        checkBox = this$0.brushCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.highlighterCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.calligraphyCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

    }

    /**
     * Follows the same pattern with the brush colour. It also sends width 5 and PenType.PENCIL, so
     * to the listener the four pen rows differ only in colour.
     */
    private static final void onBrushSelected(HandWriterToolsView this$0, View it) {
        HandWriterToolsInterface toolsInterface = this$0.toolsInterface;
        if (toolsInterface != null) {
            toolsInterface.onPenChanged(this$0.brushColor, 5, PenType.PENCIL);
        }

        View view = this$0.pencilLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.brushLayout;
        if (view != null) {
            view.setBackgroundResource(R.drawable.handwriter_tool_normal);
        }

        view = this$0.highlighterLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.calligraphyLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.eraserLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        CircleCheckBox checkBox = this$0.pencilCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.brushCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(true);
        }

        checkBox = this$0.highlighterCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.calligraphyCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

    }

    /**
     * Applies the same exclusive selection to the highlighter row and check box, sending
     * highlighterColor at width 5.
     */
    private static final void onHighlighterSelected(HandWriterToolsView this$0, View it) {
        HandWriterToolsInterface toolsInterface = this$0.toolsInterface;
        if (toolsInterface != null) {
            toolsInterface.onPenChanged(this$0.highlighterColor, 5, PenType.PENCIL);
        }

        View view = this$0.pencilLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.brushLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.highlighterLayout;
        if (view != null) {
            view.setBackgroundResource(R.drawable.handwriter_tool_normal);
        }

        view = this$0.calligraphyLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.eraserLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        CircleCheckBox checkBox = this$0.pencilCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.brushCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.highlighterCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(true);
        }

        checkBox = this$0.calligraphyCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

    }

    /**
     * Applies the same exclusive selection to the calligraphy row and check box, sending
     * calligraphyColor at width 5.
     */
    private static final void onCalligraphySelected(HandWriterToolsView this$0, View it) {
        HandWriterToolsInterface toolsInterface = this$0.toolsInterface;
        if (toolsInterface != null) {
            toolsInterface.onPenChanged(this$0.calligraphyColor, 5, PenType.PENCIL);
        }

        View view = this$0.pencilLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.brushLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.highlighterLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.calligraphyLayout;
        if (view != null) {
            view.setBackgroundResource(R.drawable.handwriter_tool_normal);
        }

        view = this$0.eraserLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        CircleCheckBox checkBox = this$0.pencilCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.brushCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.highlighterCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.calligraphyCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(true);
        }

    }

    /**
     * Sends colour 0, width 50 and PenType.ERASER. All five row backgrounds are cleared before the
     * eraser row is highlighted, and all four check boxes are unchecked because the eraser has no
     * CircleCheckBox of its own.
     */
    private static final void onEraserSelected(HandWriterToolsView this$0, View it) {
        HandWriterToolsInterface toolsInterface = this$0.toolsInterface;
        if (toolsInterface != null) {
            toolsInterface.onPenChanged(0, 50, PenType.ERASER);
        }

        View view = this$0.pencilLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.brushLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.highlighterLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.calligraphyLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.eraserLayout;
        if (view != null) {
            view.setBackground((Drawable) null);
        }

        view = this$0.eraserLayout;
        if (view != null) {
            view.setBackgroundResource(R.drawable.handwriter_tool_normal);
        }

        CircleCheckBox checkBox = this$0.pencilCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.brushCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.highlighterCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        checkBox = this$0.calligraphyCheckBox;
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

    }

    /**
     * Flips toggleState and swaps the toggle image to match, then reports the new state, so the
     * listener receives true just after the open image is set. Before the first tap the image is
     * whatever the layout defines, while toggleState is false.
     */
    private static final void onToggleClick(HandWriterToolsView this$0, View it) {
        if (this$0.toggleState) {
            this$0.toggleState = false;
            View view = this$0.toggleImage;
            if (view != null) {
                view.setBackgroundResource(R.drawable.handwriter_toggle_closed);
            }
        } else {
            this$0.toggleState = true;
            View view = this$0.toggleImage;
            if (view != null) {
                view.setBackgroundResource(R.drawable.handwriter_toggle_open);
            }
        }

        HandWriterToolsInterface toolsInterface = this$0.toolsInterface;
        if (toolsInterface != null) {
            toolsInterface.onToggle(this$0.toggleState);
        }

    }

    /**
     * Undo, redo and clear only forward the click. They change no state here and do nothing while
     * no interface is registered.
     */
    private static final void onUndoClick(HandWriterToolsView this$0, View it) {
        HandWriterToolsInterface toolsInterface = this$0.toolsInterface;
        if (toolsInterface != null) {
            toolsInterface.onUndo();
        }

    }

    private static final void onRedoClick(HandWriterToolsView this$0, View it) {
        HandWriterToolsInterface toolsInterface = this$0.toolsInterface;
        if (toolsInterface != null) {
            toolsInterface.onRedo();
        }

    }

    private static final void onClearClick(HandWriterToolsView this$0, View it) {
        HandWriterToolsInterface toolsInterface = this$0.toolsInterface;
        if (toolsInterface != null) {
            toolsInterface.onClear();
        }

    }

    private void inflatePinnedLayout() {
        if (App.mainProcessFlag) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.handwriter_tools_pinned_land, this);
        } else {
            LayoutInflater.from(this.getContext()).inflate(R.layout.handwriter_tools_pinned, this);
        }

    }

    /**
     * Looks up every control by id inside the inflated layout. A missing id leaves the field null,
     * and the casts throw ClassCastException if an id belongs to a view of another type.
     */
    private void findViews() {
        this.pencilLayout = (RelativeLayout) this.findViewById(R.id.rl_handwriter_widget_tools_pen);
        this.pencilCheckBox = (CircleCheckBox) this.findViewById(R.id.pencil);
        this.brushLayout = (RelativeLayout) this.findViewById(R.id.rl_handwriter_widget_tools_brush);
        this.brushCheckBox = (CircleCheckBox) this.findViewById(R.id.brush);
        this.highlighterLayout = (RelativeLayout) this.findViewById(R.id.rl_handwriter_widget_tools_highlighter);
        this.highlighterCheckBox = (CircleCheckBox) this.findViewById(R.id.highlighter);
        this.calligraphyLayout = (RelativeLayout) this.findViewById(R.id.rl_handwriter_widget_tools_calligraphy);
        this.calligraphyCheckBox = (CircleCheckBox) this.findViewById(R.id.caligraphy);
        this.eraserLayout = (RelativeLayout) this.findViewById(R.id.rl_handwriter_widget_tools_eraser);
        this.toggleLayout = (RelativeLayout) this.findViewById(R.id.rl_handwriter_widget_tools_toggle);
        this.toggleImage = (ImageView) this.findViewById(R.id.handwriter_widget_tools_toggle);
        this.clearLayout = (RelativeLayout) this.findViewById(R.id.rl_handwriter_widget_tools_clear);
        this.undoLayout = (RelativeLayout) this.findViewById(R.id.rl_handwriter_widget_tools_undo);
        this.redoLayout = (RelativeLayout) this.findViewById(R.id.rl_handwriter_widget_tools_redo);
        // Marks the pencil as the starting tool without animation by setting its radii directly.
        // No background is set and no onPenChanged is sent here, and the interface can only be
        // registered after the constructor returns, so the listener is not told about this initial
        // choice.
        if (this.pencilCheckBox != null) {
            this.pencilCheckBox.setChecked(true, false);
        }

    }

    /**
     * Attaches one listener to each row that was found, including toggle, undo, redo and clear.
     * Each lambda passes this view to a static handler, which reads and updates this instance's
     * fields. Rows whose lookup failed simply get no listener.
     */
    private void bindClickListeners() {
        RelativeLayout layout = this.pencilLayout;
        if (layout != null) {
            layout.setOnClickListener(it -> onPencilSelected(this, it));
        }

        layout = this.brushLayout;
        if (layout != null) {
            layout.setOnClickListener(it -> onBrushSelected(this, it));
        }

        layout = this.highlighterLayout;
        if (layout != null) {
            layout.setOnClickListener(it -> onHighlighterSelected(this, it));
        }

        layout = this.calligraphyLayout;
        if (layout != null) {
            layout.setOnClickListener(it -> onCalligraphySelected(this, it));
        }

        layout = this.eraserLayout;
        if (layout != null) {
            layout.setOnClickListener(it -> onEraserSelected(this, it));
        }

        layout = this.toggleLayout;
        if (layout != null) {
            layout.setOnClickListener(it -> onToggleClick(this, it));
        }

        layout = this.undoLayout;
        if (layout != null) {
            layout.setOnClickListener(it -> onUndoClick(this, it));
        }

        layout = this.redoLayout;
        if (layout != null) {
            layout.setOnClickListener(it -> onRedoClick(this, it));
        }

        layout = this.clearLayout;
        if (layout != null) {
            layout.setOnClickListener(it -> onClearClick(this, it));
        }

    }

    /**
     * Replaces any earlier receiver, so only the latest one gets events. Clicks made before the
     * first call are dropped, not queued.
     */
    public final void setHandWriterToolsInterface(@NotNull HandWriterToolsInterface iHandWriterToolsInterface) {
        this.toolsInterface = iHandWriterToolsInterface;
    }
}
