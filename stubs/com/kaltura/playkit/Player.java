// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

import android.view.View;

public interface Player {

    interface Settings {
        Settings setAdAutoPlayOnResume(boolean autoPlay);

        Settings setAllowCrossProtocolRedirect(boolean allow);
    }

    Settings getSettings();

    View getView();

    void prepare(PKMediaConfig mediaConfig);

    void updatePluginConfig(String pluginName, Object pluginConfig);

    void play();

    void pause();

    void stop();

    void destroy();

    void seekTo(long position);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    long getBufferedPosition();

    void changeTrack(String uniqueId);

    void onApplicationPaused();

    void onApplicationResumed();

    void addListener(Object groupId, Enum type, PKEvent.Listener<PKEvent> listener);

    void removeListeners(Object groupId);
}
