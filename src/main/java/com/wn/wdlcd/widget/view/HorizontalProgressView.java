/*
 * Draws a pill-shaped horizontal bar: a gray full-width track and a blue fill covering a fraction
 * of the width. setNum only stores the clamped target fraction. start must be called afterwards to
 * animate the fill from 0 to that target over one second, and each animation frame updates the
 * drawn fraction and redraws.
 */
package com.wn.wdlcd.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平进度条：setNum 设置目标比例（0~1），start 以动画从 0 画到目标比例。
 */
public class HorizontalProgressView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double num;
    private float current;

    public HorizontalProgressView(Context context) {
        super(context);
        init();
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(Color.parseColor("#2966FF"));
    }

    public void setNum(double num) {
        // Values outside 0..1 are clamped, e.g. 1.5 becomes 1; nothing is redrawn until start
        // runs.
        if (num < 0) {
            num = 0;
        } else if (num > 1) {
            num = 1;
        }
        this.num = num;
    }

    public void start() {
        // The target is read when start is called, so a later setNum does not change an animation
        // already running.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) num);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height rounds both ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        if (current > 0) {
            // The fill width is the view width times the animated fraction: a 600 px bar at 0.4
            // ends 240 px wide.
            rect.set(0, 0, getWidth() * current, getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
