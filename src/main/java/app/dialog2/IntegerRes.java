/*
 * gridSpanCount and grid_span_count are two separate integer resources, not one id under two
 * names.
 */
package app.dialog2;

/**
 * Integers, from the app's R.
 */
public final class IntegerRes {
    public static final int gridSpanCount = com.picardia.ott.R.integer.gridSpanCount;
    public static final int grid_span_count = com.picardia.ott.R.integer.grid_span_count;
}
