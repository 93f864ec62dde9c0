// Stand-in for the Kaltura Playkit SDK's player (com.kaltura:playkit), which no registry serves. It
// decodes and shows nothing: it reports states, position, duration, tracks and errors for the media
// config it is given, the position running on the clock while it "plays".
package com.kaltura.playkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import com.kaltura.playkit.player.AudioTrack;
import com.kaltura.playkit.player.PKPlayerErrorType;
import com.kaltura.playkit.player.PKTracks;
import com.kaltura.playkit.player.TextTrack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StandInPlayer implements Player {

    private static final class Registration {
        final Object groupId;
        final Enum type;
        final PKEvent.Listener<PKEvent> listener;

        Registration(Object groupId, Enum type, PKEvent.Listener<PKEvent> listener) {
            this.groupId = groupId;
            this.type = type;
            this.listener = listener;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private final PKPluginConfigs pluginConfigs;
    private final View view;
    private final Settings settings = new Settings() {
        @Override
        public Settings setAdAutoPlayOnResume(boolean autoPlay) { return this; }

        @Override
        public Settings setAllowCrossProtocolRedirect(boolean allow) { return this; }
    };
    private final Runnable endCheck = this::checkEnded;

    private PlayerState state = PlayerState.IDLE;
    private boolean prepared;
    private boolean playing;
    private boolean playingBeforeAppPause;
    private long duration;
    private long basePosition;
    private long playStartedAt;
    private List<AudioTrack> audioTracks = Collections.emptyList();
    private List<TextTrack> textTracks = Collections.emptyList();

    StandInPlayer(Context context, PKPluginConfigs pluginConfigs) {
        this.pluginConfigs = pluginConfigs;
        this.view = new FrameLayout(context);
    }

    @Override
    public Settings getSettings() { return settings; }

    @Override
    public View getView() { return view; }

    /**
     * Events are posted to the main thread, so listeners added right after prepare hear them. An
     * entry with no source URL fails with a fatal source error; otherwise the player reports its
     * tracks and becomes READY with the entry's duration (seconds in the entry, milliseconds here).
     */
    @Override
    public void prepare(PKMediaConfig mediaConfig) {
        stopClock();
        prepared = false;
        basePosition = 0;
        setState(PlayerState.LOADING);
        PKMediaEntry entry = mediaConfig == null ? null : mediaConfig.getMediaEntry();
        String url = null;
        if (entry != null && entry.getSources() != null && !entry.getSources().isEmpty()) {
            url = entry.getSources().get(0).getUrl();
        }
        if (url == null || url.trim().isEmpty()) {
            PKError error = new PKError(PKPlayerErrorType.SOURCE_ERROR, PKError.Severity.Fatal,
                    "No playable source in the media entry", null);
            post(new PlayerEvent.Error(error));
            setState(PlayerState.IDLE);
            return;
        }
        duration = entry.getMediaType() == PKMediaEntry.MediaEntryType.Live ? 0 : Math.max(0, entry.getDuration()) * 1000;
        audioTracks = new ArrayList<>();
        for (int i = 0; i < entry.getSources().size(); i++) {
            PKMediaFormat format = entry.getSources().get(i).getMediaFormat();
            audioTracks.add(new AudioTrack("audio:" + i, format == null ? null : format.name()));
        }
        textTracks = new ArrayList<>();
        textTracks.add(new TextTrack("text:none", "none"));
        prepared = true;
        post(new PlayerEvent.TracksAvailable(new PKTracks(audioTracks, textTracks, 0, 0)));
        setState(PlayerState.READY);
        post(new PlayerEvent(PlayerEvent.Type.CAN_PLAY));
    }

    @Override
    public void updatePluginConfig(String pluginName, Object pluginConfig) {
        pluginConfigs.setPluginConfig(pluginName, pluginConfig);
    }

    @Override
    public void play() {
        if (!prepared || playing) return;
        if (duration > 0 && basePosition >= duration) basePosition = 0;
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
        post(new PlayerEvent(PlayerEvent.Type.PLAY));
        post(new PlayerEvent(PlayerEvent.Type.PLAYING));
        scheduleEndCheck();
    }

    @Override
    public void pause() {
        if (!playing) return;
        stopClock();
        post(new PlayerEvent(PlayerEvent.Type.PAUSE));
    }

    @Override
    public void stop() {
        stopClock();
        basePosition = 0;
        post(new PlayerEvent(PlayerEvent.Type.STOPPED));
    }

    @Override
    public void destroy() {
        stopClock();
        prepared = false;
        registrations.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long position) {
        if (!prepared) return;
        long target = Math.max(0, position);
        if (duration > 0) target = Math.min(target, duration);
        post(new PlayerEvent(PlayerEvent.Type.SEEKING));
        basePosition = target;
        playStartedAt = SystemClock.elapsedRealtime();
        post(new PlayerEvent(PlayerEvent.Type.SEEKED));
        scheduleEndCheck();
    }

    @Override
    public boolean isPlaying() { return playing; }

    @Override
    public long getCurrentPosition() {
        if (!playing) return basePosition;
        long position = basePosition + SystemClock.elapsedRealtime() - playStartedAt;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public long getDuration() { return duration; }

    /** Nothing is fetched ahead, so the buffered position is the played one. */
    @Override
    public long getBufferedPosition() { return getCurrentPosition(); }

    @Override
    public void changeTrack(String uniqueId) {
        for (AudioTrack track : audioTracks) {
            if (track.getUniqueId().equals(uniqueId)) post(new PlayerEvent.AudioTrackChanged(track));
        }
        for (TextTrack track : textTracks) {
            if (track.getUniqueId().equals(uniqueId)) post(new PlayerEvent.TextTrackChanged(track));
        }
    }

    @Override
    public void onApplicationPaused() {
        playingBeforeAppPause = playing;
        pause();
    }

    @Override
    public void onApplicationResumed() {
        if (playingBeforeAppPause) play();
        playingBeforeAppPause = false;
    }

    @Override
    public void addListener(Object groupId, Enum type, PKEvent.Listener<PKEvent> listener) {
        registrations.add(new Registration(groupId, type, listener));
    }

    @Override
    public void removeListeners(Object groupId) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).groupId == groupId) registrations.remove(i);
        }
    }

    private void setState(PlayerState newState) {
        if (newState == state) return;
        post(new PlayerEvent.StateChanged(newState, state));
        state = newState;
    }

    private void stopClock() {
        if (playing) basePosition = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(endCheck);
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (playing && duration > 0) handler.postDelayed(endCheck, Math.max(0, duration - getCurrentPosition()));
    }

    private void checkEnded() {
        if (!playing || duration <= 0) return;
        if (getCurrentPosition() < duration) {
            scheduleEndCheck();
            return;
        }
        stopClock();
        basePosition = duration;
        dispatch(new PlayerEvent(PlayerEvent.Type.ENDED));
    }

    private void post(PKEvent event) {
        handler.post(() -> dispatch(event));
    }

    private void dispatch(PKEvent event) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.type == event.eventType()) registration.listener.onEvent(event);
        }
    }
}
