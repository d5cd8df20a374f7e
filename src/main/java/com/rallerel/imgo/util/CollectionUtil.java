/*
 * Null-tolerant emptiness check for any collection: null counts as empty.
 */
package com.rallerel.imgo.util;

import java.util.Collection;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
