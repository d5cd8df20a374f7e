/*
 * Lazily creates one pool of four threads that every caller shares; synchronized so concurrent
 * first calls build just one pool.
 */
package com.rallerel.imgo.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared pool network requests run on. */
public final class ThreadManager {

    private static ExecutorService network;

    private ThreadManager() {
    }

    public static synchronized ExecutorService getNetWorkExecutorService() {
        if (network == null) network = Executors.newFixedThreadPool(4);
        return network;
    }
}
