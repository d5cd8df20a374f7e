/*
 * Runs one video download, either a single MP4 file or an HLS playlist, in three layers: a signed
 * request that returns a download path and file metadata, a second-layer GET against up to five
 * sorted domains that returns the real media URL, and the transfer itself on a worker thread.
 * startTask builds and signs the first request, and its callbacks start a DownloadThread. That
 * thread's doDownload takes the ReentrantLock, resolves the real URL through getDownloadRealUrl
 * and hands off to finishDownload, which turns the transfer's result code into a final status or
 * another pass. The downloadInfo entity is shared by the caller's thread, the request callbacks,
 * the worker and the MD5 and delete helper threads, and changing its status is how pause and
 * delete stop a running loop. Status changes go to the DownloadListener, and each layer's outcome
 * goes to StatisticsReporter under the traceId set in startTask.
 */
package com.cyvenor.downloader.task;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.LogUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.rallerel.imgo.util.SdCardUtil;
import com.rallerel.imgo.util.ThreadManager;
import com.rallerel.imgo.util.TimeUtil;
import com.cyvenor.downloader.DownloadManager2;
import com.cyvenor.downloader.dir.DownloadDirManager;
import com.cyvenor.downloader.net.ImgoHttpCallBack;
import com.cyvenor.downloader.net.ImgoHttpParams;
import com.cyvenor.downloader.net.entity.DownloadData;
import com.cyvenor.downloader.net.entity.DownloadEntity;
import com.cyvenor.downloader.net.entity.VideoDownloadUrlEntity;
import com.cyvenor.downloader.p2p.mg.DownloadHlsManager;
import com.cyvenor.downloader.statistics.report.StatisticsReporter;
import com.cyvenor.downloader.util.AppStateUtils;
import com.cyvenor.downloader.util.DownloadLog;
import com.cyvenor.downloader.util.HashUtil;
import com.cyvenor.irouting.okhttp.HttpDnsException;
import com.cyvenor.irouting.okhttp.HttpDnsUrlConnection;
import com.cyvenor.json.JsonUtil;
import com.cyvenor.task.HttpRequester;
import com.cyvenor.task.TaskCallback;
import com.cyvenor.task.TaskExecutor;
import com.cyvenor.task.http.HttpFormatException;
import com.cyvenor.task.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 下载任务
 */
public class DownloadTask {

    /**
     * createDownloadTask in downloadHlsFile overwrites this id with the HLS manager's return
     * value when that value is not negative.
     */
    private int taskId = -1;

    /**
     * Mutable state of the task: status, sizes, URLs and failed hosts are read and written here by
     * the request callbacks, the worker thread and the helper threads. This object is also what
     * every listener callback receives, so listeners observe the same values the download loops
     * use.
     */
    protected DownloadEntity downloadInfo;

    /**
     * Task-level status supplied by the caller. Only the value 11 is examined, at the top of
     * startTask, to take the offline-play path. The download loops instead read and write
     * downloadInfo's own status.
     */
    private int status = -1;
    /**
     * Counts startTask calls that were refused because a download was active or locked while the
     * entity status was 11; each such call also moves the entity status to 2.
     */
    private int blockRestartCount;

    private Context context;

    private DownloadListener listener;

    /**
     * Held by the worker thread from the start of doDownload until finishDownload or an early-exit
     * path releases it. startTask and DownloadThread.run both test isLocked, so while any thread
     * holds it they start no second download.
     */
    private ReentrantLock downloadLock = new ReentrantLock();
    /**
     * The most recently started worker; startDownloadThread flags the previous one as stopped
     * before replacing this reference.
     */
    private DownloadThread downloadThread;

    /**
     * JSON text from the caller; resolveExInfo reads only its switchCDN key.
     */
    private String extraInfo = "";
    /**
     * When 1, doDownload appends the svrip failed-hosts parameter to every second-layer URL, even
     * on the first pass.
     */
    private int switchCDN = 0;
    private int errorCount = 0;
    /**
     * Counts re-runs of the first layer caused by second-layer codes 620 to 629. After three
     * re-runs the task fails and the counter goes back to 0; a successful pass does not reset it.
     */
    private int secondLayerTryTimes = 0;
    /**
     * Last svrip suffix built in doDownload; it is cleared once finishDownload sees a result of 1.
     */
    private String serverIpParam = "";
    /**
     * Retry budget for result -3 in finishDownload. Starting from 10, each -3 decrements it:
     * values 9 down to 1 run doDownload(false, n), and 0 runs doDownload(true, 0). A further -3
     * with retry set and 0 left fails the task and restores 10. That gives the first attempt plus
     * ten retries. Success does not restore the budget.
     */
    private int retryLeft = 10;
    /**
     * Executor and requester used only for the first-layer request; resetHttpClient replaces both
     * after a non-200 second-layer answer.
     */
    private TaskExecutor taskExecutor;
    private HttpRequester httpRequester;
    // 限速
    private static int limitSpeed = -1;

    //统计器
    private StatisticsReporter reporter;
    //统计的logConfig
    private int logConfig = DownloadManager2.networkStatus;
    //是否上报了cdn3
    private boolean cdnReported = false;
    //是否开始下载数据
    private boolean streamStarted = false;
    // 第一层请求的返回结果
    private int lastResult = 0;
    /**
     * 本次下载的请求链trace id
     */
    private String traceId;


    /**
     * The task keeps its own DownloadEntity built from the caller's and clears per-run fields:
     * failed hosts become empty, and speed and download flag become 0. Null sizes are replaced by
     * 0 so later comparisons and arithmetic on getCompleteSize and getTotalSize never unbox null.
     */
    public DownloadTask(Context context, DownloadEntity downloadInfo, int taskId, int status, String extraInfo) {
        this.context = context;
        this.taskId = taskId;
        this.status = status;
        this.extraInfo = extraInfo;
        if (extraInfo != null) {
            // resolveExInfo runs before downloadInfo is assigned; it only sets switchCDN and logs
            // taskId, so it does not need the entity.
            resolveExInfo(extraInfo);
        }
        this.downloadInfo = new DownloadEntity(downloadInfo);
        this.downloadInfo.setFailedHosts("");
        this.downloadInfo.setSpeed(0);
        this.downloadInfo.setDownloadFlag(0);
        if (this.downloadInfo.getCompleteSize() == null) {
            this.downloadInfo.setCompleteSize(0L);
        }
        if (this.downloadInfo.getTotalSize() == null) {
            this.downloadInfo.setTotalSize(0L);
        }
        this.reporter = StatisticsReporter.getInstance(context);
        // Each task gets its own TaskExecutor on the shared network executor service;
        // resetHttpClient later rebuilds the pair in the same way.
        taskExecutor = new TaskExecutor(ThreadManager.getNetWorkExecutorService(), true);
        httpRequester = new HttpRequester(context, taskExecutor, null);
    }

    public int getBlockRestartCount() {
        return blockRestartCount;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadEntity getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadEntity downloadInfo) {
        // Unlike the constructor, this resets no per-run fields such as failed hosts, speed or
        // null sizes.
        this.downloadInfo = new DownloadEntity(downloadInfo);
    }

    /**
     * Unlike the constructor, there is no null check here. A null string makes the JSONObject
     * constructor throw, and the catch in resolveExInfo swallows it, leaving switchCDN unchanged.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        resolveExInfo(extraInfo);
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMediaType() {
        return downloadInfo.getMediaType();
    }

    /**
     * For media type 0 (MP4) the path is the entity's file path, or "" when unset. Any other type
     * asks the HLS manager for the offline playlist path by taskId. For an HLS download that id is
     * the one createDownloadTask returned.
     */
    public String getLocalPath() {
        if (getMediaType() == 0) {
            return null == downloadInfo.getFilePath() ? "" : downloadInfo.getFilePath();
        } else {
            return DownloadHlsManager.getInstance().getOfflineM3U8Path(taskId);
        }
    }

    /**
     * True whenever any thread holds the lock, including the calling thread. The checks in
     * startTask and run therefore also refuse when they run on the worker that holds it.
     */
    private boolean isLocked() {
        return downloadLock.isLocked();
    }

    /**
     * 此处要做线程互斥拦截！
     */
    private void lockDownload() {
        // Blocks until the lock is free. Every doDownload pass, including the nested retries
        // started from finishDownload, takes it once.
        downloadLock.lock();
    }

    /**
     * Releases only when the calling thread owns the lock, so the many exit paths can call it
     * without tracking whether the lock was already released. A call from a thread that does not
     * own the lock does nothing.
     */
    private void unlockIfHeld() {
        if (downloadLock.isLocked() && downloadLock.isHeldByCurrentThread()) {
            downloadLock.unlock();
        }
    }

    /**
     * 开始下载任务（入口）
     * @return 1:已有任务正在进行
     */
    public int startTask(boolean retry) {
        // 如果下载状态是11说明是离线片，调用离线片启动接口
        if (11 == status) {
            //m3u8离线片启动
            if (1 == downloadInfo.getMediaType()) {// hls 点播

                // Status 11 means the files are already on disk. The HLS playlist directory is the
                // file path plus a trailing separator and "hls", the same layout downloadHlsFile
                // uses for paths that do not end in .mp4.
                String path = downloadInfo.getFilePath();
                if (!path.endsWith(File.separator)) {
                    path = path.concat(File.separator);
                }
                path = path + "hls";

                // A negative return from the HLS manager makes startTask return -1. Otherwise both
                // media types return 0 at the end of this block without any network request.
                int ret = DownloadHlsManager.getInstance().createOfflinePlayTask(taskId, downloadInfo.getVideoId().toString(),
                        downloadInfo.getDefinition().toString(), downloadInfo.getHlsFileName(), path);

                if (ret < 0) {
                    DownloadLog.log("taskID: " + taskId + ", hls create task failed");
                    return -1;
                } else {
                    DownloadLog.log("taskID: " + taskId + ", hls offline play, videoID: " + downloadInfo.getVideoId()
                            + ", definition: " + downloadInfo.getDefinition() + ", FileMD5:" + downloadInfo.getFileMd5() + ", FileMD5Calc:"
                            + downloadInfo.getMd5CheckResult() + ", filePath: " + path);
                }
            } else {// mp4 离线片
                DownloadLog.log("taskID: " + taskId + ", mp4 offline play, videoID: " + downloadInfo.getVideoId()
                        + ", definition: " + downloadInfo.getDefinition() + ", FileMD5:" + downloadInfo.getFileMd5() + ", FileMD5Calc:"
                        + downloadInfo.getMd5CheckResult());
            }
            return 0;
        }

        // Normal path: start a first-layer request, unless a download is already active, the lock
        // is held or storage is missing.
        DownloadLog.log("taskID: " + taskId + ", [startTask]download start, videoID: " + downloadInfo.getVideoId());

        // Returns 1 without changes when the entity status is 1 or the lock is held. Status 1 can
        // never equal 11, so a status-11 entity reaches the inner branch only through a held lock;
        // it is then demoted to 2 and counted in blockRestartCount.
        if (1 == downloadInfo.getStatus() || isLocked()) {
            if (11 == downloadInfo.getStatus()) {
                DownloadLog.log("taskID: " + taskId
                        + ", status is downloading or lock is locked, switch status from block_restart to block ");
                blockRestartCount++;
                downloadInfo.setStatus(2);
            }
            DownloadLog.log("taskID: " + taskId + ", status is downloading or lock is locked, status: "
                    + downloadInfo.getStatus() + ", locked: " + isLocked());
            return 1;
        }

        // The callbacks below start the worker thread only when retry is true. A call with retry
        // false fetches metadata and updates the entity but downloads nothing. With retry, the
        // status is set to 1 before the request goes out, and the listener is told onStartWithTag
        // and then onPause.
        if (retry) {
            // 重试时重置状态
            downloadInfo.setStatus(1);
            downloadInfo.setFailedHosts("");
            downloadInfo.setSdkVersion("1.8.0");
            if (listener != null) {
                listener.onStartWithTag(taskId, downloadInfo, "");
                listener.onPause(taskId, downloadInfo);
            }
        }

        // Without an SD card, the entity becomes status 5, the listener gets error 3, and -1 is
        // returned before any request is sent.
        if (!SdCardUtil.isAvailable()) {
            DownloadLog.log("taskID: " + taskId + ", download - sd card unavailable, return");
            downloadInfo.setStatus(5);
            if (null != listener) {
                listener.onError(taskId, downloadInfo, 3, "");
            }
            return -1;
        }

        // A null definition becomes 0. The same value is sent as a parameter and fed into the
        // signature.
        int definition = downloadInfo.getDefinition() == null ? 0 : downloadInfo.getDefinition();
        ImgoHttpParams params;
        SecureRandom random = new SecureRandom();
        // c is a fresh random int and t the current time in milliseconds. Both are sent and both
        // are hashed, so no two requests carry the same signature input.
        int c = random.nextInt();
        long t = System.currentTimeMillis();
        // Every value appended to the builder is also put into params. Sent values and hashed
        // values must stay identical, or the s parameter no longer matches the other parameters.
        StringBuilder builder = new StringBuilder();
        params = new ImgoHttpParams();
        params.put("definition", definition, HttpParams.Type.BODY);
        params.put("id", downloadInfo.getVideoId(), HttpParams.Type.BODY);
        params.put("cxid", downloadInfo.getCxid(), HttpParams.Type.BODY);
        params.put("c", c, HttpParams.Type.BODY);
        params.put("t", t, HttpParams.Type.BODY);
        params.put("st", "sha256", HttpParams.Type.BODY);
        // 签名：c + cxid + t + st + signSalt + id + definition
        builder.append(c);
        builder.append(downloadInfo.getCxid());
        builder.append(t);
        builder.append("sha256");
        builder.append(downloadInfo.getSignSalt());
        builder.append(downloadInfo.getVideoId());
        builder.append(definition);
        // s is the SHA-256 digest from HashUtil of the concatenated string.
        params.put("s", HashUtil.sha256(builder.toString()), HttpParams.Type.BODY);
        // The single-argument URLEncoder.encode uses the platform's default charset.
        params.put("ch_token", URLEncoder.encode(downloadInfo.getChToken()), HttpParams.Type.BODY);
        params.put("other", "", HttpParams.Type.BODY);
        params.put("encrypted", "1", HttpParams.Type.BODY);
        // rtype and openId are sent only when non-empty; the other parameters above are always
        // present.
        if (!TextUtils.isEmpty(downloadInfo.getRtype())) {
            params.put("rtype", downloadInfo.getRtype(), HttpParams.Type.BODY);
        }
        if (!TextUtils.isEmpty(downloadInfo.getOpenId())) {
            params.put("openId", downloadInfo.getOpenId(), HttpParams.Type.BODY);
        }
        // hls is 1 only for media type 1; any other type, including 0, sends 0.
        if (downloadInfo.getMediaType() == 1) {
            params.put("hls", 1, HttpParams.Type.BODY);
        } else {
            params.put("hls", 0, HttpParams.Type.BODY);
        }

        // The endpoint is the base URL with a separator added when it lacks one, then the fixed
        // path. For example, base "X" becomes "X/union/video/downloadUrl". File.separator is "/"
        // on Android.
        String host = AppStateUtils.getBaseUrl();
        String url = host;
        if (!url.endsWith(File.separator))
            url = url + File.separator;

        url += "union/video/downloadUrl";
        LogUtil.info("DownloadSDK_1.8.0", "[startTask]url path= " + url);

        // startTime is captured once, and every reportHttpError call in both callbacks measures
        // its duration from it. traceId is rebuilt on every startTask call, and all later
        // second-layer and CDN reports of this run carry it.
        final long startTime = System.currentTimeMillis();
        traceId = "VD_" + DeviceUtil.getDeviceId() + "_" + TimeUtil.formatTimestamp(startTime);
        // Connect and read timeouts are both 3 s. onPreview ignores cached or preview data, so
        // only the two callbacks below act.
        httpRequester.setConnectTimeout(3000).setReadTimeout(3000).request(url, params, new ImgoHttpCallBack<VideoDownloadUrlEntity.DataEntity>() {
            @Override
            public void onPreview(VideoDownloadUrlEntity.DataEntity resultData) {
            }

            @Override
            public void onNetFailed(VideoDownloadUrlEntity.DataEntity resultData, int failedType, int code, String msg, Throwable throwable) {
                // When the returned user has tstatus 0, error 10 is sent and handling stops, but
                // only when a listener is set. Without a listener this case falls through to the
                // generic failure handling below. Status 5 is set only when retry is true.
                try {
                    if (resultData != null && resultData.user != null) {
                        if (0 == resultData.user.tstatus) {// 拦截资格验证
                            DownloadLog.log("taskID: " + taskId + ", resultData user failed, resultData == " + resultData.user.toString());
                            if (null != listener) {
                                if (retry) {
                                    downloadInfo.setStatus(5);
                                }
                                listener.onError(taskId, downloadInfo, 10, "10");
                                return;
                            }
                        }
                    }

                    // The request's trace data (response header, body and final URL) is only
                    // logged and, for the URL, passed to the reports.
                    String httpStatus = "";
                    if (getTraceData().getResponseHeader() != null) {
                        httpStatus = getTraceData().getResponseHeader().toString();
                    }
                    String response = getTraceData().getResponse();
                    String fullurl = getTraceData().getFinalUrl();
                    DownloadLog.log("taskID: " + taskId + ", first layer failed responseHeader: " + httpStatus + ", response: " + response);
                    DownloadLog.log("taskID: " + taskId + ", first layer failed code: " + code + ", httpStatus: " + failedType + ", info: " + msg);
                    DownloadLog.log("taskID: " + taskId + ", first layer failed url: " + fullurl);
                    // A business error reports 105000, sets status 5 and sends error 20 with the
                    // server code. This branch never starts the worker thread.
                    if (getErrorType() == ImgoHttpCallBack.ErrorType.BUSINESS_ERROR) {
                        DownloadLog.log("taskID: " + taskId + ", errorType: " + getErrorType() + ", code: " + code + ", info: " + msg);
                        reportHttpError(0, fullurl, "105000", "", msg, 1, 200, startTime);
                        downloadInfo.setStatus(5);
                        listener.onError(taskId, downloadInfo, 20, "" + code);
                    } else {
                        // The default code is "101" followed by failedType; for example, 404 gives
                        // "101404". The cases below replace it: -2 gives 103000, 200 with an
                        // HttpFormatException gives 102000, and -1 gives "11.-1".
                        String errorCode = "101" + failedType;
                        switch (failedType) {
                            case -2:
                                errorCode = "103000";
                                break;
                            case 200:
                                if (throwable instanceof HttpFormatException) {
                                    DownloadLog.log("taskID: " + taskId + ", http status ok, e: " + throwable.toString());
                                    errorCode = "102000";
                                    failedType = 200;
                                }
                                break;
                            case -1:
                                errorCode = "11." + failedType;// 11.-1
                                break;
                            case -5:
                                // For -5 with retry, it waits 2 s and then runs the whole first
                                // layer again. Status 2 is set first in the finally block so the
                                // guard in startTask, which refuses status 1, lets the new call
                                // through.
                                if (retry) {// 等待后重新请求第一层
                                    try {
                                        Thread.sleep(2 * 1000);
                                    } catch (Exception e1) {
                                        DownloadLog.log(e1.toString());
                                    } finally {
                                        downloadInfo.setStatus(2);
                                        startTask(true);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // For any other failure with retry, the failure is reported and the worker
                        // starts with a null URL. doDownload then finds the URL empty and calls
                        // setFailed, so a first-layer network failure ends as FAILED on the worker
                        // thread. -5 is excluded because it already started a new first-layer
                        // request.
                        if (retry && -5 != failedType) {
                            reportHttpError(-1, fullurl, errorCode, errorCode, msg, 1, failedType, startTime);
                            startDownloadThread(null);
                        }
                    }
                } catch (Throwable e) {
                    DownloadLog.log(e.toString());
                } finally {
                    // Set in finally, so it runs even on the early returns above.
                    lastResult = (-1);
                }
            }

            @Override
            public void onNetSucc(VideoDownloadUrlEntity.DataEntity resultData) {
                String fullurl = getTraceData().getFinalUrl();
                DownloadLog.log("taskID: " + taskId + ", first layer response success ");
                String downloadUrl = null;
                try {
                    if (resultData == null) {
                        DownloadLog.log("taskID: " + taskId + ", first layer response success, entity == null");
                        return;
                    }

                    VideoDownloadUrlEntity.DownloadUrlEntity downloadUrlEntity = null;
                    if (resultData != null && resultData.user != null) {
                        // Same tstatus 0 check as in onNetFailed. Setting status 5 here is what
                        // makes the finally block skip starting the worker.
                        if (0 == resultData.user.tstatus) {// 拦截资格验证
                            DownloadLog.log("taskID: " + taskId + ", entity user failed, entity == " + resultData.user.toString());
                            if (null != listener) {
                                if (retry) {
                                    downloadInfo.setStatus(5);
                                }
                                listener.onError(taskId, downloadInfo, 10, "10");
                                return;
                            }
                        }
                    }

                    // Name, image, clip id and video id overwrite the entity only when the
                    // response carries a non-empty value.
                    if (!TextUtils.isEmpty(resultData.name)) {
                        downloadInfo.setName(resultData.name);
                    }
                    if (!TextUtils.isEmpty(resultData.image)) {
                        downloadInfo.setImage(resultData.image);
                    }
                    if (!TextUtils.isEmpty(resultData.clipId)) {
                        downloadInfo.setClipId(resultData.clipId);
                    }
                    downloadUrlEntity = resultData.downloadUrl;
                    if (!TextUtils.isEmpty(resultData.videoId)) {
                        downloadInfo.setVideoId(resultData.videoId);
                    }
                    // The gsid query parameter of the returned path is passed as the ip argument
                    // of the success report. Parse failures are caught here so they cannot skip
                    // the metadata checks below.
                    if (downloadUrlEntity != null && !TextUtils.isEmpty(downloadUrlEntity.url)) {
                        downloadUrl = downloadUrlEntity.url;
                        try {
                            Uri uri = Uri.parse(downloadUrl);
                            String gsid = uri.getQueryParameter("gsid");
                            reportHttpError(0, fullurl, "", gsid, "", 1, 200, startTime);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        if (null != downloadInfo) {
                            boolean downloadFlag = false;
                            boolean fileSizeChanged = false;
                            boolean fileMD5Changed = false;
                            // A change is detected only when the stored and the new value are both
                            // non-empty and differ. For example, stored "1000" and new "2000" set
                            // fileSizeChanged. On a first run nothing is stored yet, so no change
                            // is flagged.
                            if (!TextUtils.isEmpty(downloadInfo.fileSizeText) && !TextUtils.isEmpty(downloadUrlEntity.fileSize) && !TextUtils.equals(downloadInfo.fileSizeText, downloadUrlEntity.fileSize)) {
                                downloadFlag = true;
                                fileSizeChanged = true;
                            }

                            if (!TextUtils.isEmpty(downloadInfo.fileMd5) && !TextUtils.isEmpty(downloadUrlEntity.md5) && !TextUtils.equals(downloadInfo.fileMd5, downloadUrlEntity.md5)) {
                                downloadFlag = true;
                                fileMD5Changed = true;
                            }

                            // 保存文件大小，md5
                            if (!TextUtils.isEmpty(downloadUrlEntity.fileSize)) {
                                // A non-numeric size makes Long.parseLong throw. The catch below
                                // logs it, and the finally block still starts the worker when
                                // retry is set.
                                downloadInfo.setFileSizeText(downloadUrlEntity.fileSize);
                                downloadInfo.setTotalSize(Long.parseLong(downloadUrlEntity.fileSize));
                            } else {
                                DownloadLog.log("taskID: " + taskId + ", first file size is null ");
                                reportHttpError(0, fullurl, "105003", "", downloadUrlEntity.toString(), 0, 200, startTime);
                            }

                            if (!TextUtils.isEmpty(downloadUrlEntity.md5)) {
                                downloadInfo.setFileMd5(downloadUrlEntity.md5);
                            } else {
                                DownloadLog.log("taskID: " + taskId + ", first md5 is null ");
                                reportHttpError(0, fullurl, "105005", "", downloadUrlEntity.toString(), 0, 200, startTime);

                            }

                            // Only MP4 progress is reset to 0, so the next Range header starts at
                            // byte 0 and the file is rewritten from the start. HLS progress is
                            // left to the HLS manager.
                            if (downloadFlag) {
                                if (downloadInfo.getMediaType() == 0) {
                                    downloadInfo.setCompleteSize(0L);
                                }
                                DownloadLog.log("taskID: " + taskId + ", need reDownload, fileSizeChanged: " + fileSizeChanged + ", fileMD5Changed: " + fileMD5Changed);
                            }

                            if (fileSizeChanged) {
                                // 上报一个fileSize不一致的事件。
                                reportHttpError(0, fullurl, "105002", "", "", 0, 200, startTime);
                            }

                            if (fileMD5Changed) {
                                // 上报一个MD5不一致的事件。
                                reportHttpError(0, fullurl, "105004", "", "", 0, 200, startTime);
                            }
                        }

                        // The listener gets onDeleteWithTag with tag "10" only when a download
                        // path was returned.
                        if (null != listener) {
                            listener.onDeleteWithTag(taskId, downloadInfo, "10");
                        }
                    } else {
                        DownloadLog.log("taskID: " + taskId + ", first layer request url is null, return");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DownloadLog.log("taskID: " + taskId + ", first layer failed try catch: " + e.toString());
                } finally {
                    // With retry, the worker starts with the URL found here (null when none was
                    // found) unless the status is 5. lastResult becomes 0 even when the try block
                    // failed.
                    DownloadLog.log("taskID: " + taskId + ", first layer request success，second layer url: ");
                    if (retry && (downloadInfo.getStatus() != 5)) {
                        startDownloadThread(downloadUrl);
                    }
                    lastResult = 0;
                }
            }
        });
        // Returns the field as it stands when request() returns; the callbacks write it when they
        // run.
        DownloadLog.log("startTask = end " + lastResult);
        return lastResult;
    }

    /**
     * 起线程下载
     */
    protected void startDownloadThread(String urlGenerated) {
        // The old worker is only flagged, not joined. Its loops check stopRequested on each pass
        // and exit, but it can briefly overlap the new worker. If the old worker still holds the
        // lock when the new one runs, the new one pauses the task and ends instead of waiting.
        if (null != downloadThread) {
            downloadThread.setStopped(true);
        }
        downloadThread = new DownloadThread(urlGenerated);
        downloadThread.setName("DownloadSDK");
        downloadThread.start();
    }

    private final class DownloadThread extends Thread {

        /**
         * Volatile so that a flag set by startDownloadThread on another thread is seen by the loop
         * in the transfer methods.
         */
        private volatile boolean stopRequested = false;
        private String downloadUrl;

        public DownloadThread(String url) {
            downloadUrl = url;
        }

        public void setStopped(boolean stopped) {
            stopRequested = stopped;
        }

        @Override
        public void run() {
            // Refuses to wait for a lock held elsewhere: it pauses the task with status 2, keeps
            // the existing lock, and ends this thread.
            if (isLocked()) {
                pauseTask2();// pause, not pause and unlock
                DownloadLog.log("taskID: " + taskId + ", lock is locked by other thread, ending download thread");
                return;
            }

            // Resetting streamStarted means the first pass of this worker is not treated as a
            // mid-stream CDN replacement in doDownload.
            streamStarted = false;
            doDownload(false, 0);
        }

        /**
         * An HttpDnsException is wrapped in an IOException, so DNS failures reach the IOException
         * handling of downloadMp4File, which reports 33.1000 and returns -3.
         */
        private HttpURLConnection openConnection(String url) throws IOException {
            HttpDnsUrlConnection connection;
            try {
                connection = new HttpDnsUrlConnection(new URL(url));
            } catch (HttpDnsException e) {
                e.printStackTrace();
                connection = null;
                throw new IOException(e);
            }

            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            // Identity encoding keeps the received bytes equal to the file bytes, so
            // Content-Length and the Range offsets count the same bytes that are written to disk.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash,"
                            + " application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap,"
                            + " application/x-ms-application, application/vnd.ms-excel,"
                            + " application/vnd.ms-powerpoint, application/msword, */*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Referer", downloadInfo.getUrl());
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("User-Agent", AppStateUtils.getUserAgent());
            // 从已下载的位置继续
            connection.setRequestProperty("Range", "bytes=" + downloadInfo.getCompleteSize() + "-");
            return connection;
        }

        /**
         * 下载入口
         * @param retry 是否是即将进行或正在进行的重试
         * @param retryCount 第几次重试
         */
        private void doDownload(boolean retry, int retryCount) {
            // Every pass takes the lock, including nested passes from finishDownload.
            // finishDownload releases the lock before it starts a nested pass, so the hold count
            // stays at one.
            DownloadLog.log("taskID: " + taskId + ", [download thread]doDownload - retry: " + retry + ", count: " + retryCount);
            lockDownload();

            // replacedCDN is 3 when a stream already started on this worker (a re-entry after a
            // failure mid-download), 2 when the entity status is 5 or 3, and otherwise 0. It is
            // passed on as the number and cdnUsing values in the reports.
            int replacedCDN = 0;
            // Re-arms reportCdnFailure so that each pass sends at most one CDN report through it.
            cdnReported = false;
            if (streamStarted) {// 正在下载的时候替换cdn
                replacedCDN = 3;
            } else if (5 == downloadInfo.getStatus() || 3 == downloadInfo.getStatus()) {
                replacedCDN = 2;
            }

            // Both early exits release the lock before setFailed so that a later startTask is not
            // refused by the lock check.
            if (TextUtils.isEmpty(downloadUrl)) {
                unlockIfHeld();
                setFailed();
                DownloadLog.log("taskID: " + taskId + ", no url found, failed mURL=" + downloadUrl);
                return;
            }

            // Domains come from AppStateUtils for the entity's domain key, and their order decides
            // which domain is tried first.
            List<String> sortedDomains = AppStateUtils.getSortedDomains(downloadInfo.getDomainKey());
            if (sortedDomains.isEmpty()) {
                unlockIfHeld();
                setFailed();
                DownloadLog.log("taskID: " + taskId + ", no domains found, failed");
                return;
            }

            DownloadData downloadData = null;
            // 最多尝试5个域名
            int backupDomain = Math.min(4, sortedDomains.size() - 1);
            for (int i = 0; i <= backupDomain; i++) {
                String domainUrl = sortedDomains.get(i);

                // The second-layer URL is the domain followed by the path returned by the first
                // layer.
                String urlGenerated = domainUrl + downloadUrl;
                DownloadLog.log("taskID: " + taskId + ", try with domain: " + domainUrl);

                // svrip is added in every case except a first pass from run, which is
                // doDownload(false, 0), while switchCDN is not 1. That covers the -3 retries
                // (false, n ≥ 1), the last retry and the MD5 re-download (true, 0), and forced
                // switching. For example, failed hosts "h1,h2" give "&svrip=h1,h2". It is appended
                // to a freshly built URL on each iteration, so it never accumulates.
                if ((!retry && retryCount >= 1) || (1 == switchCDN) || (retry && retryCount == 0)) {
                    // 下载重试
                    serverIpParam = String.format("&svrip=%s", downloadInfo.getFailedHosts());
                    urlGenerated += serverIpParam;
                    DownloadLog.log("taskID: " + taskId + " mSwitchCDN:" + switchCDN + ", retrying with url: " + urlGenerated);
                }

                // 最后一个域名标记为1
                int isLastDomain = 0;
                // isLastDomain is passed in getDownloadRealUrl's parameter named retry and ends up
                // as the retry field of the second-layer reports.
                if (i >= backupDomain) {
                    isLastDomain = 1;
                }
                // Only a successful second-layer answer, or an error answer with code 620–629, is
                // non-null. Any null result waits 1 s before the next domain is tried.
                downloadData = getDownloadRealUrl(urlGenerated, isLastDomain, replacedCDN);

                // 第二层只有成功或620-629错误码会返回内容，其他情况都返回null
                if (downloadData != null) {
                    DownloadLog.log("taskID: " + taskId + ", get real url success = " + downloadData.toString());
                    break;
                }

                DownloadLog.log("taskID: " + taskId + ", get real url error downloadData = null");
                try {
                    // The 1 s wait also happens after the last domain fails, just before the loop
                    // ends. sleep is the static Thread method, reached through this Thread
                    // subclass.
                    sleep(1 * 1000);
                } catch (Exception e) {
                    DownloadLog.log("taskID: " + taskId + "Exception:" + e.toString());
                }
            }

            // getDownloadRealUrl returns only objects with non-empty info, so the else branch
            // below handles only the case where every domain returned null.
            if (downloadData != null && !TextUtils.isEmpty(downloadData.getInfo())) {
                // 第二层返回620-629错误码时重试第一层, 最多三次
                if (downloadData.getStatus().equals("error")
                        && downloadData.getCode() >= 620 && downloadData.getCode() <= 629) {
                    // The lock is released before startTask(true), and the status is set to 2
                    // first. Without the release, startTask's lock check would refuse the restart;
                    // without the status change, its status-1 check would.
                    unlockIfHeld();
                    if (secondLayerTryTimes < 3) {
                        secondLayerTryTimes++;
                        DownloadLog.log("taskID: " + taskId + ", second layer return failed, need retry first layer, code: "
                                + downloadData.getCode() + ", mSecondLayerTryTimes: " + secondLayerTryTimes);
                        downloadInfo.setStatus(2);
                        startTask(true);
                    } else {
                        setFailed();
                        DownloadLog.log("taskID: " + taskId + ", second layer return failed, return failed, mSecondLayerTryTimes: "
                                + secondLayerTryTimes);
                        // The counter returns to 0 only here, so the next run after a final
                        // failure again gets three first-layer re-runs.
                        secondLayerTryTimes = 0;// 重置
                    }
                } else {// 获取下载地址成功
                    LogUtil.info("DownloadSDK_1.8.0", "taskID: " + taskId + ", start download after get real download url");
                    try {
                        // Any throwable from the transfer leaves the status as it was and only
                        // releases the lock.
                        finishDownload(retry, replacedCDN);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        unlockIfHeld();
                    }
                }
            } else {
                unlockIfHeld();
                setFailed();
                DownloadLog.log("taskID: " + taskId + ", get real url failed");
            }
        }

        /**
         * Result codes: 1 (transfer finished, stopped or paused with status still set), -1, -2,
         * -3, -5, -6 and -8, as returned by downloadHlsFile and downloadMp4File; the retry flag is
         * passed to them as 1 or 0.
         */
        private void finishDownload(boolean retry, int replacedCDN) {
            int ret = -1;
            if (downloadInfo.getMediaType().equals(1)) {// m3u8
                ret = downloadHlsFile(retry ? 1 : 0, replacedCDN);
            } else {
                ret = downloadMp4File(retry ? 1 : 0, replacedCDN);
            }

            // Released before the listener calls and before any nested doDownload, so a nested
            // pass takes the lock again from a count of zero.
            unlockIfHeld();
            DownloadLog.log("taskID: " + taskId + ", unlock mDownloader ret= " + ret);

            // An entity status of 11 ends handling with onFinishWithTag, whatever the result code.
            if (11 == downloadInfo.getStatus() && listener != null) {
                listener.onFinishWithTag(taskId, downloadInfo, "");
                return;
            }

            // For result 1, the entity status decides the outcome, and a null status counts as 5.
            if (1 == ret) {// 文件完整下载
                Integer downloadState = downloadInfo.getStatus();
                if (downloadState == null) {
                    downloadState = 5;
                }

                //对mp4重新判断，HLS 状态在 downloadHlsFile 中判断
                if (downloadInfo.getMediaType().equals(0)) {
                    Long completeSize = downloadInfo.getCompleteSize();
                    if (completeSize == null) {
                        completeSize = 0L;
                    }
                    Long totalSize = downloadInfo.getTotalSize();
                    if (totalSize == null) {
                        totalSize = 0L;
                    }

                    // For example, 5000 of 5000 bytes gives 4. Result 1 from the
                    // already-downloaded shortcut in downloadMp4File leaves the status unchanged,
                    // so this check is what completes such a task.
                    if (completeSize > 0 && totalSize > 0 && completeSize >= totalSize) {
                        downloadState = 4;
                    }
                }

                // Statuses not listed, for example 1 after an MP4 stream ended early, or 7 after a
                // delete, leave the status as it is.
                switch (downloadState) {
                    case 4:
                        setComplete();
                        DownloadLog.log("taskID: " + taskId + ", mission completed");
                        break;
                    case 5:
                        setFailed();
                        break;
                    case 3:
                        pauseTaskWithUnlock();
                        break;
                    case 2:
                        pauseTask2();
                        break;
                    default:
                        break;
                }
                serverIpParam = "";// 成功了的话，重置ip
                DownloadLog.log("taskID: " + taskId + ", success, new status mReporter");
            } else {
                switch (ret) {
                    // This case ends with its own break. With retry set, the listener sees
                    // MD5_CHECK_FAILED. Without retry, the nested full re-download decides the
                    // final status.
                    case -8:
                        if (retry) {
                            updateStatus(10);
                            DownloadLog.log("taskID: " + taskId + ", md5 check failed, retry failed");
                        } else {
                            // 第一次md5校验失败，整个重下
                            doDownload(true, 0);
                        }
                        // 不再按文件系统错误处理
                        break;
                    // A file-system result becomes FILESYS_ERR, and updateStatus sends error 4 to
                    // the listener.
                    case -2:
                        updateStatus(8);
                        DownloadLog.log("taskID: " + taskId + ", failed, file system error");
                        break;
                    case -1:
                        setFailed();
                        DownloadLog.log("taskID: " + taskId + ", failed, file error");
                        break;
                    // Same status as setFailed, but the failed hosts are not cleared.
                    case -6:
                        updateStatus(5);
                        DownloadLog.log("taskID: " + taskId + ", failed, hls task create failed");
                        break;
                    // Nothing changes: the status was already moved away from 1 by whoever paused
                    // or deleted the task.
                    case -5:
                        DownloadLog.log("taskID: " + taskId + ", failed, already been paused");
                        break;
                    case -3:
                        // 睡两秒再重试
                        try {
                            sleep(2 * 1000);
                        } catch (Exception e) {
                            LogUtil.error("DownloadSDK_1.8.0", e.toString());
                        }
                        // Traced from retryLeft 10: the first nine -3 results call
                        // doDownload(false, 9 … 1), the tenth calls doDownload(true, 0), and a -3
                        // from that last pass lands here and fails the task. Each retry runs
                        // nested on this thread's stack after the 2 s wait.
                        if (retry && (0 == retryLeft)) {// 已经重试过，不再重试
                            retryLeft = 10;
                            setFailed();
                            DownloadLog.log("taskID: " + taskId + ", failed, retry failed");
                            return;
                        }
                        retryLeft--;
                        if (retryLeft >= 1) {
                            doDownload(false, retryLeft);
                        } else {
                            doDownload(true, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * 下载hls文件
         * @param retry 是否是下载重试
         * @param cdnUsing cdn使用状态
         * @return 1:成功，-2：文件系统错误，-3：需要重试，-5：已暂停，-6：任务创建失败，-8：md5校验失败
         */
        private int downloadHlsFile(int retry, int cdnUsing) {
            // Encryption is requested from the HLS manager exactly when the entity has a non-empty
            // encrypt key.
            boolean enableEncrypt = !TextUtils.isEmpty(downloadInfo.getEncryptKey());// 是否加密
            String uri = downloadInfo.getUrl();
            long startTime = System.currentTimeMillis();
            Long completeSize = downloadInfo.getCompleteSize();

            // When the sizes already show completion, the task is marked 4 and the MD5 result is
            // copied from the HLS manager's task info. Success is reported, and 1 is returned
            // without creating an HLS task.
            if (downloadInfo.getTotalSize() > 0 && completeSize >= downloadInfo.getTotalSize()) {
                DownloadLog.log("taskID: " + taskId + ", video already downloaded, return ");
                downloadInfo.setStatus(4);

                //上报完成
                downloadInfo.setMd5CheckResult(Integer.toString(DownloadHlsManager.getInstance().getTaskInfo().checkMD5Success));
                reportCdnErrorSafe(0, uri, "", "&ft=hls", completeSize, 1, cdnUsing, enableEncrypt, 200, startTime, "");
                return 1;
            }

            // For HLS, checkLocalFile only checks that the directory is writable, because its file
            // creation applies to MP4 only. Its -1 or -2 is returned unchanged.
            int localReturn = checkLocalFile();
            if (1 != localReturn) {
                reportCdnFailure(-1, uri, "340001", "&ft=hls", -1, retry, cdnUsing, enableEncrypt, 200, startTime, "");
                return localReturn;
            }

            try {
                //获取文件名
                Uri parsedUri = Uri.parse(downloadInfo.getUrl());
                String hls_arange = parsedUri.getQueryParameter("arange");
                String hls_arange_sub;
                String path = parsedUri.getPath();
                if (TextUtils.isEmpty(path)) {
                    downloadInfo.setHlsFileName(downloadInfo.getVideoId().toString() + "." + downloadInfo.getDefinition().toString());
                } else {
                    hls_arange_sub = path.substring(path.lastIndexOf("/") + 1, path.indexOf(".m3u8"));
                    if (TextUtils.isEmpty(hls_arange_sub) || hls_arange_sub.equals("playlist")) {
                        downloadInfo.setHlsFileName(downloadInfo.getVideoId().toString() + "." + downloadInfo.getDefinition().toString());
                    } else {
                        if (!TextUtils.isEmpty(hls_arange) && !hls_arange.equals("0")) {
                            hls_arange_sub = hls_arange_sub + "." + hls_arange;
                            downloadInfo.setHlsFileName(hls_arange_sub);
                        } else {
                            hls_arange_sub = hls_arange_sub + "." + "0";
                            downloadInfo.setHlsFileName(hls_arange_sub);
                        }
                    }
                }
            } catch (Exception e) {
                downloadInfo.setHlsFileName(downloadInfo.getVideoId().toString() + "." + downloadInfo.getDefinition().toString());
                e.printStackTrace();
            }

            // A path that does not end in .mp4 gets "/hls" appended. A path ending in .mp4 is cut
            // back to its directory, which is saved as the entity's file path. For example,
            // "/d/x.mp4" stores "/d" and downloads into "/d/hls", which is where startTask's
            // offline path calculation looks.
            String path = downloadInfo.getFilePath();
            String newPath = "";
            if (!path.endsWith(".mp4")) {
                if (!path.endsWith(File.separator)) {
                    path = path.concat(File.separator);
                }
                path = path + "hls";
            } else {
                newPath = path.substring(0, path.lastIndexOf("/"));
                downloadInfo.setFilePath(newPath);
                if (!newPath.endsWith(File.separator)) {
                    newPath = newPath.concat(File.separator);
                }
                newPath = newPath + "hls";
                LogUtil.info("DownloadSDK_1.8.0", "newPath: " + newPath);
                path = newPath;
            }

            // checkStorageSpace already sets status 8 and sends error 1 on failure. The -2
            // returned here then makes finishDownload set status 8 again.
            if (!checkStorageSpace()) {
                reportCdnFailure(-1, uri, "340002", "&ft=hls", -1, retry, cdnUsing, enableEncrypt, 200, startTime, "");
                return -2;
            }
            // 当前已经不是下载状态
            if (1 != downloadInfo.getStatus()) {
                DownloadLog.log("taskID: " + taskId + ", switching to pause after open local file");
                reportCdnFailure(0, uri, "340003", "&ft=hls", -1, 1, cdnUsing, enableEncrypt, 200, startTime, "");
                return -5;
            }

            // A negative return value is an error code. A non-negative value replaces taskId and
            // is the id used for polling, stopping and pausing.
            int createRet = DownloadHlsManager.getInstance().createDownloadTask(taskId, uri, downloadInfo.getVideoId().toString(),
                    downloadInfo.getDefinition().toString(), downloadInfo.getHlsFileName(), path, completeSize, enableEncrypt ? 1 : 0);

            if (createRet < 0) {
                DownloadLog.log("hls create failed, ret: " + createRet);
                if (-16 == createRet) {
                    DownloadLog.log("startTask failed, url not m3u8 url, ret: " + createRet);
                    reportCdnFailure(-1, uri, "33." + createRet * -1, "&ft=hls", -1, retry, cdnUsing, enableEncrypt, 200, startTime, "");
                } else {
                    reportCdnFailure(-1, uri, "33." + createRet * -1, "&ft=hls", -1, 0, cdnUsing, enableEncrypt, 200, startTime, "");
                }
                return -6;
            }
            taskId = createRet;

            //限速参数
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("offline_limit_speed", limitSpeed);
            DownloadHlsManager.getInstance().setUserData(hashMap);

            // The loop sets one of these flags to record why it stopped. After finally, each flag
            // is mapped to a result code.
            boolean downloadFailed = false;
            boolean md5Error = false;
            boolean writeFailed = false;
            boolean spaceNotEnough = false;
            boolean exceptionOccurred = false;

            int tsNum = -1;
            int publishTsNum = -1;
            try {
                completeSize = downloadInfo.getCompleteSize();
                DownloadLog.log("taskID: " + taskId + ", begin seek file to " + completeSize + ", begin read stream from connection");

                // The status is set to 1 again here; the loop ends as soon as anyone changes it.
                downloadInfo.setStatus(1);

                //开始下载
                if (listener != null) {
                    listener.onStartWithTag(taskId, downloadInfo, "");
                }

                long lastSpeedTime = System.currentTimeMillis();
                streamStarted = true;
                DownloadLog.log("taskID: " + taskId + ", STREAM START: "
                        + TimeUtil.formatTime(System.currentTimeMillis()));

                // The loop has no sleep. Progress is pulled from the HLS manager once per second,
                // but the stop, status and completion checks run on every pass.
                while (true) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastSpeedTime) >= 1000) {
                        // 每秒从切片信息更新下载进度
                        DownloadHlsManager.getInstance().getDownloadInfoParameter(taskId, downloadInfo);
                        // Local progress and segment counts change only when the manager reports a
                        // positive downloaded size. A completeSize of 0 is never written to the
                        // entity.
                        if (DownloadHlsManager.getInstance().getTaskInfo().downloadSize > 0) {
                            completeSize = DownloadHlsManager.getInstance().getTaskInfo().downloadSize;
                            tsNum = DownloadHlsManager.getInstance().getTaskInfo().totalTsNum;
                            publishTsNum = DownloadHlsManager.getInstance().getTaskInfo().playableTsNum;
                        }
                        if (completeSize != 0) {
                            downloadInfo.setCompleteSize(completeSize);
                        }
                        lastSpeedTime = System.currentTimeMillis();
                        if (listener != null) {
                            listener.onStartWithTag(taskId, downloadInfo, "");
                        }
                    }

                    if (stopRequested) {
                        DownloadLog.log("taskID: " + taskId
                                + ", download break - thread stoped");
                        break;
                    }

                    // 检查任务是否被暂停了
                    if (1 != downloadInfo.getStatus()) {
                        DownloadLog.log("taskID: " + taskId
                                + ", download break - mission changed, status: "
                                + downloadInfo.getStatus());
                        break;
                    }

                    // Completion requires the playable segment count to reach the total, both
                    // counts to be positive, and the manager's select state to be 1. For example,
                    // 120 of 120 segments with select 1 marks the task 4 and reports success with
                    // the CDN IP.
                    if ((publishTsNum >= tsNum) && (tsNum > 0) && (publishTsNum > 0) && 1 == DownloadHlsManager.getInstance().getHlsDownloadSelect()) {
                        DownloadHlsManager.getInstance().getDownloadInfoParameter(taskId, downloadInfo);
                        if (DownloadHlsManager.getInstance().getTaskInfo().downloadSize > 0) {
                            completeSize = DownloadHlsManager.getInstance().getTaskInfo().downloadSize;
                            tsNum = DownloadHlsManager.getInstance().getTaskInfo().totalTsNum;
                            publishTsNum = DownloadHlsManager.getInstance().getTaskInfo().playableTsNum;
                        }
                        downloadInfo.setCompleteSize(completeSize);

                        DownloadLog.log("taskID: " + taskId
                                + ", download break - already completed, size: "
                                + completeSize + " / " + downloadInfo.getTotalSize()
                                + ", tsNum: " + publishTsNum + " / " + tsNum);

                        downloadInfo.setStatus(4);

                        //下载完成，上报
                        downloadInfo.setMd5CheckResult(Integer.toString(DownloadHlsManager.getInstance().getTaskInfo().checkMD5Success));
                        reportCdnErrorSafe(0, uri, "", "&ft=hls", completeSize, 1, cdnUsing, enableEncrypt, 200, startTime, DownloadHlsManager.getInstance().getTaskInfo().cdnIP);
                        break;
                    }

                    // Flag value 2 reports the manager's error code as a CDN failure, clears the
                    // flag, and ends the pass as -3. Flag value 1 reports a CDN success, clears
                    // the flag and keeps downloading.
                    if (DownloadHlsManager.getInstance().getHasReportCDN3() == 2) {
                        DownloadHlsManager.getInstance().getDownloadInfoParameter(taskId, downloadInfo);
                        DownloadHlsManager.getInstance().setHasReportCDN3(0);
                        reportCdnFailure(-1, uri, "" + DownloadHlsManager.getInstance().getErrorCode(), "&ft=hls", downloadInfo.getTotalSize(), retry, cdnUsing, enableEncrypt, 200, startTime, DownloadHlsManager.getInstance().getTaskInfo().cdnIP);
                        DownloadLog.log("taskID: " + taskId + ", download break - three cdn failed, stop Task error: " + DownloadHlsManager.getInstance().getErrorCode());
                        downloadFailed = true;
                        break;
                    }

                    if (DownloadHlsManager.getInstance().getHasReportCDN3() == 1) {
                        DownloadHlsManager.getInstance().getDownloadInfoParameter(taskId, downloadInfo);
                        long totalSize = downloadInfo.getTotalSize();
                        String cdnIP = DownloadHlsManager.getInstance().getTaskInfo().cdnIP;
                        reportCdnFailure(0, uri, "", "&ft=hls", totalSize, 1, cdnUsing, enableEncrypt, 200, startTime, cdnIP);
                        DownloadHlsManager.getInstance().setHasReportCDN3(0);
                        DownloadLog.log("taskID: " + taskId + ", three cdn success, continue downloading");
                    }

                    // Select state 2 stops the loop. Error 301504 maps to -8, 301505 maps to -2,
                    // 301578 is the space case below, and any other code maps to -3.
                    if (DownloadHlsManager.getInstance().getHlsDownloadSelect() == 2) {
                        int hlsErrorCode = DownloadHlsManager.getInstance().getErrorCode();
                        reportCdnErrorSafe(-1, uri, "" + hlsErrorCode, "&ft=hls", -1, retry, cdnUsing, enableEncrypt, 200, startTime, DownloadHlsManager.getInstance().getTaskInfo().cdnIP);
                        DownloadLog.log("taskID: " + taskId + ", downloading break - stop Task");
                        if (301504 == hlsErrorCode) {
                            md5Error = true;
                        } else if (301505 == hlsErrorCode) {
                            writeFailed = true;
                        } else if (301578 == hlsErrorCode) {
                            spaceNotEnough = true;
                        } else {
                            downloadFailed = true;
                        }
                        break;
                    }
                }
                DownloadLog.log("taskID: " + taskId + ", STREAM END: "
                        + TimeUtil.formatTime(System.currentTimeMillis()));

            } catch (Exception e) {
                String errorCode, errorType;
                DownloadLog.log("taskID: " + taskId + ", error: " + e.getMessage());

                // "99.2000" is used when a CDN report was already sent in this pass, and "33.2000"
                // when none was.
                if (cdnReported) {
                    errorCode = "99.2000";
                } else {
                    errorCode = "33.2000";
                }

                String estr;
                estr = stackTraceToString(e);
                // The full trace text is searched, in both plain and '+'-separated forms, so that
                // a disk-full or write error anywhere in the trace sets status 8 and error 1 or 4.
                // The lock is released before the listener hears about it.
                if (estr.contains("No+space+left+on+device") || estr.contains("No space left on device")) {
                    downloadInfo.setStatus(8);
                    if (listener != null) {
                        unlockIfHeld();
                        listener.onError(taskId, downloadInfo, 1, "");
                    }
                } else if (estr.contains("write+failed") || estr.contains("write failed")) {
                    downloadInfo.setStatus(8);
                    if (listener != null) {
                        unlockIfHeld();
                        listener.onError(taskId, downloadInfo, 4, "");
                    }
                }

                errorType = "errmsg=" + e.getMessage() + "&ft=hls";
                if (cdnReported) {
                    reportCdnErrorSafe(-1, uri, errorCode, errorType, downloadInfo.getTotalSize(), retry, cdnUsing, enableEncrypt, 200, startTime, DownloadHlsManager.getInstance().getTaskInfo().cdnIP);
                } else {
                    reportCdnFailure(-1, uri, errorCode, errorType, downloadInfo.getTotalSize(), retry, cdnUsing, enableEncrypt, 200, startTime, DownloadHlsManager.getInstance().getTaskInfo().cdnIP);
                }
                DownloadLog.log("taskID: " + taskId + ", download file error: " + (e.getMessage() == null ? estr : e.getMessage()));
                // Any exception leads to -3 at the end of the method, including the disk errors
                // above, so finishDownload treats it as a retryable failure.
                exceptionOccurred = true;
            } finally {
                //更新完成状态
                try {
                    if (listener != null) {
                        listener.onStartWithTag(taskId, downloadInfo, "");
                    }
                } catch (Exception e) {

                }
                DownloadLog.log("taskID: " + taskId + ", download file end");
                DownloadHlsManager.getInstance().stopTask(taskId);
            }

            // Checked in a fixed order: download failure, MD5, write failure, space, then pause
            // statuses. Result 1 covers completion, a stop request and a delete (status 7).
            if (!exceptionOccurred) {
                if (downloadFailed) {
                    DownloadLog.log("taskID: " + taskId + ", download failed, break");
                    return -3;
                }

                if (md5Error) {
                    DownloadLog.log("taskID: " + taskId + ", md5 check failed, break");
                    return -8;
                }

                if (writeFailed) {
                    DownloadLog.log("taskID: " + taskId + ", write local file failed, break");
                    return -2;
                }

                // This sets status 8 and sends error 1 here. The -2 then makes finishDownload set
                // status 8 again, which sends error 4.
                if (spaceNotEnough) {
                    DownloadLog.log("taskID: " + taskId + ", space not enough, notify app and break");
                    downloadInfo.setStatus(8);
                    if (listener != null) {
                        listener.onError(taskId, downloadInfo, 1, "");
                    }
                    return -2;
                }
                // 暂停后不校验md5,也不整个重来
                if (3 == downloadInfo.getStatus()
                        || 2 == downloadInfo.getStatus()
                        || 11 == downloadInfo.getStatus()) {
                    DownloadLog.log("taskID: " + taskId + ", download pause, status: " + downloadInfo.getStatus());
                    return -5;
                }

                return 1;
            }
            return -3;
        }

        /**
         * number carries replacedCDN from doDownload into every report. The already-downloaded
         * shortcut returns 1 before any check or request.
         */
        private int downloadMp4File(int retry, int number) {
            Long completeSize = downloadInfo.getCompleteSize();
            if (completeSize > 0 && downloadInfo.getTotalSize() > 0
                    && completeSize >= downloadInfo.getTotalSize()) {
                DownloadLog.log("taskID: " + taskId + ", video already downloaded, return ");
                return 1;
            }
            boolean enableEncrypt = !TextUtils.isEmpty(downloadInfo.getEncryptKey());// 是否加密
            String uri = downloadInfo.getUrl();
            long currentTimeMillis = System.currentTimeMillis();
            // For MP4, checkLocalFile creates the file when it is missing and refuses to resume
            // when the file vanished but progress was recorded.
            int local = checkLocalFile();
            if (1 != local) {
                // 检查本地文件失败
                reportCdnFailure(-1, uri, "340001", "&ft=mp4", -1, retry, number, enableEncrypt, 200, currentTimeMillis, "");
                return local;
            }
            DownloadLog.LogExtra extra = new DownloadLog.LogExtra();
            long originContentLength = 0;

            HttpURLConnection connection = null;
            try {
                // 发送第一次请求
                connection = openConnection(uri);
                int responseCode = connection.getResponseCode();
                // Header keys are scanned from index 1 for an exact, case-sensitive
                // "Content-Length". When the keys run out, the length is 0. The scan reads the
                // first response, before any redirect is followed.
                for (int i = 1; ; i++) {
                    String headerFieldKey = connection.getHeaderFieldKey(i);
                    if (headerFieldKey != null && headerFieldKey.equals("Content-Length")) {// 取头
                        originContentLength = Long.parseLong(connection.getHeaderField(headerFieldKey));
                        break;
                    }
                    if (headerFieldKey == null) {
                        originContentLength = 0;// 取不到, 返回默认
                        break;
                    }
                }
                // The stored size text is the bytes remaining plus the bytes already done. For
                // example, 1000 done and a Content-Length of 4000 give "5000". startTask compares
                // this text on the next run.
                downloadInfo.setFileSizeText(String.format("%s", originContentLength + downloadInfo.getCompleteSize()));
                // Not a URL: this is report text listing the range and length, used as the error
                // message of the 30x and bad-code reports.
                String url = "Total=" + 0 + "&Range_bytes=" + downloadInfo.getCompleteSize() + "-&ContentLength=" + originContentLength;


                // 重定向检测
                while (responseCode == 302 || responseCode == 301) {
                    String locationHeader = connection.getHeaderField("Location");
                    LogUtil.info("DownloadSDK_1.8.0", "return 302,redirect url is: " + locationHeader);
                    if (locationHeader != null) {
                        // 重定向访问
                        connection.disconnect();
                        connection = openConnection(locationHeader);
                        responseCode = connection.getResponseCode();
                    } else {
                        setFailedHost(downloadInfo.getUrl());
                        reportCdnFailure(-1, uri, "301" + responseCode, url + "&ft=mp4", originContentLength, retry, number, enableEncrypt, responseCode, currentTimeMillis, "");
                        DownloadLog.log("taskID: " + taskId + ", getting length, got 302 with invalid location");
                        return -3;
                    }
                }

                extra.range = downloadInfo.getCompleteSize() + "-";
                extra.contentRange = (connection.getHeaderField("Content-Range") == null ? "" : connection.getHeaderField("Content-Range"));
                extra.contentLength = originContentLength + "";
                extra.responseCode = responseCode + "";

                long totalSize;
                // 200 或 206 处理
                if (responseCode == 200 || responseCode == 206) {
                    totalSize = downloadInfo.getTotalSize();
                    if (totalSize >= 51200) {
                        if (totalSize != downloadInfo.getCompleteSize() + originContentLength) {
                            setFailedHost(downloadInfo.getUrl());
                            reportCdnFailure(-1, uri, "305002", "&ft=mp4", originContentLength, retry, number, enableEncrypt, responseCode, currentTimeMillis, "");
                            DownloadLog.logDetail("invalid file length, stop, totalSize: " + downloadInfo.getTotalSize() + ", CompleteSize: "
                                    + downloadInfo.getCompleteSize() + ", contentLength: " + originContentLength, extra, downloadInfo, logConfig);

                            try {
                                downloadInfo.setCompleteSize(0L);
                                downloadInfo.setTotalSize(0L);
                                if (listener != null) {
                                    listener.onStartWithTag(taskId, downloadInfo, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return -3;
                        }
                    } else {// 总大小不足50K时以本次返回长度为准
                        // Below 50K, the total is taken from this response: it must be at least
                        // 51200 bytes, and then progress restarts at 0 with total equal to the
                        // Content-Length.
                        if (originContentLength < 51200) {
                            setFailedHost(downloadInfo.getUrl());
                            reportCdnFailure(-1, uri, "305001", "&ft=mp4", originContentLength, retry, number, enableEncrypt, responseCode, currentTimeMillis, "");
                            DownloadLog.logDetail("responseMsg: " + connection.getHeaderFields().toString(), extra, downloadInfo, logConfig);
                            DownloadLog.logDetail("Content-Length too small: " + originContentLength, extra, downloadInfo, logConfig);
                            return -3;
                        }

                        downloadInfo.setCompleteSize(0L);
                        downloadInfo.setTotalSize(originContentLength);
                        totalSize = originContentLength;
                    }
                } else {
                    setFailedHost(downloadInfo.getUrl());
                    reportCdnFailure(-1, uri, "301" + responseCode, url + "&ft=mp4", originContentLength, retry, number, enableEncrypt, responseCode, currentTimeMillis, "");
                    DownloadLog.log("taskID: " + taskId + ", getting length, got illegal response code: " + responseCode);
                    return -3;// 告诉调用函数完成条件没满足，需要重试前面的逻辑
                }

                if (!checkStorageSpace()) {
                    reportCdnFailure(-1, uri, "340002", "&ft=mp4", -1, retry, number, enableEncrypt, 200, currentTimeMillis, "");
                    return -2;
                }

                // 路径指向hls目录时不按mp4下载
                if (downloadInfo.getFilePath().endsWith("/hls")) {
                    reportCdnFailure(0, uri, "340005", "&ft=mp4", -1, 1, number, enableEncrypt, 200, currentTimeMillis, "");
                    return -1;
                }

                RandomAccessFile file;
                try {
                    // Mode "rw" creates the file when missing. FileNotFoundException means it
                    // cannot be opened: the lock is released before error 5, and -1 then makes
                    // finishDownload call setFailed.
                    file = new RandomAccessFile(new File(downloadInfo.getFilePath()), "rw");
                } catch (FileNotFoundException fe) {// 文件打不开，系统错误
                    reportCdnFailure(0, uri, "340001", "&ft=mp4", -1, 1, number, enableEncrypt, 200, currentTimeMillis, "");
                    if (listener != null) {
                        unlockIfHeld();
                        listener.onError(taskId, downloadInfo, 5, "");
                    }
                    DownloadLog.log("taskID: " + taskId + ", video file not found, switching to failed, filePath: " + downloadInfo.getFilePath() + "，fnfe：" + fe.toString());
                    return -1;
                }

                // The status is checked again after the file is opened, so a pause during the
                // request ends with -5 and the file closed.
                if (1 != downloadInfo.getStatus()) {
                    reportCdnFailure(0, uri, "340003", "&ft=mp4", -1, 1, number, enableEncrypt, 200, currentTimeMillis, "");
                    try {
                        file.close();
                    } catch (IOException e) {
                    }
                    DownloadLog.log("taskID: " + taskId + ", switching to pause after open local file, status: " + downloadInfo.getStatus());
                    return -5;// breaks, already pause or delete
                }

                boolean exceptionOccurred = false;
                InputStream input = null;

                try {
                    completeSize = downloadInfo.getCompleteSize();
                    DownloadLog.log("taskID: " + taskId + ", begin seek file to " + completeSize);
                    // Seeking to the done byte count makes the new bytes land right after the old
                    // ones, matching the Range offset the request sent.
                    file.seek(completeSize);

                    DownloadLog.log("taskID: " + taskId + ", begin read stream from connection");
                    downloadInfo.setStatus(1);

                    //开始下载
                    downloadInfo.setSpeed(0);
                    if (listener != null) {
                        listener.onStartWithTag(taskId, downloadInfo, "");
                    }
                    input = connection.getInputStream();

                    int readBytes;
                    byte[] tempBuffer = new byte[4096];

                    long lastSpeedTimeStamp = System.currentTimeMillis();
                    long lastSpeedData = completeSize;
                    streamStarted = true;
                    DownloadLog.logDetail("taskID: " + taskId + ", STREAM START: "
                                    + TimeUtil.formatTime(System.currentTimeMillis()),
                            extra, downloadInfo, logConfig);

                    // Each pass checks, in order, the stop flag, the status and completion before
                    // reading. Reaching the total sets status 4 without another read.
                    while (true) {
                        if (stopRequested) {
                            DownloadLog.log("taskID: " + taskId + ", download break - thread stoped");
                            break;
                        }
                        if (1 != downloadInfo.getStatus()) {
                            DownloadLog.log("taskID: " + taskId + ", download break - mission changed");
                            break;
                        }
                        if (completeSize >= totalSize) {
                            DownloadLog.log("taskID: " + taskId + ", download break - already completed");
                            downloadInfo.setStatus(4);
                            break;
                        }
                        readBytes = input.read(tempBuffer);
                        if (readBytes == -1) {
                            DownloadLog.log("taskID: " + taskId + ", download break - no more input stream");
                            break;
                        }
                        // Called for each chunk, but cdnReported lets only the first call of this
                        // pass send anything. It is therefore a single success report sent once
                        // data flows.
                        reportCdnFailure(0, uri, "", "&ft=mp4", originContentLength, 1, number, enableEncrypt, 200, currentTimeMillis, "");
                        file.write(tempBuffer, 0, readBytes);
                        completeSize += readBytes;
                        downloadInfo.setCompleteSize(completeSize);
                        // The entity's count is capped at the total, while the local count keeps
                        // the real number of bytes read.
                        if (downloadInfo.getCompleteSize() >= totalSize) {
                            downloadInfo.setCompleteSize(totalSize);
                        }

                        long elapsed = System.currentTimeMillis() - lastSpeedTimeStamp;
                        if (elapsed >= 1000) {
                            // Bytes per millisecond equals kilobytes (1000 bytes) per second. For
                            // example, 2,048,000 bytes over 1000 ms gives 2048.
                            int speed = (int) ((float) (completeSize - lastSpeedData) / elapsed);
                            lastSpeedData = completeSize;
                            DownloadLog.log("taskID: " + taskId + ", mp4 downloading, taskID: " + taskId
                                    + ", videoID: " + downloadInfo.getVideoId() +
                                    ", " + downloadInfo.getCompleteSize() + "/" + downloadInfo.getTotalSize() +
                                    ", speed: " + speed + "KB/S");

                            downloadInfo.setSpeed(speed);
                            if (listener != null) {
                                listener.onStartWithTag(taskId, downloadInfo, "");
                            }
                            lastSpeedTimeStamp = System.currentTimeMillis();
                        }
                    }

                    DownloadLog.logDetail("STREAM END: " + TimeUtil.formatTime(System.currentTimeMillis()), extra, downloadInfo, logConfig);
                } catch (Exception exception) {
                    setFailedHost(downloadInfo.getUrl());
                    DownloadLog.log("taskID: " + taskId + ", Exception error: " + exception.getMessage());
                    String errorCode = cdnReported ? "99.2000" : "33.2000";

                    String estr;
                    estr = stackTraceToString(exception);
                    if (estr.contains("No+space+left+on+device") || estr.contains("No space left on device")) {
                        downloadInfo.setStatus(8);
                        if (listener != null) {
                            unlockIfHeld();
                            listener.onError(taskId, downloadInfo, 1, "");
                        }
                    } else if (estr.contains("write+failed") || estr.contains("write failed")) {
                        downloadInfo.setStatus(8);
                        if (listener != null) {
                            unlockIfHeld();
                            listener.onError(taskId, downloadInfo, 4, "");
                        }
                    }
                    if (!cdnReported) {
                        reportCdnFailure(-1, uri, errorCode, "errmsg=" + exception.getMessage() + "&ft=mp4", originContentLength, retry, number, enableEncrypt, 200, currentTimeMillis, "");
                    } else {
                        reportCdnErrorSafe(1, uri, errorCode, "errmsg=" + exception.getMessage() + "&ft=mp4", originContentLength, retry, number, enableEncrypt, 200, currentTimeMillis, "");
                    }
                    DownloadLog.log("taskID: " + taskId + ", download file error: " + (exception.getMessage() != null ? exception.getMessage() : estr));
                    exceptionOccurred = true;
                } finally {
                    // The input, file and connection are closed and close errors are ignored. The
                    // outer finally disconnects the connection again.
                    try {
                        if (null != listener) {
                            listener.onStartWithTag(taskId, downloadInfo, "");
                        }
                        long cs = System.currentTimeMillis();
                        if (input != null) {
                            input.close();
                        }
                        LogUtil.info("DownloadSDK_1.8.0", "close time= " + (System.currentTimeMillis() - cs) + "ms");

                        file.close();
                        if (null != connection) {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                    } finally {
                        DownloadLog.log("taskID: " + taskId + ", download file end");
                    }
                }

                if (!exceptionOccurred) {
                    // 暂停后不校验md5
                    if (3 == downloadInfo.getStatus()
                            || 2 == downloadInfo.getStatus()
                            || 11 == downloadInfo.getStatus()) {
                        LogUtil.info("DownloadSDK_1.8.0", "download pause");
                        return -5;
                    }

                    // The MD5 check runs on its own thread, so 1 is returned before it finishes.
                    // Its result arrives later through the listener's onDelete.
                    verifyFileMd5(uri, retry, number, enableEncrypt, currentTimeMillis);
                    return 1;
                } else {
                    return -3;
                }
            } catch (IOException e) {
                e.printStackTrace();
                reportCdnFailure(-1, uri, "33.1000", "errmsg=" + e.getMessage() + "&ft=mp4", originContentLength, retry, number, enableEncrypt, 200, currentTimeMillis, "");
                DownloadLog.logDetail("invalid file length, stop " + e.getMessage(), extra, downloadInfo, logConfig);

            } finally {
                if (null != connection) {
                    connection.disconnect();
                }
            }
            return -3;
        }

        /**
         * 下载完成后校验文件md5
         */
        private void verifyFileMd5(String uri, int retry, int number, boolean enableEncrypt, long currentTimeMillis) {
            // The check starts only when an expected MD5 and a file path exist and done ≥ total >
            // 0. In every other case nothing is checked and the listener is not called.
            if (downloadInfo == null) {
                return;
            }
            String fileMD5 = downloadInfo.getFileMd5();
            if (TextUtils.isEmpty(fileMD5)) {
                return;
            }

            String filePath = downloadInfo.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            Long completeSize = downloadInfo.getCompleteSize();
            if (completeSize == null) {
                completeSize = 0L;
            }
            if (completeSize <= 0) {
                return;
            }

            Long totalSize = downloadInfo.getTotalSize();
            if (totalSize == null) {
                totalSize = 0L;
            }
            if (totalSize <= 0) {
                return;
            }

            if (completeSize < totalSize) {
                return;
            }

            // MD5在次线程做
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        sleep(2 * 1000);
                    } catch (Exception e) {
                        LogUtil.error("DownloadSDK_1.8.0", e.toString());
                    }
                    LogUtil.info("DownloadSDK_1.8.0", "+++ Verify File MD5 +++");
                    LogUtil.info("DownloadSDK_1.8.0", "MD5(" + fileMD5 + ")");
                    long before = SystemClock.uptimeMillis();
                    String currentMd5 = HashUtil.fileMd5(filePath);
                    long after = SystemClock.uptimeMillis() - before;
                    LogUtil.info("DownloadSDK_1.8.0", "MD5_RESULT(" + currentMd5 + ")");
                    LogUtil.info("DownloadSDK_1.8.0", "TIME(ms): " + after);
                    LogUtil.info("DownloadSDK_1.8.0", "+++++++++++++++++++++++");

                    if (TextUtils.equals(fileMD5, currentMd5)) {// 正常
                        DownloadLog.log("taskID: " + taskId + ", check MD5 success, fileMD5: " + fileMD5 + ", fileMD5Calc: " + currentMd5);
                        downloadInfo.setMd5CheckResult("1");
                    } else {
                        downloadInfo.setMd5CheckResult("0");
                        DownloadLog.log("taskID: " + taskId + ", check MD5 failed, fileMD5: " + fileMD5 + ", fileMD5Calc: " + currentMd5);
                        // The old and new digests are URL-encoded as one string. If UTF-8 encoding
                        // fails, the ex value is sent empty.
                        String fileMD5Override = "oldmd5=" + fileMD5 + "&newmd5=" + currentMd5;
                        try {
                            fileMD5Override = URLEncoder.encode(fileMD5Override, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            fileMD5Override = "";
                        }
                        reportCdnErrorSafe(1, uri, "305004", "&ft=mp4&ex=" + fileMD5Override,
                                -1, 0, number, enableEncrypt, 200, currentTimeMillis, "");
                    }
                    if (listener != null) {
                        listener.onDelete(taskId, downloadInfo);
                    }
                }
            }).start();
        }

        /**
         * 检查本地文件是否存在，
         * @return result
         */
        private int checkLocalFile() {
            // Returns 1 when the file is usable, -1 for an empty path, an unwritable directory, or
            // a vanished file with recorded progress, and -2 when the file cannot be created or an
            // exception occurs.
            try {
                DownloadDirManager dirManager = DownloadDirManager.getInstance();
                String filePath = downloadInfo.getFilePath();

                DownloadLog.log("taskID: " + taskId + ", check file: " + filePath);
                if (TextUtils.isEmpty(filePath)) {
                    DownloadLog.log("taskID: " + taskId + ", empty file path");
                    return -1;
                }
                // For example, "/a/b/c.mp4" gives dir "/a/b" and name "c.mp4". A path without a
                // separator makes substring throw, and the catch returns -2.
                String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                String dir = filePath.substring(0, filePath.lastIndexOf(File.separator));

                DownloadLog.log("taskID: " + taskId + ", filePath: " + filePath + ", dir: " + dir + ", filename: " + fileName);

                if (dirManager.isDirWritable(dir)) {// 检查目录能不能写
                    if (downloadInfo.getMediaType() == null || downloadInfo.getMediaType().equals(0)) {// MP4才需要处理
                        File saveFile = new File(filePath);// 文件句柄
                        if (!saveFile.exists()) {
                            if (saveFile.createNewFile()) {
                                // 文件不存在但已有下载进度，需要重下
                                Long downloadedSize = downloadInfo.getCompleteSize();
                                if (downloadedSize != 0) {
                                    LogUtil.error("DownloadSDK_1.8.0", "complete size: " + downloadedSize);
                                    downloadInfo.setCompleteSize(0L);
                                    downloadInfo.setStatus(2);
                                    if (listener != null) {
                                        listener.onError(taskId, downloadInfo, 5, "");
                                    }
                                    DownloadLog.log("taskID: " + taskId + ", downloading file might been deleted, block and activate");
                                    return -1;
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(taskId, downloadInfo, 4, "");
                                }
                                DownloadLog.log("taskID: " + taskId + ", create file failed, path: " + downloadInfo.getFilePath());
                                return -2;
                            }
                        }
                    }
                } else {
                    // An unwritable directory sets status 5 and sends error 6 before returning.
                    DownloadLog.log("taskID: " + taskId + ", file path can't write!, fileDir: " + dir);
                    downloadInfo.setStatus(5);
                    if (listener != null) {
                        listener.onError(taskId, downloadInfo, 6, "");
                    }
                    return -1;
                }
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(taskId, downloadInfo, 4, "");
                }
                DownloadLog.log("taskID: " + taskId + ", failed to create file: "
                        + downloadInfo.getFilePath() + ", exception: " + e.getMessage());
                return -2;
            }
        }

        /**
         * For example, total 500 MB with 200 MB done needs 300 MB plus 100 MB, which is 400 MB,
         * free in the file's directory. On HLS .mp4 paths the file path was already cut to a
         * directory, so its parent is checked here.
         */
        private boolean checkStorageSpace() {
            String dir = downloadInfo.getFilePath();
            dir = dir.substring(0, dir.lastIndexOf(File.separator));

            DownloadLog.log("taskID: " + taskId + ", checkStorage: " + dir);

            // 需要的空间为剩余大小加100M
            long totalSize = downloadInfo.getTotalSize(),
                    needSize = (totalSize - downloadInfo.getCompleteSize()) + 104857600;
            DownloadDirManager m = DownloadDirManager.getInstance();
            long remains = m.getAvailableBytes(dir);

            DownloadLog.log("taskID: " + taskId + ", file dir remains: " + remains + ", file need: " + needSize);
            if (remains < needSize) {
                DownloadLog.log("taskID: " + taskId + ", not enough space remained, remain: " + remains + ", needSize: " + needSize);
                downloadInfo.setStatus(8);
                if (listener != null) {
                    listener.onError(taskId, downloadInfo, 1, "");
                }
                return false;
            }
            return true;
        }
    }

    /**
     * 第二层请求，获取真实下载地址
     */
    protected DownloadData getDownloadRealUrl(String url, int retry, int number) {
        if (TextUtils.isEmpty(url)) {
            DownloadLog.log("taskID: " + taskId + ", getDownloadRealUrl - origin url is invalid");
            return null;
        }
        // 空格做百分比编码
        try {
            // Only spaces are percent-encoded; the rest of the URL is used as given.
            url = url.replace(" ", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpDnsUrlConnection connection = null;
        InputStream inputStream = null;
        long currentTimeMillis = System.currentTimeMillis();
        String centralIp = "";
        try {
            connection = new HttpDnsUrlConnection(new URL(url));
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", AppStateUtils.getUserAgent());
            int responseCode = connection.getResponseCode();
            // The server IPs come from the first connection's route and are kept for all reports,
            // even after redirects.
            centralIp = connection.getRouteInfo().serverIps;
            DownloadLog.log("second ips: " + centralIp);
            // Redirects are followed with new connections that use the same timeouts and
            // User-Agent. An empty Location returns null without a report.
            while (responseCode == 302 || responseCode == 301) {
                String locationHeader = connection.getHeaderField("Location");
                if (!TextUtils.isEmpty(locationHeader)) {
                    LogUtil.info("DownloadSDK_1.8.0", "taskID: " + taskId + ", return 302,redirect url is: " + locationHeader);
                    // 重定向访问
                    connection.disconnect();
                    connection = new HttpDnsUrlConnection(new URL(locationHeader));
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("User-Agent", AppStateUtils.getUserAgent());
                    responseCode = connection.getResponseCode();
                } else {
                    DownloadLog.log("taskID: " + taskId + ", getDownloadRealUrl - 302 but invalid redirect url");
                    return null;
                }
            }

            LogUtil.info("DownloadSDK_1.8.0", "taskID: " + taskId + ", return code: " + responseCode);
            // Code 0 reports 203001. Other codes report "201" plus the code, for example 503 gives
            // "201503". Either way the first-layer requester is rebuilt before null is returned.
            if (responseCode != 200) {
                if (responseCode == 0) {
                    DownloadLog.log("taskID: " + taskId + ", [second error] responseCode == 0, url: " + url);
                    reportCdnEvent(-1, url, "203001", "responseCode is 0", connection.getContentLength(), retry, number, responseCode, currentTimeMillis, centralIp);
                } else {
                    DownloadLog.log("taskID: " + taskId + ", [second error] responseCode " + responseCode + ", url: " + url);
                    reportCdnEvent(-1, url, "201" + responseCode, "responseCode error", connection.getContentLength(), retry, number, responseCode, currentTimeMillis, centralIp);
                }
                resetHttpClient();
                DownloadLog.log("taskID: " + taskId + ", getDownloadRealUrl - not 200 response code: " + responseCode);
                return null;
            }

            inputStream = connection.getInputStream();

            // 数据超长检测，防止内存撑破
            long totalLen = connection.getContentLength();
            if (totalLen > 1048576) {// 最大限制为1MB
                reportCdnEvent(-1, url, "22.05.100004", "errmsg = get real download url return size too big", connection.getContentLength(), retry, number, responseCode, currentTimeMillis, centralIp);
                DownloadLog.log("taskID: " + taskId + ", getDownloadRealUrl - size too big, totalLen: " + totalLen);
                return null;
            }

            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            // ByteArrayOutputStream.toString() decodes with the platform's default charset.
            String data = baos.toString();
            LogUtil.info("DownloadSDK_1.8.0", "taskID: " + taskId + ", 二层 return: " + data);
            baos.close();
            DownloadData downloadData = JsonUtil.parseObject(data, DownloadData.class);
            // A null result is returned for unparseable data, an empty info field, or any status
            // other than "ok", except an "error" status with code 620–629, which is returned. Each
            // of these cases is reported with its own code before returning.
            if (downloadData == null || TextUtils.isEmpty(downloadData.getInfo())) {// 无效返回数据，上报
                reportCdnEvent(-1, url, "22.2000", "errmsg=downloadData is null or info is null", connection.getContentLength(), retry, number, responseCode, currentTimeMillis, centralIp);
                DownloadLog.log("taskID: " + taskId + ", getDownloadRealUrl - downloadData is null or info is null");
                return null;
            }
            if (TextUtils.isEmpty(downloadData.getStatus()) || !downloadData.getStatus().equals("ok")) {
                String statusMsg = TextUtils.isEmpty(downloadData.getStatus()) ? "null" : downloadData.getStatus();
                DownloadLog.log("taskID: " + taskId + ", getDownloadRealUrl - status is " + statusMsg);
                reportCdnEvent(-1, url, "204000", "status is " + (TextUtils.isEmpty(downloadData.getStatus()) ? "null" : downloadData.getStatus()), connection.getContentLength(), retry, number, responseCode, currentTimeMillis, centralIp);
                if ("error".equals(downloadData.getStatus())
                        && downloadData.getCode() >= 620 && downloadData.getCode() <= 629) {
                    return downloadData;
                }
                return null;
            }
            // On success, info holds the real media URL. It becomes the entity URL, which both
            // transfer methods download and use as their report URL, and idc and nid are stored
            // with it.
            DownloadLog.log("taskID: " + taskId + ", getDownloadRealUrl - success");
            reportCdnEvent(0, url, "", "", connection.getContentLength(), 1, number, responseCode, currentTimeMillis, centralIp);
            String downloadInfo = downloadData.getInfo();
            String nid = Uri.parse(downloadInfo).getQueryParameter("nid");

            this.downloadInfo.setUrl(downloadInfo);
            this.downloadInfo.setIdc(downloadData.getIdc());
            this.downloadInfo.setNid(nid);
            // Worked example: ext "700F…" with t 172999 gives t/86500 = 2 and lt = 700, so
            // limitSpeed = 700 / (2 × 7) = 50 in integer division. Without an "F", with t below
            // 86500, or with a non-positive lt, limitSpeed becomes -1 for all tasks.
            if (!TextUtils.isEmpty(downloadData.getExt())
                    && downloadData.getExt().contains("F")
                    && downloadData.getT() > 0
                    && downloadData.getT() / 86500 > 0) {//24*3600+100
                String strLT = downloadData.getExt().substring(0, downloadData.getExt().indexOf("F"));
                int lt = AppStateUtils.parseNumber(strLT);
                if (lt > 0) {
                    limitSpeed = lt / ((downloadData.getT() / 86500) * 7);
                    DownloadLog.log("strLT: " + strLT + ", lt: " + lt + ", t: " + downloadData.getT() + ", limitSpeed: " + limitSpeed);
                } else {
                    limitSpeed = -1;
                }
            } else {
                limitSpeed = -1;
            }

            return downloadData;
        } catch (ProtocolException e) {
            reportConnectionError(-1, url, "22.1000", "errmsg=" + e.getMessage(), connection, retry, number, currentTimeMillis, centralIp);
        } catch (IOException e) {
            reportConnectionError(-1, url, "203000", "errmsg=" + e.getMessage(), connection, retry, number, currentTimeMillis, centralIp);
        } catch (JsonSyntaxException e) {
            reportConnectionError(-1, url, "202000", "errmsg=" + e.getMessage(), connection, retry, number, currentTimeMillis, centralIp);
        } catch (Exception e) {
            reportConnectionError(-1, url, "22.3000", "errmsg=" + e.getMessage(), connection, retry, number, currentTimeMillis, centralIp);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {//ignore
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * hc is always 200 here, and the file size is -1 when no connection was created.
     */
    private void reportConnectionError(int type, String url, String errorCode, String errorMsg, HttpURLConnection connection, int retry, int number, long currentTimeMillis, String centralIp) {
        try {
            reportCdnEvent(type, url, errorCode, errorMsg, connection == null ? -1 : connection.getContentLength(), retry, number, 200, currentTimeMillis, centralIp);
            DownloadLog.log("taskID: " + taskId + ", getDownloadRealUrl - errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        } catch (Exception e) {
            LogUtil.error("DownloadSDK_1.8.0", e.toString());
        }
    }

    /**
     * Channel 1 report for the first layer, carrying sid=2 and the trace id. The definition comes
     * from the stored download preference (default 1), not from the task. hc 682 also adds the
     * User-Agent.
     */
    private void reportHttpError(int type, String refferUrl, String errorCode, String ip, String error, int sid, int hc, long startTime) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            long du = System.currentTimeMillis() - startTime;
            stringBuffer.append("tid=").append(traceId).append("&sid=2")
                    .append("&uuid=").append(DeviceUtil.getUuid())
                    .append("&hc=").append(hc)
                    .append("&du=").append(du);
            if (hc == 682) {
                stringBuffer.append("&ua=").append(AppStateUtils.getUserAgent());
            }
            if (!TextUtils.isEmpty(error)) {
                stringBuffer.append("&errorMsg=").append(error);
            }
            stringBuffer.append("&foreground=").append(AppStateUtils.getForegroundState());
            int definition = PreferencesUtil.getInt("me_setting_download_resolution", 1);
            reporter.report(1, type, errorCode, sid, refferUrl, 0, ip, stringBuffer.toString(), -1, definition, false, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Channel 2 report for the second layer, carrying sid=4 and the task's definition. Reporter
     * failures are caught, so they never affect the download.
     */
    private void reportCdnEvent(int type, String url, String errorCode, String errorMsg, int fileSize, int retry, int number, int hc, long currentTimeMillis, String centralIp) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            long du = System.currentTimeMillis() - currentTimeMillis;
            stringBuffer.append("tid=").append(traceId).append("&sid=4").append("&uuid=").append(DeviceUtil.getUuid())
                    .append("&hc=").append(hc)
                    .append("&du=").append(du);
            if (hc == 682) {
                stringBuffer.append("&ua=").append(AppStateUtils.getUserAgent());
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                stringBuffer.append("&errorMsg=").append(errorMsg);
            }
            stringBuffer.append("&foreground=").append(AppStateUtils.getForegroundState());
            reporter.report(2, type, errorCode, retry, url, number, "", stringBuffer.toString(), fileSize, downloadInfo.getDefinition(), false, centralIp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends at most one report per doDownload pass, because the flag is set first and is cleared
     * only at the start of doDownload. The flag also decides between "99.2000" and "33.2000" in
     * the exception handlers.
     */
    private void reportCdnFailure(int type, String refferUrl, String errorCode, String errorMsg, long fileSize, int retry, int number, boolean enableEncrypt, int hc, long startTime, String ips) {
        try {
            if (!cdnReported) {
                cdnReported = true;
                LogUtil.info("DownloadSDK_1.8.0", "[sendCdn3]" + "error: " + errorCode + ", " + "errormsg: " + errorMsg);
                reportCdnError(type, refferUrl, errorCode, errorMsg, fileSize, retry, number, enableEncrypt, hc, startTime, ips);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A message that starts with "&ft=" is appended as raw parameters; any other message goes into
     * errorMsg. Exceptions here propagate to reportCdnFailure's catch.
     */
    private void reportCdnError(int type, String refferUrl, String errorCode, String errorMsg, long fileSize, int retry, int number, boolean enableEncrypt, int hc, long startTime, String ips) {
        StringBuffer stringBuffer = new StringBuffer();
        long du = System.currentTimeMillis() - startTime;
        stringBuffer.append("tid=").append(traceId).append("&sid=5&uuid=").append(DeviceUtil.getUuid())
                .append("&hc=").append(hc)
                .append("&du=").append(du);
        if (!TextUtils.isEmpty(errorMsg)) {
            if (errorMsg.indexOf("&ft=") == 0) {
                stringBuffer.append(errorMsg);
            } else {
                stringBuffer.append("&errorMsg=").append(errorMsg);
            }
        }
        stringBuffer.append("&foreground=").append(AppStateUtils.getForegroundState());
        reporter.report(3, type, errorCode, retry, refferUrl, number, "", stringBuffer.toString(), fileSize, downloadInfo.getDefinition(), enableEncrypt, ips);
    }

    /**
     * Builds the same text as reportCdnError but sends it through reportDirect, is not limited by
     * cdnReported, and catches its own failures.
     */
    private void reportCdnErrorSafe(int type, String refferUrl, String errorCode, String errorMsg, long fileSize, int retry, int number, boolean enableEncrypt, int hc, long startTime, String ips) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            long du = System.currentTimeMillis() - startTime;
            stringBuffer.append("tid=").append(traceId).append("&sid=5&uuid=").append(DeviceUtil.getUuid())
                    .append("&hc=").append(hc)
                    .append("&du=").append(du);
            if (!TextUtils.isEmpty(errorMsg)) {
                if (errorMsg.indexOf("&ft=") == 0) {
                    stringBuffer.append(errorMsg);
                } else {
                    stringBuffer.append("&errorMsg=").append(errorMsg);
                }
            }
            stringBuffer.append("&foreground=").append(AppStateUtils.getForegroundState());
            reporter.reportDirect(3, type, errorCode, retry, refferUrl, number, "", stringBuffer.toString(), fileSize, downloadInfo.getDefinition(), enableEncrypt, ips);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载任务，此时要中断，然后删掉文件
     */
    public void deleteTask() {
        // Status 7 makes both transfer loops leave on their next status check. The interrupt also
        // ends a worker that is sleeping between attempts.
        DownloadLog.log("taskID: " + taskId + ", delete task start, videoID: " + downloadInfo.getVideoId());
        downloadInfo.setStatus(7);

        if (downloadThread != null && downloadThread.isAlive()) {
            try {
                downloadThread.interrupt();
            } catch (Exception e) {
                DownloadLog.log("taskID: " + taskId + ", delete exception: " + e.toString());
            }
        }

        // Both branches end in deleteOfflineCache2; HLS tasks are first stopped in the manager by
        // taskId.
        if (downloadInfo.getMediaType() != null && 1 == downloadInfo.getMediaType()) {
            DownloadHlsManager.getInstance().stopTask(taskId);
            deleteOfflineCache2(listener);
        } else {
            deleteOfflineCache2(listener);
        }

        DownloadLog.log("taskID: " + taskId + ", delete task end ");
    }

    /**
     * 删除离线缓存
     * @param listener 监听器
     */
    public void deleteOfflineCache2(DownloadListener listener) {
        // Status 7 and the interrupt are applied again, so this also works when called directly
        // rather than from deleteTask.
        DownloadLog.log("taskID: " + taskId + ", delete offline cache start, videoID: " + downloadInfo.getVideoId());
        downloadInfo.setStatus(7);
        if (downloadThread != null && downloadThread.isAlive()) {
            try {
                downloadThread.interrupt();
            } catch (Exception e) {
                DownloadLog.log("taskID: " + taskId + ", deleteOfflineCache exception: " + e.toString());
            }
        }
        // The files are deleted on a separate thread, so this returns at once. Afterwards progress
        // is 0, status is 2, and the listener gets onFinish.
        Thread deleteOfflineCache = new Thread(new Runnable() {
            @Override
            public void run() {
                // HLS caches are deleted by the manager using file name and path. Any other media
                // type, including null, deletes the single file at the file path.
                if (downloadInfo.getMediaType() != null) {
                    if (1 == downloadInfo.getMediaType()) {
                        int ret = DownloadHlsManager.getInstance().deleteOfflineCache(downloadInfo.getHlsFileName(),
                                downloadInfo.getFilePath());
                        if (ret < 0) {
                            DownloadLog.log("taskID: " + taskId + ", delete hls offline cache failed, videoID: " + downloadInfo.getVideoId() + ", definition: "
                                    + downloadInfo.getDefinition() + ", ret: " + ret);
                        }
                    } else {
                        File taskDownloadFile = new File(downloadInfo.getFilePath());
                        if (taskDownloadFile.exists()) {
                            DownloadLog.log("taskID: " + taskId + ", media type not null, deleted mp4 offline, videoID: " + downloadInfo.getVideoId());
                            taskDownloadFile.delete();
                        }
                    }
                } else {
                    File taskDownloadFile = new File(downloadInfo.getFilePath());
                    if (taskDownloadFile.exists()) {
                        DownloadLog.log("taskID: " + taskId + ", media type is null, deleted mp4 offline, videoID: " + downloadInfo.getVideoId());
                        taskDownloadFile.delete();
                    }
                }
                downloadInfo.setCompleteSize(0L);
                downloadInfo.setStatus(2);
                if (listener != null) {
                    listener.onFinish(getTaskId(), downloadInfo);
                }
            }
        });
        deleteOfflineCache.setName("DownloadSDK");
        deleteOfflineCache.start();
        DownloadLog.log("taskID: " + taskId + ", Task is already deleted offline, videoID: " + downloadInfo.getVideoId());
    }

    /**
     * 暂停任务
     */
    public void pauseTask2() {
        //暂停
        if (downloadInfo.getMediaType() != null && 1 == downloadInfo.getMediaType()) {
            // Pauses the HLS task by taskId, sets status 2 through updateStatus, and leaves the
            // lock as it is.
            DownloadHlsManager.getInstance().pauseTask(taskId);
        }
        downloadInfo.setFailedHosts("");
        updateStatus(2);
    }

    /**
     * 暂停后解锁
     */
    public void pauseTaskWithUnlock() {
        //暂停
        if (downloadInfo.getMediaType() != null && 1 == downloadInfo.getMediaType()) {
            // Like pauseTask2 but with status 3, and it releases the lock when the calling thread
            // owns it.
            DownloadHlsManager.getInstance().pauseTask(taskId);
        }
        downloadInfo.setFailedHosts("");
        if (isLocked()) {
            unlockIfHeld();
        }
        updateStatus(3);
    }

    /**
     * 下载失败
     */
    public void setFailed() {
        // Clearing failed hosts means a later pass starts with an empty svrip value.
        downloadInfo.setFailedHosts("");
        updateStatus(5);
    }

    /**
     * 设置下载完成
     */
    public void setComplete() {
        downloadInfo.setFailedHosts("");
        downloadInfo.setCompleteTime(System.currentTimeMillis());
        updateStatus(4);
    }

    public boolean isDownloading() {
        return downloadInfo.getStatus() == 1;
    }

    /**
     * 更新下载状态并通知监听器
     * @param status
     */
    protected void updateStatus(int status) {
        String statusStr = 1 == status ?
                "DOWNLOADING" : (2 == status ?
                "BLOCK" : (11 == status ? "BLOCK_RESTART" : (3 ==
                status ? "PAUSE" : (4 == status ? "COMPLETE" : (5 ==
                status ? "FAILED" : (6 == status ? "FAILED_NO_NET" :
                (7 == status ? "DELETE" : (8 == status ? "FILESYS_ERR" :
                (10 == status ? "MD5_CHECK_FAILED" : "")))))))));
        DownloadLog.log("taskID: " + taskId + ", update to status: " + statusStr);
        downloadInfo.setStatus(status);
        if (listener != null) {
            if (4 == status) {
                listener.onStart(taskId, downloadInfo);
            } else if (5 == status) {
                listener.onPause(taskId, downloadInfo);
                listener.onError(taskId, downloadInfo, 7, "");
            } else if (6 == status) {
                listener.onPause(taskId, downloadInfo);
                listener.onPauseWithTag(taskId, downloadInfo, "2");
            } else if (1 == status || 2 == status || 3 == status) {
                listener.onPause(taskId, downloadInfo);
                listener.onStartWithTag(taskId, downloadInfo, "");
            } else if (8 == status) {
                listener.onPause(taskId, downloadInfo);
                listener.onError(taskId, downloadInfo, 4, "");
            } else if (10 == status) {
                listener.onPause(taskId, downloadInfo);
                listener.onError(taskId, downloadInfo, 301504, "");
            }
        }
    }

    /**
     * 将异常堆栈转成字符串
     * @param throwable 异常
     * @return string
     */
    private String stackTraceToString(Throwable throwable) {
        // The printed trace includes "Caused by" sections, so the disk-error searches also find
        // messages from wrapped causes.
        String result = "";
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            throwable.printStackTrace(pw);
            result = writer.toString();
        }
        return result;
    }

    /**
     * extra json 解析
     */
    private void resolveExInfo(String exInfo) {
        // Only a present switchCDN key changes the field. Bad JSON or a non-integer value leaves
        // it as it was.
        try {
            JSONObject exInfoJson = new JSONObject(exInfo);
            if (exInfoJson.has("switchCDN")) {
                switchCDN = exInfoJson.getInt("switchCDN");
                DownloadLog.log("taskID: " + taskId + ", [resolveExInfo] switchCDN: " + switchCDN);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 上报的failHosts goes to server_ip parameter in the second layer query
     * @param url 传入的链接，里面会解析出域名
     */
    private void setFailedHost(String url) {
        // Hosts are kept as a comma-separated list without repeats. For example, failures on h1
        // and then h2 give "h1,h2". Empty URLs or hosts are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = AppStateUtils.getHost(url);
        if (null != downloadInfo && !TextUtils.isEmpty(host)) {
            if (TextUtils.isEmpty(downloadInfo.getFailedHosts())) {
                downloadInfo.setFailedHosts(host);
            } else if (!downloadInfo.getFailedHosts().contains(host)) {
                downloadInfo.setFailedHosts(String.format("%s,%s", downloadInfo.getFailedHosts(), host));
            }
            DownloadLog.log("taskID: " + taskId + ", [setFailedHosts] FailedHosts: " + downloadInfo.getFailedHosts() + " host=" + host);
        }

    }

    /**
     * 释放并重建网络请求器
     */
    private void resetHttpClient() {
        // Callbacks are detached before both objects are dropped, so the old requester reports to
        // nothing. New ones are built only when both references are null after that step.
        TaskExecutor executor = this.taskExecutor;
        if (executor != null && httpRequester != null) {
            executor.setCallback(null);
            httpRequester.setTaskCallback((TaskCallback) null);
            this.taskExecutor = null;
            httpRequester = null;
        }
        if (this.taskExecutor == null && httpRequester == null) {
            this.taskExecutor = new TaskExecutor(ThreadManager.getNetWorkExecutorService(), true);
            httpRequester = new HttpRequester(context, this.taskExecutor, null);
        }
    }
}
