/*
 * Declares a test class whose setUp and test1 methods do nothing.
 */
package com.bellanor.iptv.utils;

/**
 * 加密算法测试
 */
class DESUtilTest {

    void setUp() {
    }

    void test1() {
    }

}
