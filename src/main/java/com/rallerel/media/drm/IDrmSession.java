package com.rallerel.media.drm;

import com.rallerel.media.player.PlayerController;

/** A DRM licence session bound to one player. */
public interface IDrmSession {

    interface OnProvisionSuccessListener {
        void onSuccess(IDrmSession session);
    }

    interface OnProvisionErrorListener {
        void onError(IDrmSession session, int errorWhat, String errorMsg);
    }

    void bind(PlayerController player);

    void close();

    void setIsInnerSession(boolean inner);

    /** True when the player created this session itself (and closes it). */
    boolean isInnerSession();

    void addOnProvisionSuccessListener(OnProvisionSuccessListener listener);

    void addOnProvisionErrorListener(OnProvisionErrorListener listener);

    /** The main error code of the last failure (400802 for DRM). */
    int getErrorWhat();

    IDrmManager.SessionConfig getSessionConfig();
}
