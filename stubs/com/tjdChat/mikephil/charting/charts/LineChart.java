/*
 * Stand-in for the chart library's line chart (MPAndroidChart, package-renamed), which no registry
 * serves: a View that draws the axes, grid and the given data sets as lines with their points.
 */
package com.tjdChat.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tjdChat.mikephil.charting.components.Description;
import com.tjdChat.mikephil.charting.components.XAxis;
import com.tjdChat.mikephil.charting.components.YAxis;
import com.tjdChat.mikephil.charting.data.Entry;
import com.tjdChat.mikephil.charting.data.LineData;
import com.tjdChat.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawGridBackground = true, scaleEnabled = true;
    private LineData data;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Description getDescription() { return description; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    /**
     * The flag is only stored: this view handles no touch at all, so there is no pinch zoom or
     * drag whatever it holds, unlike the library, where scaling is on by default.
     */
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    /**
     * The right axis can be set up but is never drawn, unlike the library, which shows a right
     * axis unless it is turned off.
     */
    public YAxis getAxisRight() { return axisRight; }

    /** Drawn at once; the animation is not played. */
    public void animateX(int durationMillis) { invalidate(); }

    public void setData(LineData data) { this.data = data; invalidate(); }

    public LineData getData() { return data; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 40f, w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        if (w <= 0 || h <= 0) return;
        if (drawGridBackground) { paint.setColor(Color.rgb(240, 240, 240)); canvas.drawRect(pad, pad, pad + w, pad + h, paint); }
        float[] b = data == null ? null : data.bounds();
        float[] xr = xAxis.range(b == null ? 0 : b[0], b == null ? 1 : b[1]);
        // Without a set minimum the y range always reaches down to 0 or below, where the library
        // fits the axis to the data's own minimum with a margin.
        float[] yr = axisLeft.range(b == null ? 0 : Math.min(0, b[2]), b == null ? 1 : b[3]);
        paint.setTextSize(20f);
        paint.setStrokeWidth(1f);
        int n = axisLeft.getLabelCount() - 1;
        for (int i = 0; i <= n; i++) {
            float y = pad + h - h * i / n;
            paint.setColor(Color.GRAY);
            if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(pad, y, pad + w, y, paint);
            canvas.drawText(String.valueOf((int) (yr[0] + (yr[1] - yr[0]) * i / n)), 0, y, paint);
        }
        int m = xAxis.getLabelCount() - 1;
        for (int i = 0; i <= m; i++) {
            float x = pad + w * i / m;
            canvas.drawText(String.valueOf((int) (xr[0] + (xr[1] - xr[0]) * i / m)), x, pad + h + 30f, paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) { paint.setColor(Color.DKGRAY); canvas.drawLine(pad, pad + h, pad + w, pad + h, paint); }
        if (b == null) return;
        for (ILineDataSet s : data.getDataSets()) {
            paint.setColor(s.getColor());
            paint.setStrokeWidth(s.getLineWidth());
            float px = 0, py = 0;
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float x = pad + w * (e.getX() - xr[0]) / (xr[1] - xr[0]);
                float y = pad + h - h * (e.getY() - yr[0]) / (yr[1] - yr[0]);
                if (i > 0) canvas.drawLine(px, py, x, y, paint);
                canvas.drawCircle(x, y, s.getCircleRadius(), paint);
                if (s.getValueFormatter() != null) canvas.drawText(s.getValueFormatter().getFormattedValue(e.getY()), x, y - 8f, paint);
                px = x; py = y;
            }
        }
    }
}
