// Stand-in for Android-PickerView (com.bigkoo.pickerview): collects the time picker's settings and builds it.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    private int layoutRes;
    private CustomListener customListener;
    private int bgColor;
    private boolean[] type;
    private String[] labels;
    private boolean isDialog;
    private ViewGroup decorView;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    /** The platform wheels keep their own text size. */
    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    /** Which of year, month, day, hour, minute, second have a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Labels always sit beside their wheel. */
    public TimePickerBuilder isCenterLabel(boolean center) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hour, String minute, String second) {
        this.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    /** The platform wheels keep their own spacing. */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** The platform wheels keep their own divider. */
    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    /** The platform wheels are not offset. */
    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hour, int minute, int second) {
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialog) {
        this.isDialog = dialog;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /**
     * Spacing, divider, text size and offset settings are dropped here. An unset type is passed on
     * as null rather than the library's default of year, month and day wheels.
     */
    public TimePickerView build() {
        return new TimePickerView(context, decorView, isDialog, bgColor, layoutRes, customListener, listener, type,
                date, startDate, endDate, labels);
    }
}
