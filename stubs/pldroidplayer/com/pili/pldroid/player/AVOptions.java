/* Stand-in for the Qiniu PLDroidPlayer SDK (no registry serves it): player options by name (kept; the stand-in
 * player decodes nothing, so none changes what it does). */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Object> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public void setString(String key, String value) {
        options.put(key, value);
    }
}
