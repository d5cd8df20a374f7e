package com.rallerel.media.drm2.mask;

import android.app.Application;

import com.rallerel.media.drm.IDrmManager;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.player.loader.ImgoLibLoader;

/** Creates mask DRM sessions; it needs the native DRM library, so init fails without it. */
public class MaskDrmManager implements IDrmManager {

    /** init error: the native DRM library is not loaded. */
    public static final int ERROR_LIB_NOT_LOADED = -1;

    private static final MaskDrmManager INSTANCE = new MaskDrmManager();
    private boolean inited;

    public static MaskDrmManager getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return inited;
    }

    /** 0 when ready; {@link #ERROR_LIB_NOT_LOADED} without the native DRM library. */
    public int init(Application application, Object config) {
        if (!ImgoLibLoader.getInstance().isMgtvDrmLibLoaded()) {
            return ERROR_LIB_NOT_LOADED;
        }
        inited = true;
        return 0;
    }

    @Override
    public IDrmSession genDrmSession(SessionConfig config) {
        return new MaskDrmSession(config);
    }
}
