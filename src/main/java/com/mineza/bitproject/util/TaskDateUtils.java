package com.mineza.bitproject.util;

import com.mineza.bitproject.data.model.DayOfWeek;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic for tasks, in whole local days.
 */
public class TaskDateUtils {

    /**
     * True when both texts are dates (DateFormatter) and the end is on or after the start.
     */
    public static boolean isOnOrAfter(String startText, String endText) {
        Date start = DateFormatter.parseDate(startText);
        Date end = DateFormatter.parseDate(endText);
        // Text that does not parse gives false. The same day for both counts as on or after.
        return start != null && end != null && !end.before(start);
    }

    public static Date startOfDay(Date date) {
        return atTime(date, 0, 0, 0, 0);
    }

    public static Date endOfDay(Date date) {
        // The last millisecond of the day, so before/after checks against it include the whole end
        // day.
        return atTime(date, 23, 59, 59, 999);
    }

    private static Date atTime(Date date, int hour, int minute, int second, int millisecond) {
        if (date == null) {
            return null;
        }
        // Uses the default time zone, so "day" means the local calendar day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTime();
    }

    /**
     * Whole days from today to the date's day: 0 for today, negative once it has passed.
     */
    public static int daysUntil(Date date) {
        // The date must not be null. Both sides are taken to midnight, so a date three days ahead
        // gives 3 at any time of day.
        long millis = startOfDay(date).getTime() - startOfDay(new Date()).getTime();
        // Rounded, so a day of 23 or 25 hours (daylight saving) still counts as one.
        return Math.round(millis / (float) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The share of the span from start to end that has gone by now, from 0 to 100.
     */
    public static int percentElapsed(Date start, Date end) {
        long now = System.currentTimeMillis();
        long span = end.getTime() - start.getTime();
        // A zero or negative span avoids dividing by zero and gives all or nothing: 100 once the
        // end is reached, 0 before it.
        if (span <= 0) {
            return now >= end.getTime() ? 100 : 0;
        }
        long elapsed = now - start.getTime();
        // Clamped to 0..100. A 10-day span with 4 days gone gives 40, and a span that has not yet
        // started gives 0 rather than a negative value.
        return (int) Math.max(0, Math.min(100, elapsed * 100 / span));
    }

    /**
     * Each day from the start to the end, both included, that falls on one of the given days.
     */
    public static List<Date> getDatesForDaysOfWeek(Calendar startCal, Calendar endCal,
                                                   List<DayOfWeek> days) {
        List<Date> dates = new ArrayList<>();
        // A null or empty list of days gives an empty list, never null.
        if (days == null || days.isEmpty()) {
            return dates;
        }
        // A clone, so the caller's calendar is not moved. Every date returned keeps the start's
        // time of day.
        Calendar day = (Calendar) startCal.clone();
        // Taken to the end of its day, so the end day is included whatever its time of day.
        Date end = endOfDay(endCal.getTime());
        while (!day.getTime().after(end)) {
            // DayOfWeek lists SUN to SAT, as Calendar numbers them from 1.
            if (days.contains(DayOfWeek.values()[day.get(Calendar.DAY_OF_WEEK) - 1])) {
                dates.add(day.getTime());
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
