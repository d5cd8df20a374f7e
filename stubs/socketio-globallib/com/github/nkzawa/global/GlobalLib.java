/*
 * Stand-in for a renamed helper of the socket.io client (com.github.nkzawa.global; the served
 * socket.io-client 0.6.0 jar has it as Global, not GlobalLib): URI component encoding as
 * JavaScript's encodeURIComponent / decodeURIComponent / encodeURI do it, in UTF-8.
 */
package com.github.nkzawa.global;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class GlobalLib {

    /** Escapes everything but A-Z a-z 0-9 - _ . ! ~ * ' ( ). */
    public static String encodeURIComponent(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes %XX escapes (a '+' stays a '+'). */
    public static String decodeURIComponent(String str) {
        try {
            return URLDecoder.decode(str.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As encodeURIComponent, but keeps the URI's own characters ; , / ? : @ & = + $ #. */
    public static String encodeURIString(String str) {
        return encodeURIComponent(str)
                .replace("%3B", ";")
                .replace("%2C", ",")
                .replace("%2F", "/")
                .replace("%3F", "?")
                .replace("%3A", ":")
                .replace("%40", "@")
                .replace("%26", "&")
                .replace("%3D", "=")
                .replace("%2B", "+")
                .replace("%24", "$")
                .replace("%23", "#");
    }
}
