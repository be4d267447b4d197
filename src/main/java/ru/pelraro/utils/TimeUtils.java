package ru.pelraro.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The time in the pattern of SimpleDateFormat, in the default locale.
     */
    public static String formatTime(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * What is left of a period of storedRemaining milliseconds that started at startTime, at now;
     * never less than 0.
     */
    public static long calculateRemaining(long storedRemaining, long startTime, long now) {
        return Math.max(0L, storedRemaining - (now - startTime));
    }

    /**
     * The system clock.
     */
    public static class Time implements TimeProvider {

        public static Time from(Context context) {
            return new Time();
        }

        public static Time getInstance(Context context) {
            return from(context);
        }

        @Override
        public long getCurrentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
