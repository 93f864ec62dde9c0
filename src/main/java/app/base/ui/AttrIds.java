/*
 * Exposes the ratingBarStyle attribute id, an attribute reference rather than a style.
 */
package app.base.ui;

/**
 * Theme attributes, from the app's R.
 */
public final class AttrIds {
    public static final int ratingBarStyle = com.picardia.ott.R.attr.ratingBarStyle;
}
