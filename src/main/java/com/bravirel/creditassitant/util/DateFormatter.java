/*
 * Formats timestamps as short Chinese labels relative to the current day, and compares calendar
 * days. The relative formatters all follow one order of checks: same day, then yesterday, then
 * tomorrow, then the same week by the locale's first weekday, then a full yyyy-MM-dd date. They
 * differ only in what the same-day branch shows and in whether a time is appended. The public
 * static SimpleDateFormat fields are single shared objects used by every caller.
 */
package com.bravirel.creditassitant.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormatter {

    public static SimpleDateFormat fullMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static SimpleDateFormat dateTimeMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Set once when the class loads and never updated here; the formatters read the clock
     * themselves.
     */
    public static Calendar now = Calendar.getInstance();

    private static final String[] weekdayNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Returns false, not an exception, when either side is null. Only year, month and day of month
     * are compared, each in its calendar's own time zone.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Moves a copy of the target forward one day, so 23:59 on the 4th counts as yesterday for any
     * time on the 5th. Cloning leaves the caller's calendar untouched.
     */
    private static boolean isYesterday(Calendar nowCal, Calendar targetCal) {
        Calendar nextDay = (Calendar) targetCal.clone();
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(nowCal, nextDay);
    }

    /**
     * Mirror of isYesterday: the target minus one day must fall on today.
     */
    private static boolean isTomorrow(Calendar nowCal, Calendar targetCal) {
        Calendar prevDay = (Calendar) targetCal.clone();
        prevDay.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(nowCal, prevDay);
    }

    /**
     * Two dates are in the same week when their week starts fall on the same day; the time of day
     * carried on those starts is ignored by isSameDay.
     */
    private static boolean isSameWeek(Calendar nowCal, Calendar targetCal) {
        return isSameDay(weekStart(nowCal), weekStart(targetCal));
    }

    // the first day of the calendar's week, so weeks that span a new year compare equal
    private static Calendar weekStart(Calendar cal) {
        Calendar start = (Calendar) cal.clone();
        // Steps back to the first weekday. With Sunday first, a Wednesday (4) goes back (4 - 1 +
        // 7) % 7 = 3 days; with Monday first, a Sunday (1) goes back (1 - 2 + 7) % 7 = 6 days. The
        // +7 keeps the modulo from going negative.
        start.add(Calendar.DAY_OF_YEAR, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));
        return start;
    }

    /**
     * Sunday (1) maps to index 6 and Monday (2) to index 0, read in the default time zone.
     */
    private static String weekdayName(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK starts at Sunday (1), the names start at Monday
        return weekdayNames[(cal.get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }

    /**
     * Uses the deprecated Date getters, which read the default time zone; both dates must be
     * non-null.
     */
    public static boolean isSameDate(Date date1, Date date2) {
        return (date1.getYear() == date2.getYear()) && (date1.getMonth() == date2.getMonth())
                && (date1.getDate() == date2.getDate());
    }


    /**
     * Takes a duration in seconds and renders it as zero-padded hours, minutes and seconds. 3725
     * gives 01:02:05 and 36000 gives 10:00:00; hours of 100 or more print all their digits.
     */
    public static CharSequence formatDuration(long duration) {
        long hours = duration / (60 * 60);
        long minutes = (duration - hours * 60 * 60) / 60;
        long seconds = duration % 60;

        final StringBuilder sb = new StringBuilder();
        if (hours != 0) {
            if (hours >= 10) {
                sb.append(hours);
            } else {
                sb.append("0");
                sb.append(hours);
            }
        } else {
            sb.append("00");
        }
        sb.append(":");

        if (minutes != 0) {
            if (minutes >= 10) {
                sb.append(minutes);
            } else {
                sb.append("0");
                sb.append(minutes);
            }
        } else {
            sb.append("00");
        }
        sb.append(":");

        if (seconds != 0) {
            if (seconds >= 10) {
                sb.append(seconds);
            } else {
                sb.append("0");
                sb.append(seconds);
            }
        } else {
            sb.append("00");
        }

        return sb.toString();
    }

    /**
     * The same-day branch measures elapsed time and shows whole hours if there are any, otherwise
     * whole minutes, otherwise 刚刚. For 90 minutes ago it gives 1小时前, because the minutes are
     * dropped once hours are non-zero. Yesterday and tomorrow are checked before the week, so
     * those labels take priority.
     */
    public static String formatRelative(long time) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(time);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        final StringBuilder sb = new StringBuilder();
        if (isSameDay(nowCal, targetCal)) {
            long sec = (nowCal.getTimeInMillis() - targetCal.getTimeInMillis()) / 1000;
            long hour = sec / 3600;
            long min = (sec - hour * 3600) / 60;
            if (hour != 0) {
                sb.append(hour).append("小时前");
            } else if (min != 0) {
                sb.append(min).append("分钟前");
            } else {
                sb.append("刚刚");
            }
        } else if (isYesterday(nowCal, targetCal)) {
            sb.append("昨天");
        } else if (isTomorrow(nowCal, targetCal)) {
            sb.append("明天");
        } else if (isSameWeek(nowCal, targetCal)) {
            sb.append(DateFormatter.weekdayName(targetCal.getTime()));
        } else {
            sb.append(DateFormatter.dateFormat.format(targetCal.getTime()));
        }
        return sb.toString();
    }

    /**
     * The hour is not padded but the minute is, so 9:05 gives "9:05" and 21:30 gives "21:30".
     */
    public static String formatTimeOfDay(long time) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(time);
        final StringBuilder sb = new StringBuilder();
        int hour = targetCal.get(Calendar.HOUR_OF_DAY);
        sb.append(hour).append(":");
        int minute = targetCal.get(Calendar.MINUTE);
        if (minute < 10) {
            sb.append("0").append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    /**
     * Gives the same labels as formatRelative, plus a " H:mm" suffix for any day other than today;
     * 08:03 yesterday gives "昨天 8:03".
     */
    public static String formatWithTime(long time){
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(time);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        final StringBuilder sb = new StringBuilder();
        if (isSameDay(nowCal, targetCal)) {
            long sec = (nowCal.getTimeInMillis() - targetCal.getTimeInMillis()) / 1000;
            long hour = sec / 3600;
            long min = (sec - hour * 3600) / 60;
            if (hour != 0) {
                sb.append(hour).append("小时前");
            } else if (min != 0) {
                sb.append(min).append("分钟前");
            } else {
                sb.append("刚刚");
            }
        } else if (isYesterday(nowCal, targetCal)) {
            sb.append("昨天");
        } else if (isTomorrow(nowCal, targetCal)) {
            sb.append("明天");
        } else if (isSameWeek(nowCal, targetCal)) {
            sb.append(DateFormatter.weekdayName(targetCal.getTime()));
        } else {
            sb.append(DateFormatter.dateFormat.format(targetCal.getTime()));
        }

        if (!isSameDay(targetCal,nowCal)) {
            sb.append(" ").append(targetCal.get(Calendar.HOUR_OF_DAY)).append(":");
            int minute = targetCal.get(Calendar.MINUTE);
            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute);
        }

        return sb.toString();
    }

    /**
     * Date-only variant in which today reads 今天 instead of an elapsed time.
     */
    public static String formatDayLabel(long time) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(time);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());

        final StringBuilder sb = new StringBuilder();
        if (isSameDay(nowCal, targetCal)) {
            sb.append("今天");
        } else if (isYesterday(nowCal, targetCal)) {
            sb.append("昨天");
        } else if (isTomorrow(nowCal, targetCal)) {
            sb.append("明天");
        } else if (isSameWeek(nowCal, targetCal)) {
            sb.append(DateFormatter.weekdayName(targetCal.getTime()));
        } else {
            sb.append(DateFormatter.dateFormat.format(targetCal.getTime()));
        }

        return sb.toString();
    }

    /**
     * Line for line the same logic as formatDayLabel, so it gives the same result.
     */
    public static String formatDayOnly(long time) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(time);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());

        final StringBuilder sb = new StringBuilder();
        if (isSameDay(nowCal, targetCal)) {
            sb.append("今天");
        } else if (isYesterday(nowCal, targetCal)) {
            sb.append("昨天");
        } else if (isTomorrow(nowCal, targetCal)) {
            sb.append("明天");
        } else if (isSameWeek(nowCal, targetCal)) {
            sb.append(DateFormatter.weekdayName(targetCal.getTime()));
        } else {
            sb.append(DateFormatter.dateFormat.format(targetCal.getTime()));
        }

        return sb.toString();
    }


}
