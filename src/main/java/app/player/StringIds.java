/*
 * Exposes the player's string ids in alphabetical order, so related texts are spread out; each
 * field holds an id resolved to text through resources. They cover control action labels, track
 * labels, error messages, notification channel texts, schedule durations, single-stream notices
 * and playback states.
 */
package app.player;

/** String ids of the player. */
public final class StringIds {
    /**
     * Four action strings, one per player action: pause, play, seek backward and seek forward.
     */
    public static final int action_pause = com.picardia.ott.R.string.action_pause;
    public static final int action_play = com.picardia.ott.R.string.action_play;
    public static final int action_seek_backward = com.picardia.ott.R.string.action_seek_backward;
    public static final int action_seek_forward = com.picardia.ott.R.string.action_seek_forward;
    public static final int captions_off = com.picardia.ott.R.string.captions_off;
    /**
     * connectToWifiPrompt and wifiOnlyError below are the two Wi-Fi texts; camelCase fields here
     * keep the resource's own camelCase name.
     */
    public static final int connectToWifiPrompt = com.picardia.ott.R.string.connectToWifiPrompt;
    public static final int contentError = com.picardia.ott.R.string.contentError;
    /**
     * Default labels for audio and text tracks.
     */
    public static final int default_label_audio = com.picardia.ott.R.string.default_label_audio;
    public static final int default_label_text = com.picardia.ott.R.string.default_label_text;
    /**
     * The error strings, contentError, genericError, missingStreamUrl, networkError, playbackError
     * and serverError, are spread through the list rather than grouped.
     */
    public static final int genericError = com.picardia.ott.R.string.genericError;
    public static final int live_label = com.picardia.ott.R.string.live_label;
    public static final int missingStreamUrl = com.picardia.ott.R.string.missingStreamUrl;
    public static final int networkError = com.picardia.ott.R.string.networkError;
    public static final int notification_audio_channel_description = com.picardia.ott.R.string.notification_audio_channel_description;
    public static final int notification_audio_channel_name = com.picardia.ott.R.string.notification_audio_channel_name;
    public static final int ok = com.picardia.ott.R.string.ok;
    public static final int playbackError = com.picardia.ott.R.string.playbackError;
    /**
     * Three duration formats: the general one plus _hours and _minutes forms.
     */
    public static final int schedule_item_duration = com.picardia.ott.R.string.schedule_item_duration;
    public static final int schedule_item_duration_hours = com.picardia.ott.R.string.schedule_item_duration_hours;
    public static final int schedule_item_duration_minutes = com.picardia.ott.R.string.schedule_item_duration_minutes;
    public static final int serverError = com.picardia.ott.R.string.serverError;
    /**
     * singleStreamMessage and singleStreamTitle are a message and title pair.
     */
    public static final int singleStreamMessage = com.picardia.ott.R.string.singleStreamMessage;
    public static final int singleStreamTitle = com.picardia.ott.R.string.singleStreamTitle;
    public static final int state_buffering = com.picardia.ott.R.string.state_buffering;
    public static final int state_paused = com.picardia.ott.R.string.state_paused;
    public static final int state_playing_now = com.picardia.ott.R.string.state_playing_now;
    public static final int streamingOnAnotherDevice = com.picardia.ott.R.string.streamingOnAnotherDevice;
    public static final int wifiOnlyError = com.picardia.ott.R.string.wifiOnlyError;
}
