/*
 * Chooses DateUtils flags by how recent the time is and formats it for the given context; the one
 * shared instance holds no state.
 */
package ru.pelraro.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Dates of letters: the time for today, the day and month for this year, the full date before.
 */
public final class DateFormat {

    private static final DateFormat INSTANCE = new DateFormat();

    private DateFormat() {
    }

    public static DateFormat getInstance() {
        return INSTANCE;
    }

    public String format(long timeMillis, Context context) {
        int flags;
        // Today: time only, e.g. 14:05.
        if (DateUtils.isToday(timeMillis)) {
            flags = DateUtils.FORMAT_SHOW_TIME;
        } else if (isThisYear(timeMillis)) {
            // Earlier this year: day, month and time, no year.
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME;
        } else {
            // Earlier years: full date with year, plus time.
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;
        }
        return DateUtils.formatDateTime(context, timeMillis, flags);
    }

    private static boolean isThisYear(long timeMillis) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        // Compares calendar years in the default time zone, so a letter from 31 December of last
        // year counts as an older year.
        return now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR);
    }
}
