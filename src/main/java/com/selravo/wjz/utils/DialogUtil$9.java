package com.selravo.wjz.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;

/**
 * The positive button opens NoticeAddActivity, prefilled from the trigger with its start moved one
 * month later.
 */
final class DialogUtil$9 implements CustomPositionDialog.OnPositiveClickListener {
    Context context;
    CustomTrigger trigger;

    /**
     * 对长期通知设置的时间过滤接口。需满足以下条件:<br>
     * 1) 年、月为设置时的下一个月<br>
     * 2) 日若大于目标月份的最大天数，则设置为最后一天，否则不变<br>
     * 3) 小时和分钟保持不变
     *
     * @param millis 以毫秒为单位的时间戳
     * @return 满足以上条件的时间戳
     */
    public long clampToNextMonth(long millis) {
        // Fixed-width digits make the substring offsets below valid, e.g. 202401311530.
        String dateStr = DateHelper.formatTime(millis, "yyyyMMddHHmm");
        //year:0-4, month:4-6, day:6-8, hour:8-10, min:10-12
        int year = Integer.parseInt(dateStr.substring(0, 4));
        int month = Integer.parseInt(dateStr.substring(4, 6));
        int day = Integer.parseInt(dateStr.substring(6, 8));
        int hour = Integer.parseInt(dateStr.substring(8, 10));
        int min = Integer.parseInt(dateStr.substring(10, 12));
        int nextYear;
        int nextMonth;
        // December rolls over to January of the next year.
        if (month + 1 > 12) {
            nextYear = year + 1;
            nextMonth = 1;
        } else {
            nextYear = year;
            nextMonth = month + 1;
        }
        // Reads the day from the month-end date, e.g. 29 for February 2024.
        int maxDayOfNextMonth = Integer.parseInt(DateHelper.formatTime(DateHelper.getMonthEndDate(nextYear, nextMonth, false).getTime(), "yyyyMMddHHmm").substring(6, 8));
        // Example: Jan 31 10:05 becomes Feb 29 10:05 in 2024; Jan 15 stays on the 15th.
        int nextDay = day <= maxDayOfNextMonth ? day : maxDayOfNextMonth;

        // The single-letter month and day patterns parse unpadded numbers; the HH:mm part also
        // parses an unpadded minute such as 5.
        return DateHelper.parseToMillis(nextYear + "年" + nextMonth + "月" + nextDay + "日 " + hour + ":" + min, "yyyy年M月d日 HH:mm");
    }

    @Override
    public void onClick(int dialogButtonId) {
        switch (dialogButtonId) {
            case -1:
                Intent intent = new Intent(context, NoticeAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userAlert", buildUserAlert());
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public UserAlertClass buildUserAlert() {
        UserAlertClass userAlert = new UserAlertClass();
        userAlert.setName(trigger.getName());
        userAlert.setCircle(trigger.getCircle());
        // The alert stores seconds, while the trigger time and the result of clampToNextMonth are
        // in milliseconds.
        userAlert.setBegin_time(clampToNextMonth(trigger.getBegin_time()) / 1000L);

        return userAlert;
    }
}
