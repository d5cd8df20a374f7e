/*
 * Fronts DownloadManager2 for hosts that name tasks by content id. taskIds maps each content id to
 * the manager's int task id, and taskValues holds per-task key/value strings; both are guarded by
 * this object's monitor, while calls into the manager run outside it. init must succeed before
 * addDownloadTask accepts tasks. The other task methods act only on ids that addDownloadTask
 * registered. Each task gets its own Forwarder, which relays the manager's callbacks to the host
 * listener under the content id.
 */
package com.cyvenor.downloader;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cyvenor.downloader.callback.CreateTaskCallback;
import com.cyvenor.downloader.callback.DeviceInfoProvider;
import com.cyvenor.downloader.callback.TaskListener;
import com.cyvenor.downloader.database.DownloadInfo2;
import com.cyvenor.downloader.net.entity.DownloadEntity;
import com.cyvenor.downloader.net.entity.DownloadTaskEntity;
import com.cyvenor.downloader.task.DownloadListener;
import com.cyvenor.downloader.task.DownloadTask;
import com.cyvenor.downloader.util.DownloadConfig;
import com.cyvenor.downloader.util.FileUtil;
import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.net.ApiHost;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloader for SDK hosts: tasks are named by the host's task id (its content id) and run on
 * {@link DownloadManager2}. Results are strings: "200000" for a done init. Config keys: 0 platform,
 * 1 app version, 5 version code, 6 channel. deleteTasks pauses, setTasksExtra resumes (with the
 * user's at), stopTasks removes tasks and their files.
 */
public final class DownloaderSdk {

    public static final String OK = "200000";
    public static final String NOT_INIT = "200001";
    public static final String BAD_PARAM = "200002";

    private static final DownloaderSdk INSTANCE = new DownloaderSdk();

    /**
     * Values are stored as given; only key 1 also changes the manager's live configuration.
     */
    private final Map<Integer, String> config = new HashMap<Integer, String>();
    /**
     * A second task added with the same content id replaces the mapping, so the earlier task can
     * no longer be reached through this class.
     */
    private final Map<String, Integer> taskIds = new HashMap<String, Integer>();
    private final Map<String, Map<Integer, String>> taskValues = new HashMap<String, Map<Integer, String>>();
    private DeviceInfoProvider provider;
    private TaskListener listener;
    /**
     * This is true only after the manager's init returned 0; a later failed init sets it back to
     * false.
     */
    private boolean initialized;

    private DownloaderSdk() {
    }

    public static DownloaderSdk getInstance() {
        return INSTANCE;
    }

    public synchronized String init(DeviceInfoProvider provider, TaskListener listener) {
        // A rejected call leaves the provider, listener and earlier init state unchanged.
        if (provider == null || provider.getContext() == null) return BAD_PARAM;
        this.provider = provider;
        this.listener = listener;
        Context context = provider.getContext();
        BaseApplication.setContext(context);
        DownloadConfig cfg = new DownloadConfig();
        // A null or empty Android id becomes "unknown".
        cfg.deviceId = provider.getAndroidId() == null || provider.getAndroidId().isEmpty() ? "unknown" : provider.getAndroidId();
        cfg.appVersion = appVersion(context);
        cfg.baseUrl = ApiHost.getBaseUrl();
        cfg.addDomain("default", ApiHost.getBaseUrl());
        int ret = DownloadManager2.getInstance().init(context, cfg);
        initialized = ret == 0;
        // On failure the manager's code is folded into the result, for example ret -3 gives
        // "200003". A positive ret gives a lower string, for example 5 gives "199995".
        return initialized ? OK : String.valueOf(200000 - ret);
    }

    private static String appVersion(Context c) {
        try {
            PackageInfo p = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            // Falls back to "1" when versionName is null or the package lookup throws.
            return p.versionName == null ? "1" : p.versionName;
        } catch (Exception e) {
            return "1";
        }
    }

    public String setConfig(int key, String value) {
        config.put(key, value);
        // Pushed into the manager's config only if it already exists and the value is non-null.
        // Every call returns OK.
        if (key == 1 && DownloadManager2.config != null && value != null) DownloadManager2.config.appVersion = value;
        return OK;
    }

    public String getConfig(int key) {
        String v = config.get(key);
        // An unset key reads as "".
        return v == null ? "" : v;
    }

    public String getDeviceId() {
        // Returns "" before init; afterwards it returns whatever the provider returns, which may
        // be null.
        return provider == null ? "" : provider.getAndroidId();
    }

    public boolean isSupported() {
        return initialized;
    }

    /**
     * resExtra {"videoId"}; reqExtra {"PATH","DEFINITION","PRIORITY","OPENID","AT","CONTENTID"}. The
     * task is registered (not started); the callback gets the task id, or "" and the reason.
     */
    public void addDownloadTask(String resExtra, String reqExtra, String thirdData, CreateTaskCallback callback) {
        // Before a successful init the callback gets an empty task id and NOT_INIT.
        if (!initialized) {
            if (callback != null) callback.putHeader("", NOT_INIT);
            return;
        }
        try {
            JSONObject res = new JSONObject(resExtra);
            JSONObject req = new JSONObject(reqExtra);
            // getString throws when CONTENTID or videoId is missing. The catch below then hands
            // the exception message to the callback.
            String contentId = req.getString("CONTENTID");
            String videoId = res.getString("videoId");
            String dir = req.optString("PATH", "");
            // An empty or absent PATH stores the file under FileUtil's root directory.
            if (dir.isEmpty()) dir = FileUtil.getRootDir();
            // DEFINITION is read as a string; a non-numeric value throws and is reported through
            // the callback.
            int definition = Integer.parseInt(req.optString("DEFINITION", "0"));
            DownloadInfo2 info = new DownloadInfo2();
            info.videoId = videoId;
            info.contentId = contentId;
            info.definition = definition;
            info.at = req.optString("AT", "");
            info.mediaType = 0;
            info.downloadStatus = 2;
            info.priorityFlag = req.optInt("PRIORITY", 0);
            // For example, videoId "v9" with definition 2 gives the file v9_2.mp4 in dir.
            info.filePath = new File(dir, videoId + "_" + definition + ".mp4").getAbsolutePath();
            info.extraInfo = thirdData;
            // The Forwarder is keyed by content id so that every callback names the host's id
            // rather than the manager's.
            int id = DownloadManager2.getInstance().startTask(info, 10, "initDownloadList", new Forwarder(contentId));
            // A negative id means the manager refused the task, and nothing is registered.
            if (id < 0) {
                if (callback != null) callback.putHeader("", "create failed");
                return;
            }
            // The mapping is written only after the manager returned an id, and the callback runs
            // outside the lock.
            synchronized (this) {
                taskIds.put(contentId, id);
            }
            if (callback != null) callback.putHeader(contentId, OK);
        } catch (Exception e) {
            if (callback != null) callback.putHeader("", e.getMessage());
        }
    }

    private synchronized Integer id(String taskId) {
        return taskIds.get(taskId);
    }

    /** Pauses the tasks. */
    public void deleteTasks(List<String> taskIdList) {
        if (taskIdList == null) return;
        // Ids that were never registered, or were already removed by stopTasks, are skipped
        // silently.
        for (String tid : taskIdList) {
            Integer id = id(tid);
            if (id != null) DownloadManager2.getInstance().pauseTask(id);
        }
    }

    /** Resumes the tasks with the user's at. */
    public void setTasksExtra(List<String> taskIdList, String at) {
        if (taskIdList == null) return;
        for (String tid : taskIdList) {
            Integer id = id(tid);
            if (id != null) DownloadManager2.getInstance().resumeTask(id, at, true);
        }
    }

    /** Removes the tasks, their records and files. */
    public void stopTasks(List<String> taskIdList) {
        if (taskIdList == null) return;
        for (String tid : taskIdList) {
            Integer id;
            // The mapping and the stored values are dropped together under the lock. The manager's
            // delete then runs outside it, and the content id becomes unknown to every other
            // method.
            synchronized (this) {
                id = taskIds.remove(tid);
                taskValues.remove(tid);
            }
            if (id != null) DownloadManager2.getInstance().deleteTask(id);
        }
    }

    public void clearTasks() {
        List<String> all;
        synchronized (this) {
            // A snapshot of the keys is taken so that deleteTasks iterates without holding the
            // lock. The effect pauses every registered task without removing any.
            all = new ArrayList<String>(taskIds.keySet());
        }
        deleteTasks(all);
    }

    private DownloadTask task(String taskId) {
        Integer id = id(taskId);
        if (id == null) return null;
        // This is a linear scan by the manager's id. It returns null when the id is mapped but the
        // manager no longer lists the task.
        for (DownloadTask t : DownloadManager2.getTasks()) {
            if (t != null && t.getTaskId() == id) return t;
        }
        return null;
    }

    public DownloadTaskEntity getTaskById(String taskId) {
        DownloadTask t = task(taskId);
        return t == null ? null : DownloadTaskEntity.of(taskId, t.getDownloadInfo());
    }

    /** type 0 all, 1 not finished, 2 finished. */
    public List<DownloadTaskEntity> getTaskList(int type) {
        List<DownloadTaskEntity> out = new ArrayList<DownloadTaskEntity>();
        List<String> all;
        synchronized (this) {
            all = new ArrayList<String>(taskIds.keySet());
        }
        for (String tid : all) {
            DownloadTaskEntity e = getTaskById(tid);
            if (e == null) continue;
            // Status 4 counts as finished. A type other than 0, 1 or 2 yields an empty list; for
            // example, type 2 over tasks with statuses 4 and 2 keeps only the first.
            boolean done = e.status == 4;
            if (type == 0 || (type == 1 && !done) || (type == 2 && done)) out.add(e);
        }
        return out;
    }

    /** The local file of a finished task; "" before. */
    public String getPlayUrl(String taskId) {
        DownloadTask t = task(taskId);
        if (t == null) return "";
        DownloadEntity e = t.getDownloadInfo();
        // A null status, any status other than 4, or a null path gives "".
        return e.downloadStatus != null && e.downloadStatus == 4 && e.filePath != null ? e.filePath : "";
    }

    public synchronized String setTaskValue(String taskId, int key, String value) {
        // Values can be set only for registered ids; a task's map is created on its first value.
        if (!taskIds.containsKey(taskId)) return BAD_PARAM;
        Map<Integer, String> m = taskValues.get(taskId);
        if (m == null) {
            m = new HashMap<Integer, String>();
            taskValues.put(taskId, m);
        }
        m.put(key, value);
        return OK;
    }

    public synchronized String getTaskValue(String taskId, int key) {
        Map<Integer, String> m = taskValues.get(taskId);
        // An unknown task or key reads as "".
        String v = m == null ? null : m.get(key);
        return v == null ? "" : v;
    }

    /** Turns the manager's callbacks into the host's (status, progress, error) by task id. */
    private final class Forwarder implements DownloadListener {
        private final String taskId;

        Forwarder(String taskId) {
            this.taskId = taskId;
        }

        /**
         * The host listener is read at call time, so events are dropped while it is null.
         */
        private void status(DownloadEntity e) {
            if (listener != null) listener.onStatusChanged(taskId, DownloadTaskEntity.of(taskId, e));
        }

        @Override public void onStart(int id, DownloadEntity e) { status(e); }
        @Override public void onPause(int id, DownloadEntity e) { status(e); }
        @Override public void onFinish(int id, DownloadEntity e) { status(e); }
        @Override public void onDelete(int id, DownloadEntity e) { status(e); }
        @Override public void onDeleteWithTag(int id, DownloadEntity e, String tag) { status(e); }
        @Override public void onFinishWithTag(int id, DownloadEntity e, String tag) { status(e); }
        @Override public void onPauseWithTag(int id, DownloadEntity e, String tag) { status(e); }

        @Override
        public void onStartWithTag(int id, DownloadEntity e, String tag) {
            // Unlike onStart, the tagged start is reported to the host as progress rather than as
            // a status change.
            if (listener != null) listener.onProgress(taskId, DownloadTaskEntity.of(taskId, e));
        }

        @Override
        public void onError(int id, DownloadEntity e, int err, String errInfo) {
            // The error text joins the code and the info, for example 3 and "timeout" give
            // "3:timeout".
            if (listener != null) listener.onError(taskId, DownloadTaskEntity.of(taskId, e), err + ":" + errInfo);
        }
    }
}
