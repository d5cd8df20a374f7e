/*
 * Downloads ad videos in the background into a given folder and remembers each finished file by
 * its URL, so later lookups can use the local copy. preload runs the download on TaskExecutor's
 * pool and registers the file only once it is complete; getCachePath reads the same shared map,
 * which lives only as long as the process.
 */
package com.renvivel.mgutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Ad videos fetched ahead into a cache folder, found later by URL. */
public final class VideoCacheUtil {

    private static final Map<String, String> CACHED = new ConcurrentHashMap<String, String>();

    private VideoCacheUtil() {
    }

    /** The local copy of url, or null while there is none. */
    public static String getCachePath(String url) {
        String path = url == null ? null : CACHED.get(url);
        // An entry whose file has since been deleted counts as absent, so the caller gets null and
        // can fall back to the URL.
        return path != null && new File(path).isFile() ? path : null;
    }

    /** Downloads url into dir (as name + hash of the URL) in the background. */
    public static void preload(final String dir, final String name, final String url) {
        // Nothing to do without a folder or URL, or when a live local copy already exists.
        if (dir == null || url == null || getCachePath(url) != null) return;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(dir);
                if (!folder.exists() && !folder.mkdirs()) return;
                // File name is the given prefix plus the URL's hashCode in hex, e.g. prefix "ad"
                // and hash 255 give "adff"; a null prefix gives the hash alone.
                File target = new File(folder, (name == null ? "" : name) + Integer.toHexString(url.hashCode()));
                // Bytes are written to a ".part" file first, so a half-written download is never
                // registered under its final name.
                File part = new File(target.getPath() + ".part");
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(15000);
                    // Any status other than 200 leaves nothing on disk and no map entry.
                    if (c.getResponseCode() != 200) return;
                    InputStream in = c.getInputStream();
                    try {
                        FileOutputStream out = new FileOutputStream(part);
                        try {
                            byte[] b = new byte[8192];
                            int n;
                            while ((n = in.read(b)) > 0) out.write(b, 0, n);
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    // Only a successful rename publishes the path; if the rename fails, no map
                    // entry is added.
                    if (part.renameTo(target)) CACHED.put(url, target.getAbsolutePath());
                } catch (Exception e) {
                    // Any connection, read or write error removes the partial file.
                    part.delete();
                } finally {
                    if (c != null) c.disconnect();
                }
            }
        });
    }
}
