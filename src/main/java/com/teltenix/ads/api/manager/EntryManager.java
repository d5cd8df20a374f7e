package com.teltenix.ads.api.manager;

import com.teltenix.platform.view.AdEntry;

/**
 * The ad points of a content and what happens to them: the listener an ad manager implements,
 * and the events its entry loaders raise.
 */
public final class EntryManager {

    private EntryManager() {
    }

    /** Receives the changes and events of the ad points. */
    public interface Listener {
        void onEntryAdded(AdEntry entry);

        void onEntryChanged(AdEntry entry);

        /** An event of an entry's player ad; handed on to the shared cache. */
        void onPlayerAdEvent(Event event);

        void handleEntryEvent(Event event);

        AdManager getManager();
    }

    /** An event of an ad point's player: its type, the point, and whether a pre-roll plays. */
    public static class Event {
        public static final int TYPE_SHOWN = 1;
        public static final int TYPE_CLOSED = 2;
        public static final int TYPE_FINISHED = 3;

        public final int type;
        public final AdEntry entry;
        public boolean preAdPlaying;

        public Event(int type, AdEntry entry) {
            this.type = type;
            this.entry = entry;
        }
    }
}
