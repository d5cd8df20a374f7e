package com.teltenix.trace;

import com.renvivel.netlib.json.JsonSerializable;

import java.io.Serializable;

/**
 * The "ext" part of a boot ad trace: whether the creative came from the cache.
 */
public class ExtraJson implements JsonSerializable, Serializable {
    private int is_cache;

    public int getIs_cache() {
        return is_cache;
    }

    public void setIs_cache(int is_cache) {
        this.is_cache = is_cache;
    }
}
