/*
 * A freehand stroke brush for the handwriting canvas. onDown starts a fresh path at the touch
 * point, and onMove extends it with smoothed quadratic segments. onHold replaces the path with one
 * straight line, forced vertical or horizontal when isVertical or isHorizontal accepts it. draw
 * strokes the path with a round-capped, anti-aliased paint. onDown must run first, because the
 * other calls use the path it creates.
 */
package app.oss.download;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.garvebex.huohua.ui.widget.handwriter.HandWriterBrush;

public   class StrokeBrush extends HandWriterBrush {
        private     Path path;
        protected Paint paint =new Paint(1);


        public StrokeBrush(int size,int color) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(size);
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas c) {
            c.drawPath(path, paint);
        }

        @Override
        public void onMove(float x, float y) {
            float mx = Math.abs(startX - x);
            float my = Math.abs(startY - y);
            // Moves under 4 units on both axes are ignored. Example: from (10,10), a move to
            // (12,13) is skipped, but a move to (10,15) adds a curve ending at (10,12.5).
            if (mx >= 4 || my >= 4) {
                // The previous point is the control point and the midpoint is the endpoint, which
                // keeps consecutive segments joined smoothly.
                path.quadTo(startX, startY, (x + startX) / 2, (y + startY) / 2);
                startX = x;
                startY = y;
                valid = true;
            }
        }

        @Override
        public void onHold(float x, float y) {
            // The reset drops the freehand curve. The straight line starts at startX/startY, which
            // is the last accepted move point, not necessarily the touch-down point.
            path.reset();
            path.moveTo(startX, startY);
            // 水平垂直线
            if (isVertical(startX, startY, x, y)) {
                path.lineTo(startX, y);
            } else if (isHorizontal(startX, startY, x, y)) {
                path.lineTo(x, startY);
            } else {
                path.lineTo(x, y);
            }
            valid = true;
        }

        @Override
        public void onDown(float x, float y) {
            finished = true;
            // valid stays false until onMove or onHold adds something to the path.
            valid = false;
            path = new Path();
            startX = x;
            startY = y;
            path.moveTo(x, y);
        }

        @Override
        public void onUp(float x, float y) {
            finished = false;
        }

        @Override
        public void shift(float deltaX, float deltaY) {
            lastX += deltaX;
            lastY += deltaY;
            // The path is offset by the same delta as lastX and lastY, so stored positions and
            // drawn geometry stay aligned.
            path.offset(deltaX, deltaY);
        }
    }
