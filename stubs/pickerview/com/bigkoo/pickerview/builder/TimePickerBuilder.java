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

    /** setDate(date) */
    public TimePickerBuilder a(Calendar date) {
        this.date = date;
        return this;
    }

    /** setRangDate(start, end) */
    public TimePickerBuilder a(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** setLayoutRes(res, listener) */
    public TimePickerBuilder a(int layoutRes, CustomListener listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    /** setBgColor(color) */
    public TimePickerBuilder a(int color) {
        this.bgColor = color;
        return this;
    }

    /** setContentTextSize(sp): the platform wheels keep their own text size. */
    public TimePickerBuilder b(int size) {
        return this;
    }

    /** setType(year, month, day, hour, minute, second) */
    public TimePickerBuilder a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** isCenterLabel(center): labels always sit beside their wheel. */
    public TimePickerBuilder a(boolean center) {
        return this;
    }

    /** setLabel(year, month, day, hour, minute, second) */
    public TimePickerBuilder a(String year, String month, String day, String hour, String minute, String second) {
        this.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    /** setLineSpacingMultiplier(multiplier): the platform wheels keep their own spacing. */
    public TimePickerBuilder a(float multiplier) {
        return this;
    }

    /** setDividerColor(color): the platform wheels keep their own divider. */
    public TimePickerBuilder c(int color) {
        return this;
    }

    /** setTextXOffset(...): the platform wheels are not offset. */
    public TimePickerBuilder a(int year, int month, int day, int hour, int minute, int second) {
        return this;
    }

    /** isDialog(dialog) */
    public TimePickerBuilder b(boolean dialog) {
        this.isDialog = dialog;
        return this;
    }

    /** setDecorView(parent) */
    public TimePickerBuilder a(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** build() */
    public TimePickerView a() {
        return new TimePickerView(context, decorView, isDialog, bgColor, layoutRes, customListener, listener, type,
                date, startDate, endDate, labels);
    }
}
