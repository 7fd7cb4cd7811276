/*
 * Draws a circular progress ring: a pale full ring as the track, then an orange arc whose sweep is
 * progress over max. Each setter stores its value and calls invalidate, so onDraw repaints with
 * the current values. Once the ring is drawn, an optional OnCenterDraw paints the middle, using
 * the same bounds and stroke.
 */
package com.sy277.app.widget.arc_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max; an OnCenterDraw
 * draws what sits inside the ring.
 */
public class ArcProgress extends View {

    /** Draws inside the ring, given the ring's bounds, its centre, its stroke and the progress. */
    public interface OnCenterDraw {
        void draw(Canvas canvas, RectF rectF, float centerX, float centerY, float strokeWidth, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float strokeWidth;
    private int max = 100;
    private int progress;
    private OnCenterDraw onCenterDraw;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3dp, turned into pixels once here.
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnCenterDraw(OnCenterDraw onCenterDraw) {
        this.onCenterDraw = onCenterDraw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        // Insetting by half the stroke keeps the stroke's outer edge inside the view, so the ring
        // is not clipped.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.parseColor("#FFE0D6"));
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF3600"));
        // Progress is capped at max: 25 of 100 sweeps 90°, and 150 of 100 sweeps a full 360°. A
        // max of zero or less draws no arc.
        float sweep = max > 0 ? 360f * Math.min(progress, max) / max : 0f;
        // The arc starts at -90°, the top, because 0° is at three o'clock.
        canvas.drawArc(rect, -90, sweep, false, paint);
        if (onCenterDraw != null) {
            // The callback gets the raw progress, not the capped value used for the sweep.
            onCenterDraw.draw(canvas, rect, getWidth() / 2f, getHeight() / 2f, strokeWidth, progress);
        }
    }
}
