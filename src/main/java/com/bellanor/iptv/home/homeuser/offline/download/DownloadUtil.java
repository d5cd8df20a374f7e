/*
 * Runs one offline task across two threads. start() spawns a worker that calls
 * DownloadHttpTool.ready, which blocks on the network, and then posts the rest back to the main
 * looper. That step reads the file size and the completed size, stops if the task was paused or
 * deleted in the meantime, and otherwise reports downloadStart and lets the tool launch its range
 * threads. Those threads post to mHandler, which turns the error codes into listener calls and
 * every other message into progress. fileSize and downloadedSize are written only on the main
 * thread, by the posted step and by the handler.
 */
package com.bellanor.iptv.home.homeuser.offline.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellanor.iptv.home.homeuser.offline.bean.DownloadInfo;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;

import java.util.ArrayList;

/**
 * One offline task: prepares the ranges with DownloadHttpTool (off the main thread, it asks the
 * server for the file size), then runs the range threads and turns their messages into
 * OnDownloadListener calls on the main thread. start() after pause() resumes from the saved ranges.
 */
public class DownloadUtil {

    /**
     * Built with mHandler, so every message from the tool's range threads lands in this object's
     * handler.
     */
    private final DownloadHttpTool mDownloadHttpTool;
    private OnDownloadListener onDownloadListener;
    /** 文件总大小与已下载大小（字节） */
    private long fileSize;
    private long downloadedSize;

    /**
     * Bound to the main looper, so every listener call made here runs on the main thread, whatever
     * thread sent the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When no listener is set the message is dropped before the progress branch, so the
            // bytes it reports are never added to downloadedSize.
            if (onDownloadListener == null) {
                return;
            }
            switch (msg.what) {
                case DownloadHttpTool.DOWNLOAD_NET_ERROR:
                    onDownloadListener.downloadNetError();
                    break;
                case DownloadHttpTool.DOWNLOAD_NOSPACE_ERROR:
                    onDownloadListener.downloadNoSpaceError();
                    break;
                case DownloadHttpTool.DOWNLOAD_NOFILE_ERROR:
                    onDownloadListener.downloadNoFileError((OfflineBean) msg.obj);
                    break;
                case DownloadHttpTool.DOWNLOAD_ERROR:
                    onDownloadListener.downloadError((OfflineBean) msg.obj);
                    break;
                case DownloadHttpTool.DOWNLOAD_QUITE:
                    onDownloadListener.downloadQuite();
                    break;
                default:
                    // what 为线程 id，arg1 为本次写入的字节数
                    long before = downloadedSize;
                    // Example: with fileSize 1000, downloadedSize 900 and arg1 150, the sum
                    // becomes 1050 and before (900) was below 1000, so downloadEnd fires; the next
                    // message has before 1050 and fires nothing, so downloadEnd comes only once.
                    downloadedSize += msg.arg1;
                    onDownloadListener.downloadProgress((OfflineBean) msg.obj, downloadedSize);
                    if (before < fileSize && downloadedSize >= fileSize) {
                        onDownloadListener.downloadEnd();
                    }
                    break;
            }
        }
    };

    public DownloadUtil(int threadCount, String localPath, String fileName, String urlstr, Context context) {
        mDownloadHttpTool = new DownloadHttpTool(threadCount, localPath, fileName, context, mHandler);
    }

    /**
     * 开始或继续下载
     */
    public void start(final OfflineBean offlineBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because ready asks the server for the size; the posted
                // step below runs only after it returns.
                mDownloadHttpTool.ready(offlineBean);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 准备期间被暂停或删除则不再开始
                        if (offlineBean.getState() == OfflineBean.DELETED_STATE
                                || offlineBean.getState() == OfflineBean.DOWNLOADING_ONPAUSE_STATE) {
                            return;
                        }
                        fileSize = mDownloadHttpTool.getFileSize();
                        // Resets the counter from the saved ranges, so a resumed task counts on
                        // from what is already written rather than from zero.
                        downloadedSize = mDownloadHttpTool.getCompeleteSize();
                        if (fileSize <= 0) {
                            // 链接无效（非 200 或取不到大小）
                            if (onDownloadListener != null) {
                                onDownloadListener.downloadNoFileError(offlineBean);
                            }
                            return;
                        }
                        if (onDownloadListener != null) {
                            onDownloadListener.downloadStart(fileSize, offlineBean);
                        }
                        // Example: fileSize 500 with 500 already saved gives downloadStart and
                        // then downloadEnd, and no range threads are started.
                        if (downloadedSize >= fileSize) {
                            if (onDownloadListener != null) {
                                onDownloadListener.downloadEnd();
                            }
                            return;
                        }
                        // The tool receives the listener held at this moment; setting a new one
                        // later does not reach it.
                        mDownloadHttpTool.start(onDownloadListener);
                    }
                });
            }
        }).start();
    }

    public void pause() {
        mDownloadHttpTool.pause(onDownloadListener);
    }

    public void delete() {
        mDownloadHttpTool.delete();
    }

    /**
     * The field is read when each message or the posted start step runs, so a listener set after
     * start() still gets the calls made from then on.
     */
    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public interface OnDownloadListener {
        /**
         * The long sizes are widened to float when they are passed to downloadStart and
         * downloadProgress.
         */
        void downloadStart(float max, OfflineBean offlineBean);

        void downloadProgress(OfflineBean offlineBean, float downloadedSize);

        void downloadPause(ArrayList<DownloadInfo> mList);

        void downloadEnd();

        void downloadNetError();

        void downloadNoSpaceError();

        void downloadNoFileError(OfflineBean offlineBean);

        void downloadError(OfflineBean offlineBean);

        void downloadQuite();
    }
}
