/*
 * Final holder class exposing three public static int layout constants.
 */
package app.dialog;

public final class LayoutRes {
    public static final int layoutMain = 2131558449;
    public static final int layoutItem = 2131558450;
    public static final int layoutFooter = 2131558498;
}
