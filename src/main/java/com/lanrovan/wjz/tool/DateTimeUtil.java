/*
 * Static helpers that turn millisecond timestamps and differences into text and build a time zone
 * offset string such as GMT+05:30. getTimeZoneOffset reads the default zone and passes its raw
 * offset to formatTimeZoneOffset, which splits it into hours and minutes and pads each through
 * appendPadded.
 */
package com.lanrovan.wjz.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期时间工具类。
 */
public class DateTimeUtil
{
    /**
     * 将毫秒时间戳，进行格式化
     * @param timeMillis 毫秒时间戳
     * @param pattern 格式化串描述，如 yyyy-MM-dd HH:mm:ss.SS
     * @return 格式化后的时间字符串
     */
    public static String format(long timeMillis, String pattern)
    {
        // SimpleDateFormat uses the device's default locale and time zone, so the same timestamp
        // can format differently across devices.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date time = new Date();
        time.setTime(timeMillis);
        return sdf.format(time);
    }

    /**
     * 将两次毫秒时间戳的差值，进行格式化时间差。
     * @param startTime 运算减数的毫秒时间戳
     * @param endTime 运算被减数的毫秒时间戳
     * @return 格式化时间差字符串
     */
    public static String formatDuration(long startTime, long endTime)
    {
        long duration = endTime - startTime;
        // A negative difference returns null; equal times give "0毫秒".
        if (endTime < startTime)
            return null;

        long hours = 1000 * 60 * 60;
        long minutes = 1000 * 60;
        long seconds = 1000;
        long milliseconds = 1;

        // Worked example: 3723456 ms splits into 1 hour, 2 minutes, 3 seconds and 456 ms and
        // prints as 1时2分3秒.456毫秒. Leading zero units are dropped and milliseconds are not padded,
        // so 1005 ms prints as 1秒.5毫秒.
        int hou = (int) (duration / hours);
        int min = (int) ((duration - (hou * hours)) / minutes);
        int sec = (int) ((duration - (hou * hours) - (min * minutes)) / seconds);
        int msec = (int) ((duration - (hou * hours) - (min * minutes) - (sec * seconds)) / milliseconds);

        String formatTime ;
        if (hou == 0 && min == 0 && sec == 0)
            formatTime = String.format("%1$d毫秒", msec);
        else if (hou == 0 && min == 0)
            formatTime = String.format("%1$d秒.%2$d毫秒", sec, msec);
        else if (hou == 0)
            formatTime = String.format("%1$d分%2$d秒.%3$d毫秒", min, sec, msec);
        else
            formatTime = String.format("%1$d时%2$d分%3$d秒.%4$d毫秒", hou, min, sec, msec);
        return formatTime;
    }

    public static String getTimeZoneOffset()
    {
        TimeZone timeZone = TimeZone.getDefault();
        boolean inDaylightTime = timeZone.useDaylightTime();
        boolean gmt = true;
        boolean columnSeperator = true;
        // The raw offset leaves out daylight saving time.
        int offsetMillis = timeZone.getRawOffset();
        return formatTimeZoneOffset(inDaylightTime, gmt, columnSeperator, offsetMillis);
    }

    public static String formatTimeZoneOffset(boolean inDaylightTime, boolean gmt, boolean columnSeperator, int offsetMillis)
    {
        char sign = '+';
        // Example: an offset of -12600000 ms is -210 minutes, becomes sign '-' and 210, and prints
        // as GMT-03:30; turning off gmt and columnSeperator gives -0330.
        int totalMinutes = offsetMillis / (60 * 1000);
        if (totalMinutes < 0)
        {
            sign = '-';
            totalMinutes = -totalMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (gmt)
            builder.append("GMT");
        builder.append(sign);
        appendPadded(builder, 2, totalMinutes / 60);
        if (columnSeperator)
            builder.append(':');
        appendPadded(builder, 2, totalMinutes % 60);
        return builder.toString();
    }

    /**
     * Adds leading zeros up to width but never shortens longer values, so 5 becomes 05 and 123
     * stays 123.
     */
    private static void appendPadded(StringBuilder builder, int width, int value)
    {
        String string = Integer.toString(value);
        for (int i = 0; i < (width - string.length()); i++)
            builder.append('0');

        builder.append(string);
    }

}
