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

    /** A field as text, or the fallback when missing or null. */
    public static String str(JsonObject o, String field, String fallback) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : fallback;
    }
}
