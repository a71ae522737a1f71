/*
 * Draws a horizontal strip of equal-width bars, one per entry of the sleep value array, with a
 * separate fill color for each of the values 0, 1 and 2, and turns taps on the strip into listener
 * callbacks. setSleepDataView must supply the values, a time label array at least as long, and the
 * listener. Drawing records each bar's right edge, and onTouchEvent searches those edges, so taps
 * do nothing until the view has drawn once with data.
 */
package com.evdeno.smart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Vw_SleepView extends View {
    private static final String TAG = "Vw_SleepView";
    /**
     * One value per bar; 0, 1 and 2 select the bar's color.
     */
    private Integer[] sleepArr;
    /**
     * Time label per bar, read by the touch handler at the same index as sleepArr.
     */
    private String[] sleepArrTime;
    private long[] sleepArrMinute;
    private Paint paint;
    // right edge x of each drawn bar
    private Integer[] array;
    /**
     * View width at the last draw; taps to the right of it are ignored.
     */
    int pillarwidth = 0;
    OnItemClickListener onItemClickListener;

    public Vw_SleepView(Context context) {
        super(context);
        init();
    }

    public Vw_SleepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sleepArr == null) {
            return;
        }
        // Bars share the width equally and run from a third of the height to the bottom; for a 300
        // px wide view with 3 values, single is 100, so bar 1 covers x 100 to 200 and array[1]
        // gets 200.
        float height = getHeight();
        float width = getWidth();
        // Rebuilt on every draw so the stored edges follow the current size and data.
        array = new Integer[sleepArr.length];
        pillarwidth = (int) width;
        float single = width / sleepArr.length;
        for (int i = 0; i < sleepArr.length; i++) {
            // Values other than 0, 1 and 2 draw nothing and leave array[i] null; taps skip them.
            if (sleepArr[i] == 0) {
                RectF r = new RectF(i * single, height / 3, single * (i + 1), height);
                paint.setColor(Color.parseColor("#a5e2f8"));
                canvas.drawRect(r, paint);
                array[i] = (int) (single * (i + 1));
            } else if (sleepArr[i] == 1) {
                RectF r = new RectF(i * single, height / 3, single * (i + 1), height);
                paint.setColor(Color.parseColor("#fb6d13"));
                canvas.drawRect(r, paint);
                array[i] = (int) (single * (i + 1));
            } else if (sleepArr[i] == 2) {
                RectF r = new RectF(i * single, height / 3, single * (i + 1), height);
                paint.setColor(Color.parseColor("#4B3D9F"));
                canvas.drawRect(r, paint);
                array[i] = (int) (single * (i + 1));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // Only the initial press is handled; move and other actions do nothing.
            case MotionEvent.ACTION_DOWN:
                if (x <= pillarwidth && array != null && array.length > 0) {
                    // Stored edges rise from left to right, so the first one at or beyond x marks
                    // the tapped bar, and the break stops the search there.
                    for (int i = 0; i < array.length; i++) {
                        if (array[i] != null && x <= array[i]) {
                            // The first bar has no bar before it, so onTouch0 reports only its own
                            // time.
                            if (i == 0) {
                                onItemClickListener.onTouch0(i, sleepArr[i], sleepArrTime[i]);
                            } else {
                                // When the tapped bar has the same value as the one before it,
                                // time1 is taken two bars back, clamped at 0; e.g. a tap on bar 1
                                // with values 0, 0 gives sleepArrTime[0] and sleepArrTime[1].
                                // Otherwise time1 is the previous bar's time.
                                if (sleepArr[i] == 0&& sleepArr[i-1] == 0) {
                                    onItemClickListener.onTouch1(i, sleepArr[i], sleepArrTime[Math.max(i - 2, 0)],  sleepArrTime[i]);
                                } else if (sleepArr[i]  == 1&& sleepArr[i-1] == 1) {
                                    onItemClickListener.onTouch1(i, sleepArr[i], sleepArrTime[Math.max(i - 2, 0)],  sleepArrTime[i]);
                                }else if (sleepArr[i] == 2&& sleepArr[i-1] == 2) {
                                    onItemClickListener.onTouch1(i, sleepArr[i], sleepArrTime[Math.max(i - 2, 0)],  sleepArrTime[i]);
                                }else{
                                    onItemClickListener.onTouch1(i, sleepArr[i], sleepArrTime[i - 1],  sleepArrTime[i]);
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning true for every event claims the gesture, so its later events keep coming to
        // this view.
        return true;
    }

    /**
     * Only stores the references and does not trigger a redraw, so the new data appears at the
     * next draw, and taps use the edges from the last draw until then.
     */
    public void setSleepDataView(Integer []_sleepArr,String []_sleepArrTime,long []_sleepArrMinute,OnItemClickListener _onItemClickListener){
        sleepArr = _sleepArr;
        sleepArrTime = _sleepArrTime;
        sleepArrMinute = _sleepArrMinute;
        onItemClickListener = _onItemClickListener;
    }

    /**
     * onTouch0 fires for the first bar with its index, value and time; onTouch1 fires for any
     * later bar with two time labels chosen in onTouchEvent.
     */
    public interface OnItemClickListener {

        void onTouch0(int id,int data,String time);

        void onTouch1(int id,int data,String time1,String time2);
    }
}
