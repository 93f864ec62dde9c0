/*
 * Exposes five drawable ids under their own resource names, one per placeholder kind: account,
 * home, generic, profile and support.
 */
package app.base.ui;

/**
 * Menu placeholder drawables, from the app's R.
 */
public final class DrawableIds {
    public static final int placeholder_account = com.picardia.ott.R.drawable.placeholder_account;
    public static final int placeholder_home = com.picardia.ott.R.drawable.placeholder_home;
    public static final int placeholder_generic = com.picardia.ott.R.drawable.placeholder_generic;
    public static final int placeholder_profile = com.picardia.ott.R.drawable.placeholder_profile;
    public static final int placeholder_support = com.picardia.ott.R.drawable.placeholder_support;
}
