/*
 * Builds the periods a paged date picker offers, as YearMonthWeekModel lists carrying start and
 * end milliseconds, a type and a display label. getMonthModels gives the months of one year.
 * getYearModels and getWeekModels map a page index to a run of years or weeks counted back from
 * today and clipped at the first record time; getYearPageCount and getWeekPageCount give how many
 * pages those runs fill. Weeks run Sunday to Saturday, set from Calendar.DAY_OF_WEEK rather than
 * the locale's first day, in the default time zone.
 */
package com.selravo.wjz.utils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.model.api.YearMonthWeekModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 时间选择默认的日期
 *
 */
public class DateModelHelper {


    /**
     * @param addYearOffset  时间偏移量
     * @param todayTimeStamp 今日时间戳
     */
    public static final List<YearMonthWeekModel> getMonthModels(int addYearOffset, long todayTimeStamp) {

        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(todayTimeStamp);
        // The page year is one past today's year plus the offset: with today in year Y, an offset
        // of -1 gives Y and 0 gives Y + 1.
        int offsetYear = calender.get(Calendar.YEAR) + addYearOffset + 1;
        List<YearMonthWeekModel> dateModels = new ArrayList<YearMonthWeekModel>();
        String[] monthItems = MyApplication.getInstance().getAppContext().getResources().getStringArray(R.array.month_item);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < monthItems.length; i++) {
            // One model per entry of month_item, with i as the 0-based Calendar month; the start
            // is the first day at 00:00:00.000 and the end comes from DateHelper.getMonthEndDate
            // with i + 1.
            calendar.set(offsetYear, i, 1, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
            Date end = DateHelper.getMonthEndDate(offsetYear, i + 1, true);
            YearMonthWeekModel dateModel = new YearMonthWeekModel();
            dateModel.setStartTime(calendar.getTimeInMillis());
            dateModel.setEndTime(end.getTime());

            Log.debug("DateModelHelper", "start: " + DateHelper.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss") + " end: " + DateHelper.formatTime(end.getTime(), "yyyy-MM-dd HH:mm:ss"));

            dateModel.setType("MONTH");
            dateModel.setContent(monthItems[i]);
            dateModels.add(dateModel);
        }
        return dateModels;
    }


    /**
     * @param addYearOffset  时间偏移
     * @param addYear        每个viewpage显示几年
     * @param todayTimeStamp 今日时间戳
     * @param firstRdTime    该账本第一笔记账的时间戳
     * @return 时间模型
     */
    public static final List<YearMonthWeekModel> getYearModels(int addYearOffset, int addYear, long todayTimeStamp, long firstRdTime) {

        int yearPageCount = getYearPageCount(firstRdTime, todayTimeStamp, addYear);
        List<YearMonthWeekModel> dateModels = new ArrayList<YearMonthWeekModel>();

        Calendar calefirstRd = Calendar.getInstance();
        calefirstRd.setTimeInMillis(firstRdTime);
        int refirstRdDecor = calefirstRd.get(Calendar.YEAR);
        Calendar calenderToday = Calendar.getInstance();
        calenderToday.setTimeInMillis(todayTimeStamp);

        int todayYearDecor = calenderToday.get(Calendar.YEAR);
        // Pages run oldest first, so the last offset ends at today's year. Example with today in
        // year T, first record in T - 4 and addYear 3: the 5-year span gives 2 pages; offset 1
        // gives startYear T and endYear T - 3, offset 0 gives startYear T - 3 and endYear T - 6.
        int startYear = todayYearDecor - ((yearPageCount - addYearOffset - 1) * addYear);
        int endYear = startYear - addYear;

        // The oldest page is cut at the first record year: above, T - 6 becomes T - 5, so offset 0
        // lists only T - 4 and T - 3.
        if (endYear < refirstRdDecor) {
            endYear = (refirstRdDecor - 1);
        }

        Log.debug("position2ListYear", "todayYear:" + startYear + " endYear:" + startYear);
        // Emits the years endYear + 1 through startYear in rising order.
        for (int j = endYear; j < startYear; j++) {
            Calendar calYearStart = Calendar.getInstance();
            calYearStart.set(j + 1, 0, 1, 0, 0, 0);
            calYearStart.set(Calendar.MILLISECOND, calYearStart.getMinimum(Calendar.MILLISECOND));
            Calendar calYearEnd = Calendar.getInstance();
            // Only the date is set here; the time fields are then raised to their maxima, ending
            // the year at 23:59:59.999.
            calYearEnd.set(j + 1, 11, 31);
            calYearEnd.set(Calendar.HOUR_OF_DAY, calYearEnd.getMaximum(Calendar.HOUR_OF_DAY));
            calYearEnd.set(Calendar.MINUTE, calYearEnd.getMaximum(Calendar.MINUTE));
            calYearEnd.set(Calendar.SECOND, calYearEnd.getMaximum(Calendar.SECOND));
            calYearEnd.set(Calendar.MILLISECOND, calYearEnd.getMaximum(Calendar.MILLISECOND));

            YearMonthWeekModel dateModel = new YearMonthWeekModel();
            dateModel.setType("YEAR");
            dateModel.setContent((j + 1) + "");
            dateModel.setStartTime(calYearStart.getTimeInMillis());
            dateModel.setEndTime(calYearEnd.getTimeInMillis());
            Log.debug("position2ListYear", dateModel.getContent());
            dateModels.add(dateModel);
        }

        return dateModels;
    }


    /**
     * @param page           第几页
     * @param addWeek        每个view page 显示几周
     * @param todayTimeStamp 今日时间戳
     * @param firstRdTime    该账本第一笔记账的时间戳
     * @param maxWeek        从第一笔记账到今日间隔多少周
     * @return 时间模型
     */
    public static List<YearMonthWeekModel> getWeekModels(int page, int addWeek, long todayTimeStamp, long firstRdTime, int maxWeek) {
        final List<YearMonthWeekModel> list = new ArrayList<YearMonthWeekModel>();
        try {
            int weekNum = maxWeek;
            final YearMonthWeekModel curWeek = getCurrentWeekModel(todayTimeStamp);
            // parenPanel and maxPanel bound the page in weeks back from the current week. Example
            // with addWeek 4 and maxWeek 3: page 1 covers weeks 7, 6, 5 and 4 back, page 0 weeks
            // 11 to 8 back.
            int parenPanel = (weekNum - page) * addWeek;
            int maxPanel = parenPanel - addWeek;
            // The page with index maxWeek - 1 is the newest: it holds addWeek - 1 past weeks,
            // oldest first, then the current week, so with addWeek 4 it lists 3, 2 and 1 weeks
            // back and this week.
            if (page == weekNum - 1) {
                for (int i = parenPanel - 1; i > maxPanel; i--) {
                    YearMonthWeekModel model = createWeekModel(i * -7, todayTimeStamp, firstRdTime);
                    if (model != null)
                        list.add(model);
                }
                list.add(curWeek);
            } else {
                for (int i = parenPanel; i > maxPanel; i--) {
                    YearMonthWeekModel model = createWeekModel((i - 1) * -7, todayTimeStamp, firstRdTime);
                    if (model != null)
                        list.add(model);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the weeks gathered so far are returned.
            e.printStackTrace();
        }
        return list;
    }


    /**
     * addweek is a day offset, a multiple of -7 from getWeekModels; the week starts on that Sunday
     * at 00:00 and ends on the Saturday six days later at 23:59:59.999.
     */
    private static final YearMonthWeekModel createWeekModel(int addweek, long todayTimeStamp, long refirstRdTime) {
        YearMonthWeekModel dateModel = new YearMonthWeekModel();
        dateModel.setType("WEEK");
        Calendar calstartWeek = getWeekStartCalendar(addweek, todayTimeStamp);
        dateModel.setStartTime(calstartWeek.getTime().getTime());
        Calendar calEndWeek = getWeekEndCalendar(addweek + 6, todayTimeStamp);
        dateModel.setEndTime(calEndWeek.getTime().getTime());

        // A week wholly before the first record yields null and is skipped; one that straddles it
        // starts at the first record time, and the label uses that clamped start.
        if (calstartWeek.getTime().getTime() < refirstRdTime) {
            if (calEndWeek.getTime().getTime() < refirstRdTime) {
                //该周没有记账
                return null;
            }
            dateModel.setStartTime(refirstRdTime);
        }

        String startTime = DateHelper.formatTime(dateModel.getStartTime(), "M.d");
        String canTime = DateHelper.formatTime(calEndWeek.getTime().getTime(), "M.d");
        dateModel.setContent(startTime + "-" + canTime);
        return dateModel;
    }

    /**
     * 获取周起始日期本地时间
     *
     * @param addWeekOffset 相对本周第一天偏移的天数，为0时取当天
     */
    private final static Calendar getWeekStartCalendar(int addWeekOffset, final long todayTimeStamp) {
        // w is the number of days since Sunday, so the date moves back to this week's Sunday and
        // then by the offset. Example: on a Wednesday (DAY_OF_WEEK 4, w 3) an offset of -7 moves
        // 10 days back, to the previous Sunday.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(todayTimeStamp);
        if (addWeekOffset != 0) {
            int w = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
            currentDate.add(Calendar.DATE, addWeekOffset - w);
        }
        currentDate.set(Calendar.HOUR_OF_DAY, currentDate.getMinimum(Calendar.HOUR_OF_DAY));
        currentDate.set(Calendar.MINUTE, currentDate.getMinimum(Calendar.MINUTE));
        currentDate.set(Calendar.SECOND, currentDate.getMinimum(Calendar.SECOND));
        currentDate.set(Calendar.MILLISECOND, currentDate.getMinimum(Calendar.MILLISECOND));
        return currentDate;
    }

    /**
     * 获取周结束日期本地时间
     *
     * @param addWeekOffset 相对本周第一天偏移的天数，为0时取当天
     */
    private final static Calendar getWeekEndCalendar(int addWeekOffset, final long todayTimeStamp) {
        // Same shift as getWeekStartCalendar, then the time goes to 23:59:59.999; from a
        // Wednesday, offset -1 moves 4 days back, to last week's Saturday.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(todayTimeStamp);
        if (addWeekOffset != 0) {
            int w = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
            currentDate.add(Calendar.DATE, addWeekOffset - w);
        }
        currentDate.set(Calendar.HOUR_OF_DAY, currentDate.getMaximum(Calendar.HOUR_OF_DAY));
        currentDate.set(Calendar.MINUTE, currentDate.getMaximum(Calendar.MINUTE));
        currentDate.set(Calendar.SECOND, currentDate.getMaximum(Calendar.SECOND));
        currentDate.set(Calendar.MILLISECOND, currentDate.getMaximum(Calendar.MILLISECOND));
        return currentDate;
    }

    /**
     * The range comes from the device clock, not todayTimeStamp: it ends at the end of the current
     * day and starts at 00:00 on this week's Sunday, reached by going back DAY_OF_WEEK - 1 days.
     * Only the label's end is formatted from todayTimeStamp, and on a Sunday the label is that
     * single date.
     */
    private final static YearMonthWeekModel getCurrentWeekModel(final long todayTimeStamp) {
        YearMonthWeekModel model = new YearMonthWeekModel();
        model.setType("WEEK");
        String endContent = DateHelper.formatTime(todayTimeStamp, "M.d");//今天
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(Calendar.HOUR_OF_DAY, calendarEnd.getMaximum(Calendar.HOUR_OF_DAY));
        calendarEnd.set(Calendar.MINUTE, calendarEnd.getMaximum(Calendar.MINUTE));
        calendarEnd.set(Calendar.SECOND, calendarEnd.getMaximum(Calendar.SECOND));
        calendarEnd.set(Calendar.MILLISECOND, calendarEnd.getMaximum(Calendar.MILLISECOND));
        model.setEndTime(calendarEnd.getTimeInMillis());

        int day = calendarEnd.get(Calendar.DAY_OF_WEEK);
        GregorianCalendar ca = new GregorianCalendar();
        ca.add(Calendar.DATE, 1 - day);
        ca.set(Calendar.HOUR_OF_DAY, ca.getMinimum(Calendar.HOUR_OF_DAY));
        ca.set(Calendar.MINUTE, ca.getMinimum(Calendar.MINUTE));
        ca.set(Calendar.SECOND, ca.getMinimum(Calendar.SECOND));
        ca.set(Calendar.MILLISECOND, ca.getMinimum(Calendar.MILLISECOND));
        Date netDataStart = ca.getTime();
        model.setStartTime(netDataStart.getTime());
        if (day == 1) {
            model.setContent(endContent);
        } else {
            String startContent = DateHelper.formatDate(netDataStart, "M.d");
            model.setContent(startContent + "-" + endContent);
        }
        return model;
    }

    /**
     * Counts calendar years from start to end inclusive and divides by addYear rounding up, giving
     * 1 when the quotient would be 0 with no remainder. Example: 5 years with addYear 3 give
     * remainder 2, so 1 + 1 = 2 pages.
     */
    public static final int getYearPageCount(long startDate, long endDate, int addYear) {

        Calendar calstart = Calendar.getInstance();
        calstart.setTimeInMillis(startDate);

        Calendar calend = Calendar.getInstance();
        calend.setTimeInMillis(endDate);

        int remainer = (calend.get(Calendar.YEAR) - calstart.get(Calendar.YEAR) + 1) % addYear;
        int year_count = (calend.get(Calendar.YEAR) - calstart.get(Calendar.YEAR) + 1) / addYear;
        if (remainer == 0) {
            year_count = year_count == 0 ? 1 : year_count;
        } else {
            year_count += 1;
        }
        return year_count;
    }


    public static final int getWeekPageCount(long startWeek, long today, int addWeek) {
        // Whole weeks between the two times in milliseconds (604,800,000 per week, within int
        // range) plus one, then divided by addWeek rounding up. Example: 20 days apart gives 2
        // weeks, which with addWeek 4 is 1 page.
        int weekmax = (int) ((today - startWeek) / (7 * 24 * 60 * 60 * 1000)) + 1;
        weekmax = weekmax % addWeek == 0 ? weekmax / addWeek : (weekmax / addWeek + 1);
        return weekmax;
    }

    /**
     * 获取时间戳两者的时间差
     *
     * @return 年差
     */
    public static final int getYearDiff(long startTime, long endTime) {

        // Only the year fields are compared, so the last day of one year and the first day of the
        // next give 1, while two times in the same year give 0 however far apart.
        Calendar calstart = Calendar.getInstance();
        calstart.setTimeInMillis(startTime);

        Calendar calend = Calendar.getInstance();
        calend.setTimeInMillis(endTime);

        return calend.get(Calendar.YEAR) - calstart.get(Calendar.YEAR);
    }
}
