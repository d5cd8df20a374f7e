/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the uploader
 * in use. The community here lives in this process, so "uploading" keeps the picture where it is
 * and hands out its file:// address (readable files only).
 */
package com.umeng.comm.core.sdkmanager;

import android.net.Uri;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.image.ImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageUploaderManager {
    private static final ImageUploaderManager INSTANCE = new ImageUploaderManager();

    private final ImageUploader mUploader = new ImageUploader() {
        @Override
        public List<ImageItem> upload(List<String> paths) {
            List<ImageItem> items = new ArrayList<ImageItem>();
            if (paths == null) {
                return items;
            }
            for (String path : paths) {
                File file = path == null ? null : new File(path);
                if (file == null || !file.isFile() || !file.canRead()) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.originImageUrl = Uri.fromFile(file).toString();
                item.thumbnail = item.originImageUrl;
                items.add(item);
            }
            return items;
        }
    };

    public static ImageUploaderManager getInstance() {
        return INSTANCE;
    }

    public ImageUploader getCurrentSDK() {
        return mUploader;
    }
}
