/*
 * Exposes the app's dialog margin dimension id as a constant for player code.
 */
package lib.ott.common.player;

/** Dimensions of the player's dialogs. */
public final class DimenIds {
    public static final int dialogMargin = com.picardia.ott.R.dimen.player_dialog_margin;
}
