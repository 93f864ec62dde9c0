/*
 * The eight attributes pair up by name: primary, secondary and muted text with a highlight, nav
 * item text in unselected and selected form, and broadcast colours for started and upcoming; none
 * is a colour resource itself.
 */
package app.dialog2;

/**
 * Theme attributes that hold colours; the code resolves them through the theme.
 */
public final class ColorRes {
    public static final int primaryTextColor = com.picardia.ott.R.attr.primaryTextColor;
    public static final int secondaryTextColor = com.picardia.ott.R.attr.secondaryTextColor;
    public static final int highlightColor = com.picardia.ott.R.attr.highlightColor;
    public static final int mutedTextColor = com.picardia.ott.R.attr.mutedTextColor;
    public static final int nav_item_text = com.picardia.ott.R.attr.nav_item_text;
    public static final int nav_item_selected_text = com.picardia.ott.R.attr.nav_item_selected_text;
    public static final int broadcastStartedColor = com.picardia.ott.R.attr.broadcastStartedColor;
    public static final int broadcastUpcomingColor = com.picardia.ott.R.attr.broadcastUpcomingColor;
}
