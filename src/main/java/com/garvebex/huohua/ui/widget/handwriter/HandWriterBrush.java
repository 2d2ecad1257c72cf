/*
 * Abstract base for one drawn stroke. The view feeds it touch points through onDown, onMove,
 * onHold and onUp, then calls shift and draw on each repaint, and drops it after onUp when valid
 * is false.
 */
package com.garvebex.huohua.ui.widget.handwriter;

import android.graphics.Canvas;

public abstract class HandWriterBrush {
    protected float startX;
    protected float startY;
    protected float lastX;
    protected float lastY;

    protected boolean finished;
    protected boolean valid = true;

    public abstract void shift(float dx, float dy);

    public abstract void draw(Canvas canvas);

    public abstract void onDown(float x, float y);

    public abstract void onMove(float x, float y);

    public abstract void onUp(float x, float y);

    /**
     * Takes the angle from the y axis as acos(dy / length); within 0.03 rad of 0 or pi counts as
     * vertical, so (0,0) to (1,100) gives about 0.01. Equal points give NaN, so the result is
     * false.
     */
    protected boolean isVertical(float startX, float startY, float endX, float endY) {
        float width2 = endY - startY;
        float height2 = endX - startX;
        float length2 = (float) Math.sqrt(width2 * width2 + height2 * height2);

        float delta = (float) Math.acos(width2 / length2);

        if ((Math.abs(delta - 0) <= 0.03) || (Math.abs(delta - Math.PI) <= 0.03)) {
            return true;
        }

        return false;
    }

    protected boolean isHorizontal(float startX, float startY, float endX, float endY) {
        float width2 = endY - startY;
        float height2 = endX - startX;
        float length2 = (float) Math.sqrt(width2 * width2 + height2 * height2);

        float delta = (float) Math.acos(width2 / length2);

        // Uses the same angle, accepted only near pi/2.
        if (Math.abs(delta - (Math.PI / 2)) <= 0.03) {
            return true;
        }

        return false;
    }

    public abstract void onHold(float x, float y);
}
