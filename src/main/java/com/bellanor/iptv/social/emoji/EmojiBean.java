/*
 * Holds one emoji string, or the DELETE marker for the board's delete key.
 */
package com.bellanor.iptv.social.emoji;

/**
 * 一个表情：它的文字（Unicode表情），或表示删除键的"delete"。
 * isDouble为true的表情在文字中占两个字符（UTF-16代理对）。
 */
public class EmojiBean {

    public static final String DELETE = "delete";

    private final String emoji;

    public boolean isDouble;

    public EmojiBean(String emoji) {
        this.emoji = emoji;
        // Code points above 0xFFFF, which fromCodePoint turns into two chars, make this true; the
        // six-char marker word does not.
        this.isDouble = emoji.length() == 2;
    }

    public static EmojiBean fromCodePoint(int codePoint) {
        return new EmojiBean(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
