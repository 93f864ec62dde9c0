/*
 * Gives style resource ids fixed names: two as hex literals named after their value, and one
 * copied from the app's R.style.
 */
package app.dialog2;

/**
 * Resource IDs for this module.
 */
public final class StyleIds {
public static final int styleId7f140101 = 0x7f140101;

public static final int styleId7f14031d = 0x7f14031d;

public static final int translucentDialogStyle = com.picardia.ott.R.style.translucentDialogStyle;
}
