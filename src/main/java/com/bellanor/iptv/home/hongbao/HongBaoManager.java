/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.bellanor.iptv.home.hongbao;

public class HongBaoManager {
}
