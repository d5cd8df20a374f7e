/*
 * Declares an empty class with no fields or methods.
 */
package com.bellanor.iptv.home.homeuser.user.utils;

public class SetUserHeaderUtils {
}
