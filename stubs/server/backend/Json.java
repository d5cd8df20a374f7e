package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

/** Small builders for answers. */
public final class Json {

    private Json() {
    }

    /** An object from name/value pairs; values go through Gson (null stays null). */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : Router.GSON.toJsonTree(v));
        }
        return o;
    }

    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** Text as a whole number, or the fallback when missing or not a number. */
    public static int num(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One page (1-based) of a list. */
    public static JsonArray page(java.util.List<? extends JsonElement> all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = (Math.max(1, page) - 1) * Math.max(1, size);
        for (int i = from; i < all.size() && i < from + Math.max(1, size); i++) out.add(all.get(i));
        return out;
    }

    /** A field as text, or the fallback when missing or null. */
    public static String str(JsonObject o, String field, String fallback) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : fallback;
    }
}
