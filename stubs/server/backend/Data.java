package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The content a run provides: one JSON file per kind in the data folder ({@code <kind>.json}),
 * read on each call (a missing file reads as empty), plus files/ served as static files.
 * Lists are arrays of records in the app's own field names; settings are objects.
 */
public final class Data {

    private final File dir;

    public Data(File dir) {
        this.dir = dir;
    }

    public File dir() {
        return dir;
    }

    /** The records of a kind (an array file), or an empty array. */
    public JsonArray list(String kind) {
        JsonElement e = read(kind);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The settings of a kind (an object file), or an empty object. */
    public JsonObject object(String kind) {
        JsonElement e = read(kind);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Records of a kind whose field equals the value (as text). */
    public List<JsonObject> where(String kind, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    /** The first record of a kind whose field equals the value, or null. */
    public JsonObject find(String kind, String field, String value) {
        List<JsonObject> found = where(kind, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The last change of these kinds' files (ms), as a version the app's timestamp caches compare. */
    public long version(String... kinds) {
        long v = 0;
        for (String kind : kinds) v = Math.max(v, new File(dir, kind + ".json").lastModified());
        return v;
    }

    /**
     * A channel's programmes on a day from the daily schedule (epgSchedule: {channelId, text,
     * start, end} in "HH:mm"), as the online beans read them: {id, text, starttime, endtime}. A day's
     * last programme ends at 23:59:59 of that day: the app compares times of day only.
     */
    public List<JsonObject> programmes(String channelId, LocalDate day) {
        DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : where("epgSchedule", "channelId", channelId)) {
            LocalDateTime start = at(day, Json.str(p, "start", "00:00"));
            out.add(Json.obj("id", channelId + "-" + start.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")),
                    "text", Json.str(p, "text", ""), "starttime", start.format(time),
                    "endtime", at(day, Json.str(p, "end", "24:00")).format(time)));
        }
        return out;
    }

    private static LocalDateTime at(LocalDate day, String hhmm) {
        return hhmm.equals("24:00") ? day.atTime(23, 59, 59)
                : day.atTime(Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(3, 5)));
    }

    /** A file under the data folder, or null when the path leaves it. */
    public File file(String relative) {
        File f = new File(dir, relative);
        try {
            return f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Read on each call, so a test may write a kind's file after the server started. */
    private JsonElement read(String kind) {
        File f = new File(dir, kind + ".json");
        if (!f.isFile()) return null;
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
