/*
 * Finds the neighbour of a value in an array, stepping backward with getLast or forward with
 * getNext, with optional wrap-around at the ends. The class also has an emptiness check and a
 * builder for JSON-style strings. The generic methods do the search. The long and int overloads
 * box the array through ObjectUtils and delegate to them, and the three-argument forms pass null
 * as the default.
 */
package com.bellanor.iptv.utils;

public class ArrayUtils {

    public static <V> boolean isEmpty(V[] array) {
        return (array == null || array.length == 0);
    }

    /**
     * Returns the element before the first match of value, compared with ObjectUtils.isEquals. A
     * null or empty array, or a value not found, gives defaultValue. A match at index 0 wraps to
     * the last element only when repetition is true. For {a, b, c}: b gives a, and a gives c with
     * repetition or defaultValue without it.
     */
    public static <V> V getLast(V[] array, V value, V defaultValue,
                                boolean repetition) {
        if (isEmpty(array)) {
            return defaultValue;
        }

        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(value, array[i])) {
                index = i;
                // Stopping at the first match means only the earliest of several equal values
                // decides the neighbour.
                break;
            }
        }
        if (index == -1) {
            return defaultValue;
        }
        if (index == 0) {
            return (repetition) ? array[array.length - 1] : defaultValue;
        }
        return array[index - 1];
    }

    /**
     * Mirror of getLast moving forward. For {a, b, c}, b gives c, and c gives a with repetition or
     * defaultValue without it.
     */
    public static <V> V getNext(V[] array, V value, V defaultValue,
                                boolean repetition) {
        if (isEmpty(array)) {
            return defaultValue;
        }

        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(value, array[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return defaultValue;
        }
        if (index == array.length - 1) {
            return (repetition) ? array[0] : defaultValue;
        }
        return array[index + 1];
    }

    public static <V> V getLast(V[] array, V value, boolean repetition) {
        return getLast(array, value, null, repetition);
    }

    public static <V> V getNext(V[] array, V value, boolean repetition) {
        return getNext(array, value, null, repetition);
    }

    /**
     * Unlike the generic form, an empty array throws here instead of returning defaultValue. value
     * and defaultValue are boxed so the generic search can do the work.
     */
    public static long getLast(long[] array, long value, long defaultValue,
                               boolean repetition) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        Long result = getLast(ObjectUtils.transformLongArray(array), value, defaultValue,
                repetition);
        return result.longValue();
    }

    public static long getNext(long[] array, long value, long defaultValue,
                               boolean repetition) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        Long result = getNext(ObjectUtils.transformLongArray(array), value, defaultValue,
                repetition);
        return result.longValue();
    }

    public static int getLast(int[] array, int value, int defaultValue,
                              boolean repetition) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        Integer result = getLast(ObjectUtils.transformIntArray(array), value, defaultValue,
                repetition);
        return result.intValue();
    }

    public static int getNext(int[] array, int value, int defaultValue,
                              boolean repetition) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        Integer result = getNext(ObjectUtils.transformIntArray(array), value,
                defaultValue, repetition);
        return result.intValue();
    }

    /**
     * Wraps each element in double quotes and joins them with commas inside brackets, inserting
     * each element's text as-is. {a, b} becomes ["a","b"] and an empty array becomes []. A null
     * element appears as "null" in quotes, because StringBuffer appends it that way.
     */
    public static String getJSONString(String[] array) {
        StringBuffer jsonBuffer = new StringBuffer();
        jsonBuffer.append("[");
        for (int i = 0; i < array.length; i++) {
            jsonBuffer.append("\"").append(array[i]).append("\"");
            if (i < array.length - 1) {
                jsonBuffer.append(",");
            }
        }
        jsonBuffer.append("]");
        return jsonBuffer.toString();
    }

}
