/*
 * Stateless static helpers for null-tolerant equality and ordering, and for copying between
 * primitive and boxed arrays.
 */
package com.bellanor.iptv.utils;

public class ObjectUtils {

    /**
     * 比较两个对象是否相等
     */
    public static boolean isEquals(Object o1, Object o2) {
        // Identical references, including two nulls, are equal; otherwise null equals only null,
        // and every other case defers to o1.equals(o2).
        return (o1 == o2) ? true : ((o1 == null) ? (o2 == null) : o1
                .equals(o2));
    }

    public static Long[] transformLongArray(long[] arr){
        Long[] nStr = new Long[arr.length];
        for (int i = 0; i < arr.length; i++){
            nStr[i] = arr[i];
        }

        return nStr;
    }

    public static long[] transformLongArray(Long[] arr){
        long[] nStr = new long[arr.length];
        for (int i = 0; i < arr.length; i++){
            // Unboxing throws NullPointerException on a null element; the Integer overload behaves
            // the same way.
            nStr[i] = arr[i];
        }

        return nStr;
    }

    public static Integer[] transformIntArray(int [] arr){
        Integer [] nStr = new Integer[arr.length];
        for(int i = 0; i < arr.length; i++){
            nStr[i] = arr[i];
        }

        return nStr;
    }

    public static int[] transformIntArray(Integer [] arr){
        int [] nStr = new int[arr.length];
        for(int i = 0; i < arr.length; i++){
            nStr[i] = arr[i];
        }

        return nStr;
    }

    /**
     * Nulls sort first, so compare(null, x) is -1 for a non-null x and two nulls give 0; a
     * non-null a must implement Comparable or the cast throws ClassCastException.
     */
    public static <V> int compare(V a, V b) {
        if (a == null)
            return b == null ? 0 : -1;
        if (b == null)
            return 1;
        return ((Comparable<V>)a).compareTo(b);
    }

}
