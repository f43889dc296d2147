/*
 * Formats epoch-millisecond times and durations as text and reads the hour or the day of the month
 * from a time. Each method builds its own SimpleDateFormat or Calendar per call, using the default
 * locale and time zone, so nothing is shared between calls or threads.
 */
package com.melrara.browser.utils;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Bases: 日期计算工具类
 * 时间单位
 */
public final class DateUtils2 {


    /**
     * 格式化指定的时间戳
     *
     * @return 以指定的格式来格式化日期
     */
    public static String formatTime(long time, String format) {
        return formatDate(new Date(time), format);
    }

    /**
     * 获取格式化后的日期时间
     *
     * @param date   日期
     * @param format 日期格式
     * @return 返回格式化后的日期时间
     */
    private static String formatDate(Date date, String format) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * 指定日期的时间戳格式化为yyyy-MM-dd HH:mm:ss的字符串
     *
     * @param time 指定日期的时间戳
     * @return yyyy-MM-dd HH:mm:ss的字符串
     */
    public static String formatTimestamp(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is
        // formatted directly.
        return formatter.format(time);
    }

    public static String formatTimestampString(String time) {
        String re_time = "";
        try {
            // A null or non-numeric string is caught and printed, and 0 is skipped; both cases
            // return an empty string.
            long lcc_time = Long.parseLong(time);
            if (lcc_time != 0) {
                Timestamp ts = new Timestamp(lcc_time);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                re_time = formatter.format(ts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * 毫秒转为hh:mm:ss或mm:ss的字符串
     *
     * @param timeMs 时间毫秒
     * @return hh:mm:ss或mm:ss的字符串
     */
    public static String formatDuration(long timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        // Fractional seconds are truncated, e.g. 3725999 ms counts as 3725 s and gives "01:02:05",
        // while 90000 ms gives "01:30".
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours wrap at 24 and days are never printed, so 25 h 1 min 1 s shows as "01:01:01"; days
        // > 0 only forces the three-part form.
        long hours = (totalSeconds / 3600) % 24;
        long days = totalSeconds / 86400;

        DecimalFormat decimalFormat = new DecimalFormat("00");

        if (days > 0 || hours > 0) {
            formatBuilder.append(decimalFormat.format(hours));
            formatBuilder.append(":");
            formatBuilder.append(decimalFormat.format(minutes));
            formatBuilder.append(":");
            formatBuilder.append(decimalFormat.format(seconds));
        } else {
            formatBuilder.append(decimalFormat.format(minutes));
            formatBuilder.append(":");
            formatBuilder.append(decimalFormat.format(seconds));
        }

        return formatBuilder.toString();
    }

    public static int getHourOfDay(Date time) {
        // These getters use a Calendar in the default time zone, so the same instant can give
        // different hours or days on devices set to different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getDayOfMonth(Date time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getHourOfDayMillis(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getDayOfMonthMillis(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.DAY_OF_MONTH);
    }
}
