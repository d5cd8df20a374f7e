package com.rallerel.media.drm;

/** DRM facts of a stream. */
public class MgtvDrmParams {

    /** One DRM entry of a stream: its type ("4"-"6" CBCS/CENC families, "20" mask DRM) and key id. */
    public static class DrmInfo {
        public String drmType;
        public String keyId;

        public DrmInfo(String drmType, String keyId) {
            this.drmType = drmType;
            this.keyId = keyId;
        }
    }
}
