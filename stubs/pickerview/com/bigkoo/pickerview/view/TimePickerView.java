// Stand-in for Android-PickerView (com.bigkoo.pickerview): picks a date and time with one wheel per shown field.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Adds a platform NumberPicker for each field that type enables, from year through second and by
 * default year, month and day, in place of the library's wheel views.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, ViewGroup decorView, boolean isDialog, int bgColor, int layoutRes,
                          CustomListener customListener, OnTimeSelectListener listener, boolean[] type,
                          Calendar date, Calendar startDate, Calendar endDate, String[] labels) {
        super(context, decorView, isDialog, bgColor, layoutRes, customListener, "timepicker");
        this.listener = listener;
        this.type = type != null ? type : new boolean[]{true, true, true, false, false, false};
        this.startDate = startDate;
        this.endDate = endDate;
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = new NumberPicker(context);
            pickers[i] = picker;
            if (!this.type[i]) {
                continue;
            }
            wheels().addView(picker);
            if (labels != null && i < labels.length && labels[i] != null) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                wheels().addView(label);
            }
        }
        int minYear = startDate != null ? startDate.get(Calendar.YEAR) : 1900;
        int maxYear = endDate != null ? endDate.get(Calendar.YEAR) : 2100;
        range(0, minYear, Math.max(minYear, maxYear));
        // Months, hours, minutes and seconds always span their full range here; the library
        // narrows its wheels at the start and end dates, while this stub only clamps the chosen
        // time.
        range(1, 1, 12);
        range(3, 0, 23);
        range(4, 0, 59);
        range(5, 0, 59);
        pickers[0].setOnValueChangedListener((p, o, n) -> fitDays());
        pickers[1].setOnValueChangedListener((p, o, n) -> fitDays());
        setDate(date != null ? date : Calendar.getInstance());
    }

    private void range(int index, int min, int max) {
        pickers[index].setMinValue(min);
        pickers[index].setMaxValue(max);
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        range(2, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setDate(Calendar date) {
        Calendar c = clamp((Calendar) date.clone());
        pickers[0].setValue(c.get(Calendar.YEAR));
        pickers[1].setValue(c.get(Calendar.MONTH) + 1);
        fitDays();
        for (int i = 2; i < 6; i++) {
            pickers[i].setValue(c.get(FIELDS[i]));
        }
    }

    private Calendar clamp(Calendar c) {
        if (startDate != null && c.before(startDate)) {
            return (Calendar) startDate.clone();
        }
        if (endDate != null && c.after(endDate)) {
            return (Calendar) endDate.clone();
        }
        return c;
    }

    /** The time on the wheels; fields whose wheel is hidden are 0. */
    public Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, pickers[2].getValue(),
                type[3] ? pickers[3].getValue() : 0, type[4] ? pickers[4].getValue() : 0,
                type[5] ? pickers[5].getValue() : 0);
        return clamp(c);
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(selected().getTime(), contentContainer);
        }
    }
}
