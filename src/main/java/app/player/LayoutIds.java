/*
 * Each field maps a short name to a layout whose resource name ends in _player, except player,
 * which maps to activity_player, and view_player_controls, which keeps its name.
 */
package app.player;

/** Layout ids of the player. */
public final class LayoutIds {
    public static final int player = com.picardia.ott.R.layout.activity_player;
    public static final int nextMedia = com.picardia.ott.R.layout.view_next_media_player;
    public static final int view_player_controls = com.picardia.ott.R.layout.view_player_controls;
    public static final int item_channel = com.picardia.ott.R.layout.item_channel_player;
    public static final int dialog_schedule = com.picardia.ott.R.layout.dialog_schedule_player;
    /**
     * A different layout from app.dialog2.LayoutRes.item_schedule.
     */
    public static final int item_schedule = com.picardia.ott.R.layout.item_schedule_player;
    public static final int track = com.picardia.ott.R.layout.item_track_player;
    public static final int track_sheet = com.picardia.ott.R.layout.sheet_track_player;
}
