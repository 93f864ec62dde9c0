/*
 * Final holder class exposing two public static int constants for margins.
 */
package app.dialog;

public final class DimenRes {
    public static final int marginSmall = 2131165376;
    public static final int marginLarge = 2131165381;
}
