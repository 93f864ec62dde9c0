// Stand-in for the Kaltura Playkit SDK (com.kaltura:playkit), which no registry serves: only the members the app calls.
package com.kaltura.playkit;

public interface PKEvent {

    Enum eventType();

    interface Listener<E extends PKEvent> {
        void onEvent(E event);
    }
}
