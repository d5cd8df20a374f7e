/*
 * Downloads one URL into one local file, resuming from the file's current length. startDownload
 * marks the status READY and runs initDownload on an AsyncTask worker, which reads the content
 * length and content-md5 header, creates the directory and file, and sets the resume offset. Back
 * on the main thread, onPostExecute starts a DownloadThread unless that step ended in ERROR or
 * COMPLETE. The thread requests the remaining byte range, writes it through a RandomAccessFile and
 * posts messages to a Handler, which calls the listener. The caller, both worker threads and the
 * handler share the status, progress and speed fields, and pauseDownload stops the loop by
 * changing status.
 */
package com.bellanor.iptv.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bellanor.iptv.utils.Log.W4Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownloadBySingleThreadUtil {

    private String urlStr;
    private String localPath;
    private String localFileName;

    //存储
    private long downloadStartPos;
    private long downloadEndPos;

    //下载的文件
    private long targetFileSize;
    private long localFileSize;
    //网络访问
    private HttpURLConnection connection;
    /**
     * Extra headers applied to both requests; they must be set before startDownload to reach them.
     */
    private HashMap<String, String> requestProperties;
    private long lastSystemTimeMillis;//上次系统的时间
    private long lastSize;//上次的大小
    private long completeSize;//一共下载的大小
    /**
     * Progress is a percentage from 0 to 100 of targetFileSize, and speed is in bytes per second.
     * The handler reads both when it handles a message, not when the message was sent.
     */
    private float progress;
    private float speed;
    private String digestRes = "";//摘要md5

    //输入输出流
    private InputStream inputStream;
    private RandomAccessFile randomAccessFile;

    //多线程
    private Thread threadForDownload;

    //回调
    private OnDownloadListener listener;
    private Handler handler;

    //状态
    public enum Status {
        READY,
        START,
        PAUSE,
        COMPLETE,
        ERROR
    }

    /**
     * Volatile because the download thread checks it after every chunk while pauseDownload writes
     * it from another thread.
     */
    private volatile Status status;

    private static final int MESSAGE_START = 1001;//下载开始
    private static final int MESSAGE_PAUSE = 1002;//下载暂停
    private static final int MESSAGE_COMPLETE = 1003;//下载完成
    private static final int MESSAGE_PROGRESS = 1004;//下载进度
    private static final int MESSAGE_COMMON_ERROR = 1005;//下载出错(其他)
    private static final int MESSAGE_NET_ERROR = 1006;//下载出错(网络断开)
    private static final int MESSAGE_NOSPACE_ERROR = 1007;//下载出错(空间不足)

    public DownloadBySingleThreadUtil(String urlStr, String localPath, String localFileName) {
        this.urlStr = urlStr;
        this.localPath = localPath;
        this.localFileName = localFileName;
        this.status = Status.PAUSE;
        // The no-argument Handler binds to the Looper of the thread running this constructor. That
        // thread must have a Looper, and every listener call runs on it.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message code maps to one listener method, and messages are dropped when no
                // listener is set. The progress callback passes the current field values, which
                // may be newer than those at send time.
                switch (msg.what) {
                    case MESSAGE_START:
                        if (listener != null) {
                            listener.onDownloadStart();
                        }
                        break;
                    case MESSAGE_PAUSE:
                        if (listener != null) {
                            listener.onDownloadPause();
                        }
                        break;
                    case MESSAGE_COMPLETE:
                        if (listener != null) {
                            listener.onDownloadComplete();
                        }
                        break;
                    case MESSAGE_PROGRESS:
                        if (listener != null) {
                            listener.onDownloadProgress(progress, speed);
                        }
                        break;
                    case MESSAGE_COMMON_ERROR:
                        if (listener != null) {
                            listener.onDownloadCommonError();
                        }
                        break;
                    case MESSAGE_NET_ERROR:
                        if (listener != null) {
                            listener.onDownloadNetError();
                        }
                        break;
                    case MESSAGE_NOSPACE_ERROR:
                        if (listener != null) {
                            listener.onDownloadNoSpaceError();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Replaces any earlier map rather than merging.
     */
    public void addRequestProperty(HashMap<String, String> requestProp) {
        this.requestProperties = requestProp;
    }

    /**
     * Copies each stored pair onto the current connection, so it must run after connection is
     * opened and before the request is sent.
     */
    private void setRequestProperties() {
        if (requestProperties == null) {
            return;
        }
        Set<Map.Entry<String, String>> entrys = requestProperties.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    public String getMD5Digest() {
        return digestRes;
    }

    /**
     * AsyncTask.execute must be called from the main thread. The transfer itself starts only after
     * initDownload has finished in the background.
     */
    public void startDownload() {
        status = Status.READY;
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                initDownload();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // An ERROR or COMPLETE status from initDownload means there is nothing to fetch,
                // so no thread is started.
                if (status != DownloadBySingleThreadUtil.Status.ERROR && status != DownloadBySingleThreadUtil.Status.COMPLETE) {
                    threadForDownload = new DownloadThread();
                    threadForDownload.start();
                }
            }
        }.execute();
    }

    /**
     * Only changes the status. The download thread sees the change after its next chunk, posts
     * PAUSE and exits, and a later startDownload resumes from the bytes already on disk.
     */
    public void pauseDownload() {
        synchronized (this) {
            status = Status.PAUSE;
        }
    }

    public float getSpeed() {
        return speed;
    }

    public float getProgress() {
        return progress;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public Status getStatus() {
        return status;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        listener = onDownloadListener;
    }

    /**
     * This first request only reads headers. getContentLength returns -1 when the server sends no
     * length, and that case, like 0, becomes a NETERROR that reaches the listener as a network
     * error.
     */
    private void initDownload() {
        try {
            URL httpUrl = new URL(urlStr);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            setRequestProperties();
            // Set after the caller's properties, so it overrides any header with the same name. An
            // uncompressed body keeps Content-Length equal to the number of bytes written.
            connection.setRequestProperty("Accept-Encoding", "identity");
            targetFileSize = connection.getContentLength();
            // When the header is absent, string concatenation stores the text "null".
            digestRes = "" + connection.getHeaderField("content-md5");
            if (targetFileSize <= 0) {
                throw new Exception("NETERROR");
            }

            File path = new File(localPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path, localFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // The length of the existing file is the resume point. Example: with 300 of 1000 bytes
            // on disk, the start is 300, completeSize is 300 and progress is 30.0.
            localFileSize = file.length();
            completeSize = localFileSize;
            downloadStartPos = localFileSize;
            downloadEndPos = targetFileSize;
            W4Log.i("devuser", "range:" + downloadStartPos + "-" + downloadEndPos);
            lastSystemTimeMillis = System.currentTimeMillis();
            lastSize = completeSize;
            progress = (completeSize / (float) targetFileSize) * 100f;
            speed = 0f;
            // A file already as long as the target counts as done, so no second request is made.
            if (completeSize >= targetFileSize) {
                status = Status.COMPLETE;
                speed = 0f;
                handler.sendEmptyMessage(MESSAGE_COMPLETE);
            }
        } catch (Exception e) {
            speed = 0f;
            status = Status.ERROR;
            // Errors are sorted by the text of the exception message. Timeouts and the NETERROR
            // thrown above become net errors, ENOSPC becomes a no-space error, and anything else,
            // including a null message, becomes a common error.
            if (e.getMessage() == null) {
                handler.sendEmptyMessage(MESSAGE_COMMON_ERROR);
            } else if (e.getMessage().contains("ETIMEDOUT") || e.getMessage().contains("NETERROR")) {
                handler.sendEmptyMessage(MESSAGE_NET_ERROR);
            } else if (e.getMessage().contains("ENOSPC")) {
                handler.sendEmptyMessage(MESSAGE_NOSPACE_ERROR);
            } else {
                handler.sendEmptyMessage(MESSAGE_COMMON_ERROR);
            }
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                // Mode "rwd" writes each chunk's content to storage synchronously, so bytes
                // counted as done are on disk for a later resume.
                randomAccessFile = new RandomAccessFile(localPath + "/" + localFileName, "rwd");
                randomAccessFile.seek(downloadStartPos);
                URL httpUrl = new URL(urlStr);
                connection = (HttpURLConnection) httpUrl.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                setRequestProperties();
                // HTTP byte ranges are inclusive, and downloadEndPos equals the file size, one
                // past the last index; servers clamp such an end to the last byte. A 206 reply
                // then writes from the seek position set above.
                connection.setRequestProperty("Range", "bytes=" + downloadStartPos + "-" + downloadEndPos);
                inputStream = connection.getInputStream();
                if (downloadStartPos > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The server sent the whole file, so it is written from the start.
                    downloadStartPos = 0;
                    completeSize = 0;
                    lastSize = 0;
                    randomAccessFile.seek(0);
                }
                // A pause that arrived before this point keeps status PAUSE. START is still
                // posted, and one chunk is written before the loop sees the pause and stops.
                synchronized (DownloadBySingleThreadUtil.this) {
                    if (status != Status.PAUSE) {
                        status = Status.START;
                    }
                }
                handler.sendEmptyMessage(MESSAGE_START);
                int len;
                byte[] buff = new byte[1024];
                while (true) {
                    len = inputStream.read(buff);
                    if (len == -1) {
                        break;
                    }
                    randomAccessFile.write(buff, 0, len);
                    completeSize += len;
                    progress = (completeSize / (float) targetFileSize) * 100f;
                    long currentSystemTime = System.currentTimeMillis();
                    // Speed is recomputed at most about once a second, and again on the final
                    // byte. Example: 307200 new bytes over 1500 ms gives 307200 / 1.5 = 204800
                    // bytes per second.
                    if (currentSystemTime - lastSystemTimeMillis > 1000 || completeSize == targetFileSize) {
                        speed = (completeSize - lastSize) / ((currentSystemTime - lastSystemTimeMillis) / 1000f);
                        lastSize = completeSize;
                        lastSystemTimeMillis = currentSystemTime;
                        handler.sendEmptyMessage(MESSAGE_PROGRESS);
                    }
                    if (status == Status.PAUSE) {
                        speed = 0f;
                        handler.sendEmptyMessage(MESSAGE_PAUSE);
                        break;
                    }
                    // The loop stops on reaching the expected size without waiting for the end of
                    // the stream.
                    if (completeSize >= targetFileSize) {
                        status = Status.COMPLETE;
                        // The digest is read again only when this response carried the whole file.
                        if (downloadStartPos == 0) {
                            digestRes = "" + connection.getHeaderField("content-md5");
                        }
                        speed = 0f;
                        handler.sendEmptyMessage(MESSAGE_COMPLETE);
                        break;
                    }
                }
            } catch (Exception e) {
                speed = 0f;
                status = Status.ERROR;
                if (e.getMessage() == null) {
                    handler.sendEmptyMessage(MESSAGE_COMMON_ERROR);
                } else if (e.getMessage().contains("ETIMEDOUT") || e.getMessage().contains("NETERROR")) {
                    handler.sendEmptyMessage(MESSAGE_NET_ERROR);
                } else if (e.getMessage().contains("ENOSPC")) {
                    handler.sendEmptyMessage(MESSAGE_NOSPACE_ERROR);
                } else {
                    handler.sendEmptyMessage(MESSAGE_COMMON_ERROR);
                }
                e.printStackTrace();
            } finally {
                // Runs on every exit from run(), whether the download completed, paused or failed.
                closeIOResourses();
            }
        }
    }

    private void closeIOResourses() {
        try {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every callback arrives on the thread that built the object, through its Handler.
     */
    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloadPause();

        void onDownloadComplete();

        void onDownloadProgress(float progree, float speed);

        void onDownloadCommonError();

        void onDownloadNetError();

        void onDownloadNoSpaceError();
    }
}
