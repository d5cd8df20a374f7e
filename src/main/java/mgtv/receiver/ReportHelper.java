/*
 * Entry points for event reporting. The init overloads fill in defaults (no callback, the package
 * name as channel, sync true) and hand an UploadTask to TaskExecutor. report forwards the event
 * name with an empty extra argument to ReportSender, and clearLogs deletes files from the log
 * directory.
 */
package mgtv.receiver;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class ReportHelper {

    private static String buildTime = "2022-09-09 11:32:18";

    public static void init(Application application, String appId, String appKey) {
        init(application, appId, appKey, null);
    }

    public static void init(Application application, String appId, String appKey, ResultCallback callback) {
        init(application, appId, appKey, application.getPackageName(), true, callback);
    }

    /**
     * 在后台执行初始化任务
     */
    public static void init(Application application, String appId, String appKey, String appChannel, boolean sync, ResultCallback callback) {
        UploadTask uploadTask = new UploadTask(application, sync, appId, appKey, appChannel, callback);
        TaskExecutor.execute(uploadTask);
    }

    /**
     * @param context   应用程序上下文
     * @param eventName 事件名称
     */
    public static void report(Context context, String eventName) {
        ReportSender.send(context, eventName, "");
    }

    /**
     * 清除日志
     */
    public static void clearLogs(Context context, boolean clearDir) {
        try {
            String path = PathUtils.getLogDir(context);
            // true deletes the whole log directory; false deletes only files whose names match
            // qt.csv.* in it.
            if (clearDir) {
                FileDeleter.delete(new File(path));
            } else {
                String regex = "qt\\.csv\\..*";
                FileDeleter.delete(regex, path, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
