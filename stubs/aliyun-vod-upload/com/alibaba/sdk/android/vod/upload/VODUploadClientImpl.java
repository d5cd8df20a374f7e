/* Stand-in for the Aliyun VOD upload SDK (no registry serves it). start() uploads the queued files one after the
 * other: onUploadStarted (where the caller hands over the upload address and auth), then the file is read in
 * chunks with onUploadProgress for each, then onUploadSucceed. A file without address/auth, or that can't be
 * read, gives onUploadFailed. The bytes go nowhere: the backend keeps the video's record from the auth request.
 * Callbacks run on the main looper. */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VODUploadClientImpl implements VODUploadClient {

    private static final int CHUNK = 256 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private final Map<UploadFileInfo, String[]> auths = new HashMap<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    /** Resuming interrupted uploads needs no record here: every upload runs to its end at once. */
    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        info.setStatus(UploadStateType.INIT);
        files.add(info);
    }

    @Override
    public List<UploadFileInfo> listFiles() {
        return files;
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        auths.put(info, new String[]{uploadAuth, uploadAddress});
    }

    /** A new auth for the file being uploaded, after onUploadTokenExpired; its address stays. */
    @Override
    public void resumeWithAuth(String uploadAuth) {
        for (Map.Entry<UploadFileInfo, String[]> e : auths.entrySet()) {
            if (e.getKey().getStatus() == UploadStateType.UPLOADING) {
                e.getValue()[0] = uploadAuth;
            }
        }
    }

    @Override
    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                uploadNext();
            }
        });
    }

    private void uploadNext() {
        for (final UploadFileInfo info : files) {
            if (info.getStatus() != UploadStateType.INIT) {
                continue;
            }
            info.setStatus(UploadStateType.UPLOADING);
            if (callback != null) {
                callback.onUploadStarted(info);
            }
            String[] auth = auths.get(info);
            if (auth == null || isEmpty(auth[0]) || isEmpty(auth[1])) {
                fail(info, "InvalidArgument", "upload auth or address missing");
                return;
            }
            final File file = new File(info.getFilePath() == null ? "" : info.getFilePath());
            if (!file.isFile()) {
                fail(info, "FileNotExist", "file not found: " + info.getFilePath());
                return;
            }
            if (info.getVodInfo() != null) {
                info.getVodInfo().setFileSize(String.valueOf(file.length()));
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    readChunks(info, file);
                }
            }, "vod-upload").start();
            return;
        }
    }

    private void readChunks(final UploadFileInfo info, File file) {
        final long total = file.length();
        long sent = 0;
        byte[] buf = new byte[CHUNK];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                sent += n;
                final long done = sent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onUploadProgress(info, done, total);
                        }
                    }
                });
            }
        } catch (final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fail(info, "FileReadError", String.valueOf(e.getMessage()));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                info.setStatus(UploadStateType.SUCCESS);
                if (callback != null) {
                    callback.onUploadSucceed(info);
                }
                uploadNext();
            }
        });
    }

    private void fail(UploadFileInfo info, String code, String message) {
        info.setStatus(UploadStateType.FAIlURE);
        if (callback != null) {
            callback.onUploadFailed(info, code, message);
        }
        uploadNext();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
