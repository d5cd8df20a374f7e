/*
 * Checks the string helpers the screens use by asserting their results on chosen inputs:
 * phone-number shape, empty versus server-empty text, special characters, the leading number of a
 * route name, a small-float test and the unwrapping of JSON text sent by a server.
 */
package com.bellanor.iptv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Text rules the login, register and list screens rely on. */
public class StringUtilsTest {

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOne() {
        assertTrue(StringUtils.isPhoneNum("13912345678"));
        // Spaces around an otherwise valid number are accepted, so the check trims first; wrong
        // length, a first digit other than 1, a letter or null are each refused.
        assertTrue(StringUtils.isPhoneNum(" 18600000000 "));
        assertFalse(StringUtils.isPhoneNum("1391234567"));
        assertFalse(StringUtils.isPhoneNum("23912345678"));
        assertFalse(StringUtils.isPhoneNum("1391234567a"));
        assertFalse(StringUtils.isPhoneNum(null));
    }

    @Test
    public void emptyAndServerEmptyValues() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // isEmpty does not trim, while isEmptyData trims and also treats the text "null" as empty.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isEmptyData(" null "));
        assertTrue(StringUtils.isEmptyData("  "));
        assertFalse(StringUtils.isEmptyData("导演"));
        assertEquals("", StringUtils.null2blank(null));
    }

    @Test
    public void specialCharactersNumbersAndStallShare() {
        assertTrue(StringUtils.hasSpeChar("pass word"));
        assertTrue(StringUtils.hasSpeChar("abc@1"));
        assertTrue(StringUtils.hasSpeChar("直播间！"));
        assertFalse(StringUtils.hasSpeChar("直播间abc123"));

        // The digits are read out of the name: "12路" gives 12, "K5路快线" skips the leading letter to
        // give 5, and a name with no digits gives 0.
        assertEquals(12, StringUtils.getNumIntInString("12路"));
        assertEquals(5, StringUtils.getNumIntInString("K5路快线"));
        assertEquals(0, StringUtils.getNumIntInString("机场大巴"));

        assertTrue(StringUtils.isFloatLessThan("0.075"));
        assertFalse(StringUtils.isFloatLessThan("0.0"));
        // Text that cannot be parsed gives false rather than an exception.
        assertFalse(StringUtils.isFloatLessThan("x"));
    }

    @Test
    public void serverJsonIsUnwrapped() {
        // A byte-order mark and surrounding spaces are stripped, a callback wrapper such as
        // cb(...); is removed, and JSON sent as a quoted string is unquoted and unescaped.
        assertEquals("[{\"a\":1}]", StringUtils.formatOnlineProgramJson("\uFEFF [{\"a\":1}] "));
        assertEquals("[1,2]", StringUtils.formatOnlineProgramJson("cb([1,2]);"));
        assertEquals("{\"a\":\"b\"}", StringUtils.formatOnlineProgramJson("\"{\\\"a\\\":\\\"b\\\"}\""));
    }
}
