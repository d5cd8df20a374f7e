package com.renvivel.mgutil;

import android.net.Uri;

/** Ad URL and price helpers. */
public final class AdUtils {

    private AdUtils() {
    }

    /** A landing URL sent Base64-wrapped (u=<base64>) comes back plain; any other URL as is. */
    public static String decryptUrl(String url) {
        if (url == null) return null;
        String wrapped = Uri.parse(url).getQueryParameter("u");
        if (wrapped == null) return url;
        String plain = CodecUtils.decode(wrapped);
        return plain.startsWith("http") ? plain : url;
    }

    public static String formatPrice(String cents) {
        return PriceFormatter.formatPrice(cents);
    }

    public static String formatPrice(double cents) {
        return PriceFormatter.formatPrice(cents);
    }
}
