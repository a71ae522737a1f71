/*
 * Builds a bottom-docked dialog of numeric wheels for picking a date, and optionally an hour and
 * minute, within a range given as "yyyy-MM-dd HH:mm" texts. The constructor parses the range and
 * builds the wheels. show() positions the wheels on a start time. The confirm button turns the
 * wheel positions back into a timestamp, clamps it into the range and passes it to the callback.
 * The option setters act on the wheels built in initView.
 */
package com.evdeno.smart.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.views.wheel.NumericWheelAdapter;
import com.evdeno.smart.views.wheel.WheelView;

import java.util.Calendar;

/**
 * A dialog of wheels (year, month, day, and with precise time hour and minute) that picks a
 * moment between a begin and an end time ("yyyy-MM-dd HH:mm") and hands it to its callback.
 */
public class CustomDatePicker implements View.OnClickListener {

    /**
     * Receives the chosen moment in epoch milliseconds. It is called only on confirm, never on
     * cancel.
     */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Activity mContext;
    private final Callback mCallback;
    private final Calendar mBeginTime = Calendar.getInstance();
    private final Calendar mEndTime = Calendar.getInstance();
    private Dialog mPickerDialog;
    private WheelView wv_year, wv_month, wv_day, wv_hour, wv_minute;
    private boolean mCanShowPreciseTime;

    public CustomDatePicker(Activity context, Callback callback, String beginDateStr, String endDateStr) {
        mContext = context;
        mCallback = callback;
        // An unparsable text yields -1 from str2Long, which puts that bound one millisecond before
        // the epoch.
        mBeginTime.setTimeInMillis(DateFormatUtils.str2Long(beginDateStr, true));
        mEndTime.setTimeInMillis(DateFormatUtils.str2Long(endDateStr, true));
        initView();
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.date_picker_dialog);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.dialog_date_picker);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        wv_year = (WheelView) mPickerDialog.findViewById(R.id.wv_year);
        wv_month = (WheelView) mPickerDialog.findViewById(R.id.wv_month);
        wv_day = (WheelView) mPickerDialog.findViewById(R.id.wv_day);
        wv_hour = (WheelView) mPickerDialog.findViewById(R.id.wv_hour);
        wv_minute = (WheelView) mPickerDialog.findViewById(R.id.wv_minute);
        // Year item i stands for the begin year + i, and getSelectedTime and show rely on this
        // offset. For example, a range of 2020–2025 gives six items, and item 3 is 2023.
        wv_year.setAdapter(new NumericWheelAdapter(mBeginTime.get(Calendar.YEAR), mEndTime.get(Calendar.YEAR)));
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        // The day wheel always lists 31 days. getSelectedTime caps the pick at the chosen month's
        // real length.
        wv_day.setAdapter(new NumericWheelAdapter(1, 31));
        wv_hour.setAdapter(new NumericWheelAdapter(0, 23));
        wv_minute.setAdapter(new NumericWheelAdapter(0, 59));
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog, but only confirm reports a time.
        if (v.getId() == R.id.tv_confirm && mCallback != null) {
            mCallback.onTimeSelected(getSelectedTime());
        }
        mPickerDialog.dismiss();
    }

    /** The time on the wheels, the day held within its month and the whole within the range. */
    private long getSelectedTime() {
        Calendar selected = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond fields, so without precise time
        // the result is midnight of the chosen day.
        selected.clear();
        // The month item index is already 0-based, like Calendar.MONTH. The day is first set to 1
        // so that getActualMaximum reads the chosen month's length.
        selected.set(mBeginTime.get(Calendar.YEAR) + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // For example, day item 30 (the 31st) in February 2023 becomes 28.
        int day = Math.min(wv_day.getCurrentItem() + 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        selected.set(Calendar.DAY_OF_MONTH, day);
        if (mCanShowPreciseTime) {
            selected.set(Calendar.HOUR_OF_DAY, wv_hour.getCurrentItem());
            selected.set(Calendar.MINUTE, wv_minute.getCurrentItem());
        }
        long time = selected.getTimeInMillis();
        // A pick before the begin time returns the begin time, and a pick after the end time
        // returns the end time.
        time = Math.max(time, mBeginTime.getTimeInMillis());
        return Math.min(time, mEndTime.getTimeInMillis());
    }

    /** Shows the picker set to the given time; a text that is not a time shows the begin time. */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, true);
        Calendar c = Calendar.getInstance();
        // A negative result (-1) means the text was not a time.
        c.setTimeInMillis(time < 0 ? mBeginTime.getTimeInMillis() : time);
        // This is the inverse of getSelectedTime's mapping: the year item is the offset from the
        // begin year, and the day item is the day minus 1.
        wv_year.setCurrentItem(c.get(Calendar.YEAR) - mBeginTime.get(Calendar.YEAR));
        wv_month.setCurrentItem(c.get(Calendar.MONTH));
        wv_day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        wv_hour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wv_minute.setCurrentItem(c.get(Calendar.MINUTE));
        mPickerDialog.show();
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    /** Shows the hour and minute wheels too. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        // getSelectedTime reads hour and minute only when the flag is true, so hiding these wheels
        // also drops them from the result.
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        wv_hour.setVisibility(visibility);
        wv_minute.setVisibility(visibility);
        mPickerDialog.findViewById(R.id.tv_hour_unit).setVisibility(visibility);
        mPickerDialog.findViewById(R.id.tv_minute_unit).setVisibility(visibility);
    }

    /** Lets the month, day, hour and minute wheels run round. */
    public void setScrollLoop(boolean canLoop) {
        // The year wheel is not included and stays bounded by the range's years.
        wv_month.setCyclic(canLoop);
        wv_day.setCyclic(canLoop);
        wv_hour.setCyclic(canLoop);
        wv_minute.setCyclic(canLoop);
    }

    /** The wheels settle without an animation; kept for the callers' set-up. */
    public void setCanShowAnim(boolean canShowAnim) {
    }
}
