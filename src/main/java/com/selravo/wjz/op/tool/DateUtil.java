/*
 * Static date helpers: parsing text to milliseconds with a fallback of 0, and day and year checks
 * against the device's current time in the default time zone.
 */
package com.selravo.wjz.op.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the operation resources and of the wish list.
 */
public class DateUtil {

    /**
     * @return the time in milliseconds, or 0 when the text is empty or not in the pattern
     */
    public static long parseToMillis(String time, String pattern) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            // A new formatter is made for each call. parse reads from the start of the text and
            // ignores anything left over, so "2020-01-01x" still parses under yyyy-MM-dd.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // The year is compared as well, because the day of year alone would also match dates a
        // year apart.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }
}
