package com.teltenix.ads.api.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Events of the entry ads shown while content plays, kept for the current content; reset when
 * a pre-roll ends and the content (re)starts.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final List<EntryManager.Event> events = new ArrayList<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void dispatchEvent(EntryManager.Event event) {
        if (event != null) {
            events.add(event);
        }
    }

    public synchronized List<EntryManager.Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized void reset() {
        events.clear();
    }
}
