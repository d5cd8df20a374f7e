/*
 * Throttles background log scans: scanLogs submits a ScanTask to TaskExecutor at most once in any
 * three-second window. getCodes returns a fixed list of two-digit code strings.
 */
package mgtv.receiver;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TrackerScheduler {

    // 每次扫描间隔 3秒
    private static final long SCAN_INTERVAL = 3 * 1000;
    /**
     * Static and shared by every caller; 0 means no scan has run yet.
     */
    private static long lastScanTime = 0;

    private static TrackerScheduler instance = new TrackerScheduler();

    // 单例模式
    public static TrackerScheduler getInstance() {
        if (instance == null) {
            synchronized (TrackerScheduler.class) {
                if (instance == null) {
                    instance = new TrackerScheduler();
                }
            }
        }
        return instance;
    }

    public static List<String> getCodes() {
        // A new list is built on each call, so callers can change it without affecting others.
        List<String> list = new ArrayList<>();
        list.add("06");

        list.add("22");
        list.add("23");
        list.add("25");
        list.add("27");
        list.add("29");
        list.add("30");

        list.add("13");
        return list;
    }


    // 距上次扫描超过间隔时，在后台执行扫描任务
    public final void scanLogs(Context context) {
        long now = System.currentTimeMillis();

        // With the last scan at 10000 ms, a call at 12500 is skipped and a call at 13001 runs. The
        // time is stored before the task runs, so repeated calls within the window do not queue
        // more scans.
        if (lastScanTime == 0 || (now - lastScanTime) > SCAN_INTERVAL) {
            lastScanTime = now;
            TaskExecutor.execute(new ScanTask(this, context));
        }
    }
}
