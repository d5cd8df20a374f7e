/*
 * Deletes the local copy of one downloaded item and then reports completion. When HLS is enabled
 * in DownloadManager2 and the entity's media type is 1, removal goes through DownloadHlsManager
 * using the cache key and file path. In every other case, including a null media type, the file at
 * the entity's path is deleted if it exists. Afterwards the listener, when present, receives
 * onFinish with -1 as the task id.
 */
package com.cyvenor.downloader;

import com.cyvenor.downloader.net.entity.DownloadEntity;
import com.cyvenor.downloader.p2p.mg.DownloadHlsManager;
import com.cyvenor.downloader.task.DownloadListener;
import com.cyvenor.downloader.util.DownloadLog;

import java.io.File;

class DownloadManager2$1 implements Runnable {
    final DownloadEntity entity;
    final DownloadListener listener;

    DownloadManager2$1(DownloadEntity downloadEntity, DownloadListener downloadListener) {
        this.entity = downloadEntity;
        this.listener = downloadListener;
    }

    @Override
    public void run() {
        // The null check comes first so intValue is never called on a null media type; such
        // entries take the plain file route.
        if (null != this.entity.getMediaType()) {
            if (DownloadManager2.hlsEnabled && 1 == this.entity.getMediaType().intValue()) {
                int dResult = DownloadHlsManager.getInstance().deleteOfflineCache(this.entity.getCacheKey(), this.entity.getFilePath());
                if (dResult < 0) {
                    DownloadLog.log("delete hls offline cache failed, videoID: " + this.entity.getVideoId() + ", definition: " + this.entity.getDefinition() + ", ret: " + dResult);
                }
            } else {
                File deletedFile = new File(this.entity.getFilePath());
                if (deletedFile.exists()) {
                    DownloadLog.log("media type not null, deleted mp4 offline, videoID: " + this.entity.getVideoId());
                    deletedFile.delete();
                }
            }
        } else {
            File deletedFile = new File(this.entity.getFilePath());
            if (deletedFile.exists()) {
                DownloadLog.log("media type is null, deleted mp4 offline, videoID: " + this.entity.getVideoId());
                deletedFile.delete();
            }
        }
        if (null != this.listener) {
            this.listener.onFinish(-1, this.entity);
        }
    }
}
