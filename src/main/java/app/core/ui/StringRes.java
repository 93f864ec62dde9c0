/*
 * Exposes the details page's string ids in alphabetical order under their resource names; each
 * field holds an id that is resolved to text through resources, not the text itself.
 */
package app.core.ui;

/**
 * Strings that the content details page shows, from the app's R.
 */
public final class StringRes {
    /**
     * The add-on dialog comes as a set of four strings: action, cancel, message and title.
     */
    public static final int dialog_addon_action = com.picardia.ott.R.string.dialog_addon_action;
    public static final int dialog_addon_cancel = com.picardia.ott.R.string.dialog_addon_cancel;
    public static final int dialog_addon_message = com.picardia.ott.R.string.dialog_addon_message;
    public static final int dialog_addon_title = com.picardia.ott.R.string.dialog_addon_title;
    /**
     * One get-content dialog title per content kind: channel, series and video.
     */
    public static final int dialog_get_content_channel_title = com.picardia.ott.R.string.dialog_get_content_channel_title;
    public static final int dialog_get_content_series_title = com.picardia.ott.R.string.dialog_get_content_series_title;
    public static final int dialog_get_content_video_title = com.picardia.ott.R.string.dialog_get_content_video_title;
    public static final int dialog_rental_action = com.picardia.ott.R.string.dialog_rental_action;
    public static final int dialog_rental_cancel = com.picardia.ott.R.string.dialog_rental_cancel;
    public static final int dialog_rental_title = com.picardia.ott.R.string.dialog_rental_title;
    public static final int playback_ended = com.picardia.ott.R.string.playback_ended;
    public static final int playing_in_background = com.picardia.ott.R.string.playing_in_background;
    public static final int purchased_message = com.picardia.ott.R.string.purchased_message;
    /**
     * Rent texts follow the rental dialog ones: episode details, price, info message and message.
     */
    public static final int rent_episode_details = com.picardia.ott.R.string.rent_episode_details;
    public static final int rent_for_price = com.picardia.ott.R.string.rent_for_price;
    public static final int rent_info_message = com.picardia.ott.R.string.rent_info_message;
    public static final int rent_message = com.picardia.ott.R.string.rent_message;
}
