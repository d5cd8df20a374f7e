/*
 * Stores a set of weekdays as bits in an int, with Sunday as bit 0 through Saturday as bit 6,
 * matching the byte constants. parseDate expands the low seven bits into booleans. addDate sets a
 * day's bit and reverseDate toggles it; both return a new value that the caller must keep.
 */
package com.bellanor.iptv.utils;

public class DateUtil {
    public static byte SUNDAY = 1;
    public static byte MONDAY = 2;
    public static byte TUESDAY = 4;
    public static byte WEDNESDAY = 8;
    public static byte THURSDAY = 16;
    public static byte FRIDAY = 32;
    public static byte SATURDAY = 64;

    /**
     * 将int转成7位布尔值。取出1-7个二进制数字，如果一次取出的数字是1，就把对应布尔值置true
     * @param date
     * @return
     */
    public static boolean[] parseDate(int date){
        boolean[] booleans = new boolean[7];
        for (int i = 0; i < 7; i++) {
            // Index i matches bit i, so booleans[0] is Sunday. For example, 5 (Sunday plus
            // Tuesday) sets indexes 0 and 2, and any bits above bit 6 are ignored.
            int bit = date>>i & 1;
            if (bit == 1){
                booleans[i] = true;
            }
        }
        return booleans;
    }

    /**
     * 对值进行或运算，即把表示日期的二进制位置1
     * @param date
     * @param mod
     * @return
     */
    public static int addDate(int date, byte mod){
        // The compound assignment only changes the local copy of the parameter. For example,
        // addDate(1, MONDAY) returns 3, and the caller must store that result.
        return date |= mod;
    }

    /**
     * 对值进行异或运算，即翻转对应二进制位
     * @param date
     * @param mod
     * @return
     */
    public static int reverseDate(int date, byte mod){
        // Applying the same day twice restores the input. For example, reverseDate(3, MONDAY)
        // returns 1, and reverseDate(1, MONDAY) returns 3.
        return date ^= mod;
    }
}
