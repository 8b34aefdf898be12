/*
 * A day picker for a bill. The CalendarView is capped at the end of today and opens on the
 * intent's "date", or on now when that is missing. Picking a day posts the start of that day on
 * the event bus with code 9 and closes the screen.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.widget.CalendarView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.DateHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * Picks a bill's day (extra "date", the bill's time in ms); the start of the picked day goes back
 * on the event bus (code 9). Days after today can't be picked.
 */
public class CalanderActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarView calendarView = (CalendarView) findViewById(R.id.cv_calendar);
        // One DateHelper time serves both as the cap and as the default date.
        long now = DateHelper.getAdjustedTimeMillis(true);
        // 86399999 ms is 24 × 3600 × 1000 − 1, so the cap is the last millisecond of today: a day
        // start of 0 gives 86,399,999, which is still the same day.
        calendarView.setMaxDate(DateHelper.getDayStartMillis(now) + 86399999L);
        calendarView.setDate(getIntent().getLongExtra("date", now));
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                onDayPicked(year, month, dayOfMonth);
            }
        });
    }

    /**
     * The month is 0-based as CalendarView reports it, which is also what Calendar.set expects, so
     * it passes through unchanged.
     */
    void onDayPicked(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, so after set() the hour, minute, second and millisecond are
        // zero. The posted value is therefore midnight of the picked day in the default time zone,
        // not the current time of day.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        // Listeners receive the Long millisecond value inside an EventCenter with code 9.
        EventBus.getDefault().post(new EventCenter(9, calendar.getTimeInMillis()));
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_calander;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int i) {
        navigationBar.setTitleRes(R.string.choose_date_title);
        navigationBar.setNavigationIconRes(R.drawable.ic_close_white);
    }
}
