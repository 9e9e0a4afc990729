/*
 * Custom view that draws a circle outline and fills it from the bottom to a progress level. The
 * water surface is a two-hump quadratic wave. setProgress clamps the value and triggers a redraw,
 * and onDraw rebuilds both paths on every frame from the current size and progress.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水位进度：圆内从底部按进度（0~100）填充，水面画成一段贝塞尔波浪。
 */
public class BezierProgressView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The paths are reused and reset in onDraw to avoid allocating during drawing.
     */
    private final Path clipPath = new Path();
    private final Path wavePath = new Path();
    /**
     * Always within 0 to 100 after setProgress; it starts at 0, which draws only the outline.
     */
    private float progress;

    public BezierProgressView(Context context) {
        super(context);
        init();
    }

    public BezierProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BezierProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circlePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, converted with screen density.
        circlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        circlePaint.setColor(Color.parseColor("#2966FF"));
        wavePaint.setColor(Color.parseColor("#2966FF"));
    }

    /**
     * @param progress 进度，0~100
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        // Requests onDraw so the new level is shown.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the outline inside the view bounds.
        float radius = size / 2f - circlePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        if (progress > 0) {
            float left = cx - radius;
            float right = cx + radius;
            float bottom = cy + radius;
            // Progress maps linearly onto the circle's diameter. With radius 100, cy 150 and
            // progress 25, bottom is 250 and level is 250 - 200 * 0.25 = 200.
            float level = bottom - 2 * radius * progress / 100;
            // The wave height is a tenth of the radius and drops to 0 at 100, so a full circle has
            // a flat top.
            float amplitude = progress < 100 ? radius / 10 : 0;
            float quarter = (right - left) / 4;
            wavePath.reset();
            wavePath.moveTo(left, level);
            // Two quad curves span the diameter in quarters: the first bulges up by amplitude and
            // the second dips down, forming one wave.
            wavePath.quadTo(left + quarter, level - amplitude, left + 2 * quarter, level);
            wavePath.quadTo(left + 3 * quarter, level + amplitude, right, level);
            // Closing down to the bottom corners makes a filled region under the wave.
            wavePath.lineTo(right, bottom);
            wavePath.lineTo(left, bottom);
            wavePath.close();
            clipPath.reset();
            clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            // Clipping to the circle trims the rectangular fill to the circle's shape; save and
            // restore confine the clip to the fill.
            canvas.clipPath(clipPath);
            canvas.drawPath(wavePath, wavePaint);
            canvas.restore();
        }
        // The outline is drawn after the fill so it stays on top.
        canvas.drawCircle(cx, cy, radius, circlePaint);
    }
}
