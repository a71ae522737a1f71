/*
 * Stand-in for the vendor's progress ring (com.lh.maschart.draw.Vw_CircleProgressDR), which no
 * registry serves: a View that draws a background circle and an arc for progress / target.
 */
package com.lh.maschart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class Vw_CircleProgressDR extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] sweepColors = {Color.BLUE, Color.BLUE};
    private float border = 5f, space = 8f, indicatorRadius = 4f, target = 100f, pro = 0f;
    private int bgColor = Color.LTGRAY, innerColor = Color.WHITE;
    private boolean innerFilled;

    public Vw_CircleProgressDR(Context context) { super(context); }

    public Vw_CircleProgressDR(Context context, AttributeSet attrs) { super(context, attrs); }

    public void SetColorSweepGradient(int[] colors) { sweepColors = colors; invalidate(); }

    public void SetMainCircleborder(float width) { border = width; invalidate(); }

    public void SetSpaceWidth(float width) { space = width; invalidate(); }

    public void SetIndicatorRadius(float radius) { indicatorRadius = radius; invalidate(); }

    public void SetMainCircleBGColor(String color) { bgColor = Color.parseColor(color); invalidate(); }

    public void SetInnerCircleColor(boolean fill, String color) { innerFilled = fill; innerColor = Color.parseColor(color); invalidate(); }

    public void SetTarget(float target) { this.target = target; invalidate(); }

    public void SetPro(float pro) { this.pro = pro; invalidate(); }

    public float GetPro() { return pro; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - border - indicatorRadius;
        if (r <= 0) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawCircle(cx, cy, r, paint);
        if (innerFilled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(innerColor);
            canvas.drawCircle(cx, cy, r - space, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        float sweep = target > 0 ? 360f * Math.min(pro, target) / target : 0f;
        paint.setShader(sweepColors.length > 1 ? new SweepGradient(cx, cy, sweepColors, null) : null);
        if (sweepColors.length == 1) paint.setColor(sweepColors[0]);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90f, sweep, false, paint);
        paint.setShader(null);
    }
}
