/*
 * Draws a charging gauge as two stroked arcs on a square centred in the view: a fixed 270-degree
 * gray track and a blue arc whose sweep is proportional to a 0–100 completion value.
 * setCompleteDegree clamps and stores the value and requests a redraw. onDraw recomputes the arc
 * bounds from the current size on every pass, so resizing needs no extra call.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 充电表盘：270 度的灰色底弧，上面按完成度（0~100）画蓝色进度弧。
 */
public class ClockView2 extends View {

    /**
     * Canvas angles run clockwise from the 3 o'clock direction, so starting at 135 and sweeping
     * 270 ends at 45, which leaves a 90-degree gap centred at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float completeDegree;

    public ClockView2(Context context) {
        super(context);
        init();
    }

    public ClockView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClockView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float stroke = 10 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#2966FF"));
    }

    /**
     * @param completeDegree 完成度，0~100（电量百分比）
     */
    public void setCompleteDegree(float completeDegree) {
        // Out-of-range input is clamped rather than rejected: 120 becomes 100 and -5 becomes 0.
        if (completeDegree < 0) {
            completeDegree = 0;
        } else if (completeDegree > 100) {
            completeDegree = 100;
        }
        this.completeDegree = completeDegree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the stroke stays inside the square; e.g. a
        // 300x200 view with a 30 px stroke gives size 200, left 50, top 0 and oval (65, 15, 235,
        // 185).
        float half = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        if (completeDegree > 0) {
            // The sweep scales linearly: 50 gives 135 degrees, reaching the top of the dial, and
            // 100 covers the whole track. At zero only the gray track is drawn.
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * completeDegree / 100, false, progressPaint);
        }
    }
}
