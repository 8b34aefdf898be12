/*
 * Shows a dialog with two date pickers and hands the chosen range on as a YearMonthWeekModel of
 * type DATE through CommitDateInter. The constructor builds everything in initView; show and hide
 * then only toggle the dialog. Each picker's change listener keeps a millisecond value in step
 * with it. The start is snapped to the first moment of its day and the end to the last, and commit
 * checks their order before passing them on.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.DateHelper;

import java.util.Calendar;

/**
 * 日期范围选择
 */

public class DatePickStartToLastDialog implements View.OnClickListener, ViewEvent {

    private DatePicker startPicker;
    private DatePicker lastPicker;
    private long startMillis;
    private long endMillis;
    private Context context;
    private CustomPositionDialog dialog;
    private View dialogView;
    private TextView cancelView;
    private TextView submitView;
    /**
     * The current range in milliseconds. It starts from the constructor values or from today, and
     * only the picker listeners change it.
     */
    private long startSelected;
    private long lastSelected;
    private CommitDateInter commitListener;

    public DatePickStartToLastDialog(Context context, long startMillis, long endMillis, CommitDateInter datesListener) {
        this.context = context;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        commitListener = datesListener;
        initView();
    }

    public void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker_view,
                null);
        dialog = new CustomPositionDialog(context, dialogView, 2);
        dialog.setCanceledOnTouchOutside(true);
        startPicker = (DatePicker) dialogView.findViewById(R.id.date_picker_start_id);
        lastPicker = (DatePicker) dialogView.findViewById(R.id.date_picker_last_id);
        cancelView = (TextView) dialogView.findViewById(R.id.tv_date_dialog_cancle);
        submitView= (TextView)dialogView.findViewById(R.id.tv_date_dialog_submit);
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        submitView.setTextColor(ThemeMenager.themeColor());
        int startYear, startMonth, lastMonth, startDay, lastYear, lastDay;
        // A 0 in either bound means no range was given. Both pickers then start on today, and the
        // range covers the whole day from 00:00:00.000 to 23:59:59.999.
        if (startMillis == 0 || endMillis == 0) {
            Calendar calendar = Calendar.getInstance();
            lastYear = startYear = calendar.get(Calendar.YEAR);
            lastMonth = startMonth = calendar.get(Calendar.MONTH);
            lastDay = startDay = calendar.get(Calendar.DATE);

            calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
            startSelected = calendar.getTimeInMillis();

            calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
            lastSelected = calendar.getTimeInMillis();
        } else {
            // Given bounds are kept exactly as passed, not snapped to day edges, until the user
            // moves a picker.
            startSelected = startMillis;
            lastSelected = endMillis;
            startYear = Integer.parseInt(DateHelper.formatTime(startSelected, "yyyy"));
            // The M pattern gives 1 to 12 while DatePicker months run 0 to 11, hence the minus
            // one; for example, March gives 3 and becomes 2.
            startMonth = Integer.parseInt(DateHelper.formatTime(startSelected, "M")) - 1;
            startDay = Integer.parseInt(DateHelper.formatTime(startSelected, "d"));
            lastYear = Integer.parseInt(DateHelper.formatTime(lastSelected, "yyyy"));
            lastMonth = Integer.parseInt(DateHelper.formatTime(lastSelected, "M")) - 1;
            lastDay = Integer.parseInt(DateHelper.formatTime(lastSelected, "d"));
        }
        // The earliest selectable date is the start of 1990, applied only when parsing yields a
        // non-zero value; both pickers also stop at the current moment.
        long beginTimeMills = DateHelper.parseTimeMillis("1990", "yyyy");
        if (beginTimeMills != 0) {
            startPicker.setMinDate(beginTimeMills);
            lastPicker.setMinDate(beginTimeMills);
        }
        startPicker.setMaxDate(System.currentTimeMillis());
        lastPicker.setMaxDate(System.currentTimeMillis());

        // init does not call the listener, so startSelected keeps its initial value until the user
        // changes this picker.
        startPicker.init(startYear, startMonth, startDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
                startSelected = calendar.getTimeInMillis();
            }
        });

        // The end is pushed to the last millisecond of its day, so picking the same day in both
        // pickers still passes the order check in commit.
        lastPicker.init(lastYear, lastMonth, lastDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
                lastSelected = calendar.getTimeInMillis();
            }
        });
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void hide() {
        dialog.hide();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Cancel only hides the dialog; submit hides it only when commit accepts the range.
        switch (v.getId()) {
            case R.id.tv_date_dialog_cancle:
                hide();
                break;
            case R.id.tv_date_dialog_submit:
                commit();
        }
    }

    private void commit() {
        // A range whose start is after its end is refused with a toast, and the dialog stays open.
        if (startSelected > lastSelected) {
            ToastWjz.getInstance().show("结束日期不能早于开始日期");
        } else {
            YearMonthWeekModel model = new YearMonthWeekModel();
            model.setType("DATE");
            model.setStartTime(startSelected);
            model.setEndTime(lastSelected);
            Log.d("DatePickStartToLastDialog", "setstartTime:" + startSelected + " setlastTime:" + lastSelected);
            if (commitListener != null) {
                commitListener.setDate(model);
            }
            hide();
        }
    }

    public interface CommitDateInter {
        void setDate(YearMonthWeekModel typeItem);
    }

}
