package mgtv.receiver;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes events to the day's log file qt.csv.yyyyMMdd, one row each:
 * code,time(ms),event,extra — code "06" is an app event. The scan uploads them later.
 */
final class ReportSender {

    static final String CODE_EVENT = "06";

    private ReportSender() {
    }

    static synchronized void send(Context context, String eventName, String extra) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(PathUtils.getLogDir(context), "qt.csv." + day);
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
            w.write(CODE_EVENT + "," + System.currentTimeMillis() + "," + csv(eventName) + "," + csv(extra) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Commas and line breaks would break the row, so they become spaces. */
    private static String csv(String s) {
        return s == null ? "" : s.replace(',', ' ').replace('\n', ' ').replace('\r', ' ');
    }
}
