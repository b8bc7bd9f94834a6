/*
 * Gives millisecond times for the local push: the length of one day, and Thursday at a whole hour
 * a given number of weeks from now, in the device's time zone.
 */
package com.pelrera.util;

import java.util.Calendar;

/**
 * Times for the local push.
 */
public class CalendarMyUtil {
    // 一天的毫秒数
    public static final long oneDayPreied = 24 * 60 * 60 * 1000L;

    /**
     * 本周(week=0)或下周(week=1)星期四hour点整的毫秒时间
     */
    public static long getThursDayFWeek(int week, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, week);
        // The day is set inside the week as the default locale defines it, so with week 0 on a
        // Friday the result already lies in the past.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
