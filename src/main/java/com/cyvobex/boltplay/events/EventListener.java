/*
 * Callback that EventBus runs on a pool thread for each published event of a subscribed type.
 */
package com.cyvobex.boltplay.events;

public interface EventListener {
    void onEvent(Event event);
}
