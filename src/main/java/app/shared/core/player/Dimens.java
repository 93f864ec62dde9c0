/*
 * One dimension resource id; the pixel size is read from resources at run time.
 */
package app.shared.core.player;

/** Dimensions of the player's track sheet. */
public final class Dimens {
    public static final int ITEM_SPACING = com.picardia.ott.R.dimen.track_item_spacing_player;
}
