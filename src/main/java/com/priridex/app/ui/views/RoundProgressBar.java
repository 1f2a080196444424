/*
 * A custom View that draws a ring. onDraw sizes the stroke from the view's smaller side and paints
 * a full grey circle. It then paints secondProgress and then progress as clockwise arcs from the
 * top, each as a fraction of max. The setters only store values, so callers must call
 * refreshProgress() to trigger a redraw.
 */
package com.priridex.app.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a grey track, with secondProgress/max drawn in green and progress/max in orange on top,
 * both clockwise from twelve o'clock. Setters only store; refreshProgress() redraws.
 */
public class RoundProgressBar extends View {
    private static final int TRACK_COLOR = 0xFFDDDDDD;
    private static final int SECOND_PROGRESS_COLOR = 0xFF4CAF50;
    private static final int PROGRESS_COLOR = 0xFFFF9800;

    /**
     * One Paint and one RectF are reused for every arc in each draw; only the colour changes
     * between arcs.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int secondProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSecondProgress(int secondProgress) {
        this.secondProgress = secondProgress;
    }

    public void refreshProgress() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 200x160 view, the stroke is 160/8 = 20 and half is 10. The oval is then
        // (10,10,190,150), so the whole stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        float half = stroke / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(stroke);
        paint.setColor(TRACK_COLOR);
        canvas.drawArc(oval, 0, 360, false, paint);
        drawPart(canvas, secondProgress, SECOND_PROGRESS_COLOR);
        // Progress is drawn last, so where it overlaps secondProgress it covers it.
        drawPart(canvas, progress, PROGRESS_COLOR);
    }

    private void drawPart(Canvas canvas, int value, int color) {
        // A max of zero or less would divide by zero, so nothing is drawn. Zero or negative values
        // also draw nothing.
        if (max <= 0 || value <= 0) {
            return;
        }
        paint.setColor(color);
        // The sweep starts at -90° (twelve o'clock). With max 100, a value of 25 sweeps 90°. A
        // value of 150 is clamped to max and sweeps the full 360°.
        canvas.drawArc(oval, -90, 360f * Math.min(value, max) / max, false, paint);
    }
}
