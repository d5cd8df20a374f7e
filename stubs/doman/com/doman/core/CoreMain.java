/*
 * Stand-in for the doman ad SDK core (com.doman.core, vendor jar, not served): an ad SDK that is
 * not available here, so the ids it is told about are not used.
 */
package com.doman.core;

public class CoreMain {
    private static final CoreMain INSTANCE = new CoreMain();

    public static CoreMain getInstance() {
        return INSTANCE;
    }

    public void setVid(String vid) {
    }

    public void setLiveid(String liveid) {
    }
}
