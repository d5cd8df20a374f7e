package com.rallerel.media.drm2.mask;

import com.rallerel.media.drm.BaseDrmSession;
import com.rallerel.media.drm.IDrmManager;

/** Mask DRM session: provisions from the key id the stream carries. */
public class MaskDrmSession extends BaseDrmSession {

    public MaskDrmSession(IDrmManager.SessionConfig config) {
        super(config);
    }

    public void realProvision(byte[] keyId) {
        requestLicense(keyId);
    }
}
