package com.rallerel.media.p2p;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the P2P tasks that are running. The P2P engine is not shipped, so no task is ever added by
 * it; a task exists only after {@link #addTask}.
 */
public final class P2pMgr {

    private static final Set<IP2pTask> TASKS = Collections.synchronizedSet(new HashSet<IP2pTask>());

    private P2pMgr() {
    }

    public static void addTask(IP2pTask task) {
        if (task != null) TASKS.add(task);
    }

    public static void removeTask(IP2pTask task) {
        TASKS.remove(task);
    }

    public static boolean isTaskExist(IP2pTask task) {
        return task != null && TASKS.contains(task);
    }

    /** The "cdnip" of a source info map; "" for anything else. */
    public static String getCdnIpFromSourceInfo(Object info) {
        if (info instanceof Map) {
            Object ip = ((Map<?, ?>) info).get("cdnip");
            return ip == null ? "" : ip.toString();
        }
        return "";
    }
}
