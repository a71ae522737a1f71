/*
 * A vertical text picker that draws up to seven items around the selected one, shrinking and
 * fading them with distance from the centre. Drags shift mCurrentSelected one item at a time and
 * keep the leftover pixels in mMoveLen; on release the offset is dropped and the listener, if set,
 * gets the selected text.
 */
package com.evdeno.smart.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖直拖动换选中项，松手时回调 onSelect。setSelected(int) 只定位，不回调。
 */
public class PickerView extends View {

    private List<String> mDataList = new ArrayList<String>();
    private int mCurrentSelected;
    private onSelectListener mSelectListener;
    private Paint mPaint;
    private float mItemHeight;
    private float mLastDownY;
    /**
     * Pixel offset of the drag not yet turned into a change of item; positive when the finger
     * moved down.
     */
    private float mMoveLen = 0;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = 40 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        // New data always starts at its first item.
        mCurrentSelected = 0;
        invalidate();
    }

    /** 选中第 selected 项（越界忽略），不回调 onSelect */
    public void setSelected(int selected) {
        if (selected < 0 || selected >= mDataList.size()) return;
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f + mMoveLen;
        for (int i = -3; i <= 3; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) continue;
            // For i = 1 with no drag, scale is 2/3, giving text 0.6 of an item height and alpha
            // 196.
            float scale = 1f - Math.min(1f, Math.abs(i * mItemHeight + mMoveLen) / (3 * mItemHeight));
            mPaint.setTextSize(mItemHeight * (0.4f + 0.3f * scale));
            mPaint.setColor(i == 0 ? Color.rgb(0x33, 0x99, 0xFF) : Color.GRAY);
            mPaint.setAlpha((int) (80 + 175 * scale));
            // Adding a third of the text size lowers the baseline so the glyphs sit roughly
            // centred on the row.
            canvas.drawText(mDataList.get(index), cx, cy + i * mItemHeight + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // 每拖过一项高度换一项：向下拖选中上一项，向上拖选中下一项
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= mItemHeight;
                }
                // With 120 px items, a 70 px drag upwards makes the offset -70, past -60, so the
                // next item is chosen and 50 remains; at either end of the list the offset keeps
                // growing instead.
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                // The size check keeps an empty list from reaching get.
                if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        // Returning true keeps the move and up events of the gesture coming.
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
