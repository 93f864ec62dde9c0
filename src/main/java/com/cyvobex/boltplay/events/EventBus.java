/*
 * A lazily created single bus maps event type strings to listener sets and hands each published
 * event to every listener of its type on a thread pool. subscribe, subscribeAll and publish
 * synchronize on the bus, so no set changes while publish walks it. Listeners run later on pool
 * threads, possibly at the same time and in any order.
 */
package com.cyvobex.boltplay.events;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventBus {
    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    /**
     * The queue is static, so every EventBus instance shares it; because it is unbounded, the pool
     * never grows past its 4 core threads.
     */
    public static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    public static EventBus instance;
    public ConcurrentMap<String, Set<EventListener>> listeners;
    public ThreadPoolExecutor executor;

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public EventBus() {
        listeners = new ConcurrentHashMap<>();
        executor = new ThreadPoolExecutor(4, 5, 120,
            KEEP_ALIVE_UNIT, taskQueue);
    }

    public synchronized void subscribe(String eventType, EventListener listener) {
        if (eventType == null) {
            throw new IllegalArgumentException("Event type must not be null");
        }
        if (eventType.isEmpty()) {
            throw new IllegalArgumentException("Event type must not be empty");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Event listener must not be null");
        }
        Set<EventListener> listenerSet = listeners.get(eventType);
        if (listenerSet == null) {
            // Being a HashSet, a listener subscribed twice to one type is called only once per
            // event.
            listenerSet = new HashSet<>();
            listeners.put(eventType, listenerSet);
        }
        listenerSet.add(listener);
    }

    public synchronized void subscribeAll(List<String> eventTypeList, EventListener listener) {
        for (String eventType: eventTypeList) {
            // If a type in the middle of the list is null or empty, subscribe throws and the types
            // before it stay subscribed.
            subscribe(eventType, listener);
        }
    }

    /**
     * Publishes event to all listeners subscribed to its type.
     * Method is synchronized so that the subscriber list is not updated
     * during publish process.
     * Callbacks execution are offloaded to non-ui threads.
     * @param event to be published
     */
    public synchronized void publish(final Event event) {
        // A null event, a null type or a type with no subscribers is dropped silently.
        if (event == null) {
            return;
        }
        String eventType = event.getEventType();
        if (eventType == null) {
            return;
        }
        Set<EventListener> listenerSet = listeners.get(eventType);
        if (listenerSet == null) {
            return;
        }
        for (final EventListener listener: listenerSet) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(event);
                }
            };
            // submit wraps the task in a Future, so an exception thrown by onEvent is captured
            // there and not reported anywhere.
            executor.submit(task);
        }
    }
}
