/*
 * Exposes the dialog_loading layout id under the same name.
 */
package app.base.ui;

/**
 * Layouts, from the app's R.
 */
public final class LayoutIds {
    public static final int dialog_loading = com.picardia.ott.R.layout.dialog_loading;
}
