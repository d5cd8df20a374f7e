/*
 * Turns a string into a sort key by replacing each Chinese character with the first letter of its
 * reading and keeping ASCII as it is. getSelling walks the characters and passes each non-ASCII
 * one to convert. convert encodes the character in GB2312, joins the two bytes into one code,
 * finds the range in LETTER_START that holds the code and returns the LETTERS entry with the same
 * index.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音（取每个汉字拼音的首字母），用于好友列表按字母排序。GB2312 一级汉字按拼音排列，
 * 由其区位码所在区间得出首字母；其它字符（字母、数字、二级汉字等）原样保留。
 */
public class CharacterParser {

    /** 各首字母在 GB2312 中的起始编码，最后一项为一级汉字结束位置 */
    private static final int[] LETTER_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * Has one entry fewer than LETTER_START, so LETTERS[i] pairs with the range from
     * LETTER_START[i] up to LETTER_START[i+1]. There is no i, u or v, so those letters never come
     * out of convert.
     */
    private static final char[] LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
            'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * One shared instance, created eagerly. Its only state is the final charset, so calls keep no
     * state between them.
     */
    private static CharacterParser characterParser = new CharacterParser();

    private final Charset gb2312 = Charset.forName("GB2312");

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 把一个词转换成拼音（每个汉字取首字母），null 返回空串。
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // ASCII is kept exactly, case included, so "Tom" stays "Tom" while converted Chinese
            // characters become lowercase letters.
            buffer.append(c < 0x80 ? c : convert(c));
        }
        return buffer.toString();
    }

    private char convert(char c) {
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        // A character that does not encode to exactly two GB2312 bytes is returned unchanged.
        if (bytes.length != 2) {
            return c;
        }
        // The & 0xff masks are needed because Java bytes are signed. Without them a high byte
        // would sign-extend into a negative int.
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        // Codes below the first start or at or after the last entry fall outside the table and are
        // returned unchanged.
        if (code < LETTER_START[0] || code >= LETTER_START[LETTER_START.length - 1]) {
            return c;
        }
        // Scanning from the last letter down returns the first start the code reaches, which is
        // the largest start not above the code.
        for (int i = LETTERS.length - 1; i >= 0; i--) {
            if (code >= LETTER_START[i]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
