package com.renvivel.netlib.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** JSON text of o, written as type (its own class when type is null); null for null. */
    public static String toJson(Object o, Type type) {
        if (o == null) return null;
        return type == null ? GSON.toJson(o) : GSON.toJson(o, type);
    }

    /** The object of type the text describes; null when it is not such JSON. */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
