/*
 * A vertical wheel over a WheelAdapter: onMeasure asks for five rows, onDraw paints the rows
 * around currentItem moved by the live drag offset, and onTouchEvent gathers that offset and, on
 * release, rounds it to whole rows to move currentItem. fitIndex keeps an index on the wheel,
 * wrapping when cyclic or clamping at the ends. Listeners hear onScrollingStarted on the first
 * move of a drag and onScrollingFinished after it settles; a tap with no move calls neither.
 */
package com.evdeno.smart.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evdeno.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: drag it up or down, and on release it settles on the item
 * nearest the centre line and tells its scrolling listeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    /** Offset of the drag in pixels; positive when the finger moved down. */
    private float scrollingOffset;
    private float lastTouchY;
    private boolean isScrolling;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 40 dp in pixels; rows, the centre band and the settling step all use it.
     */
    private final int itemHeight;
    private Drawable centerDrawable;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        itemPaint.setTextSize(18 * density);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(22 * density);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        centerDrawable = getResources().getDrawable(R.drawable.dra_vw_wheel_val_shape);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        currentItem = fitIndex(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Keeps an index on the wheel: wrapped round when cyclic, else held at the ends. */
    private int fitIndex(int index) {
        // Needs a non-empty adapter; setCurrentItem and onDraw check the count before calling.
        int count = adapter.getItemsCount();
        if (cyclic) {
            // Java's % keeps the sign, so the extra +count is needed: with 12 items, -1 gives 11
            // and 13 gives 1.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows tall unless the parent's spec fixes or caps the height.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
        centerDrawable.draw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Splits the offset into whole rows and a remainder: with 120 px rows, 250 px gives shift
        // 2 and rest 10, so the centre shows currentItem-2 moved 10 px down.
        int shift = (int) (scrollingOffset / itemHeight);
        float rest = scrollingOffset - shift * itemHeight;
        // Three rows each side, one more than fit, so rows sliding in at the edges are drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem - shift + i;
            if (!cyclic && (index < 0 || index >= adapter.getItemsCount())) {
                continue;
            }
            String text = adapter.getItem(fitIndex(index));
            float y = centerY + i * itemHeight + rest;
            // The centre row gets the larger black paint only while it is within half a row of the
            // centre line.
            Paint paint = (i == 0 && Math.abs(rest) < itemHeight / 2f) ? valuePaint : itemPaint;
            // Moving the baseline by half of ascent plus descent centres the text on y.
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            // When disabled or without an adapter, the wheel passes touches on.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling) {
                    isScrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                scrollingOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling) {
                    // Settle on the nearest item; a drag upwards moves to later items.
                    int moved = Math.round(scrollingOffset / itemHeight);
                    // With 120 px rows, -170 px rounds to -1, so currentItem grows by one; without
                    // cyclic the result is clamped at the ends.
                    currentItem = fitIndex(currentItem - moved);
                    scrollingOffset = 0;
                    isScrolling = false;
                    invalidate();
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
        }
        // Returning true claims the whole gesture so moves and the release arrive here.
        return true;
    }
}
