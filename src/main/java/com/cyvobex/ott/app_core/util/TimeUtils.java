package com.cyvobex.ott.app_core.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class TimeUtils {

    /**
     * Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
     */
    public static String formatDuration(long seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d", TimeUnit.SECONDS.toMinutes(seconds)
                , TimeUnit.SECONDS.toSeconds(seconds)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
    }

    /**
     * Leftover seconds are dropped, so 3725 seconds gives "1hr 02m".
     */
    public static String formatHoursMinutes(long seconds) {
        Timber.d("Seconds: " + seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) -
                TimeUnit.HOURS.toMinutes(hours);

        return String.format(Locale.ENGLISH,
                "%01dhr %02dm",
                hours,
                minutes);
    }

    /**
     * @param seconds seconds since 1970
     * @return clock time
     */
    public static String formatClockTime(long seconds) {
        Timber.d("Start TIme: " + seconds);
        SimpleDateFormat formatter =
                new SimpleDateFormat("hh:mm a", Locale.getDefault());
        Date date = new Date(seconds * 1000);
        return formatter.format(date);
    }

    /**
     * Buckets, checked in order: up to 1 day gives just now, up to 7 days gives days, up to 28
     * days gives weeks, and anything beyond that gives months.
     */
    public static String formatRelativeTime(long utcTimeMillis, Context context, int dayRes, int weekRes, int monthRes, int justNowRes) {

        long currentTimeMillis = System.currentTimeMillis();
        long difference = currentTimeMillis - utcTimeMillis;

        // less than 1 day (24 h)
        if (difference >= 0 && difference <= DateUtils.DAY_IN_MILLIS) { // return "just now"
            return context.getString(justNowRes);
        }

        // less than one week (less than 7 days)
        if (difference <= DateUtils.WEEK_IN_MILLIS) { // return "X d" (X = # number of days)
            return context.getResources().getQuantityString(dayRes, millisToDays(difference), millisToDays(difference));
        }

        // less than 4 weeks (28 days)
        // need to calculate the number of weeks from the difference
        // by 604800000 (1 week = 604 800 000 ms)
        if (difference <= (DateUtils.WEEK_IN_MILLIS * 4)) { // return "X wk" (X = # number of weeks)
            return context.getResources().getQuantityString(weekRes, millisToWeeks(difference), millisToWeeks(difference));
        }

        // all above (month or more)
        return context.getResources().getQuantityString(monthRes, millisToMonths(difference), millisToMonths(difference));
    }

    private static int millisToDays(long milli) {
        return (int) TimeUnit.MILLISECONDS.toDays(milli);
    }

    private static int millisToWeeks(long milli) {
        // Integer division already floors, so 10 days gives 1 week.
        return (int) Math.floor(milli/DateUtils.WEEK_IN_MILLIS);
    }

    // a month counts as 30 days
    private static int millisToMonths(long milli) {
        // 45 days gives 1 month.
        return (int) Math.floor(milli/(DateUtils.DAY_IN_MILLIS * 30));
    }

}
