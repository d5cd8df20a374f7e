/*
 * Keeps a process-wide set of observers and calls refreshUIByChangingVideoDragLayout on each one
 * when notifyObservers runs. Registration and removal ignore null. Because the store is a HashSet,
 * an observer added twice is held once and the call order is not defined. The static set keeps a
 * reference to each observer until it is removed explicitly.
 */
package com.bellanor.iptv.home.widget.videoPlayerDragLayout.helper;

import java.util.HashSet;
import java.util.Set;

public class RefreshUIByChangingVideoDragLayoutHelper {

    private final static String TAG = "RefreshVideoDragLayoutHelper";

    private static Set<RefreshUIByChangingVideoDragLayoutObserver> sRefreshUIByChangingVideoDragLayoutObserverSet = new HashSet<>();

    public static void addVideoDragLayoutObserver(RefreshUIByChangingVideoDragLayoutObserver
                                                          refreshUIByChangingVideoDragLayoutObserver) {
        if (refreshUIByChangingVideoDragLayoutObserver != null)
            sRefreshUIByChangingVideoDragLayoutObserverSet.add(refreshUIByChangingVideoDragLayoutObserver);
    }

    public static void removeChangeUserObserver(RefreshUIByChangingVideoDragLayoutObserver
                                                        refreshUIByChangingVideoDragLayoutObserver) {
        if (refreshUIByChangingVideoDragLayoutObserver != null && sRefreshUIByChangingVideoDragLayoutObserverSet.contains
                (refreshUIByChangingVideoDragLayoutObserver)) {
            sRefreshUIByChangingVideoDragLayoutObserverSet.remove(refreshUIByChangingVideoDragLayoutObserver);
        }
    }

    public static void notifyObservers() {
        // The loop walks the live HashSet, so an observer must not add or remove observers from
        // inside its callback; changing the set during iteration throws
        // ConcurrentModificationException.
        for (RefreshUIByChangingVideoDragLayoutObserver refreshUIByChangingVideoDragLayoutObserver : sRefreshUIByChangingVideoDragLayoutObserverSet) {
            refreshUIByChangingVideoDragLayoutObserver.refreshUIByChangingVideoDragLayout();
        }
    }

}
