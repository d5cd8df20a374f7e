package com.renvivel.mgutil;

import java.util.Locale;

/** Prices in cents as yuan text with two decimals ("1234" -> "12.34"); "" when not a number. */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String formatPrice(String cents) {
        try {
            return formatPrice(Double.parseDouble(cents.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatPrice(double cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }
}
