/*
 * Each field is an R.plurals id, so the text needs a quantity, as getQuantityString takes, to pick
 * its form.
 */
package app.dialog2;

/**
 * Plurals for relative times, from the app's R.
 */
public final class RelativeTimeStrings {
    public static final int justNow = com.picardia.ott.R.plurals.relative_time_just_now;
    public static final int minutesAgo = com.picardia.ott.R.plurals.relative_time_minutes_ago;
    public static final int hoursAgo = com.picardia.ott.R.plurals.relative_time_hours_ago;
}
