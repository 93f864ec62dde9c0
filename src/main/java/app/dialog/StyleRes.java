/*
 * Final holder class exposing three public static int style constants.
 */
package app.dialog;

public final class StyleRes {
    public static final int styleDefault = 2131886292;
    public static final int styleAccent = 2131886293;
    public static final int styleDialog = 2131886296;
}
