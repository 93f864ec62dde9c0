/*
 * Final holder class exposing one public static int constant, colorPrimary.
 */
package app.dialog;

public final class ColorRes {
    public static final int colorPrimary = 2131952413;
}
