/*
 * Exposes the open_link_error string id; the field holds the id, not the text.
 */
package app.base.ui;

/**
 * Strings, from the app's R.
 */
public final class StringIds {
    public static final int open_link_error = com.picardia.ott.R.string.open_link_error;
}
