/*
 * Exposes view ids for findViewById across the player's layouts, each field named exactly as its
 * id; an id finds a view only within a layout that declares it, and generic ones such as text,
 * title and container may appear in several layouts.
 */
package app.player;

/** View ids of the player's layouts. */
public final class ViewIds {
    /**
     * Control buttons: all channels, audio tracks, closed captions, play next, play/pause, both
     * seeks and the TV guide.
     */
    public static final int btnAllChannels = com.picardia.ott.R.id.btnAllChannels;
    public static final int btnAudioTracks = com.picardia.ott.R.id.btnAudioTracks;
    public static final int btnClosedCaptions = com.picardia.ott.R.id.btnClosedCaptions;
    public static final int btnPlayNext = com.picardia.ott.R.id.btnPlayNext;
    public static final int btnPlayPause = com.picardia.ott.R.id.btnPlayPause;
    public static final int btnSeekBackward = com.picardia.ott.R.id.btnSeekBackward;
    public static final int btnSeekForward = com.picardia.ott.R.id.btnSeekForward;
    public static final int btnTvGuide = com.picardia.ott.R.id.btnTvGuide;
    public static final int channel_image = com.picardia.ott.R.id.channel_image;
    public static final int channel_title = com.picardia.ott.R.id.channel_title;
    public static final int channels_list = com.picardia.ott.R.id.channels_list;
    /**
     * close and close_button are two distinct ids; looking up the wrong one in a layout returns
     * null.
     */
    public static final int close = com.picardia.ott.R.id.close;
    public static final int close_button = com.picardia.ott.R.id.close_button;
    public static final int container = com.picardia.ott.R.id.container;
    public static final int indicator = com.picardia.ott.R.id.indicator;
    public static final int media_route_button = com.picardia.ott.R.id.media_route_button;
    public static final int nextVideoAnimation = com.picardia.ott.R.id.nextVideoAnimation;
    public static final int schedule_button = com.picardia.ott.R.id.schedule_button;
    /**
     * Six schedule_item_ ids name the parts of a schedule item: background, container,
     * description, duration label, start and title.
     */
    public static final int schedule_item_background = com.picardia.ott.R.id.schedule_item_background;
    public static final int schedule_item_container = com.picardia.ott.R.id.schedule_item_container;
    public static final int schedule_item_description = com.picardia.ott.R.id.schedule_item_description;
    public static final int schedule_item_duration_label = com.picardia.ott.R.id.schedule_item_duration_label;
    public static final int schedule_item_start = com.picardia.ott.R.id.schedule_item_start;
    public static final int schedule_item_title = com.picardia.ott.R.id.schedule_item_title;
    /**
     * seekBar and the two seek_preview_ ids are separate views; the preview frame and image are
     * distinct.
     */
    public static final int seekBar = com.picardia.ott.R.id.seekBar;
    public static final int seek_preview_frame = com.picardia.ott.R.id.seek_preview_frame;
    public static final int seek_preview_image = com.picardia.ott.R.id.seek_preview_image;
    public static final int text = com.picardia.ott.R.id.text;
    public static final int thumbnail = com.picardia.ott.R.id.thumbnail;
    public static final int title = com.picardia.ott.R.id.title;
    public static final int track_recycler = com.picardia.ott.R.id.track_recycler;
    /**
     * Three tv-prefixed text ids for duration, time and title, distinct from the lowercase title
     * above.
     */
    public static final int tvDuration = com.picardia.ott.R.id.tvDuration;
    public static final int tvTime = com.picardia.ott.R.id.tvTime;
    public static final int tvTitle = com.picardia.ott.R.id.tvTitle;
}
