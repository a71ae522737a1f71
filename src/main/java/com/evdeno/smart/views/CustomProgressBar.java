/*
 * Draws a horizontal 0–100 progress bar with a centred status label on top, chosen by a numeric
 * state code. Callers change the code with setState, which forces a redraw. They feed values with
 * setProgress, which keeps a float copy for the label while the bar itself gets the truncated int.
 * On each onDraw the framework paints the bar first. Then drawIconAndText applies per-state
 * settings through initForState, builds the label with getText, and centres it over the bar.
 */
package com.evdeno.smart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.evdeno.smart.R;

import java.text.DecimalFormat;

public class CustomProgressBar extends ProgressBar {

    private Context mContext;

    /**
     * State codes 101–104. The dialogs in this package pass the same literal values to setState,
     * so both sets must stay equal. Any other value is drawn as STATE_DEFAULT.
     */
    private static final int STATE_DEFAULT = 101;//初始状态
    private static final int STATE_DOWNLOADING = 102;//下载中状态
    private static final int STATE_PAUSE = 103;//暂停状态
    private static final int STATE_DOWNLOAD_FINISH = 104;//下载完成状态
    private PorterDuffXfermode mPorterDuffXfermode;

    private int mState;
    /**
     * Unrounded progress used for the label; the inherited progress holds only the int part.
     */
    private float mProgress;

    //文字画笔
    private Paint mPaint;

    //文字大小以及与icon的间距
    private final static float TEXT_SIZE_SP = 20;
    private final static float ICON_TEXT_SPACING_DP = 5;

    public CustomProgressBar(Context context) {
        // Passes progressBarStyleHorizontal as the default style attribute. The XML constructor
        // below uses the framework default, but init replaces the drawables in both cases.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.mContext = context;
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public synchronized void setState(int state) {
        mState = state;
        // onDraw reads mState, so a new state appears on the next frame after this invalidate.
        invalidate();
    }

    public synchronized void setProgress(float progress) {
        // The int cast truncates: 37.8 fills the bar to 37 while the label shows 37.80%.
        super.setProgress((int)progress);
        mProgress = progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mState) {
            case STATE_DEFAULT:
                drawIconAndText(canvas, STATE_DEFAULT, true);
                break;
            case STATE_DOWNLOADING:
                drawIconAndText(canvas, STATE_DOWNLOADING, true);
                break;
            case STATE_PAUSE:
                drawIconAndText(canvas, STATE_PAUSE, true);
                break;
            case STATE_DOWNLOAD_FINISH:
                drawIconAndText(canvas, STATE_DOWNLOAD_FINISH, true);
                break;
            default:
                drawIconAndText(canvas, STATE_DEFAULT, true);
                break;
        }
    }

    private void init() {
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(mContext, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.pb_shape_blue));
        // With a max of 100, progress values read directly as percentages.
        setMax(100);

        //初始化画笔
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Paint.setTextSize takes pixels, so the label is 30 px regardless of screen density.
        mPaint.setTextSize(30);
        mPaint.setTypeface(Typeface.MONOSPACE);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    private void initForState(int state) {
        switch (state) {
            case STATE_DEFAULT:
                // The int literal selects the inherited setProgress(int), not the float overload,
                // so the bar fills to 100 while mProgress keeps its last value.
                setProgress(100);
                mPaint.setColor(Color.WHITE);
                break;
            case STATE_DOWNLOADING:
                // In the downloading and paused states the progress is left alone, so the bar
                // keeps the value last passed to setProgress.
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.cl_blue));
                break;
            case STATE_PAUSE:
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.cl_blue));
                break;
            case STATE_DOWNLOAD_FINISH:
                setProgress(100);
                mPaint.setColor(Color.WHITE);
                break;
            default:
                setProgress(100);
                mPaint.setColor(Color.WHITE);
                break;
        }
    }

    /**
     * 绘制
     * @param canvas
     * @param state
     * @param drawText
     */
    private void drawIconAndText(Canvas canvas, int state, boolean drawText) {
        //变化条件
        initForState(state);
        //文字
        String text = getText(state);
        Rect textBounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), textBounds);
        if (drawText) {
            // Centres the text box. With width 400 and bounds whose centerX is 60, x = 200 − 60 =
            // 140. The bounds sit above the baseline, so centerY is negative. Height 80 with
            // bounds top −22 and bottom 0 gives centerY −11, so y = 40 + 11 = 51.
            float x = getWidth() / 2 - textBounds.centerX();
            float y = getHeight() / 2 - textBounds.centerY();
            // This call comes after initForState, so the label is drawn in cl_black whatever
            // colour that method chose.
            mPaint.setColor(getResources().getColor(R.color.cl_black));
            canvas.drawText(text,x,y,mPaint);
       }
    }

    /**
     * 获取相应状态的图标
     *
     * @param state
     * @return
     */
    private Bitmap getIcon(int state) {
        Bitmap icon;
        // Each call decodes a fresh bitmap. The finish state has no case and gets the default
        // download icon.
        switch (state) {
            case STATE_DEFAULT:
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.pb_download);
                break;
            case STATE_DOWNLOADING:
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.pb_pause_blue);
                break;
            case STATE_PAUSE:
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.pb_continue_blue);
                break;
            default:
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.pb_download);
                break;
        }
        return icon;
    }

    /**
     * 获取相应状态文字
     *
     * @param state
     * @return
     */
    private String getText(int state) {
        String text;
        switch (state) {
            case STATE_DEFAULT:
                text = getResources().getString(R.string.strId_dial_syn);
                break;
            case STATE_DOWNLOADING:
                DecimalFormat df = new DecimalFormat("#0.00");
                // Positive progress is shown with two decimals, so 5.5 becomes "5.50%". Zero or
                // negative progress shows the waiting string instead.
                text = (mProgress > 0 ? "" + df.format(mProgress) + "%" : getResources().getString(R.string.strId_dial_wait));
                break;
            case STATE_PAUSE:
                text = getResources().getString(R.string.strId_continue);
                break;
            case STATE_DOWNLOAD_FINISH:
                text = getResources().getString(R.string.complete_action);
                break;
            default:
                text = getResources().getString(R.string.strId_dial_syn);
                break;
        }
        return text;
    }


    /**
     * x坐标偏移量
     * <p>
     * 按照1/2的比例来获取偏移量，空余的宽度占总宽度的一半
     * 根据情况选择偏移icon或者text
     *
     * @param value   传入值
     * @param space   中间间距
     * @param offsetW 与value相加的偏移宽度
     * @return
     */
    private float getOffsetX(float value, float space, float offsetW, boolean isIcon) {
        // Example: value 40, space 10 and offsetW 100 give w = 250. Half of that is 125, so an
        // icon offset is 125 − 50 = 75 and a text offset is 125 − 40 = 85.
        float w = value + space + offsetW * 2;
        return isIcon ? (w / 2 - value - space) : (w / 2 - value);
    }
}
