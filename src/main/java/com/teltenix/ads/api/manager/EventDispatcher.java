package com.teltenix.ads.api.manager;

import com.teltenix.ads.api.AdPlayEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes player events that concern every ad view (picture-in-picture) to the views that
 * registered for them.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private final CopyOnWriteArrayList<Receiver> receivers = new CopyOnWriteArrayList<>();

    /** A view that hears the dispatched events. */
    public interface Receiver {
        void onEvent(AdPlayEvent event);
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Receiver receiver) {
        receivers.addIfAbsent(receiver);
    }

    public void unregister(Receiver receiver) {
        receivers.remove(receiver);
    }

    public void dispatch(AdPlayEvent event) {
        for (Receiver r : receivers) {
            r.onEvent(event);
        }
    }
}
