package com.renvivel.mgutil;

import android.text.TextUtils;

/**
 * An ad's own tracking macros: clk_trac_macro names the placeholders (comma separated) and
 * clk_trac_value their values in the same order.
 */
public final class MacroUtils {

    private MacroUtils() {
    }

    public static String replaceMacro(String url, String macros, String values) {
        return replaceMacro(url, macros, values, false);
    }

    /** withPackage: the app's package is added too (pkg=), for conversion clicks that ask for it. */
    public static String replaceMacro(String url, String macros, String values, boolean withPackage) {
        if (url == null) return null;
        if (!TextUtils.isEmpty(macros)) {
            String[] names = macros.split(",");
            String[] vals = values == null ? new String[0] : values.split(",", -1);
            for (int i = 0; i < names.length; i++) {
                String name = names[i].trim();
                if (name.isEmpty()) continue;
                url = url.replace(name, i < vals.length ? StringUtils2.urlEncode(vals[i].trim()) : "");
            }
        }
        if (withPackage) {
            url = com.renvivel.netlib.http.HttpRequestManager.decorateUrl(url, com.teltenix.ads.api.AdGlobals.getAppContext());
        }
        return url;
    }
}
