package com.cyvenor.ssp.play.playsdk;

import java.util.Map;

/** The video being played: whether it is only a preview, and its file size per definition. */
public class PlayerVideoInfo {
    public String videoId;
    public boolean preview;
    public Map<Integer, Long> mDefinitionSizeMap;

    public boolean isPreview() {
        return preview;
    }
}
