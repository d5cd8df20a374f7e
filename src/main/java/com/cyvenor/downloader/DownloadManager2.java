/*
 * Keeps one process-wide list of download and offline-play tasks, and starts, pauses, resumes,
 * blocks and deletes them while saving their state through the download database. startTask,
 * pauseTask, resumeTask, deleteTask, getPlayUrl and pushEvent2 return early until init has
 * succeeded; init clamps the parallel limit, may initialise the HLS manager and starts a
 * five-second timer. Each task carries a TaskEventListener that forwards callbacks to the caller's
 * listener, found by task id, writes the entity back to the database and on several events calls
 * startNextTask to fill a free download slot. The static tasks list, the listener map and the
 * content-id map are the shared state; toEntity and toDbInfo convert between rows and entities.
 */
package com.cyvenor.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;
import android.util.Log;

import com.rallerel.imgo.log.core.writer.LogWriter;
import com.rallerel.imgo.util.LogUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.cyvenor.downloader.database.DownloadDatabase;
import com.cyvenor.downloader.database.DownloadInfo2;
import com.cyvenor.downloader.dir.DownloadDirManager;
import com.cyvenor.downloader.net.entity.DownloadEntity;
import com.cyvenor.downloader.p2p.MGP2pLoader;
import com.cyvenor.downloader.p2p.mg.DownloadHlsManager;
import com.cyvenor.downloader.task.DownloadListener;
import com.cyvenor.downloader.task.DownloadTask;
import com.cyvenor.downloader.util.AppStateUtils;
import com.cyvenor.downloader.util.DownloadConfig;
import com.cyvenor.downloader.util.DownloadLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager2 {

    /**
     * Created lazily by getInstance; the timer task also reaches the manager through getInstance.
     */
    private static DownloadManager2 instance;

    private Context context;

    /**
     * Set by init and set to null by deInit; canStartDownload reads its maxDownloadTaskNum on
     * every call.
     */
    public static DownloadConfig config;

    private boolean started = false;

    private boolean running = false;

    /**
     * Package-visible so the delete Runnable can read it; startTask and getPlayUrl switch it on
     * when they meet a media type 1 task while it is off.
     */
    static boolean hlsEnabled = true;

    /**
     * Maps a task id to the caller's listener; TaskEventListener looks the listener up here on
     * every callback, so a task whose id has no entry still runs but its caller hears nothing.
     */
    private HashMap<Integer, DownloadListener> listeners = new HashMap<Integer, DownloadListener>();

    /**
     * Keyed by the content id that startTask passes in; getTaskId reads it and removeTaskId clears
     * it.
     */
    private HashMap<String, Integer> videoTaskIds = new HashMap<String, Integer>();

    /**
     * One reused object: every toDbInfo call overwrites and returns this same instance.
     */
    private DownloadInfo2 dbInfoCache = null;

    /**
     * Passed as the directory to every HLS initialise call in this class.
     */
    private static String hlsDir = "";

    /**
     * Order matters: startNextTask and getRunningTask take the first match from the head, and
     * tasks that start are moved to index 0. Its iterators walk a snapshot, so the loops below may
     * add or remove entries while iterating.
     */
    private static CopyOnWriteArrayList<DownloadTask> tasks = new CopyOnWriteArrayList<DownloadTask>();

    /**
     * Incremented before each use by generateTaskId, so the first id it produces is built from 1.
     */
    private static int taskIdCounter = 0;

    /**
     * Holds the last network event type (0, 1 or 2) pushed through pushEvent2.
     */
    public static int networkStatus = 2;

    public static int downloadFlowCount = 0;

    /**
     * Set to true by event 22 and back to false by event 23, both through setUserDownloadFlow.
     */
    public static boolean userDownloadFlow = false;

    // 8: app in front, 7: app in back
    public static int appState = 8;

    // 13: screen on, 14: screen off
    public static int screenState = 13;

    /**
     * Static, so the initialised state belongs to the process rather than to one manager object;
     * deInit clears it.
     */
    private static boolean initialized;

    /**
     * Created by startStatusTimer and cancelled and cleared by deInit.
     */
    private Timer statusTimer;

    private static int defaultState = 1;

    private DownloadManager2() {
    }

    /**
     * Synchronized so two threads asking at once cannot each create a separate manager.
     */
    public static synchronized DownloadManager2 getInstance() {
        if (null == instance) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * The task type is folded into the id: with the counter at 0, a download call (status 10)
     * returns 1 + 100000 = 100001, and a following offline-play call (status 11) returns 2 +
     * 110000 = 110002.
     */
    private static int generateTaskId(int status) {
        taskIdCounter++;
        return taskIdCounter + status * 10000;
    }

    /**
     * Returns the live list itself, so callers see later changes and any change they make affects
     * the manager.
     */
    public static CopyOnWriteArrayList<DownloadTask> getTasks() {
        return tasks;
    }

    /**
     * Returns 0 if already initialised, -2 when the context, config, deviceId or appVersion is
     * missing, and otherwise the HLS initialise result, or 0 when HLS is off or already
     * initialised.
     */
    public int init(Context context, DownloadConfig initinfo) {
        DownloadLog.log("download sdk start init");
        if (initialized) {
            DownloadLog.log("download sdk already init, return");
            return 0;
        }
        if (null == context || null == initinfo || TextUtils.isEmpty(initinfo.deviceId) || TextUtils.isEmpty(initinfo.appVersion)) {
            DownloadLog.log("downloader init failed, context is: " + context + ", initInfo: " + initinfo);
            return -2;
        }
        MGP2pLoader.testLoadSo(context);
        this.context = context;
        config = initinfo;
        // this.context must be assigned before this call; initDownloadDir logs and returns without
        // doing anything while the context is null.
        initDownloadDir();
        DownloadLog.log("download dir manager init success");
        DownloadLog.log("download server config set finish");
        // Seeds networkStatus from the device before the first network event arrives through
        // pushEvent2.
        networkStatus = NetworkUtil.getNetworkStatus();
        DownloadLog.log("download get network finish, status: " + networkStatus);
        DownloadLog.setNetworkStatus(networkStatus);
        DownloadLog.log("download set network status finish");
        {
            long t1 = System.currentTimeMillis();
            DownloadLog.log("interval time: " + (System.currentTimeMillis() - t1));
        }
        boolean r =false;
        DownloadLog.log("mContext: " + this.context + ", r: " + r);

        // keep the parallel download count within 1..5
        config.maxDownloadTaskNum = config.maxDownloadTaskNum > 5 ? 5 : config.maxDownloadTaskNum;
        // Example: a configured 8 becomes 5, a configured 0 becomes 1, and 3 stays 3.
        config.maxDownloadTaskNum = config.maxDownloadTaskNum < 1 ? 1 : config.maxDownloadTaskNum;
        int deInitRes = 0;
        if (hlsEnabled && !DownloadHlsManager.getInstance().isInitHls()) {
            deInitRes = DownloadHlsManager.getInstance().downloaderInitialize(this.context, hlsDir);
        }
        // initialized must be true before the timer starts: its first run has no delay and
        // pushEvent2 returns at once while the flag is false.
        initialized = true;
        startStatusTimer();
        DownloadLog.log("downloader initialize success, ret: " + deInitRes);
        return deInitRes;
    }

    /**
     * If the directory manager already holds directories they are released before it is
     * initialised again with the current context.
     */
    public void initDownloadDir() {
        if (null == context) {
            DownloadLog.log("downloader initDownloadDir fail ");
            return;
        }
        if (DownloadDirManager.getInstance().getDirList().size() > 0) {
            DownloadDirManager.getInstance().releaseDirList(context);
        }
        DownloadDirManager.getInstance().init(context);
    }

    /**
     * returns 0 in both branches; HLS, config and the status timer are torn down here
     */
    public int deInit() {
        if (!initialized) {
            DownloadLog.log("download sdk not init, return");
            return 0;
        }
        DownloadLog.log("downloader deInit success");
        initialized = false;
        // Cancelling the timer stops the periodic state pushes and the retries of status 11 tasks.
        if (null != statusTimer) {
            statusTimer.cancel();
            statusTimer = null;
        }
        if (hlsEnabled) {
            DownloadHlsManager.getInstance().downloaderDeinitialize();
        }
        if (null != config) {
            config = null;
        }
        return 0;
    }

    /**
     * Returns the task id, or -1 when not initialised, on a null argument or when starting fails.
     * For type 10, a task already in the list with the same video and definition is reused instead
     * of adding a second one.
     */
    public int startTask(DownloadInfo2 dbInfo, int status, String thirdData, DownloadListener listener) {
        if (!initialized) {
            DownloadLog.log("[downloaderStartTask]download sdk not init, return");
            return -1;
        }
        if (null == dbInfo || null == listener) {
            DownloadLog.log("[downloaderStartTask]param is error, downloadDBInfo: " + dbInfo + ", listener: " + listener);
            return -1;
        }
        // A null user id is replaced with an empty string before the entity is built from dbInfo.
        if (null == dbInfo.getUserId()) {
            dbInfo.setUserId("");
        }
        DownloadLog.log("[downloaderStartTask]start task, videoID: " + dbInfo.getVideoId() + ", definition: " + dbInfo.getDefinition() + ", mediaType: " + dbInfo.getPriorityFlag()
                + ", taskType: " + status + ", exInfo: " + thirdData);
        int taskId = -1;
        // task type 11: offline play, 10: download
        switch (status) {
            // Offline play first looks for a task in the list with the same video id and
            // definition and reuses it where allowed.
            case 11:
                synchronized (tasks) {
                    for (DownloadTask t : tasks) {
                        if (null == t) {
                            continue;
                        }
                        // This runs for each task scanned, not only the matching one, so any media
                        // type 1 task seen while HLS is off initialises HLS and turns it on.
                        if (!hlsEnabled && 1 == t.getDownloadInfo().getMediaType().intValue()) {
                            if (!DownloadHlsManager.getInstance().isInitHls()) {
                                int ret = DownloadHlsManager.getInstance().downloaderInitialize(context, hlsDir);
                                DownloadLog.log("[downloaderStartTask]hls not init, but need init to play, ret: " + ret);
                            }
                            hlsEnabled = true;
                        }
                        if (!t.getDownloadInfo().getVideoId().equals(dbInfo.getVideoId()) || t.getDownloadInfo().getDefinition() != dbInfo.getDefinition()) {
                            continue;
                        } else if (10 != t.getStatus() || 4 == t.getDownloadInfo().getDownloadStatus().intValue()) {
                            // The reused task gets a new id of type 11, so callbacks from now on
                            // carry that id.
                            taskId = generateTaskId(status);
                            t.setStatus(status);
                            t.setTaskId(taskId);
                            t.setExtraInfo(thirdData);
                            t.setDownloadInfo(toEntity(dbInfo));
                            t.setListener(new TaskEventListener());
                            putListener(taskId, listener);
                            // putTaskId keeps an existing entry for this content id, so getTaskId
                            // may still return an earlier id here.
                            putTaskId(dbInfo.getContentId(), taskId);
                            int ret = t.startTask(false);
                            if (ret < 0) {
                                DownloadLog.log("[downloaderStartTask]start play Task failed, taskID: " + taskId + ", videoID: " + dbInfo.getVideoId());
                                return -1;
                            }
                            DownloadLog.log("[downloaderStartTask]start play old task success, videoID: " + dbInfo.getVideoId() + ", taskID: " + taskId);
                            return taskId;
                        } else {
                            DownloadLog.log("[downloaderStartTask]video is downloading, return, videoID: " + dbInfo.getVideoId() + ", definition: " + dbInfo.getDefinition() + ", status: "
                                    + t.getDownloadInfo().getDownloadStatus());
                            return -1;
                        }
                    }
                }
                // No match was found, so a new play task is built; it joins the list only after
                // startTask succeeds.
                taskId = generateTaskId(status);
                DownloadTask task = new DownloadTask(context, toEntity(dbInfo), taskId, status, thirdData);
                task.setListener(new TaskEventListener());
                putListener(taskId, listener);
                putTaskId(dbInfo.getContentId(), taskId);
                int ret = task.startTask(false);
                if (ret < 0) {
                    DownloadLog.log("[downloaderStartTask]start play Task failed, taskID: " + taskId + ", videoID: " + dbInfo.getVideoId());
                    return -1;
                } else {
                    synchronized (tasks) {
                        if (!tasks.contains(task)) {
                            tasks.add(task);
                        }
                    }
                }
                DownloadLog.log("[downloaderStartTask]start play task success, videoID: " + dbInfo.getVideoId() + ", taskID: " + taskId);
                break;
            // A download of the same video and definition that is already listed is reused instead
            // of creating a second task.
            case 10:
                synchronized (tasks) {
                    for (DownloadTask t : tasks) {
                        if (null == t) {
                            continue;
                        }
                        if (t.getDownloadInfo().getVideoId().equals(dbInfo.getVideoId()) && t.getDownloadInfo().getDefinition() == dbInfo.getDefinition()) {
                            // At download status 1 or 4 the existing id is returned and nothing is
                            // restarted.
                            if (1 == t.getDownloadInfo().getDownloadStatus().intValue() || 4 == t.getDownloadInfo().getDownloadStatus().intValue()) {
                                DownloadLog.log("[downloaderStartTask]downloading or complete, videoID: " + dbInfo.getVideoId() + ", taskID: -1"
                                        + ", status: " + t.getDownloadInfo().getDownloadStatus());
                                return t.getTaskId();
                            } else {
                                // The task keeps its id and receives the new entity, extra data
                                // and caller listener, but is not started here; putListener keeps
                                // a listener already stored under this id.
                                int taskIdTemp = t.getTaskId();
                                t.setExtraInfo(thirdData);
                                t.setDownloadInfo(toEntity(dbInfo));
                                t.setListener(new TaskEventListener());
                                t.setStatus(status);
                                putListener(taskIdTemp, listener);
                                putTaskId(dbInfo.contentId, taskIdTemp);
                                if (AppStateUtils.getTrialTime() >= 0) {
                                    t.getDownloadInfo().setTrialTime(AppStateUtils.getTrialTime());
                                }
                                // The caller's listener is called directly here with -1 as the
                                // task id, while the method returns the real id.
                                listener.onStartWithTag(-1, t.getDownloadInfo(), "");
                                DownloadLog.log("[downloaderStartTask]start download task use old task success, videoID: " + dbInfo.getVideoId() + ", taskID: "
                                        + taskIdTemp);
                                return taskIdTemp;
                            }
                        }
                    }
                }
                // at is saved because the insert below needs it set to "at"; it is restored right
                // after, so the entity built afterwards carries the caller's value.
                String at = dbInfo.getAt();
                // Only a row without a download id is inserted into the database; a failed insert
                // is logged and the task is still created.
                if (null == dbInfo.getDownloadId()) {
                    dbInfo.setOperateTime(System.currentTimeMillis());
                    dbInfo.setAt("at");

                    try{
                        DownloadDatabase.getInstance(context).getDownloadInfoDao().insert(dbInfo);
                    }catch (SQLiteFullException e){
                        e.printStackTrace();
                        logException(e);
                    }catch (Exception e){
                        e.printStackTrace();
                        logException(e);
                    }

                }
                taskId = generateTaskId(status);
                dbInfo.setAt(at);
                DownloadTask taskNew = new DownloadTask(context, toEntity(dbInfo), taskId, status, thirdData);
                taskNew.setListener(new TaskEventListener());
                putListener(taskId, listener);
                putTaskId(dbInfo.getContentId(), taskId);
                // A task whose resumeStartup is 0 or less is started now, unless thirdData is
                // "initDownloadList", in which case it is only registered.
                long originalResumeStartup = taskNew.getDownloadInfo().getResumeStartup();
                if (originalResumeStartup <= 0) {
                    DownloadLog.log("[downloaderStartTask]start download Task, taskID: " + taskId + ", exInfo: " + thirdData);
                    // On a failed start the returned id becomes -1, yet the task is still added to
                    // the list below and the listener is told about -1.
                    if (!"initDownloadList".equals(thirdData) && taskNew.startTask(false) < 0) {
                        taskId = -1;
                        DownloadLog.log("[downloaderStartTask]start download Task failed, taskID: " + taskId + ", videoID: " + dbInfo.getVideoId());
                    }
                }
                // The check runs after the start attempt: when a slot is still free the task goes
                // to the head, otherwise to the tail, where startNextTask reaches it later.
                if (canStartDownload()) {
                    synchronized (tasks) {
                        tasks.add(0, taskNew);
                    }
                } else {
                    synchronized (tasks) {
                        tasks.add(taskNew);
                    }
                }

                if (AppStateUtils.getTrialTime() >= 0) {
                    taskNew.getDownloadInfo().setTrialTime(AppStateUtils.getTrialTime());
                }
                // Reports the id this call returns, which is -1 if the start above failed.
                listener.onStartWithTag(taskId, taskNew.getDownloadInfo(), "");
                DownloadLog.log("[downloaderStartTask]start download task success, videoID: " + dbInfo.getVideoId() + ", taskID: " + taskId);
            // Falls through into default, which only breaks, so the method returns taskId.
            default:
                break;
        }
        return taskId;
    }

    /**
     * Starts at most one waiting download when a slot is free. From the head, it takes the first
     * download task that is not running and is at status 2, 6 or 11. If that start returns a
     * negative value or 1, the method returns false without trying later tasks. A started task is
     * moved to index 0.
     */
    private boolean startNextTask() {
        DownloadLog.log("[startNextTask] start");
        if (!canStartDownload()) {
            return false;
        }
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (null == t) {
                    continue;
                }
                if (10 != t.getStatus()) {
                    continue;
                }
                if (t.isDownloading()) {
                    continue;
                }
                DownloadEntity task = t.getDownloadInfo();
                int downloadState = null == task.getDownloadStatus() ? 0 : task.getDownloadStatus();
                if (2 == downloadState || 11 == downloadState || 6 == downloadState) {
                    int ret = t.startTask(true);
                    if (ret < 0) {
                        DownloadLog.log("[startNextTask]start next download Task failed, taskID: " + t.getTaskId() + ", videoID: " + task.getVideoId());
                        return false;
                    } else if (1 == ret) {
                        DownloadLog.log("[startNextTask]start next download Task failed, lock or downloading, taskID: " + t.getTaskId() + ", videoID: " + task.getVideoId());
                        return false;
                    }
                    if (tasks.contains(t)) {
                        tasks.remove(t);
                    }
                    tasks.add(0, t);
                    DownloadLog.log("[startNextTask] start next download Task success, taskID: " + t.getTaskId() + ", videoID: " + task.getVideoId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only download tasks are handled; null or play tasks give false. A task at status 1 with a
     * non-negative id counts as running and returns true at once. When no slot is free, the first
     * running download is blocked to make room. The callers in this class, resumeTask and
     * setUserDownloadFlow, already hold the tasks lock around this list update.
     */
    private boolean startTaskByForce(DownloadTask task) {
        if (null != task && 10 == task.getStatus()) {
            DownloadLog.log("[startTaskByForce] start task success, videoID: " + task.getDownloadInfo().getVideoId() + ", taskID: " + task.getTaskId());
            DownloadEntity entityTemp = task.getDownloadInfo();
            if (entityTemp.downloadStatus.intValue() == 1 && task.getTaskId() >= 0) {
                DownloadLog.log("[startTaskByForce]activateDownload :status is downloading");
                return true;
            }
            if (!canStartDownload()) {
                DownloadTask currentTask = getRunningTask();
                if (null != currentTask) {
                    markTaskBlocked(currentTask);
                }
            }
            int ret = task.startTask(true);
            if (ret < 0) {
                DownloadLog.log("[startTaskByForce]start old download Task failed, taskID: " + task.getTaskId() + ", videoID: " + entityTemp.getVideoId());
                return false;
            } else {
                if (tasks.contains(task)) {
                    tasks.remove(task);
                }
                tasks.add(0, task);
                return true;
            }
        }
        return false;
    }

    /**
     * Counts download tasks at status 1 and compares the count with the configured limit. Example:
     * limit 2 and one task at status 1 gives 1 < 2, so true; two such tasks give false.
     */
    private boolean canStartDownload() {
        int downloadingNum = 0;
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (null != t && 10 == t.getStatus()) {
                    DownloadEntity pTask = t.getDownloadInfo();
                    int downloadState = null == pTask.getDownloadStatus() ? 0 : pTask.getDownloadStatus();
                    if (1 == downloadState) {
                        downloadingNum++;
                    }
                }
            }
        }
        if (downloadingNum < config.maxDownloadTaskNum) {
            DownloadLog.log("[canStartDownload] downloadingNum: " + downloadingNum + ", maxDownloadTaskNum: " + config.maxDownloadTaskNum);
        }
        return (downloadingNum < config.maxDownloadTaskNum);
    }

    /**
     * Used to make room for another task: pauses the task through blockTask, sets its status to 2
     * so startNextTask can later pick it up again, and writes the entity to the database.
     */
    private void markTaskBlocked(DownloadTask task) {
        if (null == task) {
            return;
        }
        if (10 != task.getStatus()) {
            return;
        }
        if (null == task.getDownloadInfo()) {
            return;
        }
        // blockTask runs before the status is set to 2, so its check for status 3 still sees the
        // earlier value.
        if (task.getTaskId() >= 0) {
            blockTask(task.getTaskId());
        }
        DownloadEntity taskInfo = task.getDownloadInfo();
        taskInfo.setDownloadStatus(2);
        try {
            DownloadDatabase.getInstance(context).getDownloadInfoDao().update(toDbInfo(taskInfo));
        } catch (Exception e) {
            e.printStackTrace();
            logException(e);
        }
        DownloadLog.log("[blockTask]videoID: " + task.getDownloadInfo().getVideoId());
    }

    /**
     * Returns the first download task, from the head, that reports it is downloading, or null;
     * play tasks are ignored.
     */
    private DownloadTask getRunningTask() {
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (null == t) {
                    continue;
                }
                if (10 != t.getStatus()) {
                    continue;
                }
                if (t.isDownloading()) {
                    DownloadLog.log("[getRunningDownloader]name= " + t.getDownloadInfo().name + ", taskID= " + t.getTaskId());
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Returns the local path of the task with this id, or an empty string when not initialised or
     * when no task has that id.
     */
    public String getPlayUrl(int taskId) {
        if (!initialized) {
            DownloadLog.log("[downloaderGetPlayUrl]download sdk not init, return");
            return "";
        }
        DownloadLog.log("get play url, taskID: " + taskId);
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (null == t) {
                    continue;
                }
                if (t.getTaskId() != taskId) {
                    continue;
                }
                // Playing a media type 1 task while HLS is off initialises HLS and turns it on
                // before the path is handed out.
                if (!hlsEnabled && 1 == t.getMediaType()) {
                    if (!DownloadHlsManager.getInstance().isInitHls()) {
                        int ret = DownloadHlsManager.getInstance().downloaderInitialize(context, hlsDir);
                        DownloadLog.log("hls not init, but need init to play, ret: " + ret);
                    }
                    hlsEnabled = true;
                }
                DownloadLog.log("play url: " + t.getLocalPath());
                return t.getLocalPath();
            }
        }
        return "";
    }

    /**
     * Returns -1 only when not initialised and 0 otherwise, including when no task has the id or
     * it is a play task. A download task not at status 3 is paused, written to the database, and
     * its slot is offered to the next waiting task.
     */
    public synchronized int pauseTask(int taskId) {
        if (!initialized) {
            DownloadLog.log("[downloaderPauseTask]download sdk not init, return");
            return -1;
        }
        DownloadLog.log("[downloaderPauseTask] downloader taskID: " + taskId + ", pause task");
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (null == t) {
                    continue;
                }
                if (t.getTaskId() != taskId) {
                    continue;
                }
                if (10 == t.getStatus()) {
                    if (t.getDownloadInfo().getDownloadStatus().intValue() == 3) {
                        DownloadLog.log("[downloaderPauseTask]task is already pause, videoID: " + t.getDownloadInfo().getVideoId());
                        return 0;
                    }
                    t.pauseTaskWithUnlock();
                    DownloadLog.log("[downloaderPauseTask] pause success, videoID: " + t.getDownloadInfo().getVideoId());
                    try {
                        DownloadDatabase.getInstance(context).getDownloadInfoDao().update(toDbInfo(t.getDownloadInfo()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        logException(e);
                    }
                    if (!startNextTask()) {
                        DownloadLog.log("start next Task failed");
                    }
                    return 0;
                } else if (11 == t.getStatus()) {
                    DownloadLog.log("offline play no need to pause");
                    break;
                }
            }
        }
        return 0;
    }

    /**
     * Pauses the matching download task with pauseTask2 and leaves its stored status untouched;
     * markTaskBlocked sets the status afterwards. Play tasks with the same id are skipped and the
     * search goes on.
     */
    private int blockTask(int taskId) {
        if (!initialized) {
            DownloadLog.log("[downloaderBlockTask]download sdk not init, return");
            return -1;
        }
        DownloadLog.log("[downloaderBlockTask]downloader taskID: " + taskId + ", block task");
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (null == t) {
                    continue;
                }
                if (t.getTaskId() != taskId) {
                    continue;
                }
                if (11 == t.getStatus()) {
                    continue;
                }
                if (t.getDownloadInfo().getDownloadStatus().intValue() == 3) {
                    LogUtil.info("DownloadSDK_1.8.0", "[downloaderBlockTask]Task is already block, videoID: " + t.getDownloadInfo().getVideoId());
                    return 0;
                }
                t.pauseTask2();
                DownloadLog.log("[downloaderBlockTask] block success, videoID: " + t.getDownloadInfo().getVideoId());
                break;
            }
        }
        return 0;
    }

    /**
     * With mustStart the task is started even if another download has to be blocked to make room;
     * without it, the task starts only when a slot is free and otherwise goes through pauseTask2.
     * Either way the entity is then written to the database. Returns -1 only when not initialised.
     */
    public synchronized int resumeTask(int taskId, String thirdData, boolean mustStart) {
        if (!initialized) {
            DownloadLog.log("[downloaderResumeTask]download sdk not init, return");
            return -1;
        }
        DownloadLog.log("[downloaderResumeTask]downloader taskID: " + taskId + ", resume taskforce: " + mustStart);
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (null == t) {
                    continue;
                }
                if (t.getTaskId() != taskId) {
                    continue;
                }
                if (11 == t.getStatus()) {
                    continue;
                }
                // A task at status 4 is left alone and nothing is written to the database.
                if (t.getDownloadInfo().getDownloadStatus().intValue() == 4) {
                    DownloadLog.log("[downloaderResumeTask]task is already resume, videoID: " + t.getDownloadInfo().getVideoId() + " taskID:" + t.getTaskId());
                    return 0;
                }
                // An empty or null thirdData keeps the value the entity already has.
                if (!TextUtils.isEmpty(thirdData)) {
                    t.getDownloadInfo().setThirdData(thirdData);
                }
                if (mustStart) {
                    if (!startTaskByForce(t)) {
                        DownloadLog.log("[downloaderResumeTask]resume error, videoID: " + t.getDownloadInfo().getVideoId());
                    }
                } else if (canStartDownload()) {
                    if (!startTaskByForce(t)) {
                        DownloadLog.log("[downloaderResumeTask]resume error, videoID: " + t.getDownloadInfo().getVideoId());
                    }
                } else {
                    t.pauseTask2();
                }
                try {
                    DownloadDatabase.getInstance(context).getDownloadInfoDao().update(toDbInfo(t.getDownloadInfo()));
                } catch (Exception e) {
                    e.printStackTrace();
                    logException(e);
                }
                DownloadLog.log("[downloaderResumeTask]resume success, videoID: " + t.getDownloadInfo().getVideoId());
                break;
            }
        }
        return 0;
    }

    /**
     * The database row, content-id entry, list entry, task state and listener are all dropped for
     * the first task with this id. The listener is removed last, so callbacks fired from
     * deleteTask can still reach the caller. Returns 0 whether or not the id was found.
     */
    public int deleteTask(int taskId) {
        if (!initialized) {
            DownloadLog.log("[downloaderDeleteTask]download sdk not init, return");
            return -1;
        }
        DownloadLog.log("[downloaderDeleteTask]downloader taskID: " + taskId + ", delete task");
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (null == t) {
                    continue;
                }
                if (t.getTaskId() != taskId) {
                    continue;
                }
                DownloadLog.log("[downloaderDeleteTask]Task is deleted, videoID: " + t.getDownloadInfo().getVideoId());
                try {
                    DownloadDatabase.getInstance(context).getDownloadInfoDao().delete(toDbInfo(t.getDownloadInfo()));
                } catch (Exception e) {
                    e.printStackTrace();
                    logException(e);
                }
                removeTaskId(t.getDownloadInfo().getContentId());
                tasks.remove(t);
                t.deleteTask();
                removeListener(taskId);
                break;
            }
        }
        return 0;
    }

    /**
     * Events 7, 8, 13 and 14 only update the stored app or screen state and are passed to HLS only
     * on a real change; all other events go to HLS first and are then handled here.
     */
    public void pushEvent2(int type, String eventMessage) {
        if (!initialized) {
            DownloadLog.log("[downloaderPushEvent]download sdk not init, return");
            return;
        }
        // app and screen state events are only forwarded when the state changes
        if (7 == type || 14 == type || 8 == type || 13 == type) {
            // Example: with appState 8 an event 7 is forwarded and appState becomes 7; a second 7
            // then finds no matching branch and is dropped.
            if (7 == type && 8 == appState) {
                DownloadLog.log("app to back");
                appState = type;
                if (hlsEnabled) {
                    DownloadHlsManager.getInstance().pushEvent(type, eventMessage);
                }
                return;
            } else if (14 == type && 13 == screenState) {
                DownloadLog.log("screen off");
                screenState = type;
                if (hlsEnabled) {
                    DownloadHlsManager.getInstance().pushEvent(type, eventMessage);
                }
                return;
            } else if (8 == type && AppStateUtils.isScreenOn() && 7 == appState) {
                DownloadLog.log("app to front");
                appState = type;
                if (hlsEnabled) {
                    DownloadHlsManager.getInstance().pushEvent(type, eventMessage);
                }
                return;
            } else if (13 == type && AppStateUtils.isAppForeground() && 14 == screenState) {
                DownloadLog.log("screen on");
                screenState = type;
                if (hlsEnabled) {
                    DownloadHlsManager.getInstance().pushEvent(type, eventMessage);
                }
                return;
            }
            return;
        }
        if (hlsEnabled) {
            DownloadHlsManager.getInstance().pushEvent(type, eventMessage);
        }
        // Event 20 turns the download switch on and tries to fill a slot; event 21 turns it off
        // and starts or stops nothing here.
        if (20 == type) {
            if (!DownloadSwitch.isEnabled()) {
                DownloadSwitch.setEnabled(true);
            }
            startNextTask();
        } else if (21 == type) {
            if (DownloadSwitch.isEnabled()) {
                DownloadSwitch.setEnabled(false);
            }
        } else if (1 == type || 2 == type || 0 == type) {
            // Events 0, 1 and 2 set the stored network status and the status DownloadLog uses; the
            // log text names each value.
            networkStatus = type;
            DownloadLog.setNetworkStatus(type);
            String input = "";
            if (1 == type) {
                input = "wifi on";
            } else if (2 == type) {
                input = "no network";
            } else if (0 == type) {
                input = "mobile";
            }

            DownloadLog.log("push network: " + input + ", eventMessage: " + eventMessage);
            synchronized (tasks) {
                for (DownloadTask t : tasks) {
                }
            }
        } else if (22 == type
                || 23 == type) {
            // Events 22 and 23 set or clear userDownloadFlow; 22 also tries to start the waiting
            // downloads.
            setUserDownloadFlow(type);
        }
    }

    /**
     * The parameter holds the event type, 22 or 23, not a count. For 22 each download task not at
     * status 1 or 4 is started when a slot is free and otherwise goes through pauseTask2, so tasks
     * are started in list order until the limit is reached.
     */
    private void setUserDownloadFlow(int downloadFlowCount) {
        if (!initialized) {
            DownloadLog.log("[setmUserDownloadFlow]download sdk not init, return");
            return;
        }
        if (22 == downloadFlowCount) {
            DownloadManager2.userDownloadFlow = true;
            LogUtil.info("DownloadSDK_1.8.0","[setmUserDownloadFlow]downloader setmUserDownloadFlow task all");
            synchronized (tasks) {
                for (DownloadTask t : tasks) {
                    if (null == t) {
                        continue;
                    }
                    if (10 != t.getStatus()) {
                        continue;
                    }
                    if (t.getDownloadInfo().getDownloadStatus().intValue() == 1
                            || 4 == t.getDownloadInfo().getDownloadStatus().intValue()) {
                        LogUtil.info("DownloadSDK_1.8.0","[setmUserDownloadFlow]task is already resume, videoID: " + t.getDownloadInfo().getVideoId() + " taskID:" + t.getTaskId());
                    } else if (4 != t.getDownloadInfo().getDownloadStatus().intValue()) {
                        if (canStartDownload()) {
                            if (!startTaskByForce(t)) {
                                LogUtil.info("DownloadSDK_1.8.0","[setmUserDownloadFlow]resume error, videoID: " + t.getDownloadInfo().getVideoId());
                            }
                        } else {
                            t.pauseTask2();
                        }
                        LogUtil.info("DownloadSDK_1.8.0","[setmUserDownloadFlow]resume success, videoID: " + t.getDownloadInfo().getVideoId());
                    }
                }
            }
        } else if (23 == downloadFlowCount) {
            DownloadManager2.userDownloadFlow = false;
        }
    }

    /**
     * The map goes to HLS only after HLS has been initialised. A trial_time value must be an
     * Integer or the cast fails; it then stamps every entity passed to a listener.
     */
    public void setUserData2(Map<String, Object> data) {
        if (DownloadHlsManager.getInstance().isInitHls()) {
            DownloadHlsManager.getInstance().setUserData(data);
        }
        if (data.containsKey("trial_time")) {
            AppStateUtils.setTrialTime((Integer) data.get("trial_time"));
            DownloadLog.log("[setUserData] trialTime： " + AppStateUtils.getTrialTime());
        }
    }

    /**
     * The timer thread runs the task at once and then every 5000 ms. Each run pushes the current
     * foreground and screen state through pushEvent2, which passes on only changes, then retries
     * one task at status 11. It goes through getInstance rather than a captured reference.
     */
    private void startStatusTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (AppStateUtils.isAppForeground()) {
                    DownloadManager2.getInstance().pushEvent2(8, "前台");
                } else {
                    DownloadManager2.getInstance().pushEvent2(7, "后台");
                }
                if (AppStateUtils.isScreenOn()) {
                    DownloadManager2.getInstance().pushEvent2(13, "亮屏");
                } else {
                    DownloadManager2.getInstance().pushEvent2(14, "息屏");
                }
                tryResumeLockTask();
            }
        };
        statusTimer = new Timer();
        statusTimer.schedule(task, 0, 5000);
    }

    /**
     * Retries at most one task per timer tick. It skips tasks not at status 11 and tasks whose
     * block restart count is above 5, so a count of 6 ends the retries. It stops when no slot is
     * free or the start returns a negative value or 1, and moves a started task to the head.
     */
    private void tryResumeLockTask() {
        // The size check runs before the lock is taken, so an empty list returns without locking.
        if (tasks.size() <= 0) {
            return;
        }
        synchronized (tasks) {
            for (DownloadTask t : tasks) {
                if (null == t) {
                    continue;
                }
                if (null == t.getDownloadInfo().getDownloadStatus() || 11 != t.getDownloadInfo().getDownloadStatus().intValue()) {
                    continue;
                }
                if (t.getBlockRestartCount() > 5) {
                    continue;
                }
                if (!canStartDownload()) {
                    break;
                }
                int ret = t.startTask(true);
                if (ret < 0) {
                    DownloadLog.log("[TryResumeLockTask]start next download Task failed, taskID: " + t.getTaskId() + ", videoID: " + t.getDownloadInfo().getVideoId());
                    break;
                } else if (1 == ret) {
                    DownloadLog.log("[TryResumeLockTask]start next download Task failed, lock or downloading, taskID: " + t.getTaskId() + ", videoID: " + t.getDownloadInfo().getVideoId());
                    break;
                }
                if (tasks.contains(t)) {
                    tasks.remove(t);
                }
                tasks.add(0, t);
                DownloadLog.log("[TryResumeLockTask] start next download Task success, taskID: " + t.getTaskId() + ", videoID: " + t.getDownloadInfo().getVideoId());
                return;
            }

        }
    }

    /**
     * One instance is attached to each task started here. Each callback stamps the trial time when
     * it is 0 or more, then forwards to the caller's listener stored under the task id.
     * onDeleteWithTag, onError and onStart also write the entity to the database. onError,
     * onStart, onFinish and onFinishWithTag then call startNextTask, and onDelete and onFinish
     * remove the listener.
     */
    private final class TaskEventListener implements DownloadListener {

        @Override
        public void onDelete(int taskId, DownloadEntity task) {
            DownloadLog.log("[DownloadListener]onDownloadMD5CheckFinish taskID: " + taskId + ", videoID: " + task.getVideoId());
            if (null != getListener(taskId)) {
                if (AppStateUtils.getTrialTime() >= 0) {
                    task.setTrialTime(AppStateUtils.getTrialTime());
                }
                getListener(taskId).onDelete(taskId, task);
            }
            // Removed after the forward so later callbacks for this id reach no caller listener.
            removeListener(taskId);
        }

        @Override
        public void onDeleteWithTag(int taskId, DownloadEntity task, String data) {
            DownloadLog.log("[DownloadListener]onDownloadRequest taskID: " + taskId + ", videoID: " + task.getVideoId());
            if (null != getListener(taskId)) {
                if (AppStateUtils.getTrialTime() >= 0) {
                    task.setTrialTime(AppStateUtils.getTrialTime());
                }
                getListener(taskId).onDeleteWithTag(taskId, task, data);
            }
            try {
                DownloadDatabase.getInstance(context).getDownloadInfoDao().update(toDbInfo(task));
            } catch (Exception e) {
                e.printStackTrace();
                logException(e);
            }
        }

        @Override
        public void onError(int taskId, DownloadEntity task, int errorCode,
                            String message) {
            DownloadLog.log("[DownloadListener]onDownloadError taskID: " + taskId + ", videoID: " + task.getVideoId() + ", errorCode: " + errorCode);
            if (null != getListener(taskId)) {
                if (AppStateUtils.getTrialTime() >= 0) {
                    task.setTrialTime(AppStateUtils.getTrialTime());
                }
                getListener(taskId).onError(taskId, task, errorCode, message);
            }
            // Only these error codes free the slot for the next waiting task; other errors leave
            // scheduling alone.
            if (5 == errorCode
                    || 6 == errorCode
                    || 7 == errorCode
                    || 301504 == errorCode) {
                startNextTask();
            }
            try {
                DownloadInfo2 taskNew = toDbInfo(task);
                DownloadDatabase.getInstance(context).getDownloadInfoDao().update(taskNew);
            } catch (Exception e) {
                e.printStackTrace();
                logException(e);
            }
        }

        @Override
        public void onPause(int taskId, DownloadEntity task) {
            if (null != getListener(taskId)) {
                if (AppStateUtils.getTrialTime() >= 0) {
                    task.setTrialTime(AppStateUtils.getTrialTime());
                }
                getListener(taskId).onPause(taskId, task);
            }
        }

        @Override
        public void onPauseWithTag(int taskId, DownloadEntity task, String data) {
            DownloadLog.log("[DownloadListener]onDownloadSlow taskID: " + taskId + ", videoID: " + task.getVideoId());
            if (null != getListener(taskId)) {
                if (AppStateUtils.getTrialTime() >= 0) {
                    task.setTrialTime(AppStateUtils.getTrialTime());
                }
                getListener(taskId).onPauseWithTag(taskId, task, data);
            }
        }

        @Override
        public void onStart(int taskId, DownloadEntity task) {
            DownloadLog.log("[DownloadListener]onDownloadFinish taskID: " + taskId + ", videoID: " + task.getVideoId());
            if (null != getListener(taskId)) {
                if (AppStateUtils.getTrialTime() >= 0) {
                    task.setTrialTime(AppStateUtils.getTrialTime());
                }
                getListener(taskId).onStart(taskId, task);
            }
            try {
                DownloadInfo2 taskNew = toDbInfo(task);
                DownloadDatabase.getInstance(context).getDownloadInfoDao().update(taskNew);
            } catch (Exception e) {
                e.printStackTrace();
                logException(e);
            } finally {
                // The next task is tried after the database update whether or not the update
                // threw.
                startNextTask();
            }
        }

        @Override
        public void onFinish(int taskId, DownloadEntity task) {
            DownloadLog.log("[DownloadListener]onRemove taskID: " + taskId + ", videoID: " + task.getVideoId());
            if (null != getListener(taskId)) {
                if (AppStateUtils.getTrialTime() >= 0) {
                    task.setTrialTime(AppStateUtils.getTrialTime());
                }
                getListener(taskId).onFinish(taskId, task);
            }
            // The listener and content-id entry are dropped before startNextTask, so the finished
            // task's id no longer resolves.
            removeListener(taskId);
            removeTaskId(task.getContentId());
            startNextTask();
        }

        @Override
        public void onStartWithTag(int taskId, DownloadEntity task, String data) {
            if (null != getListener(taskId)) {
                if (AppStateUtils.getTrialTime() >= 0) {
                    task.setTrialTime(AppStateUtils.getTrialTime());
                }
                getListener(taskId).onStartWithTag(taskId, task, data);
            }
        }

        @Override
        public void onFinishWithTag(int taskId, DownloadEntity task, String data) {
            DownloadLog.log("[DownloadListener]onDownloadResume taskID: " + taskId + ", videoID: " + task.getVideoId());
            if (null != getListener(taskId)) {
                if (AppStateUtils.getTrialTime() >= 0) {
                    task.setTrialTime(AppStateUtils.getTrialTime());
                }
                getListener(taskId).onFinishWithTag(taskId, task, data);
            }
            startNextTask();
        }

    }

    /**
     * the same listener may be stored under several ids, so each of those tasks forwards its
     * callbacks to it
     */
    private void putListener(Integer taskId, DownloadListener listener) {
        // Negative ids and null listeners are ignored, and the first listener stored for an id is
        // kept until removeListener runs.
        if (taskId >= 0 && null != listener) {
            if (!listeners.containsKey(taskId)) {
                listeners.put(taskId, listener);
            }
        }
    }

    private void removeListener(Integer taskId) {
        if (taskId.intValue() >= 0) {
            if (listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
        }
    }

    private DownloadListener getListener(Integer taskId) {
        if (taskId.intValue() >= 0) {
            if (listeners.containsKey(taskId))
                return listeners.get(taskId);
        }
        return null;
    }

    /**
     * An entry is added only when the content id is new and no other content id already maps to
     * this task id; the value check scans the whole map.
     */
    private void putTaskId(String videoId, Integer taskId) {
        if (!TextUtils.isEmpty(videoId) && taskId.intValue() >= 0) {
            if (!videoTaskIds.containsKey(videoId) && !videoTaskIds.containsValue(taskId)) {
                videoTaskIds.put(videoId, taskId);
            }
        }
    }

    public void removeTaskId(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            if (videoTaskIds.containsKey(videoId)) {
                videoTaskIds.remove(videoId);
            }
        }
    }

    /**
     * Returns -1 for an empty or unknown key.
     */
    public Integer getTaskId(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            if (videoTaskIds.containsKey(videoId)) {
                Log.d("DownloadSDK_1.8.0", videoTaskIds.get(videoId) + "");
                return videoTaskIds.get(videoId);
            }
        }
        return -1;
    }


    /**
     * returns a new entity filled from _info; null extraInfo becomes "" and null priorityFlag
     * becomes 0
     */
    public DownloadEntity toEntity(DownloadInfo2 _info) {
        if (null == _info) {
            return null;
        }
        // A new object is built on every call, unlike toDbInfo, which reuses one shared object.
        DownloadEntity entityCache = new DownloadEntity();
        entityCache.downloadId = _info.downloadId;
        entityCache.videoId = _info.videoId;
        entityCache.filePath = _info.filePath;
        entityCache.name = _info.name;
        entityCache.totalSize = _info.totalSize;
        entityCache.downloadedSize = _info.downloadedSize;
        entityCache.imageUrl = _info.imageUrl;
        entityCache.downloadUrl = _info.downloadUrl;
        entityCache.downloadStatus = _info.downloadStatus;
        entityCache.progress = _info.progress;
        entityCache.duration = _info.duration;
        entityCache.collectionId = _info.collectionId;
        entityCache.mediaType = _info.mediaType;
        entityCache.collectionName = _info.collectionName;
        entityCache.serialNumber = _info.serialNumber;
        entityCache.createTime = _info.createTime;
        entityCache.finishTime = _info.finishTime;
        entityCache.fileMd5 = _info.fileMd5;
        entityCache.fileFormat = _info.fileFormat;
        entityCache.storagePath = _info.storagePath;
        entityCache.videoType = _info.videoType;
        entityCache.dataType = _info.dataType;
        entityCache.definition = _info.definition;
        entityCache.definitionName = _info.definitionName;
        entityCache.clipId = _info.clipId;
        entityCache.playlistId = _info.playlistId;
        entityCache.seriesId = _info.seriesId;
        entityCache.errorCode = _info.errorCode;
        entityCache.extraInfo = null == _info.extraInfo ? "" : _info.extraInfo;
        entityCache.priorityFlag = null == _info.priorityFlag ? 0 : _info.priorityFlag;
        entityCache.userId = _info.userId;
        entityCache.accountType = _info.accountType;
        entityCache.operateTime = _info.operateTime;
        entityCache.contentId = _info.contentId;
        entityCache.contentType = _info.contentType;
        entityCache.thirdData = _info.thirdData;
        entityCache.at = _info.at;
        entityCache.fileId = _info.fileId;
        entityCache.vipFlag = _info.vipFlag;
        entityCache.expireTime = _info.expireTime;
        entityCache.checkTime = _info.checkTime;
        entityCache.retryCount = _info.retryCount;
        entityCache.sourceType = _info.sourceType;
        return entityCache;
    }

    /**
     * Returns the shared dbInfoCache, filled from the entity, so a second call overwrites the
     * first result. The callers here hand the result straight to update or delete, which keeps
     * this reuse harmless. A null entity returns null.
     */
    public DownloadInfo2 toDbInfo(DownloadEntity _entity) {
        if (null == _entity) {
            return null;
        }
        if (null == dbInfoCache) {
            dbInfoCache = new DownloadInfo2();
        }
        // a null downloadId clears the cached one
        if (null != _entity.downloadId) {
            dbInfoCache.downloadId = _entity.downloadId;
        } else {
            dbInfoCache.downloadId = null;
        }
        dbInfoCache.videoId = _entity.videoId;
        dbInfoCache.filePath = _entity.filePath;
        dbInfoCache.name = _entity.name;
        dbInfoCache.totalSize = _entity.totalSize;
        dbInfoCache.downloadedSize = _entity.downloadedSize;
        dbInfoCache.imageUrl = _entity.imageUrl;
        dbInfoCache.downloadUrl = _entity.downloadUrl;
        dbInfoCache.downloadStatus = _entity.downloadStatus;
        dbInfoCache.progress = _entity.progress;
        dbInfoCache.duration = _entity.duration;
        dbInfoCache.collectionId = _entity.collectionId;
        dbInfoCache.mediaType = _entity.mediaType;
        dbInfoCache.collectionName = _entity.collectionName;
        dbInfoCache.serialNumber = _entity.serialNumber;
        dbInfoCache.createTime = _entity.createTime;
        dbInfoCache.finishTime = _entity.finishTime;
        dbInfoCache.fileMd5 = _entity.fileMd5;
        dbInfoCache.fileFormat = _entity.fileFormat;
        dbInfoCache.storagePath = _entity.storagePath;
        dbInfoCache.videoType = _entity.videoType;
        dbInfoCache.dataType = _entity.dataType;
        dbInfoCache.definition = _entity.definition;
        dbInfoCache.definitionName = _entity.definitionName;
        dbInfoCache.clipId = _entity.clipId;
        dbInfoCache.playlistId = _entity.playlistId;
        dbInfoCache.seriesId = _entity.seriesId;
        dbInfoCache.errorCode = _entity.errorCode;
        dbInfoCache.extraInfo = null == _entity.extraInfo ? "" : _entity.extraInfo;
        dbInfoCache.priorityFlag = null == _entity.priorityFlag ? 0 : _entity.priorityFlag;
        dbInfoCache.userId = _entity.userId;
        dbInfoCache.accountType = _entity.accountType;
        dbInfoCache.operateTime = _entity.operateTime;
        dbInfoCache.contentId = _entity.contentId;
        dbInfoCache.contentType = _entity.contentType;
        dbInfoCache.thirdData = _entity.thirdData;
        // Every row built here carries an empty at, whatever value the entity holds.
        dbInfoCache.at = "";
        dbInfoCache.fileId = _entity.fileId;
        dbInfoCache.vipFlag = _entity.vipFlag;
        dbInfoCache.expireTime = _entity.expireTime;
        dbInfoCache.checkTime = _entity.checkTime;
        dbInfoCache.retryCount = _entity.retryCount;
        dbInfoCache.sourceType = _entity.sourceType;
        return dbInfoCache;
    }

    /**
     * Writes only the exception message to LogWriter; a null exception is ignored.
     */
    private void logException(Exception e){
        if (null == e){
            return;
        }
        LogWriter.write("DownloadSDK_1.8.0", String.format("[Download-Exception] Message(%1$s)", e.getMessage()));
    }
}
