package com.rallerel.media.drm;

import com.rallerel.media.player.PlayerController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Common part of the DRM sessions. The licence is granted by a licence host that this build does
 * not have, so provisioning never succeeds: every request ends in a provision error and the player
 * is never told the licence is ready.
 */
public abstract class BaseDrmSession implements IDrmSession {

    /** Licence request failed (no licence host). */
    public static final int ERROR_NO_LICENSE = 400277;

    protected final IDrmManager.SessionConfig config;
    protected PlayerController player;
    private boolean inner;
    private boolean closed;
    private int errorWhat = 400802;
    private final List<OnProvisionSuccessListener> successListeners = new CopyOnWriteArrayList<OnProvisionSuccessListener>();
    private final List<OnProvisionErrorListener> errorListeners = new CopyOnWriteArrayList<OnProvisionErrorListener>();

    protected BaseDrmSession(IDrmManager.SessionConfig config) {
        this.config = config;
    }

    @Override
    public void bind(PlayerController player) {
        this.player = player;
    }

    @Override
    public void close() {
        closed = true;
        player = null;
        successListeners.clear();
        errorListeners.clear();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void setIsInnerSession(boolean inner) {
        this.inner = inner;
    }

    @Override
    public boolean isInnerSession() {
        return inner;
    }

    @Override
    public void addOnProvisionSuccessListener(OnProvisionSuccessListener listener) {
        successListeners.add(listener);
    }

    @Override
    public void addOnProvisionErrorListener(OnProvisionErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public int getErrorWhat() {
        return errorWhat;
    }

    @Override
    public IDrmManager.SessionConfig getSessionConfig() {
        return config;
    }

    /** Asks for the licence; without a licence host this always fails. */
    protected void requestLicense(byte[] request) {
        if (closed) return;
        String msg = request == null || request.length == 0 ? "empty licence request" : "no licence host";
        errorWhat = 400802;
        for (OnProvisionErrorListener l : errorListeners) {
            l.onError(this, ERROR_NO_LICENSE, msg);
        }
    }
}
