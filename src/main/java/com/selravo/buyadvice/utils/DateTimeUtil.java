package com.selravo.buyadvice.utils;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * Date checks on stored millisecond timestamps.
 */
public class DateTimeUtil {

    /**
     * True when the timestamp text (milliseconds) falls on the current local day; empty or
     * unparsable text gives false.
     */
    public static boolean isToday(String timeMillis) {
        if (TextUtils.isEmpty(timeMillis)) {
            return false;
        }
        long millis;
        try {
            millis = Long.parseLong(timeMillis.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
