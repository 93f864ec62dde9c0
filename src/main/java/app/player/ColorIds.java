/*
 * Every field is an R.drawable id: the channel placeholder, control icons for play, pause and
 * seeking, a music note, and two schedule item backgrounds, one current and one default.
 */
package app.player;

/** Drawable ids of the player (icons and item backgrounds). */
public final class ColorIds {
    public static final int channel_placeholder = com.picardia.ott.R.drawable.channel_placeholder;
    public static final int ic_music_note_white = com.picardia.ott.R.drawable.ic_music_note_white;
    public static final int ic_pause = com.picardia.ott.R.drawable.ic_pause;
    public static final int ic_play = com.picardia.ott.R.drawable.ic_play;
    public static final int ic_seek_backward = com.picardia.ott.R.drawable.ic_seek_backward;
    public static final int ic_seek_forward = com.picardia.ott.R.drawable.ic_seek_forward;
    public static final int schedule_item_current = com.picardia.ott.R.drawable.schedule_item_current;
    public static final int schedule_item_default = com.picardia.ott.R.drawable.schedule_item_default;
}
