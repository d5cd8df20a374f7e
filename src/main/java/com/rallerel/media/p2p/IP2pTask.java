package com.rallerel.media.p2p;

/** A running P2P download task. */
public interface IP2pTask {

    /** 0 while running. */
    int getStatus();

    /** The engine's own task object. */
    Object getImgoTask();
}
