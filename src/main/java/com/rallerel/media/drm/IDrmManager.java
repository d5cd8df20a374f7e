package com.rallerel.media.drm;

import java.util.List;

/** Creates DRM sessions. */
public interface IDrmManager {

    /** What a session needs: licence URL, token, DRM type and the stream's DRM entries. */
    class SessionConfig {
        public final String licenseUrl;
        public final String token;
        public final String drmType;
        public final List<MgtvDrmParams.DrmInfo> drmInfos;

        public SessionConfig(String licenseUrl, String token, String drmType, List<MgtvDrmParams.DrmInfo> drmInfos) {
            this.licenseUrl = licenseUrl;
            this.token = token;
            this.drmType = drmType;
            this.drmInfos = drmInfos;
        }
    }

    IDrmSession genDrmSession(SessionConfig config);
}
