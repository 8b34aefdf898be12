/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and works out billing
 * cycles whose start day is usually the current sheet's begin_of_month, read from
 * PresenterController and taken as 1 when no sheet is set. The present moment comes from three
 * places: getAdjustedTimeMillis adds the static timeOffset kept by setTimeOffset,
 * getCurrentTimeMillis asks timeProvider when one is set, and some methods read the device clock
 * directly. getMonthStartMillis and getCycleEndMillis bound the cycle around a moment. The string
 * overloads take a yyyyMM key, like those getMonthKey returns, naming the month a cycle starts in.
 */
package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.StringUtil;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.mvp.PresenterController;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class DateHelper {
    /**
     * Only static members are used, so the constructor is private.
     */
    private DateHelper(){}

    /**
     * Difference in milliseconds between the reference time given to setTimeOffset and the device
     * clock; getAdjustedTimeMillis(true) adds it, and it stays 0 until a positive time is set.
     */
    private static long timeOffset;
    /**
     * When non-null, getCurrentTimeMillis takes the present moment from it instead of the device
     * clock; timeOffset is not applied on that path.
     */
    private static IDateHelpProvider timeProvider;

    /**
     * 设置本地时间的偏移量(毫秒)
     */
    public static void setTimeOffset(long time) {
        // Zero or negative input leaves the previous offset in place. The device clock is read
        // unadjusted, so a reference time 1500 ms ahead of the device gives an offset of 1500, and
        // later adjusted reads run 1500 ms ahead.
        if (time > 0) {
            timeOffset = time - getAdjustedTimeMillis(false);
        }
    }

    /**
     * 按指定格式格式化时间后转为整数，例如 "yyyy" 得到年份
     */
    public static int formatTimeToInt(long time, String pattern) {
        // Parses the formatted digits, so "MM" on a March time gives 3; an empty or non-numeric
        // result, as from a blank pattern, throws NumberFormatException.
        return Integer.parseInt(formatTime(time, pattern));
    }

    /**
     * 按指定格式格式化时间戳
     * @param time
     * @return yyyy - 年
     * MM - 月
     * dd - 日
     * HH - 时
     * mm - 分
     * ss - 秒
     */
    public static String formatTime(long time, String pattern)
    {
        // Blank patterns and patterns SimpleDateFormat rejects both end with the empty string; the
        // time is rendered in the default time zone.
        String strValue = "";
        if (StringUtil.isNotEmpty(pattern)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                Date date = new Date(time);
                strValue = formatter.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        return strValue;
    }


    /**
     * Shows just "yyyy年M月" when the given moment falls on the 1st; otherwise it appends a range
     * from that day to the day before the same date next month, so a time on 15 March gives
     * "yyyy年3月(3.15-4.14)".
     */
    public static String getMonthLabel(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        String monthStr = formatTime(time,"yyyy年M月");
        String beginTime = formatTime(time,"M.d");
        // Both fields are set before the calendar recomputes, so lenient normalisation resolves
        // month+1 and day-1 together; December rolls over to January of the next year.
        calendar.set(Calendar.MONTH, month + 1);
        calendar.set(Calendar.DATE, day - 1);
        long endMillis = calendar.getTimeInMillis();
        String endTime = formatTime(endMillis,"M.d");
        if (day != 1)
            monthStr += "("+beginTime+"-" +endTime +")";
        return monthStr;

    }

    /**
     * 获取一个月的开始时间
     * @param year
     * @param month
     * @return
     */
    public static Date getMonthStartDate(int year, int month)
    {
        // The month argument is 1-based (1 = January), hence the -1 for Calendar's 0-based MONTH;
        // day and time drop to their minimums, giving midnight on the 1st in the default time
        // zone.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
        c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

        return c.getTime();
    }

    /**
     * 获取一个月的结束时间
     * @param date
     * @return
     */
    public static Date getMonthEndDate(Date date)
    {
        // Returns the last millisecond of the calendar month containing date. MONTH is re-set from
        // the deprecated Date.getMonth, which is also 0-based and read in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MONTH, date.getMonth());

        // getActualMaximum(DATE) gives the month's real length, such as 29 for a leap February;
        // the time fields use getMaximum, that is 23, 59, 59 and 999.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        c.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));

        return c.getTime();
    }

    public static long getLastMonthMillis(){
        // Same day and time of day one month before the adjusted present, with January moving to
        // December of the previous year. The lenient calendar normalises day overflow, so the 31st
        // of May lands on the 1st of May.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getAdjustedTimeMillis(true));
        c.set(c.get(Calendar.YEAR),c.get(Calendar.MONTH)-1,c.get(Calendar.DATE));
        return c.getTimeInMillis();
    }

    /**
     * 获取一个月的开始时间
     * @param date
     * @return
     */
    public static Date getMonthStartDate(Date date)
    {
        // Midnight on the 1st of the calendar month containing date; the sheet's cycle start day
        // plays no part here.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MONTH, date.getMonth());


        c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
        c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

        return c.getTime();
    }

    /**
     * 根据时间戳 获取当前 周期的key
     * @param sheetDateTime
     * @return
     */
    public static String getMonthKey(long sheetDateTime){
        // Names the cycle that contains the time by the yyyyMM of the month that cycle begins in.
        // With a start day of 10, a time on 5 March still lies in the cycle that began on 10
        // February, so its key carries month 02, while a time on 10 March carries 03.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sheetDateTime);


        // A start day of 0 or below never exceeds the day of month, so in that case no month is
        // subtracted.
        int dayOfMonth =
                ((null != PresenterController.getInstance().getCurrentSheet())
                ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month()
                : 1);

        //当 前时间 小于账本 开始日期时, 按当前时间向前推一个月
        if (c.get(Calendar.DAY_OF_MONTH) < dayOfMonth) {
            // In January MONTH becomes -1, which the lenient calendar turns into December of the
            // previous year before the key is formatted.
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1, c.get(Calendar.DAY_OF_MONTH));
            sheetDateTime = c.getTimeInMillis();
        }

        return formatTime(sheetDateTime, "yyyyMM");
    }

    /***
     * 根据时间戳 获取账本关联周期的key
     * @param sheetDateTime 需要算出其属于哪个周期的日期
     * @param dayOfMonth 当前账本 周期的开始日
     * @return
     */
    public static String getMonthKey(long sheetDateTime, int dayOfMonth){
        // Same rule as the single-argument form, but the start day is passed in. Only 0 triggers
        // the fallback to the current sheet, and a sheet that also stores 0 is read as 1; a
        // negative start day is used as given and never shifts the month.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sheetDateTime);

        //修正 无效数据
        if(dayOfMonth == 0){
            dayOfMonth = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1 ;
            dayOfMonth = dayOfMonth == 0 ? 1 : dayOfMonth;
        }

        //当 前时间 小于账本 开始日期时, 按当前时间向前推一个月
        if (c.get(Calendar.DAY_OF_MONTH) < dayOfMonth) {
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1, c.get(Calendar.DAY_OF_MONTH));
            sheetDateTime = c.getTimeInMillis();
        }

        return formatTime(sheetDateTime, "yyyyMM") ;
    }

    public static long getMonthStartMillis(long datetime) {

        // Zero or negative input means the adjusted present.
        datetime = datetime > 0 ? datetime : getAdjustedTimeMillis(true);
        int dayofmonth = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(datetime);
        int _day = c.get(Calendar.DAY_OF_MONTH);
        int _month = c.get(Calendar.MONTH);
        int _year = c.get(Calendar.YEAR);

        // A day before the start day belongs to the cycle that began last month, so January (0)
        // wraps by hand to December (11) of the previous year. With start day 25, a time on 10
        // March gives 25 February 00:00 and one on 28 March gives 25 March 00:00.
        if (_day < dayofmonth) {
            _month -= 1;
            //wrap to december of last year
            if (_month < 0) {
                _month = 11;
                _year--;
            }
        }

        // Year, month and start day are set together and the time fields are zeroed below, so the
        // result is midnight on the cycle's first day.
        c.set(_year, _month, dayofmonth);

        c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

        long start = c.getTimeInMillis();

        StringBuilder sb = new StringBuilder();
        sb.append("==> get month start timestrap:")
                        .append(formatTime(start, dayofmonth == 1 ? formatTime(start, "yyyy年M月") : formatTime(start, "M月d日")));
        LogUtil.tag("DateHelper").i(sb.toString());
        return start;
    }

    public static long getCurrentMonthStartMillis() {
        // -1 makes getMonthStartMillis use the adjusted present, so the result is the start of the
        // cycle running now.
        return DateHelper.getMonthStartMillis(-1);
    }

    public static String getCurrentMonthLabel() {
        // The prefix comes from the unadjusted device clock and names the calendar month, which
        // can differ from the month the running cycle began in.
        String start = formatTime(System.currentTimeMillis(), "yyyy年MM月");

        StringBuilder sb = new StringBuilder();
        int dayofmonth = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;

        // With start day 1 the cycle is the calendar month and only the prefix is shown. Otherwise
        // the cycle bounds follow it, so start day 10 on 5 March gives "yyyy年03月(2.10-3.9)".
        if (dayofmonth == 1) {
            sb.append(start);
        } else {
            long start_date = DateHelper.getCurrentMonthStartMillis();
            long end_date = DateHelper.getCurrentMonthEndMillis();
            sb.append(String.format("%1$s(%2$s-%3$s)", start, formatTime(start_date, "M.d"), formatTime(end_date, "M.d")));
        }
        return sb.toString();
    }

    public static long getCurrentMonthEndMillis() {
        // -1 means the adjusted present, and the result is the last millisecond before the next
        // cycle starts.
        return getCycleEndMillis(-1);
    }


    /**
     * 获取周期的开始时间
     *
     * @param datetime 时间上下文
     * @return
     */
    public static long getCycleStartMillis(long datetime) {
        Calendar c = Calendar.getInstance();

        // Zero or negative input means the adjusted present.
        datetime = datetime > 0 ? datetime : getAdjustedTimeMillis(true);
        c.setTimeInMillis(datetime);
        int dayofmonth = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;
        int month = c.get(Calendar.MONTH);
        c.set(c.get(Calendar.YEAR),month,c.get(Calendar.DAY_OF_MONTH));

        // Unlike getMonthStartMillis, the start day is placed in the same calendar month as
        // datetime with no step back. With start day 25, a time on 10 March therefore gives 25
        // March 00:00, which is later than the input.
        c.set(Calendar.DAY_OF_MONTH, dayofmonth);
        c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

        long start = c.getTimeInMillis();
        Log.d("getMonthStartTimeInMillis","start "+start);
        return start;
    }

    public static long getCycleStartMillis(long datetime,int dayofmonth) {
        Calendar c = Calendar.getInstance();

        datetime = datetime > 0 ? datetime : getAdjustedTimeMillis(true);
        c.setTimeInMillis(datetime);
        // Zero or negative start days are treated as 1, so the result is then midnight on the 1st
        // of datetime's month.
        dayofmonth = dayofmonth <= 0 ? 1 : dayofmonth;
        int month = c.get(Calendar.MONTH);
        c.set(c.get(Calendar.YEAR),month,c.get(Calendar.DAY_OF_MONTH));

        c.set(Calendar.DAY_OF_MONTH, dayofmonth);
        c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

        long start = c.getTimeInMillis();
        Log.d("getMonthStartTimeInMillis","start "+start);
        return start;
    }

    /**
     * 获取周期的结束时间.
     * 返回值 是 例如 3.1 00:00:00 -1毫秒
     * 即返回3月31日23:59:59 999的毫秒时间
     * 若使用 实际上是 包含3.31日,不会包含4.1日
     * @param datetime
     * @return
     */
    public static long getCycleEndMillis(long datetime) {

        // Zero or negative input means the adjusted present.
        datetime = datetime > 0 ? datetime : getAdjustedTimeMillis(true);
        int dayofmonth = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(datetime);
        int day = c.get(Calendar.DATE);
        int _month = c.get(Calendar.MONTH);
        int _year = c.get(Calendar.YEAR);
        // On or after the start day, the cycle ends just before the start day of next month, with
        // December wrapping to January of the next year. Before it, the cycle ends just before
        // this month's start day. With start day 10, 15 March gives 9 April 23:59:59.999 and 5
        // March gives 9 March 23:59:59.999.
        if (day >= dayofmonth) {
            if (_month >= 11) {
                //dec of current year. so next year and jan of next year
                _year++;
                _month = 0;
            } else {
                _month += 1;
            }
        }

        c.set(_year, _month, dayofmonth);
        c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));
        // Taking 1 ms off the next cycle's midnight gives an inclusive end. With start day 1 every
        // day qualifies for the next-month branch, so the result is the last millisecond of the
        // current calendar month.
        long endMillis = c.getTimeInMillis() - 1;

        StringBuilder sb = new StringBuilder();
        sb.append("==> get month end timestrap:")
                .append(formatTime(endMillis, dayofmonth == 1 ? formatTime(endMillis, "yyyy年M月") : formatTime(endMillis, "M月d日")));
        LogUtil.tag("DateHelper").i(sb.toString());
        return endMillis;
    }

    /**
     * 获取下个周期的结束时间
     * @return
     */
    public static long getNextCycleEndMillis(long effectiveTime){
        // Only exactly 0 is returned as 0; every other value, negatives included, goes through the
        // calculation.
        if(0 == effectiveTime){
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(effectiveTime);
        int _year = c.get(Calendar.YEAR);
        int _month = c.get(Calendar.MONTH);
        // Moves one calendar month past effectiveTime whichever side of the start day it lies on,
        // wrapping December to January of the next year.
        if (_month >= 11) {
            _year++;
            _month = 0;
        } else {
            _month += 1;
        }
        int n = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;
        // The three fields are set with no read in between, so the lenient calendar resolves them
        // together when getTimeInMillis is called.
        c.set(Calendar.YEAR,_year);
        c.set(Calendar.MONTH,_month);
        c.set(Calendar.DAY_OF_MONTH, n);
        // getDayStartMillis drops the time of day and 1 ms is taken off. With start day 10, a time
        // on either 5 March or 15 March gives 9 April 23:59:59.999.
        return getDayStartMillis(c.getTimeInMillis()) - 1;
    }

    /**
     * 获取周期的结束时间
     * @param datetime
     * @return
     */
    public static long getCycleEndInclusiveMillis(long datetime) {
        Calendar c = Calendar.getInstance();

        datetime = datetime > 0 ? datetime : getAdjustedTimeMillis(true);
        c.setTimeInMillis(datetime);
        int dayofmonth = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;

        // Moves to the next calendar month and then to the day before the start day, without
        // checking which side of the start day datetime lies on; month 12 rolls into January. With
        // start day 10, any day in March gives 9 April 23:59:59.999.
        int month = c.get(Calendar.MONTH) + 1;

        c.set(c.get(Calendar.YEAR), month, c.get(Calendar.DAY_OF_MONTH));
        // For start day 1 this sets day 0, which the lenient calendar reads as the last day of the
        // previous month, that is, the last day of datetime's own month.
        c.set(Calendar.DAY_OF_MONTH, dayofmonth - 1);

        // getMaximum gives 23:59:59.999. That is the same instant getCycleEndMillis reaches by
        // taking 1 ms off the following midnight.
        c.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));
        return c.getTimeInMillis();
    }

    public static long getCycleEndInclusiveMillis(long datetime,int dayofmonth) {
        Calendar c = Calendar.getInstance();

        datetime = datetime > 0 ? datetime : getAdjustedTimeMillis(true);
        c.setTimeInMillis(datetime);
        // Zero or negative start days become 1, so the result is then the end of datetime's
        // calendar month.
        dayofmonth = dayofmonth <= 0 ? 1 : dayofmonth;

        int month = c.get(Calendar.MONTH) + 1;

        c.set(c.get(Calendar.YEAR), month, c.get(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, dayofmonth - 1);

        c.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));
        return c.getTimeInMillis();
    }

    public static List<UserSheetInfoClass> buildDaySheetInfos(Date startDate, Date endDate) {

        // startDate is always included, even when it is not before endDate. Later days are added
        // while they are strictly before endDate and keep startDate's time of day, so 1 March
        // 00:00 to 4 March 00:00 yields the 1st, 2nd and 3rd.
        List<Date> days = new ArrayList<>();
        days.add(startDate);
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(startDate);
        do {
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            if (endDate.after(calendar.getTime()))
                days.add(calendar.getTime());
            else
                break;

        } while (true);

        List<UserSheetInfoClass> infoClasses = new ArrayList<UserSheetInfoClass>();
        for (int i = 0; i < days.size(); i++) {
            UserSheetInfoClass info = new UserSheetInfoClass();
            info.setTimeString(DateHelper.formatDate(days.get(i), "yyyy年MM月dd日"));
            infoClasses.add(info);
        }

        return infoClasses;
    }

    /**
     * 获取一个月的结束时间
     * @param year
     * @param month
     * @return
     */
    public static Date getMonthEndDate(int year, int month ,boolean hasTime) {
        // month is 1-based. Going to the 1st, adding a month and stepping back one day reaches the
        // last day without knowing the month's length, so month 2 in a leap year gives the 29th.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        //将calendar调整到当月的第一天
        c.set(Calendar.DAY_OF_MONTH, 1);
        //将月份设置+1月,即为下个月的第一天
        c.add(Calendar.MONTH, 1);
        //获取这个月最后一天的日期
        c.add(Calendar.DATE, -1);
        // Without hasTime, the time of day stays at whatever Calendar.getInstance() held, which is
        // the current wall-clock time, not midnight.
        if(hasTime) {
            c.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));
        }
        return c.getTime();
    }

    /**
     * 获取季度的开始时间
     * @param year
     * @param quarter
     * @return
     */
    public static Date getQuarterStartDate(int year, int quarter)
    {
        // Only quarters above 4 return null. Quarters 1 to 4 map through (quarter-1)*3+1 to start
        // months 1, 4, 7 and 10.
        if (quarter > 4)
            return null;
        return DateHelper.getMonthStartDate(year, (quarter-1)*3+1);
    }

    /**
     * 获取季度的结束时间
     * @param year
     * @param quarter
     * @return
     */
    public static Date getQuarterEndDate(int year, int quarter)
    {
        if (quarter > 4)
            return null;
        // quarter*3 gives the quarter's last month (3, 6, 9 or 12), and hasTime true yields its
        // last millisecond.
        return DateHelper.getMonthEndDate(year, quarter*3, true);
    }

    /**
     * 获取一年的开始时间
     * @param year
     * @return
     */
    public static Date getYearStartDate(int year)
    {
        // Quarter 1 starts in January, so this is midnight on 1 January of year.
        return DateHelper.getQuarterStartDate(year, 1);
    }


    /**
     * 获取一年的结束时间
     * @param year
     * @return
     */
    public static Date getYearEndDate(int year)
    {
        // Quarter 4 ends in December, so this is 31 December 23:59:59.999 of year.
        return DateHelper.getQuarterEndDate(year, 4);
    }


    /**
     * 获取调整后的系统时间毫秒
     *
     * @param isAdjust 根据是否校准返回时间
     * @return
     */
    public static long getAdjustedTimeMillis(boolean isAdjust) {
        // With isAdjust the device time is shifted by the timeOffset from setTimeOffset. With
        // false the raw device time is returned, which setTimeOffset itself relies on to measure
        // the offset.
        long currTime = System.currentTimeMillis();
        if (isAdjust) {
            return currTime + timeOffset;
        } else {
            return currTime;
        }
    }

    /**
     * 获取今天开始的毫秒，即00.00:00:00:00点
     */
    public static long getTodayStartMillis() {
        // The adjusted present, reduced to local midnight of its day.
        long currentMillis = getAdjustedTimeMillis(true);
        return getDayStartMillis(currentMillis);
    }

    /**
     * 获取某一天开始的毫秒，即00.00:00:00:00点
     * @param datetime
     * @return
     */
    public static long getDayStartMillis(long datetime)
    {
        // Formatting to yyyyMMdd and parsing back drops the time of day, leaving local midnight in
        // the default time zone; a parse failure would yield 0.
        String dayStr = DateHelper.formatTime(datetime, "yyyyMMdd");
        return parseToMillis(dayStr, "yyyyMMdd");
    }

    /*********************************
     *
     *  把字符串按照指定的格式转换为毫秒
     *
     ********************************/
    public static long parseToMillis (String timeStr, String format)
    {
        // Any exception, from a bad pattern or an unparseable string, is logged and yields 0,
        // which callers cannot tell apart from the epoch itself.
        long timeStamp = 0;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(timeStr);
            Log.d("DateHelper", "formatStrToTimeStamp -- > " + date.getTime());
            timeStamp = date.getTime();
        }
        catch (Exception e)
        {
            Log.d("DateHelper", "formatStrToTimeStamp -- > 时间转换出现异常");
            e.printStackTrace();
        }
        return timeStamp;
    }

    public static long parseToDayEndMillis (String timeStr, String format)
    {
        long timeStamp = 0;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(timeStr);
            Log.d("DateHelper", "formatStrToTimeStamp -- > " + date.getTime());
            // Adds 86,400,000 ms minus 1, landing 23:59:59.999 after the parsed moment; for a
            // date-only pattern that is the end of the day when the day has 24 hours. Failures
            // return 0.
            timeStamp = date.getTime()+ 1000 * 3600 * 24 - 1;
        }
        catch (Exception e)
        {
            Log.d("DateHelper", "formatStrToTimeStamp -- > 时间转换出现异常");
            e.printStackTrace();
        }
        return timeStamp;
    }


    /*********************************
     *
     *  把字符串按照指定的格式转化为日期
     *
     ********************************/
    public static Date parseDate (String dateStr, String dateFormat)
    {
        Date date = null;
        // The formatter is built outside the try, so an invalid pattern throws
        // IllegalArgumentException to the caller; a string that does not parse gives null.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        try
        {
            date = formatter.parse(dateStr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return date;
    }

    /*********************************
     *
     *  格式化时间
     *
     ********************************/
    public static String formatTimeString (String src, String srcFormat, String desFormat)
    {
        String strValue = "";
        try
        {
            // When parsing fails, the null date makes formatDate return the empty string, so both
            // failure paths end as "".
            Date srcDate = parseDate(src, srcFormat);
            strValue = formatDate(srcDate, desFormat);
            Log.d("DateHelper", "formatTime ----- > " + strValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return strValue;
    }

    /**
     * 按指定格式格式化日期
     *
     * @param date
     * @return yyyy - 年
     * MM - 月
     * dd - 日
     * HH - 时
     * mm - 分
     * ss - 秒
     */
    public static String formatDate(Date date, String pattern) {
        String strValue = "";
        // A null date or a blank pattern skips formatting and yields ""; the result is logged
        // either way.
        if (StringUtil.isNotEmpty(pattern) && null != date) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(pattern);
                strValue = formatter.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ;
        Log.d("DateHelper", "formatDate -- > 格式化后的时间： " + strValue);
        return strValue;
    }


    /**
     * 根据传入的时间字符串，返回格式化后的时间毫秒
     * @param date
     * @return
     */
    public static long parseTimeMillis(String date, String pattern) {

        // Only ParseException is caught, returning 0. The formatter is built outside the try, so a
        // bad pattern throws to the caller.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        long time = 0;
        try {
            time = formatter.parse(date).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /********************************
     *
     *  获取本年的年
     *
     ******************************/
    public static String getCurrentYearString ()
    {
        // Uses the device clock, not the adjusted time.
        return Calendar.getInstance().get(Calendar.YEAR) + "";
    }


    /********************************
     *
     *  获取本月
     *
     ******************************/
    public static String getCurrentMonthString ()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getAdjustedTimeMillis(true));
        // The result depends on WjzUtil.isCurrentPeriod(). When it returns true, the result is the
        // 1-based month of the adjusted present, such as "3" in March. Otherwise it is the raw
        // 0-based MONTH, which reads as the previous month's number and is "0" in January.
        if(WjzUtil.isCurrentPeriod()){
            return (calendar.get(calendar.MONTH) + 1) + "";
        }
        return calendar.get(calendar.MONTH) + "";
    }


    /********************************
     *
     *  获取上个月
     *
     ******************************/
    public static String getPreviousMonthString ()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getAdjustedTimeMillis(true));
        int month = calendar.get(calendar.MONTH);
        // When isCurrentPeriod() is true, the 0-based month already equals the previous month's
        // 1-based number, with January mapped to 12. Otherwise one more month is taken off: March
        // gives "1", February "0" and January "11".
        if (WjzUtil.isCurrentPeriod()) {
            month = month == 0 ? 12 : month;
        } else {
            month = month == 0 ? 11 : month -1;
        }

        return month + "";
    }


    /********************************
     *
     *  获取当前周
     *
     ******************************/
    public static YearMonthWeekModel getCurrentWeekModel()
    {
        // Describes the week from its Sunday up to now. The label text uses the adjusted time,
        // while endTime and the week start come from the device clock.
        YearMonthWeekModel weekModel = new YearMonthWeekModel();
        weekModel.setType("WEEK");
        String currentDatestr = formatTime(getAdjustedTimeMillis(true), "M.d");
        Calendar calendar = Calendar.getInstance();

        weekModel.setEndTime(calendar.getTimeInMillis());

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so adding 1 minus that value steps
        // back to Sunday; a Wednesday (4) goes back 3 days, and the time is then zeroed to
        // midnight.
        int nowDayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        GregorianCalendar gc=new GregorianCalendar();          //获取当前日期时间
        gc.add(Calendar.DATE, 1 - nowDayInWeek);              //获得本周第一天(周日)的日期
        gc.set(Calendar.HOUR_OF_DAY, gc.getMinimum(Calendar.HOUR_OF_DAY));
        gc.set(Calendar.MINUTE, gc.getMinimum(Calendar.MINUTE));
        gc.set(Calendar.SECOND, gc.getMinimum(Calendar.SECOND));
        gc.set(Calendar.MILLISECOND, gc.getMinimum(Calendar.MILLISECOND));
        Date monday=gc.getTime();                             //get方法返回Date对象
        weekModel.setStartTime(monday.getTime());
        // On Sunday the week holds only today, so the label is just today's M.d; on other days it
        // is Sunday's M.d, a dash, and today's M.d.
        if (nowDayInWeek == 1)
        {
            weekModel.setContent(currentDatestr);
        }
        else
        {
            String mondayDateStr = formatDate(monday, "M.d");
            weekModel.setContent(mondayDateStr + "-" + currentDatestr);
        }
        return weekModel;
    }


    /********************************
     *
     *  获取上一周
     *
     ******************************/
    public static YearMonthWeekModel getPreviousWeekModel()
    {
        // Finds midnight of this week's Sunday the same way getCurrentWeekModel does.
        // getWeekModel(-7) then turns it into the previous Sunday 00:00 to Saturday 23:59:59.999,
        // so Sunday 10 March gives 3 March to 9 March.
        Calendar calendar = Calendar.getInstance();
        int nowDayInWeek = calendar.get(Calendar.DAY_OF_WEEK);

        GregorianCalendar gc=new GregorianCalendar();          //获取当前日期时间
        gc.add(Calendar.DATE, 1 - nowDayInWeek);              //获得本周第一天(周日)的日期
        gc.set(Calendar.HOUR_OF_DAY, gc.getMinimum(Calendar.HOUR_OF_DAY));
        gc.set(Calendar.MINUTE, gc.getMinimum(Calendar.MINUTE));
        gc.set(Calendar.SECOND, gc.getMinimum(Calendar.SECOND));
        gc.set(Calendar.MILLISECOND, gc.getMinimum(Calendar.MILLISECOND));
        return getWeekModel(-7, gc.getTime());
    }

    public static YearMonthWeekModel getWeekModel(int dayCount, Date date)
    {
        //common model
        YearMonthWeekModel weekModel = new YearMonthWeekModel();
        weekModel.setType("WEEK");
        // A null date returns a model with only the type set.
        if(date != null) {
            Date firstDay;
            String content;
            {
                // The start is date shifted by dayCount days, at midnight.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // 获得起始日0点时间
                if (dayCount != 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, dayCount);
                }
                calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
                firstDay = calendar.getTime();
                content = formatDate(firstDay, "M.d");
                weekModel.setStartTime(firstDay.getTime());
            }
            Date lastDay;
            {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The end is date plus dayCount+6 days at 23:59:59.999, but the shift is skipped
                // entirely when dayCount is 0, so both bounds then fall on date itself and the
                // label reads like "3.10-3.10". With dayCount -7 from Sunday 10 March, the span
                // runs from 3 March to 9 March.
                if (dayCount != 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, dayCount + 6);
                }
                // 获得结束日的最后时刻
                calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
                lastDay = calendar.getTime();
                weekModel.setEndTime(lastDay.getTime());
            }
            content += ("-" + formatDate(lastDay, "M.d"));
            weekModel.setContent(content);
        }

        return weekModel;
    }

    /********************************
     *
     *  格式化
     *
     ******************************/
    public static String formatWithPattern (Date date, String pattern)
    {
        // Unlike formatDate, nothing is checked or caught here, so a null date or a bad pattern
        // throws to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    /********************************
     *
     *  获得日
     *
     ******************************/
    public static String getDayOfMonthString (String dateStr)
    {
        String day = "";
        try
        {
            // Takes the last two characters, such as "05" from a yyyyMMdd string. Null or
            // one-character input throws inside the try and yields "".
            day = dateStr.substring(dateStr.length() - 2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return day;
    }

    public static String getDayLabel(String dateStr){
        String dayLabel = "";
        try
        {
            // Compares dateStr, as yyyyMMdd, with the adjusted today and with the moment exactly
            // 86,400,000 ms earlier; any other day gets its weekday name. Null input throws inside
            // the try and yields "".
            if(dateStr.equalsIgnoreCase(DateHelper.formatTime(getAdjustedTimeMillis(true),"yyyyMMdd"))){
                dayLabel = "今日";
            }else if(dateStr.equalsIgnoreCase(DateHelper.formatTime(getAdjustedTimeMillis(true) - 24 * 60 * 60 * 1000, "yyyyMMdd"))){
                dayLabel = "昨日";
            }else{
                dayLabel = getWeekdayName(dateStr);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dayLabel;
    }

    public static String getWeekdayName(String dateStr){
        String weekName = "";
        // When parsing fails, the calendar keeps the current time, so an unparseable string gets
        // today's weekday name rather than an empty one.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekName = weekName + "周日";
                break;

            case Calendar.MONDAY:
                weekName = weekName + "周一";
                break;

            case Calendar.TUESDAY:
                weekName = weekName + "周二";
                break;

            case Calendar.WEDNESDAY:
                weekName = weekName + "周三";
                break;

            case Calendar.THURSDAY:
                weekName = weekName + "周四";
                break;

            case Calendar.FRIDAY:
                weekName = weekName + "周五";
                break;

            case Calendar.SATURDAY:
                weekName = weekName + "周六";
                break;

            default:
                break;
        }

        return weekName;

    }

    /********************************
     *
     *  yyyyMM 转化成：M月yyyy年
     *
     ******************************/
    public static String formatMonthYear (String str)
    {
        String result = "";
            try
            {
                // Expects at least six characters with a numeric month at positions 4 and 5.
                // parseInt drops a leading zero, so a string ending in 03 becomes "3月" followed by
                // its first four characters and "年". Shorter or non-numeric input yields "".
                String year = str.substring(0, 4);
                int nm = Integer.parseInt(str.substring(4, 6));
                String month = nm + "";
                result = month + "月" + year + "年";
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        return result;
    }



    /**
     * 毫秒时间戳转化成第几天
     * 1970年1月1日：第1天
     */
    public static int getDayIndex (long datetime)
    {
        // Divides by 86,400,000 ms with integer truncation and adds 1, so it counts UTC days, not
        // local ones: 0 gives 1 and 86,400,000 gives 2. Truncation toward zero makes small
        // negative inputs give 1 as well.
        return (int) (datetime / 1000 / 24 / 3600) + 1;
    }

    /***
     * 20150605 转化成：2015年6月5日
     * @param dateString
     * @return
     */
    public static String formatDayString (String dateString)
    {
        Calendar calendar = Calendar.getInstance();

        try
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            // A parse failure leaves the calendar at the current device time, so the label then
            // shows today.
            calendar.setTime(dateFormat.parse(dateString));

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        long timeinmills = calendar.getTimeInMillis();
        return DateHelper.formatDateForDisplay( timeinmills);
    }

    /***
     * 时间戳转化成短日期格式
     * 例：2016年3月5日
     * @param datetime
     * @return
     */
    public static String formatDateForDisplay(long datetime){
        Date date = new Date(datetime);
        // The deprecated Date.getYear values of the adjusted present and of the input are
        // compared, and a match leaves the year out of the label.
        int currYear = new Date(getAdjustedTimeMillis(true)).getYear();
        if(currYear == date.getYear()){
            return DateHelper.formatWithPattern(date, "M月d日");
        }else{
            return DateHelper.formatWithPattern(date, "yyyy年M月d日");

        }


    }

    public static String getTimeZoneOffset(){
        TimeZone tz = TimeZone.getDefault();
        // The raw offset excludes daylight saving, so a zone eight hours ahead of GMT gives
        // "GMT+08:00" all year.
        return formatGmtOffset(tz.useDaylightTime(), true, true, tz.getRawOffset() );
    }

    public static String formatGmtOffset(boolean daylightTime, boolean longform, boolean showSign, int offsetMills) {

        // Integer division truncates to whole minutes. A negative offset is flipped and marked
        // '-': -12,600,000 ms is 210 minutes, giving "GMT-03:30" when longform and showSign are
        // both true, and "-0330" when both are false.
        int offsetMins = offsetMills / 60000;
        char sign = '+';
        if (offsetMins < 0) {
            sign = '-';
            offsetMins = -offsetMins;
        }

        StringBuilder zonename = new StringBuilder(9);
        if (longform) {
            zonename.append("GMT");
        }
        zonename.append(sign);
        appendPadded(zonename, 2, offsetMins / 60);
        if (showSign) {
            zonename.append(':');
        }
        appendPadded(zonename, 2, offsetMins % 60);
        return zonename.toString();
    }


    private static void appendPadded(StringBuilder builder, int fieldWidth,
                             int i)
    {
        // Left-pads with zeros up to fieldWidth and never truncates, so 5 becomes "05" and 130
        // stays "130".
        String out = Integer.toString(i);
        for (int j = fieldWidth - out.length(); j > 0; j--) {
            builder.append('0');
        }
        builder.append(out);
    }

    public static String formatRelativeTime(long timestrap){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestrap);

        String formatedStrValue = "";
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(getAdjustedTimeMillis(true));
        // Year, month and day are compared field by field with the adjusted present. Another year
        // shows the full date and time, the same day shows only HH:mm, the previous day of the
        // same month shows the yesterday string resource before HH:mm, and anything else shows
        // M月d日 HH:mm.
        if(currentCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)){
            formatedStrValue = DateHelper.formatTime(timestrap, "yyyy年M月d日 HH:mm");
        }else{
            if(currentCalendar.get(Calendar.MONTH) - calendar.get(Calendar.MONTH) == 0){
                // The day difference is only taken within the same month. Yesterday across a month
                // boundary, and any later day in the month, therefore fall to the M月d日 HH:mm form.
                switch (currentCalendar.get(Calendar.DATE)-calendar.get(Calendar.DATE)) {
                    case 0:
                        formatedStrValue =  DateHelper.formatTime(timestrap, "HH:mm");
                        break;
                    case 1:
                        formatedStrValue = MyApplication.getInstance().getAppContext().getString(R.string.yesterday) + DateHelper.formatTime(timestrap, "HH:mm");
                        break;
                    default:
                        formatedStrValue = DateHelper.formatTime(timestrap, "M月d日 HH:mm");
                }
            }else{
                formatedStrValue = DateHelper.formatTime(timestrap, "M月d日 HH:mm");
            }

        }

        return formatedStrValue;
    }


    /**
     * 字符串日期范围格式化
     * 起止都在今年: 5月8日-6月12日
     * 否则: 2014年5月8日-2015年6月12日
     * 起止相同时只显示一个日期(起始年份不是今年而结束年份是今年时除外)
     * @return
     */
    public static String formatDateRange(long startTime, long endTime){
        String formateRange = "";
        // Years are compared as strings, with the current year taken from the device clock.
        // Equality is checked on the formatted day, so two times on one day in the current year
        // collapse to a single label such as "5月8日".
        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        String startYear = formatTime(startTime, "yyyy");
        String endYear= formatTime(endTime, "yyyy");

        if(String.valueOf(currYear).equalsIgnoreCase(endYear)){
            if(String.valueOf(currYear).equalsIgnoreCase(startYear) && String.valueOf(currYear).equalsIgnoreCase(endYear)){
                formateRange =  formatTime(startTime, "M月d日");
                String endStr = formatTime(endTime, "M月d日");
                if(!formateRange.equalsIgnoreCase(endStr)){
                    formateRange += "-"+endStr;
                }
            }else{
                // When the start is in another year but the end is in the current one, both dates
                // are always shown with years, since they cannot be the same day.
                formateRange = formatTime(startTime, "yyyy年M月d日") + "-" + formatTime(endTime, "yyyy年M月d日");
            }
        }else{
            formateRange = formatTime(startTime, "yyyy年M月d日");
            String endStr = formatTime(endTime, "yyyy年M月d日");
            if(!formateRange.equalsIgnoreCase(endStr)){
                formateRange += "-"+endStr;
            }
        }

        return formateRange;
    }



    /**
     * 字符串日期范围格式化
     * 相同时刻: 2015年5月8日
     * 否则: 2015年5月8日-2015年6月12日
     * 任一时间无效时返回当前日期
     * @return
     */
    public static String formatDateRangeOrNow(long startTime, long endTime){
        // Equality is checked on exact milliseconds, so two different times on the same day still
        // print that date twice, joined by "-". Either bound at 0 or below gives today's date from
        // the device clock.
        if(startTime> 0 &&endTime>0){
            String formateRange = "";

            if(startTime == endTime){
                formateRange =  formatTime(startTime, "yyyy年M月d日");
            }else{
                formateRange = formatTime(startTime, "yyyy年M月d日") + "-" + formatTime(endTime, "yyyy年M月d日");
            }
            return formateRange;
        }else{
            return formatTime(System.currentTimeMillis(), "yyyy年M月d日");
        }

    }

    /**
     * 获取今天指定小时整点的毫秒数
     * @param hourOfDay
     * @return
     */
    public static long getHourMillis(int hourOfDay){
        Calendar calendar = Calendar.getInstance();
        // Gives today's date from the device clock at the given hour. The lenient calendar carries
        // out-of-range hours, so 24 gives midnight at the start of tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 根据传入的时间字符串，返回格式化后的上一个账本时间的开始毫秒
     * @param date 指定时间日期字串
     * @param pattern 指定时间日期字串格式
     * @return
     */
    public static long getLastMonthStartMillis(String date, String pattern) {
        long millis = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            Date dateObj = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);

            int dayOfMonth = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;

            // Steps back one calendar month from the parsed date, wrapping January to December of
            // the previous year, then sets the start day at midnight. With start day 10 and a
            // March yyyyMM input, the result is 10 February 00:00; any failure returns 0.
            int month = c.get(Calendar.MONTH);
            int _year = c.get(Calendar.YEAR);
            //january: go back to december of last year
            if (month <= 0) {
                _year--;
                month = 11;
            } else {
                month--;
            }

            c.set(_year, month, dayOfMonth);

            c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

            millis = c.getTimeInMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("==> last_month_start_time:")
                    .append(formatTime(millis, "yyyy-MM-dd HH:mm:ss"));
            LogUtil.tag("DateHelper").i(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 根据传入的时间字符串，返回格式化后的上一个账本时间的结束毫秒
     * @param date 指定时间日期字串
     * @param pattern 指定时间日期字串格式
     * @return
     */
    public static long getLastMonthEndMillis(String date, String pattern) {
        long millis = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            Date dateObj = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);
            int dayOfMonth = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;
            // The start day in the parsed date's own month, at midnight and minus 1 ms, is the
            // last moment of the previous cycle. With start day 10 and March input this is 9 March
            // 23:59:59.999, closing the span that getLastMonthStartMillis opens.
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

            millis = c.getTimeInMillis() - 1;

            StringBuilder sb = new StringBuilder();
            sb.append("==> last_month_end_time:")
                    .append(formatTime(millis, "yyyy-MM-dd HH:mm:ss"));
            LogUtil.tag("DateHelper").i(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 根据传入的时间字符串，返回格式化后的当前账本开始时间毫秒
     * @param date 指定时间日期字串
     * @param pattern 指定时间日期字串格式
     * @return
     */
    public static long getCurrentMonthStartMillis(String date, String pattern) {
        long millis = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            Date dateObj = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);
            int currMonthDayBegin = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;
            // The month in date names the cycle, as the keys from getMonthKey do. The start day is
            // placed in that month at midnight with no step back, so start day 10 and March input
            // give 10 March 00:00; a failure returns 0.
            c.set(Calendar.DAY_OF_MONTH, currMonthDayBegin);
            c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

            millis = c.getTimeInMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("==> current_month_start_time:")
                    .append(formatTime(millis, "yyyy-MM-dd HH:mm:ss"));
            LogUtil.tag("DateHelper").i(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 根据传入的时间字符串，返回格式化后的当前账本结束时间毫秒
     * @param date 指定时间日期字串
     * @param pattern 指定时间日期字串格式
     * @return
     */
    public static long getCurrentMonthEndMillis(String date, String pattern) {
        long millis = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            Date dateObj = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);

            int currMonthDayBegin = null != PresenterController.getInstance().getCurrentSheet() ? PresenterController.getInstance().getCurrentSheet().getBegin_of_month() : 1;

            // The cycle named by date ends just before the start day of the following month, with
            // December wrapping to January of the next year. With start day 10 and March input the
            // result is 9 April 23:59:59.999; a failure returns 0.
            int month = c.get(Calendar.MONTH);
            int _year = c.get(Calendar.YEAR);
            //dec of current year
            if (month >= 11) {
                //so: year + 1 and jan
                _year++;
                month = 0;
            } else {
                //move month to next month
                month++;
            }


            c.set(_year, month, currMonthDayBegin);

            c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
            c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

            millis = c.getTimeInMillis() - 1;
            StringBuilder sb = new StringBuilder();
            sb.append("==> current_month_end_time:")
                    .append(formatTime(millis, "yyyy-MM-dd HH:mm:ss"));
            LogUtil.tag("DateHelper").i(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String formatMonthOnly(String date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String monthStr = null;
        try {
            Date dateObj = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);
            // Produces a two-digit month such as "03月". A parse failure leaves the result null,
            // not the empty string that formatDate uses.
            monthStr = formatDate(dateObj, "MM月");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return monthStr;
    }

    /**
     * 判断日期格式
     * @param dateStr
     * @return 返回值：
     *   1 null
     *   2 yyyyMM
     *   3 yyyyMM-yyyyMM
     *   4 yyyy
     *   5 yyyyMMdd-yyyyMMdd
     *   -1 其他
     */
    public static int detectDateFormatType(String dateStr) {
        // Each pattern must match the whole string, so the checks cannot overlap. Six digits give
        // 2, six digits-dash-six digits give 3, four digits give 4, and eight digits-dash-eight
        // digits give 5. Only null gives 1; an empty string or anything else gives -1.
        int ret = 1;
        if (null == dateStr) {
            return ret;
        }
        if (matchesPattern("\\d{6}", dateStr)) {
            ret = 2;
        } else if (matchesPattern("\\d{6}-\\d{6}", dateStr)) {
            ret = 3;
        } else if (matchesPattern("\\d{4}", dateStr)) {
            ret = 4;
        } else if (matchesPattern("\\d{8}-\\d{8}", dateStr)) {
            ret = 5;
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * 判断字符串是否符合正则表达式
     * @param regex
     * @param str
     * @return
     */
    private static boolean matchesPattern(String regex,String str) {
        // matches() requires the entire string to fit the regex, and the regex is compiled again
        // on every call.
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }

    /**
     * 根据传入的日期字符串(yyyyMMdd)，返回当天开始时间毫秒
     * @param date 指定时间日期字串
     * @return
     */
    public static long parseDayStartMillis(String date) {
        long millis = 0;
        // A yyyyMMdd parse already lands on local midnight, and zeroing the fields keeps it there;
        // a parse failure returns 0.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            Date dateObj = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);
            c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));

            millis = c.getTimeInMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("==> current_day_start_time_in_millis:")
                    .append(formatTime(millis, "yyyy-MM-dd HH:mm:ss"));
            LogUtil.tag("DateHelper").i(sb.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 根据传入的日期字符串(yyyyMMdd)，返回当天结束时间毫秒
     * @param date 指定时间日期字串
     * @return
     */
    public static long parseDayEndMillis(String date) {
        long millis = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            Date dateObj = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);
            // getActualMaximum sets the time to 23:59:59.999 of the parsed day in the default time
            // zone; a parse failure returns 0.
            c.set(Calendar.HOUR_OF_DAY, c.getActualMaximum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getActualMaximum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getActualMaximum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getActualMaximum(Calendar.MILLISECOND));

            millis = c.getTimeInMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("==> current_day_end_time_in_millis:")
                    .append(formatTime(millis, "yyyy-MM-dd HH:mm:ss"));
            LogUtil.tag("DateHelper").i(sb.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 根据传入的时间字符串，返回格式化后的时间毫秒
     * @param date 指定时间日期字串
     * @return
     */
    public static long parseTimeMillisNoLog(String date, String pattern) {

        // Behaves like parseTimeMillis, returning 0 when the string does not parse.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        long time = 0;
        try {
            time = formatter.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取当前账本中的总天数
     * @return
     */
    public static int getDaysInMonth(String date, String pattern) {
        int total = 0;
        try {
            // Adding the 1 ms back to the inclusive end and dividing by 86,400,000 counts whole
            // days: with start day 10 and February input, 10 February to 9 March 23:59:59.999
            // gives 28 or 29. If both bounds fail to parse they are 0, and the total is 0.
            long startMillis = getCurrentMonthStartMillis(date, pattern);
            long endMillis = getCurrentMonthEndMillis(date, pattern);
            total = (int) ((endMillis + 1 - startMillis) / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("==> current month ").append(date).append(" has ").append(total).append(" days in total");
        LogUtil.tag("DateHelper").i(sb.toString());
        return total;
    }

    /**
     * 日期格式转换为另一种格式
     * @param date 指定时间日期字串
     * @param fromPattern 指定时间日期字串格式
     * @param toPattern 指定时间日期字串格式
     * @return
     */
    public static String reformatDate(String date, String fromPattern, String toPattern) {
        String result = null;
        // One formatter parses with fromPattern and, after applyPattern, formats with toPattern; a
        // parse failure returns null, while a bad fromPattern throws from the constructor.
        SimpleDateFormat formatter = new SimpleDateFormat(fromPattern);
        try {
            Date dateObj = formatter.parse(date);
            formatter.applyPattern(toPattern);
            result = formatter.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 去掉以"-"分隔的各部分的前导"0"，并丢弃空的部分
     * @param dateStr
     * @return
     */
    public static String normalizeDateParts(String dateStr) {
        StringBuilder sb = new StringBuilder();
        // Each part between dashes loses its leading zeros. Parts that are empty, or become empty
        // because they held only zeros, are dropped, so "03-05" becomes "3-5" and "00-7" becomes
        // "7". Null input throws.
        String[] items = dateStr.split("-");
        List<String> list = new ArrayList<String>();
        for (String item: items) {
            if (!TextUtils.isEmpty(item)) {
                while (item.startsWith("0")) {
                    item = item.substring(1);
                }
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != (list.size() - 1)) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    /**
     * 判断传入月份(yyyyMM)的账本周期是否已经结束
     * @param month 要检查的月份
     * @return
     */
    public static boolean isPastMonth(String month) {
        // Compares the end of the cycle named by month (yyyyMM) with getCurrentTimeMillis, which
        // ignores timeOffset. With start day 10, February's cycle ends 9 March 23:59:59.999. An
        // unparseable month gives an end of 0, so any positive current time counts as past.
        long pastEndTime = getCurrentMonthEndMillis(month, "yyyyMM");
        return getCurrentTimeMillis() > pastEndTime;
    }

    /**
     * Supplies the present moment to getCurrentTimeMillis when it is installed as timeProvider.
     */
    public interface IDateHelpProvider {
        long getCurrentTimeInMillis();
    }

    public static long getCurrentTimeMillis() {
        // Falls back to the raw device clock rather than getAdjustedTimeMillis.
        return null != timeProvider ? timeProvider.getCurrentTimeInMillis() : System.currentTimeMillis();
    }

    public static String getSheetDateString(UserSheetDb sheetDb) {
        String sheetDateStr;
        // Without a sheet, the key comes from the present time. With one, UserBillService is asked
        // for the latest bill, passing the sheet id, 0 and the end of the current cycle; the key
        // then comes from that bill's cash time, or from the present time when no bill comes back.
        // getMonthKey reads the start day of PresenterController's current sheet, not of sheetDb.
        if (null != sheetDb) {
            long endMillis = DateHelper.getCurrentMonthEndMillis();
            UserBillDb latestBill = UserBillService.getInstance().getLatestBill(sheetDb.getId(), 0, endMillis);
            if (null == latestBill) {
                sheetDateStr = DateHelper.getMonthKey(DateHelper.getCurrentTimeMillis());
            } else {
                sheetDateStr = DateHelper.getMonthKey(latestBill.getCash_time());
            }
        } else {
            sheetDateStr = DateHelper.getMonthKey(DateHelper.getCurrentTimeMillis());
        }
        return sheetDateStr;
    }

    public static String getTodayDateString() {
        // Formats the unadjusted device date as yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        return sdf.format(calendar.getTime());
    }

    public static String formatDateString(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return sdf.format(calendar.getTime());
    }

    // The names the app's screens call these helpers by.
    public static long currentTimeMillis(boolean isAdjust) {
        return getAdjustedTimeMillis(isAdjust);
    }

    public static long getCurrentTime(boolean isAdjust) {
        return getAdjustedTimeMillis(isAdjust);
    }

    public static long getCurrentTime() {
        // Unlike getCurrentTime(boolean), this goes through timeProvider or the raw device clock
        // and never applies timeOffset.
        return getCurrentTimeMillis();
    }

    public static long getToday() {
        // Local midnight of the adjusted present.
        return getTodayStartMillis();
    }

    public static String format(long time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String formatBudgetTime(long time) {
        // Gives the calendar month of time as yyyyMM, not the cycle key that getMonthKey returns.
        return formatTime(time, "yyyyMM");
    }

    public static int formatAsInt(long time, String pattern) {
        return formatTimeToInt(time, pattern);
    }

    public static int formatAsInt(String date, String pattern) {
        // Parses the string, then formats it with the same pattern before converting to int, so
        // "0305" with "MMdd" gives 305. A parse failure formats time 0, the epoch, instead.
        return formatTimeToInt(parseTimeMillis(date, pattern), pattern);
    }

    public static String convertFormat(String src, String srcFormat, String desFormat) {
        return formatTimeString(src, srcFormat, desFormat);
    }

    public static String convertDateFormat(String src, String srcFormat, String desFormat) {
        return formatTimeString(src, srcFormat, desFormat);
    }

    public static long parseTime(String date, String pattern) {
        return parseTimeMillis(date, pattern);
    }

    /** Start of the month (billing cycle) the date falls in. */
    public static long getBeginTime(String date, String pattern) {
        return getCurrentMonthStartMillis(date, pattern);
    }

    public static long getMonthBeginTime(String date, String pattern) {
        return getCurrentMonthStartMillis(date, pattern);
    }

    public static long getMonthStartTime(String date, String pattern) {
        return getCurrentMonthStartMillis(date, pattern);
    }

    public static long getStartTime(String date, String pattern) {
        return getCurrentMonthStartMillis(date, pattern);
    }

    /** End of the month (billing cycle) the date falls in. */
    public static long getEndTime(String date, String pattern) {
        return getCurrentMonthEndMillis(date, pattern);
    }

    public static long getMonthEndTime(String date, String pattern) {
        return getCurrentMonthEndMillis(date, pattern);
    }

    public static long getBudgetStartTime() {
        return getCurrentMonthStartMillis();
    }

    public static long getBudgetEndTime() {
        return getCurrentMonthEndMillis();
    }

    public static long getMonthBegin(long time) {
        return getMonthStartMillis(time);
    }

    public static long getBeginTime(long time) {
        return getMonthStartMillis(time);
    }

    public static long getMonthEnd(long time) {
        // Returns the calendar month's end (23:59:59.999 on its last day), not the cycle end,
        // while getBeginTime(long) returns the cycle start.
        return getMonthEndDate(new Date(time)).getTime();
    }

    public static long getEndTime(long time) {
        // Also a calendar month end, whereas getEndTime(String, String) gives the cycle end.
        return getMonthEnd(time);
    }

    public static Date getMonthLabelDate(Date date) {
        return getMonthStartDate(date);
    }

    public static String getThisMonth(long time, int dayOfMonth) {
        // Cycle key with an explicit start day, where 0 falls back to the current sheet.
        return getMonthKey(time, dayOfMonth);
    }

    public static long getDayTime(long time) {
        return getDayStartMillis(time);
    }

    public static long getDayStartTime(String date) {
        return parseDayStartMillis(date);
    }

    public static long getDayEndTime(String date) {
        return parseDayEndMillis(date);
    }

    public static long getTodayHourTime(int hourOfDay) {
        return getHourMillis(hourOfDay);
    }

    public static String getTimeZone() {
        return getTimeZoneOffset();
    }

    public static String formatTimeRange(long startTime, long endTime) {
        return formatDateRange(startTime, endTime);
    }

    public static String formatChatTime(long time) {
        return formatRelativeTime(time);
    }

    public static String formatDisplayDate(String date) {
        // Only month and day are read, so "03-05" becomes "3月5日"; unparseable input gives "".
        return convertFormat(date, "MM-dd", "M月d日");
    }

    public static String formatMonth(long time) {
        // Delegates to getMonthLabel, which labels from the given day to the day before the same
        // date next month.
        return getMonthLabel(time);
    }

    public static String getCurrentYear() {
        return getCurrentYearString();
    }

    public static String getDayText(String date) {
        return getDayLabel(date);
    }

    public static String getWeekText(String date) {
        return getWeekdayName(date);
    }

    public static String getYearMonthText(String date) {
        return formatMonthYear(date);
    }

    public static String getMonthText(String date) {
        return formatMonthYear(date);
    }

    public static int getBudgetType(String date) {
        return detectDateFormatType(date);
    }

    public static int getTimeType(String date) {
        return detectDateFormatType(date);
    }

    /** A month (yyyyMM) that starts after the current one. */
    public static boolean isFutureMonth(String month) {
        // Compares the start of the cycle named by month with the end of the cycle running at the
        // adjusted present. With start day 10 on 5 March the running cycle ends on 9 March, so
        // March's own key already counts as future. An unparseable month gives a start of 0 and so
        // returns false.
        return getCurrentMonthStartMillis(month, "yyyyMM") > getCurrentMonthEndMillis();
    }
}
